/*
 * Prepares the status bar for content drawn behind it. It makes the bar translucent, sizes a
 * spacer view to the bar's height, and sets a light or dark icon mode through vendor hooks found
 * by reflection or through platform flags. setStatusBarMode tries MIUI, then Meizu, then API 23 or
 * later, stops at the first that succeeds and returns which one applied. A failed reflection
 * lookup is how a device is found not to be that vendor's.
 */
package pyj.fangdu.com.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    public static void setTranslucentStatus(Window win, Activity activity) {
        // From API 19 the bar becomes translucent. From API 21 the window also draws the bar
        // background and sets it transparent, so the layout shows through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    // API 19 及以上将 View 高度设为状态栏高度，否则设为 0
    public static void adjustViewHeight(Context context, View view) {
        // The view must already have LayoutParams, from a parent or set by hand, or reading the
        // height throws a NullPointerException.
        if (context == null || view == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = ScreenUtils.getStatusBarHeight(context);
        } else {
            view.getLayoutParams().height = 0;
        }
    }

    /**
     * 设置状态栏模式
     *
     * @return 0 : miui和魅族系统不支持, 1:MIUI, 2:魅族, 3:6.0或以上原生系统
     */
    public static int setStatusBarMode(Activity activity) {
        // Below API 19 nothing is changed. On API 21 and 22 without a vendor hook the bar is set
        // white, yet 0 is still returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if (StatusBarUtils.setMiuiStatusBarMode(activity.getWindow(), false, true)) {
                return 1;
            } else if (StatusBarUtils.setMeizuStatusBarMode(activity.getWindow(), false)) {
                return 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Lets the layout extend under the status bar while keeping insets stable.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                return 3;
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  // 运行在 API 21以上系统中
                activity.getWindow().setStatusBarColor(activity.getResources().getColor(android.R.color.white));
            }
            return 0;
        }else {
            return 0;
        }
    }

    /**
     * 设置小米状态栏颜色模式
     * @param darkmode  状态栏深色还是浅色 true黑色
     * @param showbar   同时是否设置状态栏显示与隐藏true显示
     */
    public static boolean setMiuiStatusBarMode(Window window, boolean darkmode, boolean showbar) {
        // Any missing MIUI class, field or setExtraFlags method throws into the empty catch, and
        // the method returns false.
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                int transparent = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT");
                transparent = field.getInt(layoutParams);
                field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode && showbar) {
                    setExtraFlags.invoke(window, transparent | darkModeFlag, transparent | darkModeFlag);
                } else {
                    // With darkmode false and showbar true, as setStatusBarMode passes, two calls
                    // run in order: (transparent, transparent), then (0, darkModeFlag).
                    if (showbar) {
                        setExtraFlags.invoke(window, transparent, transparent);
                    }
                    if (darkmode) {
                        setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
                    } else {
                        setExtraFlags.invoke(window, 0, darkModeFlag);
                    }
                }
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 设置魅族状态栏颜色模式
     * @param darkmode 状态栏深色还是浅色 true黑色
     */
    public static boolean setMeizuStatusBarMode(Window window, boolean darkmode) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Reads a static bit constant and the instance meizuFlags field from the window's
                // LayoutParams. If either is absent, the method returns false.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // A null receiver works because the flag field is static.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkmode) {
                    value |= bit;
                } else {
                    // Clears only the dark-icon bit and keeps the other Meizu flags unchanged.
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The window applies the changed flag only after this setAttributes call.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }

        }
        return result;
    }

    /**
     * 通过反射将PopupWindow的mLayoutInScreen设为true
     */
    public static void setPopupLayoutInScreen(PopupWindow pw) {
        // Below API 21 the popup is not changed. A missing private field is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(pw, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
