/*
 * Drives the online lyric search screen under Robolectric from start to save. It points the lyric
 * search address preference at a local address, launches the screen with a song, and checks the
 * address its web view loaded. It then puts lyric text on the clipboard, confirms the save dialog
 * that picks it up, and reads back the file that was written. The preference is reset at the end.
 * waitFor polls conditions that depend on background work.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.equalizer2.Music;
import audio.mp3.music.player.R;
import com.prisario.music.dialog.DialogLyricNetSave;

/** The online lyric search opens the set search address with the song's query; lyric text copied there is saved as the song's lyric. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLrcNetSearchTest {
    /**
     * Polls up to 1000 times, 10 ms apart, for about 10 seconds in all, running pending
     * main-looper tasks each round so results posted back from other threads arrive; on timeout it
     * returns quietly and the caller's assertion fails.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void searchesAndSavesCopiedLyric() throws Exception {
        app.core2.ViewUtils.lastActionTime = 0; // the tap guard's clock of an earlier test
        app.color.MusicPreferences.getInstance().putString("lyric_search_url", "http://localhost:1/search?q=");
        Music music = new Music(10);
        music.title = "Song C";
        music.artist = "Band";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLrcNetSearch.class).putExtra("KEY_MUSIC", music);
        ActivityLrcNetSearch activity = Robolectric.buildActivity(ActivityLrcNetSearch.class, intent).setup().get();
        // The query is "title.lrc artist", here "Song C.lrc Band", URI-encoded and put after the
        // literal "lyrics " that follows the configured prefix.
        assertEquals("http://localhost:1/search?q=lyrics " + Uri.encode("Song C.lrc Band"),
                Shadows.shadowOf(activity.webView.webView).getLastLoadedUrl());

        // Advances the main looper's clock by a second so delayed tasks posted by the screen have
        // run before the clipboard changes.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("lyric", "[00:01.00]Copied"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DialogLyricNetSave dialog = null;
        // Keeps the last save dialog found; if none was shown, dialog stays null and the next
        // assertion throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogLyricNetSave) dialog = (DialogLyricNetSave) f;
        }
        assertEquals("[00:01.00]Copied", dialog.lyricInput.getText().toString());
        dialog.lyricInput.getRootView().findViewById(R.id.dialog_button_ok).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        String saved = activity.music.lyricPath;
        // The lyric is saved under the title plus "_download.lrc"; the path is the failure
        // message.
        assertTrue(saved, saved.endsWith("Song C_download.lrc"));
        assertEquals("[00:01.00]Copied", new String(Files.readAllBytes(new File(saved).toPath()), StandardCharsets.UTF_8).trim());
        // Clears the address so later tests don't load the local one.
        app.color.MusicPreferences.getInstance().putString("lyric_search_url", "");
    }
}
