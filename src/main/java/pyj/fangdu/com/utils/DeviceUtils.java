/*
 * Reads the ANDROID_ID value from the system secure settings for the given context.
 */
package pyj.fangdu.com.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtils {

    // 设备标识（ANDROID_ID）
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
