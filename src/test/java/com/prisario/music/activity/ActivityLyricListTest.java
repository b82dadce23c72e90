package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import androidx.fragment.app.Fragment;
import org.robolectric.shadows.ShadowDialog;

import app.equalizer2.Music;
import audio.mp3.music.player.R;
import com.prisario.music.dialog.DialogLrcFileOperation;

/** The lyric list offers the .lrc files beside the song that match its name; picking one sets it as the song's lyric. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLyricListTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private ActivityLyricList open(File song, String title) throws Exception {
        Music music = new Music(7);
        music.title = title;
        music.filePath = song.getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLyricList.class).putExtra("KEY_MUSIC", music);
        ActivityLyricList activity = Robolectric.buildActivity(ActivityLyricList.class, intent).setup().get();
        waitFor(() -> activity.lyricAdapter.getItemCount() > 0);
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Long-presses the first row and gives the file menu it opens. */
    private static DialogLrcFileOperation firstRowsFileMenu(ActivityLyricList activity) {
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        DialogLrcFileOperation sheet = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogLrcFileOperation) sheet = (DialogLrcFileOperation) f;
        }
        return sheet;
    }

    @Test
    public void deletesLrcFromRowMenu() throws Exception {
        app.core2.ViewUtils.lastActionTime = 0; // the tap guard's clock of an earlier test
        File song = dir.newFile("Song F.mp3");
        File lrc = dir.newFile("Song F.lrc");
        ActivityLyricList activity = open(song, "Song F");
        // full file access, so the file task deletes in place (the host can't answer the storage-manager check)
        org.robolectric.shadows.ShadowEnvironment.setIsExternalStorageLegacy(true);
        assertEquals(1, activity.lyricAdapter.getItemCount());
        DialogLrcFileOperation sheet = firstRowsFileMenu(activity);
        sheet.getDialog().findViewById(R.id.lyric_delete).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        waitFor(() -> !lrc.exists() && activity.lyricAdapter.getItemCount() == 0);
        assertFalse(lrc.exists());
        assertEquals(0, activity.lyricAdapter.getItemCount());
    }

    @Test
    public void theSongsLyricRenamedFromRowMenuStaysItsLyric() throws Exception {
        app.core2.ViewUtils.lastActionTime = 0; // the tap guard's clock of an earlier test
        File song = dir.newFile("Song R.mp3");
        File lrc = dir.newFile("Song R.lrc");
        // the song is stored with its lyric and plays
        com.prisario.music.entity.Music stored = new com.prisario.music.entity.Music(7);
        stored.setTitle("Song R");
        stored.setGenres(song.getPath());
        app.executor.MusicDatabase.getInstance().insertMusics(java.util.Collections.singletonList(stored));
        app.music.data.MusicStore.getInstance().updateSongLyrics(7, lrc.getPath());
        java.util.List<Music> queue = app.music.data.MusicStore.getInstance().querySongs(new app.equalizer2.MusicSet(-1), false);
        queue.removeIf(s -> s.id != 7);
        app.task.PlayerQueueManager.getInstance().playWithFlags(0, 8, queue);
        ActivityLyricList activity = open(song, "Song R");
        activity.music.lyricPath = lrc.getPath();
        DialogLrcFileOperation sheet = firstRowsFileMenu(activity);
        sheet.getDialog().findViewById(R.id.lyric_rename).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        android.widget.EditText name = (android.widget.EditText) ((android.view.ViewGroup) rename.findViewById(R.id.common_dialog_custom_container)).getChildAt(0);
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT, name.getInputType()); // a plain text field,
        assertEquals(0x25, rename.getWindow().getAttributes().softInputMode); // in a window that keeps the keyboard up and pans to it
        name.setText("mine");
        rename.findViewById(R.id.common_dialog_positive).performClick();
        File renamed = new File(dir.getRoot(), "mine.lrc");
        // the list's song follows its lyric to the new name (the list offers a song's own lyric first, matching or not)
        waitFor(() -> renamed.getPath().equals(activity.music.lyricPath));
        assertEquals(renamed.getPath(), activity.music.lyricPath);
        // and so does the queued song, which the now-playing lyric page reads
        assertEquals(renamed.getPath(), app.task.PlayerQueueManager.getInstance().getCurrentSong().lyricPath);
        com.prisario.video.activity.VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor()); // the list's reload after the rename is not left for the next test
    }

    /** In Turkish, where "I" lower-cases to a dotless "ı", a lyric named in capitals such as TRIP.LRC is still offered for the song trip. */
    @Test
    public void listsALyricNamedInCapitalsInTurkish() throws Exception {
        File song = dir.newFile("trip.mp3");
        dir.newFile("TRIP.LRC");
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals(1, open(song, "trip").lyricAdapter.getItemCount());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The search box's clear button shows only while the box holds text. */
    @Test
    public void searchClearButtonShowsOnlyWithText() throws Exception {
        File song = dir.newFile("Song C.mp3");
        dir.newFile("Song C.lrc");
        ActivityLyricList activity = open(song, "Song C");
        assertEquals(View.GONE, activity.searchCloseButton.getVisibility());
        activity.searchEdit.setText("song");
        assertEquals(View.VISIBLE, activity.searchCloseButton.getVisibility());
        activity.searchCloseButton.performClick();
        assertEquals(View.GONE, activity.searchCloseButton.getVisibility());
    }

    @Test
    public void listsMatchingLrcAndPicksIt() throws Exception {
        File song = dir.newFile("Song A.mp3");
        File lrc = dir.newFile("Song A.lrc");
        dir.newFile("other.lrc");
        Music music = new Music(7);
        music.title = "Song A";
        music.filePath = song.getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLyricList.class).putExtra("KEY_MUSIC", music);
        ActivityLyricList activity = Robolectric.buildActivity(ActivityLyricList.class, intent).setup().get();
        for (int i = 0; i < 1000 && activity.lyricAdapter.getItemCount() == 0; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, activity.lyricAdapter.getItemCount());

        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 1080, 1920);
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lrc.getPath(), activity.music.lyricPath);
        assertTrue(activity.isFinishing());
    }
}
