/*
 * Drives playback of one Music item at a time through Android MediaPlayer and reports status to a
 * PlaybackCallback. setMusic either prepares the item at once or marks it LOADING, so that
 * isStarted prepares it later. prepareCurrent builds a player with createPlayer or adopts the one
 * preloaded by prepare. loadMusic hands the playing player over to crossFadePlayer and starts the
 * new item at zero master volume, and repeated isPastPosition calls then move volume from the old
 * player to the new one. The lock guards the mediaPlayer/state pair read by isPlaying and
 * getState, and a static audio session id is shared by every non-preload player so
 * PlayerAudioManager effects stay attached.
 */
package app.player3;

import android.app.Application;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.PowerManager;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.prisario.music.entity.Music;
import com.lb.library.AppActivityTracker;

import audiogain.VolumeState;
import app.color.MediaSourceUtil;
import audio.effects.PlayerAudioManager;
import app.util4.FileUtil;
import app.util4.FloatUtils;
import app.util4.EffectLoadCallback;
import util.Logger;
import util.MusicUtil;
import player.TimeFormatter;
import audio.replay.ReplayGainInfo;
import app.util.AppHelper;

import java.io.IOException;

public class MediaPlayerCore implements PlaybackEngine, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
    private PlaybackCallback callback;
    private Music music;
    /**
     * Sentinel installed by release; prepareCurrent compares against it by identity and does
     * nothing while it is current.
     */
    private final Music emptyMusic = Music.createDefault();
    private MediaPlayer mediaPlayer;
    /**
     * Holds IDLE, LOADING (prepare deferred), PREPARING or PREPARED and is compared only with
     * those four values.
     */
    private int state = IDLE;
    /**
     * The same lifecycle for the preloaded nextPlayer; clearNextPlayer acts only while this is
     * PREPARING or PREPARED.
     */
    private int nextState = IDLE;
    /**
     * Monitor for the mediaPlayer and state pair.
     */
    private final byte[] lock = new byte[0];
    /**
     * seek的标记
     */
    private int seekPosition;
    /**
     * Set whenever a player is created, or when speed or pitch change while not playing; isStarted
     * clears it and applies the stored values right after start.
     */
    private boolean paramsPending;
    /**
     * Stored by setRepeat and returned unchanged by isEnded.
     */
    private boolean ignoreFocus;
    /**
     * Both start at 0, which applyPlaybackParams treats as nothing to apply until setPitchAndSpeed
     * stores positive values.
     */
    private float pitch, speed;
    private Music nextMusic;
    private MediaPlayer nextPlayer;
    /**
     * Outgoing player that stays audible during a cross-fade, with its listeners removed.
     */
    private MediaPlayer crossFadePlayer;
    private final Interpolator fadeInterpolator = new AccelerateDecelerateInterpolator();
    private final VolumeState mainVolume = new VolumeState();
    /**
     * Copied from mainVolume when a fade starts, then scaled down for crossFadePlayer.
     */
    private final VolumeState crossFadeVolume = new VolumeState();
    private int duration;
    /**
     * Stored by setPaused and returned unchanged by isStalled.
     */
    private boolean ready;

    /**
     * Any state other than PREPARED, including LOADING from a deferred setMusic, is set back to
     * IDLE and prepared now.
     */
    private void resetIfIdle() {
        if (state != PREPARED) {
            state = IDLE;
            prepareCurrent();
        }
    }

    /**
     * Builds and synchronously prepares a player for music. Preloads (loadOnly) keep their own
     * audio session instead of joining the shared one. On IOException or RuntimeException the
     * half-built player is released before the exception propagates, so the caller never holds it.
     */
    private MediaPlayer createPlayer(Music music, boolean loadOnly) throws IOException {
        MediaPlayer player = new MediaPlayer();
        Application application = AppActivityTracker.getInstance().getApplication();
        if (null != application)
            player.setWakeMode(application, PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setLegacyStreamType(AudioManager.STREAM_MUSIC).build());
        player.setLooping(false);
        // Resets the fade on mainVolume for every created player, preloads included; the volume is
        // pushed only when it is adjusted.
        mainVolume.setFadeVolume(1);
        if (mainVolume.isVolumeAdjusted()) {
            player.setVolume(mainVolume.getLeftVolume(), mainVolume.getRightVolume());
        }
        if (!loadOnly) {
            // The first real player's session becomes the shared static id and is registered with
            // PlayerAudioManager; later players join that session so effects carry over.
            if (audioSessionId == -1) {
                audioSessionId = player.getAudioSessionId();
                PlayerAudioManager.getInstance().setAudioSession(audioSessionId);
            } else {
                try {
                    player.setAudioSessionId(audioSessionId);
                } catch (Exception e) {
                    Logger.error("TAG", e);
                    audioSessionId = player.getAudioSessionId();
                    PlayerAudioManager.getInstance().setAudioSession(audioSessionId);
                }
                if (Logger.debug)
                    Log.e(TAG, "sAudioSessionId:" + audioSessionId);
            }
        }
        // Makes the next isStarted apply speed and pitch to this new player.
        paramsPending = true;
        try {
            MediaSourceUtil.setPlayerSource(player, music);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            player.release();
            throw e;
        }
        return player;
    }

    private boolean isPrepared() {
        return state == PREPARED;
    }

    /**
     * Prepares the current music, reusing the preloaded next player when it matches.
     */
    private void prepareCurrent() {
        // Captured locally because release on failure replaces this.music with emptyMusic, yet the
        // callback must still receive the item that failed.
        final Music music = this.music;
        if (music == emptyMusic) {
            return;
        }
        int errorType = 0;
        try {
            // Goes on only for a placeholder item or an existing file at getGenres; otherwise
            // error type 1 is reported and no player is touched.
            if (TimeFormatter.isPlaceholderMusic(music) || FileUtil.exists2(music.getGenres())) {
                state = PREPARING;
                if (mainVolume.isEnabled()) {
                    ReplayGainInfo replayGain = AppHelper.readReplayGain(music.getGenres());
                    if (Logger.debug)
                        Log.e(TAG, "prepareMediaPlayerData replayGain:" + replayGain);
                    mainVolume.setGainSource(replayGain);
                }
                MediaPlayer player;
                // Reuses the preload only if it finished preparing and is the same item.
                // clearNextPlayer(false) drops the references without releasing the adopted
                // player, and because preloads skip the shared session, that player's own session
                // is registered.
                if (nextState == PREPARED && MusicUtil.isEqual(music, nextMusic)) {
                    player = nextPlayer;
                    clearNextPlayer(false);
                    PlayerAudioManager.getInstance().setAudioSession(player.getAudioSessionId());
                } else {
                    // A preload that does not match is released before a fresh player is built.
                    clearNextPlayer(true);
                    player = createPlayer(music, false);
                }
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);
                player.setOnSeekCompleteListener(this);
                duration = player.getDuration();
                if (Logger.debug)
                    Log.e(TAG, "mDuration:" + duration);
                // mediaPlayer and state change together, so isPlaying and getState never see
                // PREPARED paired with the old or a null player.
                synchronized (lock) {
                    mediaPlayer = player;
                    state = PREPARED;
                }
                callback.onPrepared(music, duration);
                PlayerAudioManager.getInstance().attachPlayer(player);
            } else {
                errorType = 1;
            }
        } catch (IllegalStateException e) {
            Logger.error(TAG, e);
            errorType = 3;
        } catch (IOException e) {
            Logger.error(TAG, e);
            errorType = 2;
        } catch (Exception e) {
            Logger.error(TAG, e);
            errorType = 4;
        }
        // Reported error types are 1 for a missing file, 2 for IOException, 3 for
        // IllegalStateException and 4 for any other exception.
        if (errorType != 0) {
            release();
            callback.onStatusChanged(music, errorType);
        }

        // Runs a seek stored by seekTo while LOADING. After a failure, release has already set
        // seekPosition to 0, so no seek runs.
        if (seekPosition > 0) {
            seekTo(seekPosition);
        }
    }

    /**
     * Releases the outgoing player and restores the main master volume to 1, pushing it to
     * mediaPlayer only when the value changed.
     */
    private void releaseCrossFade(String from) {
        if (Logger.debug) {
            Log.e(TAG, "releaseCrossFadeMediaPlayer:" + from);
        }
        if (null != crossFadePlayer) {
            releasePlayer(crossFadePlayer);
            crossFadePlayer = null;
            if (mainVolume.setMasterVolume(1) && null != mediaPlayer) {
                mediaPlayer.setVolume(mainVolume.getLeftVolume(), mainVolume.getRightVolume());
            }
        }
    }

    /**
     * Listeners are removed first so that stop and release raise no callbacks; release runs in
     * finally even if stop throws in a state that rejects it.
     */
    private void releasePlayer(MediaPlayer player) {
        if (null != player) {
            try {
                player.setOnSeekCompleteListener(null);
                player.setOnCompletionListener(null);
                player.setOnErrorListener(null);
                player.stop();
            } catch (Exception e) {
                Logger.error("TAG", e);
            } finally {
                try {
                    player.release();
                } catch (Exception e) {
                    Logger.error("TAG", e);
                }
            }
        }
    }

    /**
     * The release flag lets prepareCurrent keep the player it adopts; while nextState is IDLE
     * nothing changes.
     */
    private void clearNextPlayer(boolean release) {
        if (nextState == PREPARED || nextState == PREPARING) {
            if (release) {
                releasePlayer(nextPlayer);
            }
            nextMusic = null;
            nextPlayer = null;
            nextState = IDLE;
        }
    }

    /**
     * Non-positive values, including the initial 0, skip the call. Only values that differ beyond
     * nearlyEquals are written, setPlaybackParams runs only if one changed, and exceptions are
     * logged rather than thrown.
     */
    private void applyPlaybackParams(float speed, float pitch) {
        if (pitch <= 0 || speed <= 0) return;
        try {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            boolean changed = false;
            if (!FloatUtils.nearlyEquals(params.getPitch(), pitch)) {
                params.setPitch(pitch);
                changed = true;
            }
            if (!FloatUtils.nearlyEquals(params.getSpeed(), speed)) {
                params.setSpeed(speed);
                changed = true;
            }
            if (changed) {
                mediaPlayer.setPlaybackParams(params);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void setPaused(boolean paused) {
        this.ready = paused;
    }

    /**
     * Preloads the following item into nextPlayer unless it is already the preload target,
     * replacing any earlier preload. nextState stays PREPARING while createPlayer runs; after an
     * IOException the preload is cleared.
     */
    @Override
    public void prepare(Music music) {
        if (Logger.debug) {
            Log.e(TAG, "prepareNextMedia:" + music.getGenres());
        }
        if (!MusicUtil.isEqual(nextMusic, music)) {
            clearNextPlayer(true);
            try {
                nextMusic = music;
                nextState = PREPARING;
                nextPlayer = createPlayer(music, true);
                nextState = PREPARED;
            } catch (IOException e) {
                Logger.error(TAG, e);
                clearNextPlayer(true);
            }
        }
    }

    /**
     * Called repeatedly during a fade with its length in ms. For example, fadeDuration 4000 and
     * position 1000 give ratio 0.25, and the interpolator maps 0.75 to about 0.85, so the old
     * player plays at 0.85 and the new one at 0.15. Once position reaches fadeDuration the old
     * player is released; false means no fade is running.
     */
    @Override
    public boolean isPastPosition(int fadeDuration) {
        if (crossFadePlayer == null) return false;
        float ratio = (float) getPosition() / fadeDuration;
        if (ratio >= 1.0f) {
            try {
                releaseCrossFade("processCrossFadeVolume");
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            return false;
        }
        float fadeRatio = this.fadeInterpolator.getInterpolation(1.0f - ratio);
        if (crossFadeVolume.setMasterVolume(fadeRatio)) {
            try {
                crossFadePlayer.setVolume(crossFadeVolume.getLeftVolume(), crossFadeVolume.getRightVolume());
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        if (mainVolume.setMasterVolume(1.0f - fadeRatio)) {
            try {
                mediaPlayer.setVolume(mainVolume.getLeftVolume(), mainVolume.getRightVolume());
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        return true;
    }

    @Override
    public void setRepeat(boolean repeat) {
        ignoreFocus = repeat;
    }

    /**
     * Prepares first if needed, then starts a prepared player that is not yet playing; returns
     * true only when this call started it.
     */
    @Override
    public boolean isStarted() {
        resetIfIdle();
        if (isPrepared() && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (paramsPending) {
                paramsPending = false;
                applyPlaybackParams(speed, pitch);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isEnded() {
        return ignoreFocus;
    }

    @Override
    public float getTempo() {
        return speed;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public float getPitch() {
        return pitch;
    }

    /**
     * While a seek is pending its target is reported instead of the player position, so progress
     * does not jump back; 0 when not prepared or when the read fails.
     */
    @Override
    public int getPosition() {
        if (seekPosition > 0) return seekPosition;
        if (isPrepared()) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        return 0;
    }

    /**
     * The current player is always released first. With prepare true the item is only marked
     * LOADING, so isStarted prepares it later and seekTo can store a start position; with false it
     * is prepared at once.
     */
    @Override
    public void setMusic(Music music, boolean prepare) {
        if (Logger.debug)
            Log.e(TAG, "prepareMedia:" + music.getGenres() + " prepareDelay:" + prepare);
        release();
        this.music = music;
        if (prepare) {
            state = LOADING;
        } else {
            prepareCurrent();
        }
    }

    @Override
    public boolean isStalled() {
        return ready;
    }

    /**
     * Checked under lock so release cannot null the player between the state check and the call.
     */
    @Override
    public boolean isPlaying() {
        synchronized (lock) {
            try {
                return isPrepared() && mediaPlayer.isPlaying();
            } catch (Exception e) {
                Logger.error(getClass().getSimpleName(), e);
            }
            return false;
        }
    }

    /**
     * Acts only when the callback matches mainVolume and a player is prepared; replay gain is read
     * if enabled and not yet loaded, then the volume is pushed to mediaPlayer.
     */
    @Override
    public void setEqualizer(EffectLoadCallback callback) {
        if (callback.matches(mainVolume)) {
            if (isPrepared()) {
                if (mainVolume.isEnabled() && mainVolume.getGainSource() == null) {
                    ReplayGainInfo replayGain = AppHelper.readReplayGain(this.music.getGenres());
                    if (Logger.debug)
                        Log.e(TAG, "prepareMediaPlayerData replayGain:" + replayGain);
                    mainVolume.setGainSource(replayGain);
                }
                mediaPlayer.setVolume(mainVolume.getLeftVolume(), mainVolume.getRightVolume());
            }
        }
    }

    @Override
    public int getState() {
        synchronized (lock) {
            return state;
        }
    }

    /**
     * Ends any earlier fade, moves the current player to crossFadePlayer with a copy of the main
     * volume and no listeners, so its completion and errors stay silent, then prepares the new
     * item at master volume 0 and starts it. With no current player nothing happens, and the item
     * is not changed.
     */
    @Override
    public void loadMusic(Music music) {
        if (Logger.debug) {
            Log.e(TAG, "crossFadeToNextMedia:" + music.getGenres());
        }
        releaseCrossFade("crossFadeToNextMedia");
        if (null != this.mediaPlayer) {
            crossFadeVolume.copyFrom(mainVolume);
            crossFadePlayer = mediaPlayer;
            crossFadePlayer.setOnErrorListener(null);
            crossFadePlayer.setOnCompletionListener(null);
            crossFadePlayer.setOnSeekCompleteListener(null);
            this.music = music;
            mainVolume.setMasterVolume(0);
            prepareCurrent();
            isStarted();
        }

    }

    @Override
    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * A negative argument keeps the current value, so (-1, 1.5) changes only speed. An unchanged
     * pair returns early; otherwise the values apply now if playing, or on the next isStarted.
     */
    @Override
    public void setPitchAndSpeed(float pitch, float speed) {
        if (pitch < 0) {
            pitch = this.pitch;
        }
        if (speed < 0) {
            speed = this.speed;
        }
        if (FloatUtils.nearlyEquals(this.speed, speed) && FloatUtils.nearlyEquals(this.pitch, pitch))
            return;
        this.speed = speed;
        this.pitch = pitch;
        if (isPlaying()) {
            applyPlaybackParams(speed, pitch);
        } else {
            paramsPending = true;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        callback.onStatusChanged(music, COMPLETED);
    }

    /**
     * Every error first ends a cross-fade. -38 and server death map to STOPPED,
     * MEDIA_ERROR_UNKNOWN with extra Integer.MIN_VALUE or MEDIA_ERROR_UNSUPPORTED maps to FAILED,
     * and the rest map to ERROR. Returning true marks the error handled, so MediaPlayer does not
     * follow it with onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releaseCrossFade("onError");
        if (Logger.debug)
            Log.e(getClass().getSimpleName(), "onError what:" + what + " extra:" + extra);
        int errorType;
        switch (what) {
            case -38:
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                errorType = STOPPED;
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                switch (extra) {
                    case Integer.MIN_VALUE:
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        errorType = FAILED;
                        break;
                    default:
                        errorType = ERROR;
                        break;
                }
                break;
            default:
                errorType = ERROR;
                break;
        }
        callback.onStatusChanged(music, errorType);
        return true;
    }

    /**
     * Clearing the pending seek makes getPosition read the player again.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        seekPosition = 0;
        callback.onSeekComplete(music);
    }

    @Override
    public boolean pause() {
        if (isPrepared() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            return true;
        }
        return false;
    }

    /**
     * mediaPlayer is nulled and state set to IDLE under lock, and effects are detached, before the
     * old player is released outside the lock. The preload in nextPlayer is left as it is.
     */
    @Override
    public void release() {
        duration = 0;
        seekPosition = 0;
        music = emptyMusic;
        final MediaPlayer player = this.mediaPlayer;
        synchronized (lock) {
            mediaPlayer = null;
            state = IDLE;
        }
        releaseCrossFade("release");
        PlayerAudioManager.getInstance().attachPlayer(null);
        releasePlayer(player);
    }

    /**
     * Any seek ends a cross-fade. While LOADING the target is stored for prepareCurrent; when
     * prepared the player is muted and seeks; in other states the call is dropped.
     */
    @Override
    public void seekTo(int position) {
        releaseCrossFade("seekTo");
        if (state == LOADING) {
            seekPosition = position;
            return;
        }
        if (isPrepared()) {
            this.mediaPlayer.setVolume(0, 0);
            this.mediaPlayer.seekTo(position);
        }
    }

    /**
     * Static, so all instances share one session; -1 means none has been chosen.
     */
    private static int audioSessionId = -1;

    /**
     * FAILED, COMPLETED, STOPPED and ERROR are statuses for onStatusChanged; PREPARING, PREPARED,
     * IDLE and LOADING are values of state and nextState.
     */
    private final static int FAILED = 2;
    private final static int COMPLETED = 0;
    private final static int STOPPED = 3;
    private final static int PREPARING = 1;
    private final static int PREPARED = 2;
    private final static int IDLE = 0;
    private final static int ERROR = 4;
    private final static int LOADING = 3;
    private static final String TAG = "MediaPlayerCore";
}
