package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.equalizer2.Music;
import app.music.data.MusicStore;
import audio.mp3.music.player.R;

/** The tag editor: a song's title is changed and saved to the song store. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEditTagsTest {

    @Test
    public void savesEditedTitle() throws Exception {
        Music music = new Music();
        music.id = 7;
        music.title = "Old";
        music.artist = "Someone";
        music.filePath = "/sdcard/Music/old.mp3";
        MusicStore.getInstance().insertSongs(new ArrayList<>(Collections.singletonList(music)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEditTags.class).putExtra("KEY_MUSIC", music);
        ActivityEditTags activity = Robolectric.buildActivity(ActivityEditTags.class, intent).setup().get();
        EditText title = activity.findViewById(R.id.music_edit_title);
        assertEquals("Old", title.getText().toString());

        title.setText("New");
        activity.toolbar.getMenu().performIdentifierAction(R.id.menu_save, 0);
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.audio_editor_succeed), ShadowToast.getTextOfLatestToast());
        String stored = null;
        for (Object song : MusicStore.getInstance().getSongMap().values()) {
            if (((Music) song).id == 7) stored = ((Music) song).title;
        }
        assertEquals("New", stored);
    }
}
