/*
 * Deleting a video through VideoFileManager.deleteFiles runs asynchronously, so both tests wait in
 * a bounded loop that idles the main looper. Each round it drains every activity start the shadow
 * application has recorded and picks out the intents aimed at DialogProgress. The first test
 * checks the reported total and that the file is gone. The second builds the screen from the first
 * intent and hands each later intent to that same screen through newIntent, until the screen
 * finishes.
 */
package com.prisario.file.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.video.files.VideoFileManager;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.video.activity.VideoFixture;

/** Deleting a video shows the task's progress screen, which the manifest must declare (else startActivity throws); later reports go to the screen already open, which closes when the task is done. */
@RunWith(RobolectricTestRunner.class)
public class DialogProgressTest {
    @Test
    public void deletingAVideoOpensTheProgressScreen() throws Exception {
        VideoFixture.fresh();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true); // an undeclared screen fails to start, as on a device
        // The file must really exist on the shadow external storage, so the delete has something
        // to remove and the loop can watch file.exists() turn false.
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        file.getParentFile().mkdirs();
        file.createNewFile();
        MediaItem video = new MediaItem();
        video.setPath(file.getPath());

        VideoFileManager.deleteFiles(app, new ArrayList<>(Collections.singletonList(video)), 1, false, true);
        Intent progress = null;
        // At most 500 rounds of about 10 ms each. The loop ends early only when both conditions
        // hold: the progress intent has been seen and the file is gone. The screen can start
        // before the delete completes, so either condition alone is not enough.
        for (int i = 0; i < 500 && (progress == null || file.exists()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes each recorded start as it returns it, so this drains
            // the queue every round; a later DialogProgress intent overwrites an earlier one.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent().getClassName().equals(DialogProgress.class.getName())) {
                    progress = intent;
                }
            }
            // The sleep gives the deleting thread time to run between looper idles.
            Thread.sleep(10);
        }
        // key_total must be 1, the length of the list passed to deleteFiles.
        assertEquals(1, progress.getIntExtra("key_total", 0));
        assertFalse(file.exists());
        ActivityScopeAccreditTest.awaitFileTasks(); // the task's last reports are not left for the next test
    }

    @Test
    public void laterReportsGoToTheOpenProgressScreen() throws Exception {
        VideoFixture.fresh();
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<MediaItem> videos = new ArrayList<>();
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            File file = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
            file.getParentFile().mkdirs();
            file.createNewFile();
            MediaItem video = new MediaItem();
            video.setPath(file.getPath());
            videos.add(video);
        }
        org.robolectric.android.controller.ActivityController<DialogProgress> screen = null;
        VideoFileManager.deleteFiles(app, videos, 1, false, true);
        // The loop runs until a screen exists and has started finishing, which is how the last
        // report shows up here.
        for (int i = 0; i < 500 && (screen == null || !screen.get().isFinishing()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (!intent.getComponent().getClassName().equals(DialogProgress.class.getName())) continue;
                if (screen == null) {
                    // setup drives the screen through create, start and resume, as a real launch
                    // would.
                    screen = org.robolectric.Robolectric.buildActivity(DialogProgress.class, intent).setup();
                } else {
                    // The open screen takes the report, as the system hands it to a single-top screen on top.
                    assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP,
                            app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode);
                    screen.newIntent(intent);
                }
            }
            Thread.sleep(10);
        }
        assertTrue(screen.get().isFinishing());
        // After both videos are handled, the class's instanceCount must still read 1.
        assertEquals(1, DialogProgress.instanceCount);
    }
}
