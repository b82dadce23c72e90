package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.color.MusicPreferences;

import java.time.Duration;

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

    @Test
    public void aColdStartLeavesTheAudioPermissionToThePermissionScreen() throws Exception {
        com.lb.library.AppActivityTracker.getInstance().setEnabled(false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(null, shadowOf(welcome).getLastRequestedPermission());
        // the cold start's work off the main thread ends in handing the splash its wait, which is not left for the next test
        ActivityPlaylistSelectTest.waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.getField(welcome, "splashAd"), "pendingAction") != null);
    }

    @Test
    public void splashMovesOnByItselfWhenNoAdFillsAndPassesAnOpenedFileOn() throws Exception {
        Intent open = songOpenedPastTheGuide();
        Uri song = open.getData();
        com.lb.library.AppActivityTracker.getInstance().setEnabled(false); // a cold start: no screen of the app is open yet

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, open).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(welcome).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(song, next.getData());
        com.prisario.video.activity.VideoFixture.waitForPools(org.robolectric.util.ReflectionHelpers.getField(music.sync.MusicSyncManager.getInstance(), "executor"), app.support.AppHelper.getIoExecutor()); // the start's sync of the library is not left for the next test
    }

    @Test
    public void aFileOpenedWhileTheAppRunsIsPassedOnOnce() throws Exception {
        Intent open = songOpenedPastTheGuide();
        Uri song = open.getData();
        Robolectric.buildActivity(MainActivity.class).setup(); // the app is up

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(song, next.getData());
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }

    /** A song opened from another app, with the guide seen and the permissions granted. */
    private static Intent songOpenedPastTheGuide() throws Exception {
        java.lang.reflect.Field cached = MusicPreferences.class.getDeclaredField("instance");
        cached.setAccessible(true);
        cached.set(null, null);
        MusicPreferences.getInstance().setIntroduceFirstStart(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/Music/song.mp3"), "audio/mpeg");
    }
}
