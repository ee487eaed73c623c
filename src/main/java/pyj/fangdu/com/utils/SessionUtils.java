/*
 * Checks whether a user is stored, and clears the stored session on logout.
 */
package pyj.fangdu.com.utils;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Description:会话管理工具类
 */

public class SessionUtils {
    public static boolean isLoggedIn() {
        UserPrefs userPrefs = UserPrefs.getInstance();
        // A user counts as logged in when the stored user has a non-empty id.
        return !TextUtils.isEmpty(userPrefs.loadUser().getUserId());
    }

    public static void logout(Context context) {
        UserPrefs prefs = UserPrefs.getInstance();
        SendDataManager manager = SendDataManager.getInstance(context);
        // The push alias is unset with the stored phone before clearUser runs. The pending send
        // rows are then deleted and noticeId is reset to 0.
        MiPushClient.unsetAlias(context, prefs.getString("phone", null), null);
        prefs.clearUser();
        manager.deleteAllCircleInfos();
        manager.deleteAllWorkInfos();
        prefs.putInt("noticeId", 0);
    }
}
