/*
 * Stand-in for the reflected View.computeFitSystemWindows(Rect, Rect) that appcompat's ViewUtils
 * keeps in a private field: looked up once, the same way; null where the platform lacks it.
 */
package reflect;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Method;

public final class ReflectionHelper {
    public static final Method computeFitSystemWindows = lookUp();

    private ReflectionHelper() {
    }

    private static Method lookUp() {
        try {
            Method method = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            return method;
        } catch (NoSuchMethodException e) {
            Log.d("ViewUtils", "Could not find method computeFitSystemWindows.");
            return null;
        }
    }
}
