/*
 * Wraps one MediaPlayer for the audio editor and keeps the editor's play state and wave progress
 * in step with it. Every player call is guarded by hasPlayer() and a catch that calls release(). A
 * failed call therefore sets the player to null and tells the editor playback stopped, and later
 * calls do nothing until a new player is assigned.
 */
package app.audio;

import app.core2.AppLog;
import app.task.WorkHandler;

import android.media.MediaPlayer;

import com.prisario.music.activity.ActivityAudioEditor;

public final class AudioPlayerController implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Last value given to setProgress, passed to MediaPlayer.seekTo as milliseconds; completion
     * seeks back to it.
     */
    public int position;
    public int duration;
    public WorkHandler progressHandler;
    public MediaPlayer player;
    public ActivityAudioEditor editor;

    public final boolean isPlaying() {
        try {
            if (hasPlayer()) {
                return player.isPlaying();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            release();
            return false;
        }
    }

    public final boolean hasPlayer() {
        return this.player != null;
    }

    public final void pause() {
        try {
            // Pending what-0 messages are dropped before pausing, even when nothing is playing.
            progressHandler.removeMessages(0);
            if (isPlaying()) {
                player.pause();
                if (editor != null) {
                    editor.setPlaying(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    public final void seekTo(int position) {
        try {
            if (hasPlayer()) {
                player.seekTo(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    public final void setProgress(int position) {
        // A repeated value skips both the seek and the wave redraw.
        if (this.position != position) {
            this.position = position;
            seekTo(position);
            if (editor != null) {
                editor.waveView.setProgress(position);
            }
        }
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        pause();
        // Returns to the last set position so the next play starts there, not at the end.
        seekTo(position);
        if (editor != null) {
            editor.setPlaying(false);
        }
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        boolean debug = AppLog.inCompany;
        release();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    public final void release() {
        // Runs even when the player is already null, and the editor is told playback stopped
        // either way.
        if (player != null) {
            player.release();
        }
        this.player = null;
        if (editor != null) {
            editor.setPlaying(false);
        }
    }
}
