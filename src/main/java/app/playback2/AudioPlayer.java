/*
 * Wraps Android MediaPlayer to play one Music item at a time, optionally preloading the following
 * item and cross-fading from the outgoing player. startCurrentMedia turns nextMedia into
 * currentPlayer, reusing the preloaded nextPlayer when it matches, and reports success or a
 * numeric failure code to the PlayerController listener. startPlayback then starts that player and
 * applies any pending speed and pitch. volumeConfig holds the live gain and fade that every
 * setVolume call reads, while state, currentPlayer and seekPosition are shared with the
 * MediaPlayer callbacks, and state and currentPlayer are swapped together under lock. The listener
 * must be set before any media is started, since every outcome is reported through it.
 */
package app.playback2;

import app.task.MusicUtils;

import android.app.Application;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.PowerManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.util.AppHelper;

import java.io.IOException;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.Matcher2;
import app.core2.ViewUtils;

import app.equalizer2.Music;

import slots.SongSlot;

import volume.VolumeState;

import audio.replay.ReplayGainInfo;

import equalizer.AppContext;

public final class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
    /**
     * Audio session shared by all current players; -1 means none has been created yet, so the next
     * non-preload preparePlayer adopts its own.
     */
    public static int sessionId = -1;

    public MediaPlayer currentPlayer;
    public int duration;
    public MediaPlayer fadingPlayer;
    public float pitch;
    public Music preparingMedia;
    /**
     * Sentinel compared by identity: when nextMedia is this instance, startCurrentMedia does
     * nothing, which is how resetPlayer leaves the player idle.
     */
    public final Music emptyMedia = Music.createDefault();
    /**
     * Lifecycle of currentPlayer: 0 none, 1 preparing, 2 prepared and usable (see isReady); seekTo
     * also checks for 3, which makes it store the position instead of seeking.
     */
    public int state = 0;
    /**
     * Same scale for nextPlayer: 1 while prepareNext is preparing it, 2 once it can be handed
     * over, 0 after releaseNext.
     */
    public int nextState = 0;

    /**
     * Guards the paired update of currentPlayer and state, so getState and isPlaying never see one
     * changed without the other.
     */
    public final byte[] lock = new byte[0];
    public float speed;

    public final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    public final VolumeState volumeConfig = new VolumeState();
    /**
     * Copy of volumeConfig taken when a cross-fade starts, keeping the outgoing player's gain
     * values apart from the incoming one.
     */
    public final VolumeState crossFadeVolume = new VolumeState();

    public PlayerController listener;

    /**
     * Whether playback is wanted: set by the play and start tasks and by PlayerQueueManager,
     * cleared when it pauses or stops, and read as the playing state by the queue manager and the
     * handler's state message.
     */
    public volatile boolean playing;

    /**
     * Set when the controller was asked to play no song, cleared when a song is started; a
     * completion report carries it as interrupted.
     */
    public boolean unused;

    /**
     * Position requested before a seek finished. While it is positive, getPosition reports it and
     * startCurrentMedia seeks to it after loading; onSeekComplete clears it.
     */
    public int seekPosition;

    public Music nextMedia;
    public MediaPlayer nextPlayer;

    /**
     * Set for every newly prepared player so the first startPlayback pushes speed and pitch onto
     * it; setSpeedAndPitch also sets it when changes arrive while nothing is playing.
     */
    public boolean paramsPending;

    /**
     * Listeners are cleared before stop so a dying player cannot report completion or errors back
     * into this class. release runs in finally so the native player is freed even when stop
     * throws, for example on a player that never finished preparing.
     */
    public static void releasePlayer(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setOnSeekCompleteListener(null);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.stop();
            } catch (Exception e) {
                boolean logEnabled = AppLog.inCompany;
            } finally {
                try {
                    mediaPlayer.release();
                } catch (Exception e) {
                    boolean logEnabled = AppLog.inCompany;
                }
            }
        }
    }

    /**
     * Builds and synchronously prepares a player for music, so it blocks until the source is ready
     * and throws IOException on an unreadable source. The volume scale is reset to 1.0 first, and
     * setVolume is only called when the left or right output differs from 1.0. When
     * requestExistingAudioSession is false, the player joins the shared sessionId, or becomes its
     * owner if none exists or joining fails. When it is true, as prepareNext passes, session
     * handling is skipped here and startCurrentMedia publishes the session on hand-over.
     */
    public final MediaPlayer preparePlayer(final Music music, final boolean requestExistingAudioSession) throws IOException {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        final Application instance = ActivityTracker.getInstance().getApplication();
        if (instance != null) {
            mediaPlayer.setWakeMode(instance, PowerManager.PARTIAL_WAKE_LOCK);
        }
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setLegacyStreamType(AudioManager.STREAM_MUSIC).build());
        mediaPlayer.setLooping(false);
        VolumeState volumeConfig = this.volumeConfig;
        if (!ViewUtils.floatsEqual(volumeConfig.scale, 1.0f)) {
            volumeConfig.scale = 1.0f;
        }
        if (!ViewUtils.floatsEqual(volumeConfig.getLeftOutput(), 1.0f) || !ViewUtils.floatsEqual(volumeConfig.getRightOutput(), 1.0f)) {
            mediaPlayer.setVolume(volumeConfig.getLeftOutput(), volumeConfig.getRightOutput());
        }
        if (!requestExistingAudioSession) {
            // the first player's audio session is reused by every later player
            int currentSessionId = AudioPlayer.sessionId;
            if (currentSessionId == -1) {
                AudioPlayer.sessionId = mediaPlayer.getAudioSessionId();
                AppContext.getInstance().setAudioSessionId(AudioPlayer.sessionId);
            } else {
                try {
                    mediaPlayer.setAudioSessionId(currentSessionId);
                } catch (Exception exception) {
                    boolean logEnabled = AppLog.inCompany;
                    AudioPlayer.sessionId = mediaPlayer.getAudioSessionId();
                    AppContext.getInstance().setAudioSessionId(AudioPlayer.sessionId);
                }
                boolean logEnabled = AppLog.inCompany;
            }
        }

        // A new player has never had the stored speed and pitch applied, so they are flagged for
        // its first startPlayback.
        paramsPending = true;
        try {
            app.settings.AppHelper.setPlayerSource(mediaPlayer, music);
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            releasePlayer(mediaPlayer);
            throw e;
        }
        return mediaPlayer;
    }

    /**
     * Turns the playing player into fadingPlayer and starts the given media on a fresh
     * currentPlayer at fade 0; nothing happens if no player is current. Any earlier fading player
     * is released first, so only one fades at a time. The old player's listeners are removed so
     * its end or errors no longer reach the listener, and crossFadeVolume keeps its gain values
     * while volumeConfig is reused for the new player.
     */
    public final void crossFadeToNext(final Music nextMedia) {
        boolean logEnabled = AppLog.inCompany;
        releaseFadingPlayer("crossFadeToNextMedia");
        if (currentPlayer != null) {
            VolumeState crossFadeVolume = this.crossFadeVolume;
            VolumeState volumeConfig = this.volumeConfig;
            crossFadeVolume.leftGain = volumeConfig.leftGain;
            crossFadeVolume.rightGain = volumeConfig.rightGain;
            crossFadeVolume.fade = volumeConfig.fade;
            crossFadeVolume.scale = volumeConfig.scale;
            crossFadeVolume.envelope = volumeConfig.envelope;
            fadingPlayer = currentPlayer;
            fadingPlayer.setOnErrorListener(null);
            fadingPlayer.setOnCompletionListener(null);
            fadingPlayer.setOnSeekCompleteListener(null);
            this.nextMedia = nextMedia;
            volumeConfig.setFade(0.0F);
            // Loads the new media into currentPlayer; startPlayback then starts it, or tries
            // loading once more if state did not reach 2.
            startCurrentMedia();
            startPlayback();
        }
    }

    /**
     * Example: right after seekTo(30000), while that seek is pending, this returns 30000 rather
     * than the player's not-yet-updated position. Without a ready player, or if the player throws,
     * it returns 0.
     */
    public final int getPosition() {
        try {
            if (seekPosition > 0) {
                return seekPosition;
            } else if (!isReady()) {
                return 0;
            } else {
                return currentPlayer.getCurrentPosition();
            }
        } catch (final Exception exception) {
            boolean logEnabled = AppLog.inCompany;
            return 0;
        }
    }

    public final int getState() {
        int status;
        synchronized (this.lock) {
            status = this.state;
        }
        return status;
    }

    /**
     * Reads under lock so startCurrentMedia or resetPlayer cannot swap currentPlayer between the
     * readiness check and the isPlaying call; any exception from the player counts as not playing.
     */
    public final boolean isPlaying() {
        boolean isPlaying = true;
        synchronized (lock) {
            try {
                if (!isReady()) {
                    return false;
                }
                if (!currentPlayer.isPlaying())
                    isPlaying = false;
                return isPlaying;
            } catch (Exception e) {
                boolean logEnabled = AppLog.inCompany;
            }
        }
        return false;
    }

    /**
     * Reads state without the lock, unlike getState.
     */
    public final boolean isReady() {
        return state == 2;
    }

    /**
     * If no prepared player exists, it resets state and loads nextMedia first. Returns true only
     * when it actually called start, and false when loading failed or the player was already
     * playing. Pending speed and pitch are applied just after start, and the flag is then cleared
     * so later resumes skip that step.
     */
    public final boolean startPlayback() {
        if (state != 2) {
            state = 0;
            startCurrentMedia();
        }
        if (!isReady() || currentPlayer.isPlaying()) {
            return false;
        }
        currentPlayer.start();

        if (paramsPending) {
            paramsPending = false;
            applyPlaybackParams(this.speed, this.pitch);
        }

        return true;
    }

    /**
     * Preloads music into nextPlayer so startCurrentMedia can hand it over without a blocking
     * prepare. A repeat call for the media already in preparingMedia returns at once; otherwise
     * any earlier preload is released. On IOException the half-made preload is discarded and
     * nextState goes back to 0; other exceptions propagate to the caller.
     */
    public final void prepareNext(final Music music) {
        boolean logEnabled = AppLog.inCompany;
        if (ViewUtils.objectsEqual(preparingMedia, music)) {
            return;
        } else {
            releaseNext(true);
            try {
                this.preparingMedia = music;
                this.nextState = 1;
                this.nextPlayer = preparePlayer(music, true);
                this.nextState = 2;
                return;
            } catch (IOException ignored) {
                logEnabled = AppLog.inCompany;
                releaseNext(true);
            }
        }
    }

    /**
     * Loads nextMedia into currentPlayer and reports the outcome. On success it calls
     * onMusicRemoved with the duration; on failure it calls notifyComplete with 1 for a missing
     * file, 2 for IOException, 3 for IllegalStateException and 4 for any other exception, and
     * every failure also calls resetPlayer.
     */
    public final void startCurrentMedia() {
        Music media = nextMedia;
        if (media == this.emptyMedia) {
            return;
        }
        int errorCode = 0;
        boolean fileMissing = false;
        try {
            // Placeholder media skip the file check; any other media whose folder path does not
            // exist counts as missing.
            if (!MusicUtils.isPlaceholder(media) && !ViewUtils.fileExists(media.filePath)) {
                fileMissing = true;
            } else {
                this.state = 1;
                // A non-zero volume mode loads this track's replay gain into volumeConfig and
                // refreshes it before the player is created, so preparePlayer's volume check reads
                // the refreshed outputs.
                if (this.volumeConfig.mode != 0) {
                    final ReplayGainInfo readReplayGain = AppHelper.readReplayGain(media.filePath);
                    boolean logEnabled = AppLog.inCompany;
                    VolumeState volumeConfig = this.volumeConfig;
                    volumeConfig.envelope = readReplayGain;
                    volumeConfig.updateGain();
                }
                MediaPlayer player;
                // The preload is handed over only when it finished and is for this same media.
                // releaseNext(false) clears the preload fields without releasing the player that
                // now becomes current. The preload's session id is published here, and becomes
                // the one later players join, because preparing it skipped session handling.
                if (nextState == 2 && ViewUtils.objectsEqual(media, preparingMedia)) {
                    player = nextPlayer;
                    releaseNext(false);
                    AudioPlayer.sessionId = player.getAudioSessionId();
                    AppContext.getInstance().setAudioSessionId(AudioPlayer.sessionId);
                } else {
                    releaseNext(true);
                    player = preparePlayer(media, false);
                }
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);
                player.setOnSeekCompleteListener(this);
                // Duration is captured once here, in milliseconds, from the prepared player.
                this.duration = player.getDuration();
                boolean logEnabled2 = AppLog.inCompany;
                // Publishing both values under lock means isPlaying never sees state 2 paired with
                // the previous player.
                synchronized (this.lock) {
                    this.currentPlayer = player;
                    this.state = 2;
                }
                this.listener.onMusicRemoved(this.duration, media);
                AppContext.getInstance().setMediaPlayer(player);
            }
        } catch (IllegalStateException e) {
            boolean logEnabled = AppLog.inCompany;
            resetPlayer();
            errorCode = 3;
            listener.notifyComplete(errorCode, media);
        } catch (IOException e2) {
            boolean logEnabled = AppLog.inCompany;
            resetPlayer();
            errorCode = 2;
            listener.notifyComplete(errorCode, media);
        } catch (Exception e3) {
            boolean logEnabled = AppLog.inCompany;
            resetPlayer();
            errorCode = 4;
            listener.notifyComplete(errorCode, media);
        }
        if (fileMissing) {
            resetPlayer();
            errorCode = 1;
            listener.notifyComplete(errorCode, media);
        }
        // After any failure resetPlayer has already zeroed seekPosition, so only a successful load
        // resumes a stored position here.
        if (seekPosition > 0) {
            seekTo(seekPosition);
        }
    }

    /**
     * Returns to idle. nextMedia becomes the empty sentinel, so a later startCurrentMedia is a
     * no-op until new media is set. The player is detached under lock and the AppContext reference
     * is cleared before the player is released outside the lock.
     */
    public final void resetPlayer() {
        duration = 0;
        seekPosition = 0;
        this.nextMedia = this.emptyMedia;
        MediaPlayer player = this.currentPlayer;
        synchronized (this.lock) {
            this.currentPlayer = null;
            this.state = 0;
        }
        releaseFadingPlayer("release");
        AppContext.getInstance().setMediaPlayer(null);
        releasePlayer(player);
    }

    /**
     * Ends a cross-fade by freeing the outgoing player and restoring fade to 1.0, pushing the new
     * volume to currentPlayer only when setFade reports a change. It runs before seeks, errors and
     * new cross-fades, so a lingering fading player never overlaps them.
     */
    public final void releaseFadingPlayer(final String msg) {
        boolean logEnabled = AppLog.inCompany;
        if (fadingPlayer != null) {
            AudioPlayer.releasePlayer(fadingPlayer);
            fadingPlayer = null;
            final VolumeState volumeConfig = this.volumeConfig;
            if (volumeConfig.setFade(1.0f) && this.currentPlayer != null) {
                this.currentPlayer.setVolume(volumeConfig.getLeftOutput(), volumeConfig.getRightOutput());
            }
        }
    }

    /**
     * Does nothing unless a preload is in progress or ready. With b_out false the player is left
     * alive, because startCurrentMedia has just taken it over; either way the preload fields are
     * cleared.
     */
    public final void releaseNext(final boolean b_out) {
        if (this.nextState != 2 && nextState != 1) {
            return;
        }
        if (b_out) {
            releasePlayer(nextPlayer);
        }
        preparingMedia = null;
        nextPlayer = null;
        nextState = 0;
    }

    /**
     * Any cross-fade ends first. A ready player is muted before seeking, and this method does not
     * restore its volume. In state 3 the position is only stored, and in any other non-ready state
     * the call is ignored.
     */
    public final void seekTo(final int position) {
        releaseFadingPlayer("seekTo");
        if (this.state == 3) {
            this.seekPosition = position;
        } else {
            if (this.isReady()) {
                this.seekPosition = position;
                this.currentPlayer.setVolume(0.0f, 0.0f);
                this.currentPlayer.seekTo(position);
            }
        }
    }

    /**
     * Non-positive speed or pitch is ignored. The current params are read and written back only
     * when pitch or speed actually differs, so repeated calls skip setPlaybackParams. Exceptions
     * from the player are swallowed.
     */
    public final void applyPlaybackParams(final float speed, final float pitch) {
        if (pitch <= 0.0F || speed <= 0.0F) {
            return;
        }
        try {
            final PlaybackParams playbackParams = currentPlayer.getPlaybackParams();
            boolean isDepricated = false;
            if (!ViewUtils.floatsEqual(playbackParams.getPitch(), pitch)) {
                playbackParams.setPitch(pitch);
                isDepricated = true;
            }
            if (!ViewUtils.floatsEqual(playbackParams.getSpeed(), speed)) {
                playbackParams.setSpeed(speed);
                isDepricated = true;
            }
            if (isDepricated) {
                currentPlayer.setPlaybackParams(playbackParams);
            }
        } catch (final Exception exception) {
            final boolean logEnabled = AppLog.inCompany;
        }
    }

    /**
     * The natural end of the track reports code 0 for the media that was playing.
     */
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.listener.notifyComplete(0, this.nextMedia);
    }

    /**
     * Maps the player error to the listener's codes: what -38 or 100 gives 3, what 1 with extra
     * -1010 or Integer.MIN_VALUE gives 2, and anything else gives 4, so (1, -1004) gives 4.
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     */
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        this.releaseFadingPlayer("onError");
        boolean logEnabled = AppLog.inCompany;
        if (i == -38 || i == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            i = 3;
        } else if (i != MediaPlayer.MEDIA_ERROR_UNKNOWN || (i2 != MediaPlayer.MEDIA_ERROR_UNSUPPORTED && i2 != MediaPlayer.MEDIA_ERROR_SYSTEM)) {
            i = 4;
        } else {
            i = 2;
        }
        this.listener.notifyComplete(i, this.nextMedia);
        return true;
    }

    /**
     * Clears the stored seek so getPosition reads the player again. Only when the playing media is
     * still the queue's current song does it post a PlaybackControlTask with 0, reset the queue's
     * saved seek to -1 and push fresh progress; a seek that finishes after the queue moved on has
     * no further effect.
     */
    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        this.seekPosition = 0;
        PlayerController playerController = this.listener;
        Music music = this.nextMedia;
        AudioPlayer audioPlayer = playerController.player;
        SongSlot queue = playerController.queue;
        if (ViewUtils.objectsEqual(music, queue.current())) {
            playerController.executor.execute(new PlaybackControlTask(playerController, 0));
            queue.setIndex(-1);
            playerController.sendProgress(audioPlayer.getPosition(), audioPlayer.duration);
        }
    }

    /**
     * Negative arguments keep the stored value: setSpeedAndPitch(-1f, 1.5f) with pitch 1.0 keeps
     * pitch 1.0 and sets speed 1.5. The order is pitch then speed, the reverse of
     * applyPlaybackParams. Equal values return early. While nothing is playing, the new values
     * wait behind paramsPending for the next startPlayback.
     */
    public final void setSpeedAndPitch(float pitch, float speed) {
        if (pitch < 0.0f) {
            pitch = this.pitch;
        }
        if (speed < 0.0f) {
            speed = this.speed;
        }
        if (ViewUtils.floatsEqual(this.speed, speed) && ViewUtils.floatsEqual(this.pitch, pitch)) {
            return;
        }
        this.speed = speed;
        this.pitch = pitch;
        if (isPlaying()) {
            applyPlaybackParams(speed, pitch);
        } else {
            paramsPending = true;
        }
    }

    /**
     * Applies volumeConfig to the ready player only when the matcher accepts it. If a gain mode is
     * on but no replay gain has been loaded, it is read now for nextMedia, so a mode turned on
     * after the track loaded still gets its gain.
     */
    public final void applyVolume(final Matcher2 mathcer) {
        VolumeState volumeConfig = this.volumeConfig;
        if (mathcer.matches(volumeConfig) && this.isReady()) {
            if (volumeConfig.mode != 0 && volumeConfig.envelope == null) {
                ReplayGainInfo readReplayGain = AppHelper.readReplayGain(this.nextMedia.filePath);
                boolean logEnabled = AppLog.inCompany;
                volumeConfig.envelope = readReplayGain;
                volumeConfig.updateGain();
            }
            this.currentPlayer.setVolume(volumeConfig.getLeftOutput(), volumeConfig.getRightOutput());
        }
    }
}
