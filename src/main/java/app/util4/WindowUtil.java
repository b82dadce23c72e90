/*
 * Lets an activity's window lay out into the display cutout area. From API 28 it sets the
 * short-edges cutout mode on the window attributes and reapplies them. On API 26 and 27 it acts
 * only on one manufacturer's devices, through that vendor's layout-params extension class loaded
 * by reflection.
 */
package app.util4;

import android.app.Activity;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public abstract class WindowUtil {

    private static void addHwNotchFlag(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            // Reflection is used because the class exists only in that vendor's framework;
            // elsewhere the lookup throws and the catch below only logs.
            Class cls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor constructor = cls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExInstance = constructor.newInstance(layoutParams);
            Class[] methodParam = {int.class};
            Method addHwFlags = cls.getMethod("addHwFlags", methodParam);
            addHwFlags.invoke(layoutParamsExInstance, 0x00010000);
        } catch (Exception e) {
            Log.e("test", "other Exception");
        }
    }

    public static void extendIntoNotch(Activity activity) {
        if (VERSION.SDK_INT >= VERSION_CODES.P) {
            enableShortEdgeCutout(activity.getWindow());
        } else if (VERSION.SDK_INT >= VERSION_CODES.O && DeviceUtils.isHuawei()) {
            addHwNotchFlag(activity.getWindow());
        }
    }

    private static void enableShortEdgeCutout(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // setAttributes is what pushes the modified attributes back to the window.
        window.setAttributes(layoutParams);
    }
}
