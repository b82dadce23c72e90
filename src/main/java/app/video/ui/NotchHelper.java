/*
 * Lets an activity's window lay out into the display cutout area, choosing the route by API level.
 * On API 28 and up it sets the window's cutout mode through the public layout attribute. On API
 * 26–27 it adds a vendor flag through reflection, but only when the manufacturer string matches.
 * Below API 26 nothing is changed.
 */
package app.video.ui;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 刘海屏工具类
 */
public abstract class NotchHelper {


    /**
     * 是否为华为设备
     */
    private static boolean isHuawei() {
        // Case-sensitive substring test on the manufacturer string, so a differently cased value
        // does not match.
        return Build.MANUFACTURER.contains("HUAWEI");
    }

    /**
     * 通过反射为华为设备的窗口添加标志 0x00010000
     * @param window
     */
    private static void addHuaweiNotchFlag(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            // Any reflection failure, such as the class or method being absent, lands in the catch
            // below and is only logged, and the window is left as it was.
            final Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, 65536);
        } catch (Exception e) {
            Log.e("test","other Exception");
        }
    }


    /**
     * The activity must be non-null, because its window is read in both API branches without a
     * check.
     */
    public static void applyNotchMode(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            addCutoutFlag(activity.getWindow());
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isHuawei()) {
                addHuaweiNotchFlag(activity.getWindow());
            }
        }
    }

    private static void addCutoutFlag(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Writes the mode value 1 into the window's own attributes and then hands them back
        // through setAttributes.
        layoutParams.layoutInDisplayCutoutMode = 1;
        window.setAttributes(layoutParams);
    }
}
