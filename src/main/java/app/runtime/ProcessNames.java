/*
 * Finds the current process name and caches the first non-empty answer in a static field. It tries
 * Application.getProcessName on API 28 and later, and otherwise calls
 * ActivityThread.currentProcessName through reflection.
 */
package app.runtime;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public abstract class ProcessNames {

    private static String processName;

    /**
     * Turns a name such as pkg:remote into pkg_remote by replacing every colon; a null or empty
     * name is returned unchanged.
     */
    public static String getSafeProcessName() {
        String name = getCurrentProcessName();
        if (!TextUtils.isEmpty(name) && name.contains(":")) {
            name = name.replace(":", "_");
        }
        return name;
    }

    private static String getProcessNameFromApi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                return Application.getProcessName();
            } catch (Throwable e) {
                return null;
            }

        }
        return null;
    }

    public static String getCurrentProcessName() {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // When both lookups fail the method returns null and nothing usable is cached, so the next
        // call tries again.
        processName = getProcessNameFromApi();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = getProcessNameReflect();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        return processName;
    }

    private static String getProcessNameReflect() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = activityThreadClass.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object invoke = method.invoke(null);
            if (invoke instanceof String) {
                return (String) invoke;
            }
        } catch (Throwable ignore) {

        }
        return null;
    }
}
