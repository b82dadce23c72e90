/*
 * Wraps one android MediaPlayer at a time, building a fresh one for every data source after
 * releasing the old one. Preparation runs synchronously inside setDataSource, which records its
 * progress in the shared PlaybackState (0, 1, 2) that isPrepared and isPreparing read. MediaPlayer
 * callbacks become Handler messages for VideoBassPlayer's handler: 2 for buffering, 4 for
 * completion and 6 for a system error. Volume, speed, display and track choices are read from
 * PlaybackState and pushed onto the current player each time they are applied.
 */
package app.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.prisario.mediaplayer.entity.MediaItem;

import util.Logger;
import app.util4.VersionUtils;
import effects.MultiRoleHandler;

import app.task.KeyedMainHandler;
import app.video.ui.DataSourceLoader;

import java.io.File;

public class PlayerSource implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {


    /**
     * Static, so every PlayerSource instance shares it. The first player's session id is kept, and
     * later players join that same session, which is also the id passed to MultiRoleHandler.
     */
    private static int audioSessionId = -1;
    private MediaItem mediaItem;
    private final Handler handler;
    private MediaPlayer mediaPlayer;
    private PlaybackState state;

    public PlayerSource(Handler handler, PlaybackState state) {
        this.handler = handler;
        this.state = state;
    }

    private void prepareNewPlayer2() {
        if (Logger.DEBUG) Log.v("BassPlayerSource", "prepareNewPlayer()");
        synchronized (this) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Volume and display are applied before any data source is set, so the new player
            // starts with the current gains and output.
            applyVolume();
            attachDisplay();
            if (PlayerSource.audioSessionId == -1) {
                PlayerSource.audioSessionId = mediaPlayer.getAudioSessionId();
                MultiRoleHandler.setAudioSessionId(PlayerSource.audioSessionId);
            } else {
                // If joining the shared session fails, the new player's own session replaces the
                // shared id and MultiRoleHandler is told about the change.
                try {
                    mediaPlayer.setAudioSessionId(PlayerSource.audioSessionId);
                } catch (Exception e) {
                    Logger.logError("BassPlayerSource", e);
                    PlayerSource.audioSessionId = mediaPlayer.getAudioSessionId();
                    MultiRoleHandler.setAudioSessionId(PlayerSource.audioSessionId);
                }
            }
        }
    }

    int getCurrentPosition() {
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (Exception pE) {
                Logger.logError("BassPlayerSource", pE);
                return 0;
            }
        }
        return 0;
    }

    int getVideoHeight() {
        if (mediaPlayer != null && isPrepared()) {
            try {
                return mediaPlayer.getVideoHeight();
            } catch (Exception e) {
                Logger.logError("BassPlayerSource", e);
                return 0;
            }
        }
        return 0;
    }

    int getVideoWidth() {
        if (mediaPlayer != null && isPrepared()) {
            try {
                return mediaPlayer.getVideoWidth();
            } catch (Exception e) {
                Logger.logError("BassPlayerSource", e);
                return 0;
            }
        }
        return 0;
    }


    boolean isPlaying() {
        try {
            if (mediaPlayer != null) return mediaPlayer.isPlaying();
        } catch (Exception e) {
            Logger.logError("BassPlayerSource", e);
        }
        return false;
    }


    public boolean isPrepared() {
        return state.getState() == 2;
    }

    public boolean isPreparing() {
        return state.getState() == 1;
    }

    void pause2() {
        if (Logger.DEBUG) Log.e("BassPlayerSource", "pause()");
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }


    void play2() {
        if (Logger.DEBUG) Log.e("BassPlayerSource", "play()");
        if (mediaPlayer != null) {
            mediaPlayer.start();
            applyPlaybackSpeed();
        }
    }

    /**
     * 释放Media资源
     */
    public synchronized void release2() {
        if (Logger.DEBUG) Log.e("BassPlayerSource", "release()");
        // Captured before the state reset below, because the display is detached only from a
        // player that had finished preparing.
        boolean wasPrepared = isPrepared();
        state.setState(0);
        mediaItem = null;
        if (mediaPlayer != null) {
            try {
                // Listeners are cleared first, so a player being torn down sends no more
                // completion, error or buffering messages to the handler.
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnBufferingUpdateListener(null);
                PlayerDisplay display = state.getDisplay();
                if (display != null && wasPrepared) {
                    display.detach(mediaPlayer);
                }
            } catch (Exception e) {
                Logger.logError("BassPlayerSource", e);
            }
            // stop and release each have their own try, so an exception from stop still lets
            // release free the player.
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                Logger.logError("BassPlayerSource", e);
            }
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                Logger.logError("BassPlayerSource", e);
            }
            mediaPlayer = null;
        }
    }

    public void stop() {
        release2();
    }

    /**
     * 跳转播放
     */
    void seekTo(int position) {
        if (mediaPlayer != null) {
            // SEEK_CLOSEST exists from API 26 and seeks to the exact position; older releases
            // offer only the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
                return;
            }
            mediaPlayer.seekTo(position);
        }
    }

    public int setDataSource(MediaItem item) {
        if (Logger.DEBUG) Log.v("BassPlayerSource", "setDataSource:" + item.getPath());
        // Any pending TAG_PLAY_NEXT task on KeyedMainHandler is cancelled before the old player is
        // released.
        KeyedMainHandler.cancel("TAG_PLAY_NEXT");
        release2();
        mediaItem = item;
        prepareNewPlayer2();
        try {
            state.setState(1);
            // A nonzero code from DataSourceLoader is returned unchanged, before prepare runs,
            // with the state still at 1.
            int errorCode = DataSourceLoader.setDataSource(mediaPlayer, item);
            if (errorCode != 0) {
                return errorCode;
            }
            // prepare() blocks the calling thread until the source is ready; VideoBassPlayer calls
            // this from an executor task. Listeners are registered only after prepare succeeds, so
            // failures during prepare arrive as exceptions, handled in the catch below.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            int duration = mediaPlayer.getDuration();

            // For media type 1, the width and height the player reports are copied to the item
            // only when positive, so earlier values survive a reported 0.
            if (item.getMediaType() == 1) {
                int width = mediaPlayer.getVideoWidth();
                if (width > 0) {
                    item.setWidth(width);
                }
                int height = mediaPlayer.getVideoHeight();
                if (height > 0) {
                    item.setHeight(height);
                }
            }
            // A failure to read track info is only logged, and the source still counts as
            // prepared.
            try {
                int selected = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
                state.setTrackInfo(mediaPlayer.getTrackInfo(), selected);
            } catch (Exception e) {
                Logger.logError(getClass().getSimpleName(), e);
            }
            state.setState(2);
            // The duration is stored through setSize only when the player reports a positive
            // value.
            if (duration > 0) {
                item.setSize(duration);
            }
        } catch (Exception pE) {
            Logger.logError("BassPlayerSource", pE);
            release2();
        }
        // Any exception releases the player and resets the state to 0, so the method returns 5; a
        // successful prepare returns 0.
        return isPrepared() ? 0 : 5;
    }


    public void applySelectedTrack() {
        try {
            if (mediaPlayer != null && mediaItem != null && mediaItem.isVideo()) {
                AudioTrackSelector playerState = state.getTrackState();
                // Acts only for video items, and only when the preferred track differs from the
                // one recorded as selected. For example, with selected 1 and preferred 3, it calls
                // selectTrack(3) and records 3; with preferred -1, it skips selectTrack but still
                // records -1.
                if (playerState.getSelectedTrackId() != playerState.getPreferredTrackId()) {
                    if (playerState.getPreferredTrackId() != -1) {
                        mediaPlayer.selectTrack(playerState.getPreferredTrackId());
                    }
                    playerState.setSelectedTrackId(playerState.getPreferredTrackId());
                }
            }
        } catch (Exception pE) {
            Logger.logError("BassPlayerSource", pE);
        }
    }

    void attachDisplay() {
        PlayerDisplay display = state.getDisplay();
        if (display != null && mediaPlayer != null) {
            display.attach(mediaPlayer);
        }
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (handler != null) {
            // The buffering percentage travels in arg1 of message 2, which the handler wraps in a
            // BufferInfo.
            handler.obtainMessage(2, percent, 0).sendToTarget();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (handler != null) {
            handler.sendEmptyMessage(4);
        }
        if (Logger.DEBUG) Log.v("BassPlayerSource", "onCompletion:" + mediaItem.getPath());
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (Logger.DEBUG) Log.v("BassPlayerSource", "onError->what:" + what + " extra:" + extra + " " + mediaItem.getPath());
        if (handler != null) {
            // The error type starts at 5. On API 34 or later, a file that exists but cannot be
            // read gives 2. Otherwise MEDIA_ERROR_UNKNOWN with extra -38 or -19 gives 4, and extra
            // Integer.MIN_VALUE gives 3.
            int playerErrorType = 5;
            if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
                File file = new File(mediaItem.getPath());
                if (file.exists() && !file.canRead()) {
                    playerErrorType = 2;
                }
            }
            if (playerErrorType == 5 && what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                if (extra == -38 || extra == -19) {
                    playerErrorType = 4;
                } else if (extra == Integer.MIN_VALUE) {
                    playerErrorType = 3;
                }
            }
            handler.obtainMessage(6, playerErrorType, 0).sendToTarget();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    void applyPlaybackSpeed() {
        float speed = state.getSpeed();
        // A non-positive speed, such as the -1 default, is never applied, and a playing video item
        // is also required, which is why play2 calls this after start(). The params are written
        // only when the speed differs from the current one.
        if (speed > 0f && isPlaying() && mediaPlayer != null && mediaItem != null && mediaItem.isVideo()) {
            isPlaying();
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            if (params.getSpeed() != speed) {
                params.setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            }

        }
    }

    /**
     * Pushes gain times master volume for each channel. It synchronizes on this object, matching
     * player creation, because setMasterVolume calls it outside playerLock.
     */
    void applyVolume() {
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(state.getLeftVolume(), state.getRightVolume());
            }
        }
    }
}
