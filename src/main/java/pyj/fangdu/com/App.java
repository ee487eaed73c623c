/*
 * Initializes UserPrefs once when the process starts, before any activity or fragment calls
 * UserPrefs.getInstance.
 */
package pyj.fangdu.com;

import android.app.Application;

import pyj.fangdu.com.utils.UserPrefs;

/**
 * 应用入口：在任何界面读取配置之前初始化UserPrefs
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UserPrefs.init(this);
    }
}
