package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.color.MusicPreferences;

/** The first-launch guide: each step moves a page on; past the last page it leads to the permission screen for good. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchGuideActivityTest {

    @Test
    public void walkingThroughTheGuideEndsItForGood() throws Exception {
        // The older preference store keeps the first test's SharedPreferences; this test starts on its own.
        java.lang.reflect.Field cached = MusicPreferences.class.getDeclaredField("instance");
        cached.setAccessible(true);
        cached.set(null, null);
        FirstLaunchGuideActivity guide = Robolectric.buildActivity(FirstLaunchGuideActivity.class).setup().get();
        int pages = guide.guideAdapter.getItemCount();
        assertTrue(pages > 1);
        for (int page = 1; page < pages; page++) {
            guide.goToNextOrFinish();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(page, guide.guidePager.getCurrentItem());
            assertFalse(guide.isFinishing());
        }
        guide.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The welcome screen reads the same mark: the guide isn't shown again.
        assertFalse(MusicPreferences.getInstance().isIntroduceFirstStart());
    }
}
