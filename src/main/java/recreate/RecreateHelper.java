/*
 * The handles ActivityTask relaunches an activity through below API 28, looked up once by
 * reflection: the activity's main thread and token fields, the thread's two forms of
 * performStopActivity and, on API 26 and 27, requestRelaunchActivity. A handle that can't be found
 * stays null, and ActivityTask then falls back to plain recreate. Posts go to the main handler.
 */
package recreate;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public final class RecreateHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Class activityThreadClass = findActivityThreadClass();
    public static final Field threadField = findField("mMainThread");
    public static final Field tokenField = findField("mToken");
    public static final Method stopMethod = findStopMethod(true);
    public static final Method stopMethodLegacy = findStopMethod(false);
    public static final Method relaunchMethod = findRelaunchMethod();

    private RecreateHelper() {
    }

    private static Class findActivityThreadClass() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable t) {
            return null;
        }
    }

    private static Field findField(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * withReason picks performStopActivity(IBinder, boolean, String); without it the two-argument
     * form.
     */
    private static Method findStopMethod(boolean withReason) {
        if (activityThreadClass == null) {
            return null;
        }
        try {
            Method method = withReason
                    ? activityThreadClass.getDeclaredMethod("performStopActivity", IBinder.class, boolean.class, String.class)
                    : activityThreadClass.getDeclaredMethod("performStopActivity", IBinder.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method findRelaunchMethod() {
        if (activityThreadClass == null || (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1)) {
            return null;
        }
        try {
            Method method = activityThreadClass.getDeclaredMethod("requestRelaunchActivity", IBinder.class, List.class, List.class,
                    int.class, boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
