package pyj.fangdu.com.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * SimpleDateFormat is not thread-safe, which is why the methods below create a new one on each
 * call.
 */
public class TimeFormatUtils {
    public static String today() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(date);
    }
    /**
     * The input is seconds since the epoch. A non-numeric value falls back to the current date.
     */
    public static String formatTimestamp(String data) {
        if (data == null) {
            return "";
        }
        Date date = new Date();
        try {
            date.setTime(Long.parseLong(data) * 1000);
        } catch (NumberFormatException nfe) {
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * Minutes are not wrapped at an hour. For example, 3,725,000 ms becomes "62:05".
     */
    public static String formatDuration(long millis) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    /**
     * yyyyMM/ddHHmmss
     */
    public static String timestampPath() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM/ddHHmmss", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public static String compactTimestamp() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    private static long minutesFrom = -1;

    /**
     * Minutes, with the seconds as a fraction, counted from the first call's time, so that the
     * difference of two calls is the minutes between them in any time zone and over any hour:
     * 83,000 ms apart gives about 1.38. The count is kept small for a float's precision.
     */
    public static float toMinuteSecondFloat(long millis) {
        if (minutesFrom < 0) {
            minutesFrom = millis;
        }
        return (millis - minutesFrom) / 60000f;
    }

}
