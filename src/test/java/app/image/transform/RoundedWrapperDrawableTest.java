package app.image.transform;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wrapper clips to its bounds with corners of the radius it was given. */
@RunWith(RobolectricTestRunner.class)
public class RoundedWrapperDrawableTest {

    @Test
    public void clipCornersHaveTheGivenRadius() {
        RoundedWrapperDrawable drawable = new RoundedWrapperDrawable(new ColorDrawable(0xFFFF0000), 10f);
        drawable.setBounds(0, 0, 100, 100);
        Region clip = new Region();
        clip.setPath(drawable.clipPath, new Region(0, 0, 100, 100));
        // (5, 5) lies within a corner of radius 10, but outside one of radius 20
        assertTrue(clip.contains(5, 5));
        assertFalse(clip.contains(1, 1));
    }
}
