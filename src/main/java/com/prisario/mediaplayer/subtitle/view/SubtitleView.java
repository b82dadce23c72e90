/*
 * A TextView that shows subtitle text for a bound media item and its SubtitleTrack. It redraws
 * through a TaskRunner that setCurrentTime runs at once and setPlaying(false) cancels.
 */
package com.prisario.mediaplayer.subtitle.view;

import media.MediaItem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.playback.PlayerManager;
import subtitle.SubtitleTrack;
import app.task4.TaskRunner;
import app.core2.ViewUtils;

public class SubtitleView extends TextView {

    public MediaItem mediaItem;
    /**
     * Built with 16 and this view. setCurrentTime and setPlaying cancel it with removeCallbacks on
     * this view.
     */
    public final TaskRunner progressUpdater = new TaskRunner(16, this);
    public SubtitleTrack listener;
    public long currentTime;
    public boolean playing;

    public SubtitleView(final Context context) {
        this(context, null);
    }

    public SubtitleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public final void bindMediaItem(final MediaItem mediaItem, final SubtitleTrack listener) {
        // Returns without changing anything unless both the new item and the item already bound
        // are non-null and the result is for the bound item (same title and path).
        if (mediaItem == null || this.mediaItem == null || !ViewUtils.objectsEqual(mediaItem.title, this.mediaItem.title)
                || !ViewUtils.objectsEqual(mediaItem.path, this.mediaItem.path)) {
            return;
        }
        this.mediaItem = mediaItem;
        this.listener = listener;
        if (listener != null) {
            // With a track, syncs to the player's current position, which also runs the updater
            // once; without one, the text is cleared.
            setCurrentTime(PlayerManager.getInstance().playerController.getPosition());
        } else {
            setText("");
        }
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        // Cancels any pending run before running it directly, so a new time takes effect at once
        // without a second run left queued.
        removeCallbacks(progressUpdater);
        progressUpdater.run();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (!playing) {
            removeCallbacks(progressUpdater);
        }
    }
}
