/*
 * Observer for progress, playing state, play mode and current-item changes.
 */
package app.player3;

import com.prisario.music.entity.Music;

public interface PlaybackListener {
    void onProgress(int position, int duration);

    void onPlayingChanged(boolean playing);

    void onPlayModeChanged(CompleteInfo info);

    void onMusicChanged(Music music);
}
