/*
 * Reaches the insets-animation start dispatch of WindowInsetsAnimationCompat from outside it: the
 * dispatch sits in its private Impl21, so it is found by name. Each callback set in the view's
 * tree is told that the animation starts within the given bounds.
 */
package androidx.core.view;

import android.view.View;

import java.lang.reflect.Method;

public final class InsetsAnimationStart {

    private InsetsAnimationStart() {
    }

    public static void dispatchOnStart(View view, WindowInsetsAnimationCompat animation, WindowInsetsAnimationCompat.BoundsCompat bounds) {
        try {
            Method dispatch = Class.forName("androidx.core.view.WindowInsetsAnimationCompat$Impl21").getDeclaredMethod("dispatchOnStart",
                    View.class, WindowInsetsAnimationCompat.class, WindowInsetsAnimationCompat.BoundsCompat.class);
            dispatch.setAccessible(true);
            dispatch.invoke(null, view, animation, bounds);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
