/*
 * Runs a TaskRunnable3 job by hand with a view, a prepared IME insets animation, a bounds object
 * and a ValueAnimator. It checks that the job reaches the onStart of the view's
 * WindowInsetsAnimationCompat callback with that same animation object. The callback is attached
 * by reflection through the compat library's Impl21.setCallback, where the start dispatch looks it
 * up.
 */
package app.task;

import static org.junit.Assert.assertSame;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs of TaskRunnable3: the insets animation start (kind 23) tells the view's callback of the prepared animation. */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnable3Test {

    @Test
    public void insetsAnimationStartGetsThePreparedAnimation() throws Exception {
        View view = new View(RuntimeEnvironment.getApplication());
        WindowInsetsAnimationCompat[] started = new WindowInsetsAnimationCompat[1];
        // DISPATCH_MODE_STOP is passed to the callback; onProgress hands the insets back
        // unchanged, and only onStart records anything.
        WindowInsetsAnimationCompat.Callback callback = new WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
            @Override
            public WindowInsetsAnimationCompat.BoundsCompat onStart(WindowInsetsAnimationCompat animation, WindowInsetsAnimationCompat.BoundsCompat bounds) {
                started[0] = animation;
                return bounds;
            }

            @Override
            public WindowInsetsCompat onProgress(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> running) {
                return insets;
            }
        };
        // the callback as the compat listener keeps it, where the start dispatch looks for it
        java.lang.reflect.Method setCallback = Class.forName("androidx.core.view.WindowInsetsAnimationCompat$Impl21")
                .getDeclaredMethod("setCallback", View.class, WindowInsetsAnimationCompat.Callback.class);
        // setCallback is not public, so access is forced; it is static, hence the null receiver in
        // the invoke below.
        setCallback.setAccessible(true);
        setCallback.invoke(null, view, callback);
        // The animation uses the IME type, no interpolator and a 160 ms duration; the test keeps
        // this reference because assertSame compares identity.
        WindowInsetsAnimationCompat animation = new WindowInsetsAnimationCompat(WindowInsetsCompat.Type.ime(), null, 160);
        new TaskRunnable3(view, animation, new android.support.v4.media.session.o_2(Insets.NONE, 15, Insets.of(0, 0, 0, 300)),
                ValueAnimator.ofFloat(0f, 1f)).run();
        assertSame(animation, started[0]);
    }
}
