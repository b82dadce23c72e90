package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import audio.mp3.music.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The theme screen lists the colour themes; a tap on one opens the preview of that theme. */
@RunWith(RobolectricTestRunner.class)
public class ActivityThemeTest {

    private static View find(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappingAColourThemeOpensItsPreview() throws Exception {
        ActivityTheme activity = Robolectric.buildActivity(ActivityTheme.class).setup().get();
        // the themes are read on the IO executor and handed back on the main thread
        for (int i = 0; i < 100 && activity.colorPagerAdapter.getItemCount() == 0; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("colour themes listed", activity.colorPagerAdapter.getItemCount() > 0);
        View swatch = find(activity.colorViewPager, R.id.item_image);
        assertNotNull("a colour swatch is shown", swatch);
        ((View) swatch.getParent()).performClick();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivityThemeSelect.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("KEY_SELECT_INDEX", -1));
    }
}
