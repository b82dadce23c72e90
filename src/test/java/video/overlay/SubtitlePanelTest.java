/*
 * Opens the video player on a stored trip.mp4 with a subtitle file beside it and checks the
 * subtitle view and the subtitle panel. Subtitle tests set the view's current time in milliseconds
 * and read its text. Panel tests tap the offset button, which moves the subtitle 0.1 s per tap,
 * check the stored and shown offset, turn subtitles off and open the local list. Each test starts
 * from VideoFixture.fresh and cleared settings, and settle waits for the IO pools and the player's
 * worker afterwards.
 */
package video.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.events.MainThreadBus;
import app.playback.PlayerManager;
import app.player.menu.PlayerMoreViewHolder;
import app.player2.AppSettings;
import audio.mp3.music.player.R;
import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.video.activity.VideoActivityLyricList;
import com.prisario.video.activity.VideoFixture;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.fragment.FragmentVideoPlayMore;
import data.model.ConfigHolder;
import media.MediaItem;
import media.VideoSet;

/** The player's subtitle panel: names the loaded subtitle, shifts it and keeps the shift with the video, turns it off and opens the local subtitle list. */
@RunWith(RobolectricTestRunner.class)
public class SubtitlePanelTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
        AppSettings.getInstance().preferences.edit().clear().putBoolean("first_time_video", false).commit();
    }

    /** Lets this test's list loads and the player's worker finish on their threads and runs what they post, so that none of it runs in the next test's set-up. */
    @After
    public void settle() throws Exception {
        // The player's executor is a TaskExecutor whose target is cast to ThreadPoolExecutor, so
        // its pool can be awaited along with the two IO executors.
        VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor(), (ThreadPoolExecutor) app.task.ThreadPools.getIoExecutor(),
                (ThreadPoolExecutor) ((app.thread.TaskExecutor) PlayerManager.getInstance().playerController.executor).target);
    }

    /** Opens the player on trip.mp4 with the subtitle file written beside it, once the subtitle is loaded. */
    private VideoPlayActivity playWithSubtitle(String name, byte[] subtitle) throws Exception {
        // The subtitle is written after the video is stored, in the same folder under the given
        // name, so the player finds it beside the video.
        File video = new File(dir.getRoot(), "Movies/trip.mp4");
        VideoFixture.store(video);
        Files.write(new File(video.getParentFile(), name).toPath(), subtitle);
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A listener set on the subtitle view is taken as the sign that the subtitle has loaded.
        VideoFixture.waitFor(() -> player.subtitleView.listener != null);
        return player;
    }

    /**
     * Shared by the ASS tests: the Format line names ten fields with Text last, so commas after
     * the ninth separator belong to the text.
     */
    private static final String ASS_HEAD = "[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n";

    /** An ASS line shows its whole text, commas and all, from its start time in hundredths of a second. */
    @Test
    public void anAssLineShowsItsWholeTextCommasAndAll() throws Exception {
        // Times are h:mm:ss.cc, so 0:00:01.50 is 1500 ms and 0:00:02.00 is 2000 ms; 1200 shows
        // nothing and 1600 shows the first line.
        VideoPlayActivity player = playWithSubtitle("trip.ass", (ASS_HEAD
                + "Dialogue: 0,0:00:01.50,0:00:02.00,Default,,0,0,0,,Hello, world\n"
                + "Dialogue: 0,0:00:03.00,0:00:04.00,Default,,0,0,0,,Bye\n").getBytes(StandardCharsets.UTF_8));
        player.subtitleView.setCurrentTime(1200); // before 1.5 s
        assertEquals("", player.subtitleView.getText().toString());
        player.subtitleView.setCurrentTime(1600);
        assertEquals("Hello, world", player.subtitleView.getText().toString());
    }

    @Test
    public void anSrtWithAByteOrderMarkShowsItsFirstLine() throws Exception {
        // The text starts with U+FEFF before the first index; 1500 ms falls within 1000–2500, so
        // the first cue must show despite the mark.
        VideoPlayActivity player = playWithSubtitle("trip.srt",
                "\uFEFF1\n00:00:01,000 --> 00:00:02,500\nHello\n\n2\n00:00:03,000 --> 00:00:04,000\nBye\n\n3\n00:00:05,000 --> 00:00:06,000\nEnd\n".getBytes(StandardCharsets.UTF_8));
        player.subtitleView.setCurrentTime(1500);
        assertEquals("Hello", player.subtitleView.getText().toString());
    }

    /** Set back from the last line to the first while nothing plays (as when paused), the subtitle shows the first line. */
    @Test
    public void setBackOverSeveralLinesItShowsTheLineThere() throws Exception {
        VideoPlayActivity player = playWithSubtitle("trip.srt", ("1\n00:00:01,000 --> 00:00:02,000\nOne\n\n2\n00:00:03,000 --> 00:00:04,000\nTwo\n\n"
                + "3\n00:00:05,000 --> 00:00:06,000\nThree\n\n4\n00:00:07,000 --> 00:00:08,000\nFour\n").getBytes(StandardCharsets.UTF_8));
        // 7500 lies in the fourth cue (7000–8000); jumping back to 1500 must find the first cue
        // (1000–2000) rather than stay on the fourth.
        player.subtitleView.setCurrentTime(7500);
        assertEquals("Four", player.subtitleView.getText().toString());
        player.subtitleView.setCurrentTime(1500);
        assertEquals("One", player.subtitleView.getText().toString());
    }

    /** The colour row marks the chosen colour. */
    @Test
    public void theColourRowMarksTheChosenColour() throws Exception {
        VideoPlayActivity player = playWithSubtitle("trip.srt", "1\n00:00:01,000 --> 00:00:02,500\nHello\n\n2\n00:00:03,000 --> 00:00:04,000\nBye\n".getBytes(StandardCharsets.UTF_8));
        SubtitlePanel panel = player.controller.subtitlePanel;
        panel.show();
        // A non-null checkDrawable is what marks the chosen colour.
        assertTrue(panel.colorSelectView.checkDrawable != null);
    }

    @Test
    public void theOffsetSetInThePanelIsStoredWithTheVideo() throws Exception {
        VideoPlayActivity player = playWithSubtitle("trip.srt", "1\n00:00:01,000 --> 00:00:02,500\nHello\n\n2\n00:00:03,000 --> 00:00:04,000\nBye\n".getBytes(StandardCharsets.UTF_8));
        SubtitlePanel panel = player.controller.subtitlePanel;
        panel.show();
        // Three taps of 0.1 s make 300 ms, the lrcOffset expected on the stored item.
        for (int i = 0; i < 3; i++) panel.overlayView.findViewById(R.id.subtitle_offset_plus).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // saved three seconds after the last change
        // Polls the first item returned by l1_2.B until its stored offset is 300 ms.
        VideoFixture.waitFor(() -> ((MediaItem) l1_2.B(1, new VideoSet(-1), false).get(0)).lrcOffset == 300);
    }

    /** When the player moves on to another video, the offset field shows that video's offset. */
    @Test
    public void theOffsetFieldShowsTheNextVideosOffset() throws Exception {
        VideoPlayActivity player = playWithSubtitle("trip.srt", "1\n00:00:01,000 --> 00:00:02,500\nHello\n\n2\n00:00:03,000 --> 00:00:04,000\nBye\n".getBytes(StandardCharsets.UTF_8));
        SubtitlePanel panel = player.controller.subtitlePanel;
        panel.show();
        for (int i = 0; i < 3; i++) panel.overlayView.findViewById(R.id.subtitle_offset_plus).performClick();
        MediaItem next = new MediaItem();
        next.path = new File(dir.getRoot(), "Movies/next.mp4").getPath();
        next.lrcOffset = 1500;
        // The panel picks up the ConfigHolder posted on the main-thread bus once idling delivers
        // it; the next video's 1500 ms shows as 1.5, replacing the 0.3 from the taps.
        MainThreadBus.getInstance().post(new ConfigHolder(next));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.5", panel.offsetEditText.getText().toString());
    }

    @Test
    public void thePanelShiftsAndHidesTheSubtitleAndOpensTheLocalList() throws Exception {
        // Builds the player as playWithSubtitle does, but keeps the video file for the last
        // assertion.
        File video = new File(dir.getRoot(), "Movies/trip.mp4");
        VideoFixture.store(video);
        Files.write(new File(video.getParentFile(), "trip.srt").toPath(),
                "1\n00:00:01,000 --> 00:00:02,500\nHello\n\n2\n00:00:03,000 --> 00:00:04,000\nBye\n".getBytes(StandardCharsets.UTF_8));
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("videoPath", video.getPath());
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class, byPath).setup().get();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        VideoFixture.waitFor(() -> player.subtitleView.listener != null); // the subtitle beside the video is loaded

        player.findViewById(R.id.video_overlay_setting).performClick(); // the first tap brings up the hidden controls
        player.findViewById(R.id.video_overlay_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentVideoPlayMore more = null;
        for (Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentVideoPlayMore) more = (FragmentVideoPlayMore) f;
        }
        RecyclerView items = more.recyclerView;
        // The list is measured and laid out by hand at 480 by 2000 so its rows are bound and
        // findViewHolderForAdapterPosition returns them.
        items.measure(0, 0);
        items.layout(0, 0, 480, 2000);
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            PlayerMoreViewHolder row = (PlayerMoreViewHolder) items.findViewHolderForAdapterPosition(i);
            // Only the row whose itemType is the video_subtitle string opens the subtitle panel.
            if (row.itemType == R.string.video_subtitle) row.itemView.findViewById(R.id.root).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        SubtitlePanel panel = player.controller.subtitlePanel;
        assertTrue(panel.isAttached());
        assertEquals("trip.srt", panel.titleView.getText().toString());

        // At 700 ms nothing shows, because the first cue starts at 1000.
        player.subtitleView.setCurrentTime(700);
        assertEquals("", player.subtitleView.getText().toString());
        // Five taps give 0.5 s; with that shift, 700 ms in the video reads the subtitle at 1200
        // ms, inside Hello's 1000–2500.
        for (int i = 0; i < 5; i++) panel.overlayView.findViewById(R.id.subtitle_offset_plus).performClick();
        assertEquals("0.5", panel.offsetEditText.getText().toString());
        player.subtitleView.setCurrentTime(700); // half a second later in the subtitle
        assertEquals("Hello", player.subtitleView.getText().toString());

        panel.selectBox.performClick(); // subtitles off
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, player.subtitleView.getVisibility());

        panel.overlayView.findViewById(R.id.subtitle_local).performClick();
        ShadowActivity.IntentForResult local = shadowOf(player).getNextStartedActivityForResult();
        // The local list is started for a result with request code 13800, carrying the playing
        // video's item under KEY_MUSIC.
        assertEquals(13800, local.requestCode);
        assertEquals(VideoActivityLyricList.class.getName(), local.intent.getComponent().getClassName());
        assertEquals(video.getPath(), ((MediaItem) local.intent.getParcelableExtra("KEY_MUSIC")).path);
    }
}
