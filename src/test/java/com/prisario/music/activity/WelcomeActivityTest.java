package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.color.MusicPreferences;

/** The app starts on the welcome screen, which leads on to the guide, the permission screen or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private String next() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.goNextPage();
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void leadsToTheGuideThenThePermissionScreenThenTheMainScreen() throws Exception {
        // The older preference store keeps the first test's SharedPreferences; this test starts on its own.
        java.lang.reflect.Field cached = MusicPreferences.class.getDeclaredField("instance");
        cached.setAccessible(true);
        cached.set(null, null);
        assertEquals(FirstLaunchGuideActivity.class.getName(), next());

        MusicPreferences.getInstance().setIntroduceFirstStart(false);
        assertEquals(RequestPermissionActivity.class.getName(), next());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(MainActivity.class.getName(), next());
        Robolectric.buildActivity(MainActivity.class).setup();
    }
}
