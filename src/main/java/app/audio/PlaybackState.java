/*
 * Holds the playback settings that PlayerSource and VideoBassPlayer share across threads: the
 * current item, display, lifecycle state, pending seek target, speed, channel gains, master volume
 * and the audio track selector. Most accessors are synchronized on the instance, so each single
 * read or write is consistent, but a sequence of calls is not atomic.
 */
package app.audio;

import android.media.MediaPlayer;

import com.prisario.mediaplayer.entity.MediaItem;

import equalizer.EffectPrefs;

public class PlaybackState {

    private MediaItem mediaItem;

    private PlayerDisplay display;

    private boolean prepared = false;

    /**
     * -1 means no seek is pending. VideoBassPlayer reports a positive target as the current
     * position until the seek task clears it.
     */
    private int seekTarget = -1;

    private float speed;

    private float masterVolume;

    private float leftGain, rightGain;

    /**
     * 0 means idle or released, 1 preparing and 2 prepared, as PlayerSource.isPreparing and
     * isPrepared test it.
     */
    private int state;

    private AudioTrackSelector trackState;

    public PlaybackState() {
        // The stored left and right gains are loaded only when a left_volume preference exists;
        // otherwise both gains start at 1.
        if (EffectPrefs.prefs.hasPreference("left_volume")) {
            leftGain = EffectPrefs.prefs.getFloat("left_volume", 1.0F);
            rightGain = EffectPrefs.prefs.getFloat("right_volume", 1.0F);
        } else {
            leftGain = 1.0f;
            rightGain = 1.0f;
        }
        this.display = DisplayTarget.createDefault();
        this.state = 0;
        this.speed = -1;
        this.trackState = new AudioTrackSelector();
    }

    public synchronized AudioTrackSelector getTrackState() {
        return trackState;
    }

    public synchronized PlayerDisplay getDisplay() {
        return display;
    }

    /**
     * The effective channel volume is gain times master volume. masterVolume starts at 0, so this
     * returns 0 until setMasterVolume runs, as play() does with 1.
     */
    public synchronized float getLeftVolume() {
        return leftGain * masterVolume;
    }

    public synchronized MediaItem getMediaItem() {
        return mediaItem;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized float getRightVolume() {
        return rightGain * masterVolume;
    }

    public synchronized int getSeekTarget() {
        return seekTarget;
    }

    public synchronized float getSpeed() {
        return speed;
    }

    public void setTrackIndex(int trackIndex) {
        trackState.setPreferredTrackId(trackIndex);
    }

    public void setTrackInfo(MediaPlayer.TrackInfo[] trackInfoList, int selected) {
        trackState.setTrackInfos(trackInfoList, selected);
    }

    public synchronized void setDisplay(PlayerDisplay display) {
        this.display = display;
    }

    public synchronized void setMediaItem(MediaItem item) {
        this.mediaItem = item;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    public synchronized void setSeekTarget(int pSeekTarget) {
        seekTarget = pSeekTarget;
    }

    public synchronized void setSpeed(float speed) {
        this.speed = speed;
    }

    public synchronized void setVolumes(float left, float right) {
        this.leftGain = left;
        this.rightGain = right;
    }

    public synchronized void setMasterVolume(float volume) {
        this.masterVolume = volume;
    }
}
