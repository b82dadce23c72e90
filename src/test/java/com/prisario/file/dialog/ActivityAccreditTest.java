package com.prisario.file.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import app.video.files.VideoFileManager;
import audio.mp3.music.player.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.video.activity.VideoFixture;

/** Deleting a video on the SD card asks for the card's folder; the delete then goes through the granted tree, also when the screen turned while the picker was open. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAccreditTest {
    // A card the app can't write directly: /proc, whose files nobody can remove.
    private static final String CARD = "/proc";
    private static final String VIDEO = CARD + "/version";

    /** The card's documents provider: notes the document that the app asks it to delete. */
    public static class Documents extends ContentProvider {
        static Uri deleted;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            deleted = extras.getParcelable("uri");
            return new Bundle();
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Runs the main looper (the task posts to it) until a started screen matches. */
    private static Intent awaitStarted(Application app, String className) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent().getClassName().equals(className)) {
                    return intent;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError(className + " not started");
    }

    @Test
    public void deleteOnTheSdCardAsksForTheTreeAndDeletesThroughItAfterTheScreenTurned() throws Exception {
        VideoFixture.fresh();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setIsExternalStorageLegacy(true); // the tree path of the file operations
        UserHandle user = UserHandle.getUserHandleForUid(Process.myUid());
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("1234-5678", new File(CARD), "SD card", user, "mounted").setIsRemovable(true).build());
        Robolectric.setupContentProvider(Documents.class, "com.android.externalstorage.documents");

        MediaItem video = new MediaItem();
        video.setPath(VIDEO);
        VideoFileManager.deleteFiles(app, new ArrayList<>(Collections.singletonList(video)), 1, false, true);
        Intent asked = awaitStarted(app, ActivityAccredit.class.getName());
        ActivityController<ActivityAccredit> screen = Robolectric.buildActivity(ActivityAccredit.class, asked).setup();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3A");
        screen.recreate(); // the phone turns while the picker is open; the rebuilt screen gets the answer
        screen.get().onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(tree));
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy(); // releases the waiting task

        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(app.getString(R.string.video_delete_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.parse(tree + "/document/1234-5678%3A%2Fversion"), Documents.deleted);
    }
}
