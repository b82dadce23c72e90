/*
 * Coordinates one AudioPlayer. Public methods run on the caller's thread, update the song slot,
 * session id and saved progress, then queue task objects on executor. All player tasks share the
 * static lock, so only one touches a player at a time, even across controllers. Progress, state
 * changes, completion and removal reach the main looper as messages 2, 1, 3 and 4 through handler.
 * The constructor wires player.listener and the fader's player and volume before any task can run.
 */
package app.playback2;

import app.core2.AppLog;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.playback3.FadeTask;
import app.playback3.VolumeFader;
import app.settings.MusicPreferences;
import app.store.AppStore;
import app.support.DelayedTaskRunner;
import app.task.AudioFocusManager;
import app.task.MusicUtils;
import app.task.PlayerQueueManager;
import app.task6.PlayerExecutor;
import app.ui.tasks.DeferredTask;
import volume.PageTransformer;
import slots.SongSlot;
import actions.ActionRunnable;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Player controller — orchestration layer above {@link AudioPlayer}.
 *
 * <p>Owns the {@link SongSlot} holding the current song, the master volume
 * {@link PageTransformer}, the {@link PlayerExecutor} that runs background
 * tasks under {@link #lock}, the {@link PlayerHandler} that delivers UI
 * messages, and the {@link VolumeFader} that runs the fade transitions.</p>
 */
public final class PlayerController {

    /**
     * Static, so every controller and every task in the process waits on the same lock; reentrancy
     * lets startPlayback call stop from inside a task that already holds it.
     */
    public static final ReentrantLock lock = new ReentrantLock();

    /**
     * Volatile because play and playMusic write it on caller threads while sendProgress reads it,
     * possibly from the executor.
     */
    public volatile int sessionId;
    public final SongSlot queue = new SongSlot();
    public final PageTransformer volumeControl;
    public final AudioPlayer player;
    public final PlayerExecutor executor;
    public final PlayerHandler handler;
    public final VolumeFader fader;

    public PlayerController() {
        PageTransformer transformer = new PageTransformer(0);
        transformer.scale = 1.0f;
        this.volumeControl = transformer;
        this.player = new AudioPlayer();
        this.player.listener = this;
        AppStore prefs = MusicPreferences.getInstance2();
        // Values come from stored preferences, defaulting to 1.0 each; the pitch preference goes
        // in as the first argument and the speed as the second.
        player.setSpeedAndPitch(
                prefs.getFloatPref("preference_play_pitch", 1.0f),
                prefs.getFloatPref("preference_play_speed", 1.0f));
        player.applyVolume(new ActionRunnable(13));
        this.executor = new PlayerExecutor();
        // PlayerHandler itself uses the main looper, but its ticker and the fader both run on the
        // executor's handler.
        this.handler = new PlayerHandler(this, executor.getHandler());
        this.fader = new VolumeFader(executor.getHandler());
        fader.player = player;
        fader.volume = this;
    }

    /**
     * Without audio focus, fadeVolume(false) runs instead. Since fader.volume is this controller,
     * stop(true) resumes the player under the lock. With volume fading on, volume drops to 0 and
     * the fade task starts 100 ms later, ramping from 0 toward 1; a fade already in state 1 is
     * left alone. Otherwise volume goes straight to 1.
     */
    public static void startPlayback(PlayerController controller) {
        boolean focused = AudioFocusManager.getInstance().requestFocus();
        VolumeFader fader = controller.fader;
        if (focused) {
            FadeTask fadeTask = fader.fadeTask;
            Handler handler = fader.handler;
            if (fader.volumeFadeEnabled) {
                if (fader.fadeState == 1) {
                    return;
                }
                handler.removeCallbacks(fadeTask);
                fader.fadeState = 1;
                fader.startVolume = 0.0f;
                fader.endVolume = 1.0f;
                fader.fadeStartTime = SystemClock.elapsedRealtime();
                fader.volume.stop(true);
                fader.volume.setVolume(0.0f);
                handler.postDelayed(fadeTask, 100L);
                return;
            }
            fader.volume.stop(true);
            fader.volume.setVolume(1.0f);
            return;
        }
        fader.fadeVolume(false);
    }

    /**
     * A null music only marks the player unused, and an empty folder does nothing. Otherwise the
     * session id is always renewed, and progress 0 is stored before StartTask runs.
     */
    public final void playMusic(Music music, DeferredTask afterPlaybackStarted) {
        if (music == null) {
            this.player.unused = true;
            return;
        }
        if (!TextUtils.isEmpty(music.filePath)) {
            DelayedTaskRunner.clearPending();
            boolean sameSong = MusicUtils.isSameSong(this.queue.current(), music);
            if (!sameSong) {
                this.queue.set(music);
            }
            PlayerQueueManager listener = PlayerQueueManager.getInstance();
            this.sessionId = listener.playCounter.select(music, true, true);
            if (!sameSong) {
                this.sendProgress(0, (int) music.duration);
            }
            this.saveProgress(0);
            this.executor.execute(new StartTask(this, music, afterPlaybackStarted));
        }
    }

    /**
     * Returns the slot index when it is not -1. Otherwise it returns the player position, reported
     * as 0 below 1000, or 0 for an empty slot. Example: index -1 and position 850 give 0; position
     * 4200 gives 4200.
     */
    public final int getProgress() {
        int position;
        SongSlot slot = this.queue;
        synchronized ((byte[]) slot.lock) {
            position = slot.index;
        }
        if (position != -1) {
            return position;
        }
        if (!this.queue.isEmpty()) {
            int player = this.player.getPosition();
            boolean playerState = (player >= 1000);
            return playerState ? player : 0;
        }
        return 0;
    }

    public final void notifyComplete(int resetSession, Music music) {
        boolean hasFlag = AppLog.inCompany;
        // Completion of anything but the slot's current song is ignored.
        if (ViewUtils.objectsEqual(music, this.queue.current())) {
            this.sendProgress((int) music.duration, (int) music.duration);
            // playing, volumeFadeEnabled and unused are captured now because message 3 is
            // handled later on the main looper, when they may have changed.
            boolean pending = this.player.playing;
            boolean volumeFadeEnabled = this.fader.volumeFadeEnabled;
            boolean interrupted = this.player.unused;
            CompleteInfo info = new CompleteInfo();
            info.isPlayingWhenComplete = pending;
            info.error = resetSession;
            info.music = music;
            info.fadingIn = volumeFadeEnabled;
            info.interrupted = interrupted;
            this.handler.obtainMessage(3, info).sendToTarget();
        }
    }

    public final void onMusicRemoved(int wasPlaying, Music music) {
        if (ViewUtils.objectsEqual(music, this.queue.current())) {
            SongSlot slot = this.queue;
            synchronized ((byte[]) slot.lock) {
            }
            int progress = this.getProgress();
            // arg1 carries the progress, arg2 the wasPlaying value, and obj the music; message 4
            // reads only obj.
            this.handler.obtainMessage(4, progress, wasPlaying, music).sendToTarget();
            this.sendProgress(progress, wasPlaying);
            this.queue.clear();
        }
    }

    public final void sendProgress(int progress, int max) {
        Message message = this.handler.obtainMessage(2, progress, max);
        // The session id rides along so message 2 can hand it to the listener as a tag.
        message.obj = this.sessionId;
        message.sendToTarget();
    }

    /**
     * {@code true} resumes the player; {@code false} pauses it and saves the
     * position. The song slot is flushed once the lock is released.
     */
    public final void stop(boolean resetSession) {
        try {
            lock.lock();
            AudioPlayer player = this.player;
            // Resuming sends message 1 only when resume reports success; pausing always sends it.
            if (resetSession) {
                if (player.startPlayback()) {
                    this.handler.sendEmptyMessage(1);
                }
            } else {
                if (player.isReady()
                        && player.currentPlayer.isPlaying()) {
                    player.currentPlayer.pause();
                }
                this.saveProgress(player.getPosition());
                this.handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            // On failure message 1 still goes out so the playing state is recomputed; the slot
            // flush in finally runs either way.
            this.handler.sendEmptyMessage(1);
            boolean e2 = AppLog.inCompany;
        } finally {
            lock.unlock();
            this.queue.flush();
        }
    }

    public final void setVolume(float v) {
        boolean inCompany = AppLog.inCompany;
        PageTransformer transformer = this.volumeControl;
        transformer.scale = v;
        this.player.applyVolume(transformer);
    }

    public final void saveProgress(int progress) {
        Music current = this.queue.current();
        if (current != null) {
            AppStore prefs = MusicPreferences.getInstance2();
            int id = current.id;
            // Stored as id, an ampersand, then progress, e.g. song 42 at 15000 becomes 42&15000;
            // nothing is stored without a current song.
            prefs.putStringPref("preference_music_progress", id + "&" + progress);
        }
    }

    public final void play(int flags, Music music) {
        DelayedTaskRunner.clearPending();
        boolean hasFlag = MusicUtils.isSameSong(this.queue.current(), music);
        // A changed song sets force, which makes PlayMusicTask reload it even in state 2.
        boolean force = !hasFlag;
        if (!hasFlag) {
            this.queue.set(music);
        }
        boolean startNow = ViewUtils.hasFlag(flags, 8);
        // Bit 8 overrides bits 1 and 2 for the session decision.
        boolean pending = !startNow && (ViewUtils.hasFlag(flags, 1) || ViewUtils.hasFlag(flags, 2));
        boolean interrupted = ViewUtils.hasFlag(flags, 4);
        boolean allowBroadcast = (hasFlag && !interrupted);
        boolean enabled = !allowBroadcast;
        boolean crossFade = pending && !TextUtils.isEmpty(music.filePath);
        // The session id is renewed when the song changes, bit 4 is set, or playback is asked for
        // a song with a folder. Example: same song, flags 1, folder set: allowBroadcast true,
        // enabled false, crossFade true, so nextId(music, true, false).
        boolean hasFlag4 = enabled || crossFade;
        if (hasFlag4) {
            PlayerQueueManager listener = PlayerQueueManager.getInstance();
            this.sessionId = listener.playCounter.select(music, crossFade, enabled);
        }
        if (!hasFlag) {
            this.sendProgress(0, (int) music.duration);
        }
        // Nothing to load, so the slot is flushed, playing cleared and a kind 4
        // PlaybackControlTask resets the player; no progress is saved.
        if (TextUtils.isEmpty(music.filePath)) {
            boolean hasFlag5 = AppLog.inCompany;
            this.queue.flush();
            this.player.playing = false;
            this.executor.execute(new PlaybackControlTask(this, 4));
            return;
        }
        this.saveProgress(0);
        this.executor.execute(new PlayMusicTask(this, flags, force, music));
    }

    public final void startNew(Music music, Runnable onStarted) {
        this.executor.execute(new StartTask(this, music, onStarted));
    }
}
