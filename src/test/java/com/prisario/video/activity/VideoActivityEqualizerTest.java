package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.database.TaskHolder;
import app.equalizer2.EqualizerPreset;
import app.media.query.EqualizerListQuery;
import audio.mp3.music.player.R;
import com.prisario.music.view.SeekBar;
import effects.MultiRoleHandler;

/** Moving a band of the video equalizer turns the preset into the user's own, which is stored. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityEqualizerTest {
    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
    }

    private static EqualizerPreset storedUserPreset() {
        for (EqualizerPreset preset : (List<EqualizerPreset>) TaskHolder.getInstance().runInTransaction(new EqualizerListQuery()).a) {
            if (preset.type == 1) {
                return preset;
            }
        }
        return null;
    }

    @Test
    public void aMovedBandBecomesTheStoredUserPreset() throws Exception {
        VideoActivityEqualizer activity = Robolectric.buildActivity(VideoActivityEqualizer.class).setup().get();
        SeekBar bass = (SeekBar) activity.seekBars.get(0);
        activity.onSeekProgress(bass, bass.getMax(), true);

        EqualizerPreset current = (EqualizerPreset) MultiRoleHandler.getInstance().secondary;
        assertEquals(1, current.type);
        assertEquals(1500, current.bandLevels[0]);
        assertEquals(activity.getString(R.string.video_equize_effect_user_defined), activity.typeText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the delayed save
        VideoFixture.waitFor(() -> storedUserPreset() != null && storedUserPreset().bandLevels[0] == 1500);
    }
}
