/*
 * One test builds a FrameLayout with three plain children, only the first visible, and attaches a
 * ViewFlipHelper to it. It calls flipTo twice in a row, so the second flip starts while the first
 * is still running. After a second of main-looper time, only the last target may be visible: the
 * view the first flip faded out, and the one it faded in, must both end GONE.
 */
package com.prisario.music.activity.model;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The cross-fade between a container's children leaves only the view flipped to shown. */
@RunWith(RobolectricTestRunner.class)
public class ViewFlipHelperTest {

    @Test
    public void flipDuringAFlipHidesTheViewTheFirstFlipLeft() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            View page = new View(RuntimeEnvironment.getApplication());
            // Only child 0 starts VISIBLE, which is the state an attached container is expected to
            // be in.
            page.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            container.addView(page);
        }
        ViewFlipHelper helper = new ViewFlipHelper();
        helper.attach(container);
        helper.flipTo(1);
        helper.flipTo(2); // before the first flip's 150 ms are over
        // One second of looper time covers both cross-fades and their end callbacks, which set the
        // final visibilities.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());
        assertEquals(View.GONE, container.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, container.getChildAt(2).getVisibility());
    }
}
