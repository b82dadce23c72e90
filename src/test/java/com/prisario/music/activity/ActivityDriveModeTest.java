package com.prisario.music.activity;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Drive mode opens on the current song. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDriveModeTest {

    @Test
    public void opens() {
        ActivityDriveMode activity = Robolectric.buildActivity(ActivityDriveMode.class).setup().get();
        assertNotNull(activity.currentMusic);
    }
}
