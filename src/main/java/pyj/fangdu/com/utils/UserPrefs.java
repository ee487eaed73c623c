/*
 * Keeps one process-wide wrapper over the private SharedPreferences file "artv_info".
 * init(context) must run before getInstance, which otherwise throws IllegalStateException. It
 * saves, clears and loads the signed-in user's profile as 15 string keys, and offers typed get and
 * put calls for other keys. Every write calls commit, which writes synchronously on the calling
 * thread.
 */
package pyj.fangdu.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import pyj.fangdu.com.bean.UserInfo;

public class UserPrefs {
    private static UserPrefs instance;

    private final SharedPreferences preferences;

    /**
     * Only the first call creates the instance; later calls, even with another context, change
     * nothing.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new UserPrefs(context);
        }
    }

    public static synchronized UserPrefs getInstance() {
        if (instance == null) {
            throw new IllegalStateException(UserPrefs.class.getSimpleName() +
                    " is not initialized, call init(..) method first.");
        }
        return instance;
    }

    /**
     * Only the SharedPreferences handle is kept, not the context.
     */
    private UserPrefs(Context context) {
        preferences = context.getSharedPreferences("artv_info", Context.MODE_PRIVATE);
    }

    /**
     * userInfo must not be null. The userItem field is stored under the key "ITEM", which loadUser
     * and clearUser must match. A key added here must also be added to both of them.
     */
    public void saveUser(UserInfo userInfo) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userId", userInfo.getUserId());
        editor.putString("phone", userInfo.getPhone());
        editor.putString("nickName", userInfo.getNickName());
        editor.putString("headImg", userInfo.getHeadImg());
        editor.putString("ITEM", userInfo.getUserItem());
        editor.putString("userStatus", userInfo.getUserStatus());
        editor.putString("idNumber", userInfo.getIdNumber());
        editor.putString("schoolId", userInfo.getSchoolId());
        editor.putString("schoolName",userInfo.getSchoolName());
        editor.putString("subject", userInfo.getSubject());
        editor.putString("schoolAge",userInfo.getSchoolAge());
        editor.putString("laneId", userInfo.getLaneId());
        editor.putString("laneName",userInfo.getLaneName());
        editor.putString("itemName",userInfo.getItemName());
        editor.putString("sex",userInfo.getSex());
        editor.commit();
    }

    public void clearUser() {
        SharedPreferences.Editor editor = preferences.edit();
        // Putting a null string removes the key from SharedPreferences, so a later loadUser falls
        // back to its null defaults.
        editor.putString("userId", null);
        editor.putString("phone", null);
        editor.putString("nickName", null);
        editor.putString("headImg", null);
        editor.putString("ITEM", null);
        editor.putString("userStatus", null);
        editor.putString("idNumber",null);
        editor.putString("schoolId",null);
        editor.putString("schoolName",null);
        editor.putString("subject",null);
        editor.putString("schoolAge",null);
        editor.putString("laneId", null);
        editor.putString("laneName",null);
        editor.putString("itemName",null);
        editor.putString("sex",null);

        editor.commit();
    }

    /**
     * Never returns null: after clearUser, or before any saveUser, every field of the new UserInfo
     * is null.
     */
    public UserInfo loadUser() {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(preferences.getString("userId", null));
        userInfo.setNickName(preferences.getString("nickName", null));
        userInfo.setHeadImg(preferences.getString("headImg", null));
        userInfo.setPhone(preferences.getString("phone", null));
        userInfo.setUserItem(preferences.getString("ITEM", null));
        userInfo.setUserStatus(preferences.getString("userStatus", null));
        userInfo.setIdNumber(preferences.getString("idNumber",null));
        userInfo.setSchoolId(preferences.getString("schoolId",null));
        userInfo.setSchoolName(preferences.getString("schoolName",null));
        userInfo.setSubject(preferences.getString("subject",null));
        userInfo.setSchoolAge(preferences.getString("schoolAge",null));
        userInfo.setLaneId(preferences.getString("laneId", null));
        userInfo.setItemName(preferences.getString("itemName",null));
        userInfo.setLaneName(preferences.getString("laneName",null));
        userInfo.setSex(preferences.getString("sex",null));
        return userInfo;
    }

    /**
     * Synchronous commit, as in saveUser. The same applies to putBoolean and putInt.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean val) {
        preferences.edit().putBoolean(key, val).commit();
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type, and
     * the same holds for getString and getInt.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putInt(String key, int val) {
        preferences.edit().putInt(key, val).commit();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
