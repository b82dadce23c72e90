package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.equalizer2.Music;
import app.settings.MusicPreferences;
import app.support.AppHelper;
import audio.mp3.music.player.R;
import com.prisario.music.activity.MainActivityTest;
import com.prisario.music.service.MusicPlayService;
import com.prisario.video.activity.VideoFixture;
import music.sync.MusicSyncManager;

/** The play queue of the engine: skipping forward and back, the play-mode switch, play counting, the queue kept over a restart, and the fades and gapless switch between loaded songs. */
@RunWith(RobolectricTestRunner.class)
public class PlayerQueueManagerTest {

    /** A fresh engine and preferences on this test's application, its saved queue restored (empty here). */
    public static PlayerQueueManager freshManager() throws InterruptedException {
        MusicPreferences.instance = null;
        PlayerQueueManager.instance = null;
        MusicPlayService.running = false;
        PlayerQueueManager manager = PlayerQueueManager.getInstance();
        settle();
        return manager;
    }

    /** Lets the IO threads finish and runs what they posted to the main thread. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor io = AppHelper.getIoExecutor();
        for (int i = 0; i < 500 && (io.getActiveCount() > 0 || !io.getQueue().isEmpty()); i++) {
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the player's thread, the IO threads and the sync's follow-up pass finish what this test started and runs what they post, so that none of it runs in the next test's set-up. */
    @After
    public void finishBackgroundWork() throws InterruptedException {
        Looper player = PlayerQueueManager.getInstance().playbackController.executor.getHandler().getLooper();
        VideoFixture.waitFor(() -> Shadows.shadowOf(player).isIdle());
        VideoFixture.waitForPools(AppHelper.getIoExecutor(), (ThreadPoolExecutor) ThreadPools.getNetExecutor());
    }

    /** Three songs with ids 1 to 3, each 3:20 long. */
    public static List<Music> songs() {
        List<Music> songs = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            Music music = new Music(id);
            music.title = "Song " + id;
            music.filePath = "/storage/music/song" + id + ".mp3";
            music.duration = 200000;
            songs.add(music);
        }
        return songs;
    }

    @Test
    public void nextAndPreviousWalkTheQueueAndWrap() throws Exception {
        PlayerQueueManager manager = freshManager();
        manager.playWithFlags(0, 8, songs());
        assertEquals(3, manager.getQueueSize());
        assertEquals(1, manager.getCurrentSong().id);
        manager.reloadQueue();
        assertEquals(2, manager.getCurrentSong().id);
        manager.shuffleAndPlay();
        manager.shuffleAndPlay();
        assertEquals(3, manager.getCurrentSong().id);
        manager.reloadQueue();
        assertEquals(1, manager.getCurrentSong().id);
    }

    @Test
    public void playModeSwitchIsSavedAndShown() throws Exception {
        PlayerQueueManager manager = freshManager();
        // The saved default, index 1, steps to index 2: repeat the whole list.
        manager.setPlayMode(com.bumptech.glide.e.nextPlayMode());
        assertEquals(2, MusicPreferences.getInstance2().getIntPref("preference_play_mode", 1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loop_all), ShadowToast.getTextOfLatestToast());
        // The last index (shuffle) wraps to the first (repeat one); the shuffle change is what is told.
        manager.setPlayMode(com.bumptech.glide.e.playModeAt(3));
        manager.setPlayMode(com.bumptech.glide.e.nextPlayMode());
        assertEquals(0, MusicPreferences.getInstance2().getIntPref("preference_play_mode", 1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.shuffle_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSongThatFailsAfterPreviousIsSkippedBackwards() throws Exception {
        PlayerQueueManager manager = freshManager();
        manager.playWithFlags(2, 8, songs());
        manager.shuffleAndPlay();
        assertEquals(2, manager.getCurrentSong().id);
        // The song's file is missing: the player reports it, and two seconds later the engine moves on.
        for (int i = 0; i < 100 && manager.getCurrentSong().id == 2; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, manager.getCurrentSong().id);
    }

    @Test
    public void whenTheLastSongFailsTheQueueStopsOnTheFirstAndTellsIt() throws Exception {
        PlayerQueueManager manager = freshManager();
        // The saved default mode plays the queue through once.
        manager.playWithFlags(1, 8, songs());
        manager.reloadQueue();
        // The last song's file is missing: two seconds later the queue goes back to the first song and stops.
        for (int i = 0; i < 100 && manager.getCurrentSong().id == 3; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, manager.getCurrentSong().id);
        int shown = 0;
        for (Intent sent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.music.metachanged".equals(sent.getAction())) shown = sent.getIntExtra("id", 0);
        }
        assertEquals(1, shown);
    }

    @Test
    public void withTheZeroPercentThresholdAPlayCountsAtOnce() throws Exception {
        MusicPreferences.getInstance2().putFloatPref("play_count_threshold", 0f);
        PlayerQueueManager manager = freshManager();
        List<Music> songs = songs();
        manager.playWithFlags(1, 1, songs);
        assertEquals(1, songs.get(1).playCount);
        assertEquals(0, songs.get(0).playCount);
    }

    @Test
    public void playingASongWithoutAFileNamesItInTheToast() throws Exception {
        PlayerQueueManager manager = freshManager();
        List<Music> songs = songs();
        songs.get(0).filePath = "";
        manager.playWithFlags(0, 8, songs);
        manager.togglePlayPause();
        assertEquals("Cannot play Song 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSongQueuedTwiceKeepsPlayingItsSecondCopyWhenASyncDropsAnotherSong() throws Exception {
        MainActivityTest store = new MainActivityTest();
        try {
            List<Music> songs = storedSongs(store, 1001, 3);
            PlayerQueueManager manager = freshManager();
            manager.playWithFlags(0, 8, songs);
            manager.appendSongs(songs.subList(0, 1));
            manager.playWithFlags(3, 2, null); // the queue row of the second copy is tapped
            new File(Environment.getExternalStorageDirectory(), "Music/Queued 1002.mp3").delete();
            store.addSong(1004, "Queued 1004", "Ann");
            MusicSyncManager.getInstance().syncImmediately(true, true);
            settle();
            assertEquals(List.of(1001, 1003, 1001), ids(manager));
            assertEquals(2, manager.getPosition());
        } finally {
            store.removeSongFiles();
        }
    }

    /** Puts songs first, first + 1, ... in the media store and the music database (the database outlives a test, so each test takes ids of its own); returns the library's copies in list order. */
    private static List<Music> storedSongs(MainActivityTest store, int first, int count) throws Exception {
        store.setUp();
        for (int i = 0; i < count; i++) store.addSong(first + i, "Queued " + (first + i), "Ann");
        MusicSyncManager.getInstance().syncImmediately(true, true);
        List<Music> songs = new ArrayList<>();
        for (Object song : PlayerQueueManager.getInstance().loadSongs(null)) {
            if (((Music) song).title.startsWith("Queued")) songs.add((Music) song);
        }
        return songs;
    }

    /** Lets the delayed queue save run, then starts the engine anew, as at the next app start. */
    private static PlayerQueueManager saveAndRestart() throws InterruptedException {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        return freshManager();
    }

    private static List<Integer> ids(PlayerQueueManager manager) {
        List<Integer> ids = new ArrayList<>();
        for (Object song : manager.getQueue(false)) ids.add(((Music) song).id);
        return ids;
    }

    @Test
    public void aQueueSavedShuffledComesBackInItsListOrderWhenShuffleIsTurnedOff() throws Exception {
        MainActivityTest store = new MainActivityTest();
        try {
            List<Music> songs = storedSongs(store, 981, 5);
            PlayerQueueManager manager = freshManager();
            manager.playWithFlags(2, 8, songs);
            manager.toggleShuffle();
            manager = saveAndRestart();
            assertEquals(983, manager.getCurrentSong().id);
            manager.toggleShuffle();
            assertEquals(List.of(981, 982, 983, 984, 985), ids(manager));
        } finally {
            store.removeSongFiles();
        }
    }

    @Test
    public void aSongMovedInTheQueueKeepsItsPlaceWhenShuffleIsTurnedOnAndOff() throws Exception {
        PlayerQueueManager manager = freshManager();
        manager.playWithFlags(0, 8, songs());
        // The queue's drag moves a song one place at a time.
        manager.swapSongs(0, 1);
        manager.toggleShuffle();
        manager.toggleShuffle();
        assertEquals(List.of(2, 1, 3), ids(manager));
    }

    @Test
    public void aSongQueuedAfterARestartStaysLastWhenShuffleIsTurnedOnAndOff() throws Exception {
        MainActivityTest store = new MainActivityTest();
        try {
            List<Music> songs = storedSongs(store, 991, 4);
            PlayerQueueManager manager = freshManager();
            manager.playWithFlags(0, 8, songs.subList(0, 3));
            manager = saveAndRestart();
            manager.appendSongs(songs.subList(3, 4));
            manager.toggleShuffle();
            manager.toggleShuffle();
            assertEquals(List.of(991, 992, 993, 994), ids(manager));
        } finally {
            store.removeSongFiles();
        }
    }

    /** The three songs as files the player can load, 3:20 long each. */
    private static List<Music> playableSongs(String name) throws Exception {
        List<Music> songs = songs();
        for (Music song : songs) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + song.id + ".mp3");
            file.createNewFile();
            song.filePath = file.getPath();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(200000, 0));
        }
        return songs;
    }

    /** Lets the playing song run on until the second song is current. */
    private static void playIntoTheSecondSong(PlayerQueueManager manager) {
        for (int i = 0; i < 80 && manager.getCurrentSong().id == 1; i++) {
            Shadows.shadowOf(manager.playbackController.executor.getHandler().getLooper()).idle();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(2, manager.getCurrentSong().id);
        // the switch to the second song is posted to the player's thread: let it run
        Shadows.shadowOf(manager.playbackController.executor.getHandler().getLooper()).idle();
    }

    /** With gapless play on, the song made ready before the playing one ends takes the sound effects with it, and they stay on the music at the next skip. */
    @Test
    public void theSoundEffectsStayOnTheMusicAfterAGaplessSwitch() throws Exception {
        PlayerQueueManager manager = freshManager();
        manager.playbackController.fader.setGaplessPlay(true);
        manager.playWithFlags(0, 1, playableSongs("gapless"));
        manager.seekTo(197000, false);
        // the next song is made ready two seconds before the end and takes over
        playIntoTheSecondSong(manager);
        manager.reloadQueue();
        Shadows.shadowOf(manager.playbackController.executor.getHandler().getLooper()).idle();
        assertEquals(manager.playbackController.player.currentPlayer.getAudioSessionId(), equalizer.AppContext.getSettings().sessionId);
    }

    /** With cross-fade on, the next song starts while the playing one fades out over its last six seconds, which is then let go. */
    @Test
    public void withCrossFadeTheNextSongStartsUnderTheEndOfThePlayingOne() throws Exception {
        PlayerQueueManager manager = freshManager();
        manager.playbackController.fader.setFadeEnabled(true);
        manager.playWithFlags(0, 1, playableSongs("crossfade"));
        manager.seekTo(195000, false);
        playIntoTheSecondSong(manager);
        app.playback2.AudioPlayer player = manager.playbackController.player;
        assertTrue(player.fadingPlayer.isPlaying() && player.currentPlayer.isPlaying());
        Shadows.shadowOf(manager.playbackController.executor.getHandler().getLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(player.fadingPlayer);
    }

    /** With volume fading on, a pause lowers the volume over a second before the song stops. */
    @Test
    public void withVolumeFadingAPauseFadesTheSongOutFirst() throws Exception {
        PlayerQueueManager manager = freshManager();
        manager.playbackController.fader.volumeFadeEnabled = true; // as the audio settings' switch
        manager.playWithFlags(0, 1, playableSongs("fade"));
        Looper player = manager.playbackController.executor.getHandler().getLooper();
        Shadows.shadowOf(player).idleFor(Duration.ofSeconds(2));
        manager.togglePlayPause();
        Shadows.shadowOf(player).idleFor(Duration.ofMillis(500));
        app.playback2.AudioPlayer audio = manager.playbackController.player;
        float volume = audio.volumeConfig.getLeftOutput();
        assertTrue(audio.currentPlayer.isPlaying() && volume > 0f && volume < 1f);
        Shadows.shadowOf(player).idleFor(Duration.ofSeconds(1));
        assertTrue(!audio.currentPlayer.isPlaying());
    }

    /** An album renamed across the queue tells its caller that the playing song took the new name. */
    @Test
    public void anAlbumRenamedInTheQueueTellsTheCallerThatThePlayingSongChanged() throws Exception {
        PlayerQueueManager manager = freshManager();
        List<Music> songs = songs();
        songs.get(0).album = "Old";
        manager.playWithFlags(0, 8, songs);
        List<Object> told = new ArrayList<>();
        player.AudioController.getInstance().updateMusicsByFilter((song, index) -> {
            com.prisario.music.entity.Music music = (com.prisario.music.entity.Music) song;
            if (!"Old".equals(music.getAlbum())) return false;
            music.setAlbum("New");
            return true;
        }, told::add);
        assertEquals("New", manager.getCurrentSong().album);
        assertTrue(((player.PlayerQueue.QueueResult) told.get(0)).isDataChanged());
    }
}
