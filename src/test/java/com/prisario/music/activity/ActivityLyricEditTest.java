/*
 * Exercises the lyric editor in three Robolectric tests. Each test creates a song file in a fresh
 * temporary folder, launches the editor with the song under the "music" extra, and waits for the
 * editor's background lyric load to finish. The wait uses either hintState turning nonzero or the
 * text field filling. The tests then drive the toolbar, the paste button or the save menu item.
 * They check whether the activity finishes, and which file becomes the song's lyricPath with what
 * contents. Arrow presses go through ActivityEditTest.pressToolbarArrow.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.equalizer2.Music;
import audio.mp3.music.player.R;

/** The lyric editor shows the song's lyric with its time tags in the accent colour, or offers the copied text when there is none, and asks before leaving unsaved text; saving writes the edited text to a new lrc that becomes the song's lyric; the toolbar names the screen and its arrow goes back. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLyricEditTest {
    /**
     * Each test gets its own folder, deleted afterwards, so a lookup of lyric files beside the
     * song sees only the files this test made.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Same polling as elsewhere: up to 1000 rounds of 10 ms, idling the main looper each round,
     * returning without error on timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void toolbarNamesTheScreenAndItsArrowGoesBack() throws Exception {
        Music music = new Music(16);
        music.title = "Song J";
        music.filePath = dir.newFile("Song J.mp3").getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLyricEdit.class).putExtra("music", music);
        ActivityLyricEdit activity = Robolectric.buildActivity(ActivityLyricEdit.class, intent).setup().get();
        // hintState stays 0 until the load ends; waiting keeps the toolbar checks from racing it.
        waitFor(() -> activity.hintState != 0);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.edit_lyric), String.valueOf(toolbar.getTitle()));
        // With nothing edited, the arrow finishes the editor at once, with no confirmation dialog.
        ActivityEditTest.pressToolbarArrow(toolbar);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pastesClipboardWhenSongHasNoLyric() throws Exception {
        // The clipboard is filled before launch, so the editor can offer it once it finds no lyric
        // for the song.
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("lyric", "[00:03.00]Pasted"));
        Music music = new Music(15);
        music.title = "Song I";
        music.filePath = dir.newFile("Song I.mp3").getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLyricEdit.class).putExtra("music", music);
        ActivityLyricEdit activity = Robolectric.buildActivity(ActivityLyricEdit.class, intent).setup().get();
        waitFor(() -> activity.hintState != 0);
        assertEquals(1, activity.hintState);
        assertEquals("", activity.lyricEdit.getText().toString());
        // Pasting copies the clip into the empty editor, which counts as an edit and shows the
        // save item.
        activity.pasteButton.performClick();
        assertEquals("[00:03.00]Pasted", activity.lyricEdit.getText().toString());
        assertTrue(activity.saveMenuItem.isVisible());
        // going back with the text unsaved asks first; its discard button closes the editor
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ActivityEditTest.pressToolbarArrow(activity.findViewById(R.id.toolbar));
        // The unsaved pasted text holds the editor open until the dialog is answered.
        assertFalse(activity.isFinishing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsLyricAndSavesEdit() throws Exception {
        File song = dir.newFile("Song B.mp3");
        // A lrc with the song's base name sits beside the song, which is the lyric the editor
        // loads here.
        Files.write(new File(dir.getRoot(), "Song B.lrc").toPath(), "[00:01.00]One".getBytes(StandardCharsets.UTF_8));
        Music music = new Music(8);
        music.title = "Song B";
        music.filePath = song.getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLyricEdit.class).putExtra("music", music);
        ActivityLyricEdit activity = Robolectric.buildActivity(ActivityLyricEdit.class, intent).setup().get();
        // The lyric arrives from a background load, so the test waits for the field to fill.
        waitFor(() -> !TextUtils.isEmpty(activity.lyricEdit.getText()));
        assertEquals("[00:01.00]One", activity.lyricEdit.getText().toString().trim());
        // The time tag is drawn in the theme's accent colour, not in a see-through one
        android.text.style.ForegroundColorSpan[] tags = activity.lyricEdit.getText().getSpans(0, 10, android.text.style.ForegroundColorSpan.class);
        assertEquals(util.StringUtils.getAccentColor(), tags[0].getForegroundColor());

        // Replacing the text marks it changed, which makes the save item visible.
        activity.lyricEdit.setText("[00:02.00]Two");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(activity.saveMenuItem.isVisible());
        // Runs the save menu action as a tap on it would; saving finishes the editor.
        toolbar.getMenu().performIdentifierAction(R.id.menu_lyric_save, 0);
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        String saved = activity.music.lyricPath;
        // The edit goes to a new file named after the title with "_download.lrc", not over Song
        // B.lrc, and the activity's music object now points to it.
        assertTrue(saved, saved.endsWith("Song B_download.lrc"));
        assertEquals("[00:02.00]Two", new String(Files.readAllBytes(new File(saved).toPath()), StandardCharsets.UTF_8).trim());
    }
}
