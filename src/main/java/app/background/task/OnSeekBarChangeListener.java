/*
 * Hears the video seek bar (VideoSeekBar): each progress change, with whether the user made it,
 * and the end of a drag. The player's control overlay listens to it.
 */
package app.background.task;

import com.prisario.video.view.VideoSeekBar;

public interface OnSeekBarChangeListener {
    void onSeekProgressChanged(VideoSeekBar seekBar, int progress, boolean fromUser);

    void onSeekStopped(VideoSeekBar seekBar);
}
