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
    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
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

    /**
     * Formats as "mm.ss" in the local time zone, then parses it as a float. For example, 83,000 ms
     * becomes 1.23, but 10 seconds gives ".10", which is 0.1. With a time zone offset that is not
     * a whole hour, the minutes come out shifted.
     */
    public static float toMinuteSecondFloat(long millis) {
        Date date = new Date(millis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm.ss", Locale.getDefault());
        return Float.parseFloat(simpleDateFormat.format(date));
    }

}
