/*
 * Drives the video player from a real launch to check its audio-track picker. A video stored in a
 * temporary folder is opened by path from the main screen, and the play activity is built from the
 * intent that screen starts. Two fake audio tracks are then written straight into the player's
 * track list. The test opens the settings panel, taps the row whose item type is the
 * audio-selection string, reads the dialog's list and picks its second entry. The find helper
 * walks the dialog's view tree to reach that list.
 */
package app.player.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.player.TrackHolder;
import app.playback.PlayerManager;
import app.track.TrackList;
import audio.mp3.music.player.R;
import com.prisario.video.activity.VideoFixture;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.fragment.FragmentVideoPlayMore;

/** The player's audio-track pick: the chosen track becomes the one the player switches to. */
@RunWith(RobolectricTestRunner.class)
public class PlayerMoreViewHolderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void pickingAnAudioTrackSwitchesToIt() throws Exception {
        VideoFixture.fresh();
        File video = new File(dir.getRoot(), "Movies/trip.mp4");
        VideoFixture.store(video);
        // Registers media info for this path with Robolectric's ShadowMediaPlayer, a 61000 ms
        // duration and a 0 ms preparation delay, so the shadow player can be given this file as a
        // data source and prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(61000, 0));
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();
        // The main activity only forwards the path; the play activity is built from the exact
        // intent main started, so it receives the same extras.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits until the controller reports playing, so the tracks below are injected after
        // preparation has finished.
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.isPlaying());
        // The test player reports no tracks: two audio tracks, at the player's indexes 1 and 2.
        TrackList tracks = ((TrackHolder) PlayerManager.getInstance().playerController.trackHolder).trackList;
        // Only keys 1 and 2 are written, so the picker must map its list positions 0 and 1 onto
        // those player indexes.
        for (int index = 1; index <= 2; index++) {
            MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
            if (index == 1) format.setString(MediaFormat.KEY_LANGUAGE, "ITA"); // a language code in capitals
            ((SparseArray) tracks.trackMap).put(index, ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                    ClassParameter.from(int.class, MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO),
                    ClassParameter.from(MediaFormat.class, format)));
        }
        // Marks track 1 as current, so picking the second entry is a real change that the wait at
        // the end can observe.
        tracks.selected = 1;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a pause before the taps

        player.findViewById(R.id.video_overlay_setting).performClick();
        // If the first click only brought up the overlay controls, a second click on the same
        // button opens the menu.
        if (player.controller.overlayView.controlsVisible) player.findViewById(R.id.video_overlay_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = null;
        // The last FragmentVideoPlayMore found wins; if none is found, items stays null and the
        // measure call below throws.
        for (Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentVideoPlayMore) items = ((FragmentVideoPlayMore) f).recyclerView;
        }
        // Robolectric runs no layout pass on its own; measuring with unspecified specs and laying
        // out 480 by 2000 px binds the rows. Without it, findViewHolderForAdapterPosition returns
        // null and the cast below fails.
        items.measure(0, 0);
        items.layout(0, 0, 480, 2000);
        // The default locale is saved and restored in the finally block, so later tests don't run
        // under Turkish rules.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR")); // the track's language is named under Turkish too
        try {
            for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
                PlayerMoreViewHolder row = (PlayerMoreViewHolder) items.findViewHolderForAdapterPosition(i);
                if (row.itemType == R.string.video_player_select_audio_text) row.itemView.findViewById(R.id.root).performClick();
            }
        } finally {
            Locale.setDefault(before);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView());
        // One entry per injected track.
        assertEquals(2, list.getAdapter().getCount());
        // The label joins "Track", the track number and the display name of its language with no
        // separator; track 2 has no language set.
        assertEquals("Track 1Italian", list.getAdapter().getItem(0).toString());
        // Position 1 is the second entry, i.e. the track stored at player index 2.
        shadowOf(list).performItemClick(1);

        // Right after the click the choice sits in pending; selected only becomes 2 once the
        // player has switched, hence the wait.
        assertEquals(2, tracks.pending);
        VideoFixture.waitFor(() -> tracks.selected == 2);
    }

    /**
     * Depth-first search that returns the first ListView met, or null if the tree holds none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = find(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }
}
