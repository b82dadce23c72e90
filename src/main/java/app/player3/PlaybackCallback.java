/*
 * Receives status codes, prepared durations and seek completions for the affected item.
 */
package app.player3;

import com.prisario.music.entity.Music;

public interface PlaybackCallback {
    void onStatusChanged(Music music, int status);

    void onPrepared(Music music, int duration);

    void onSeekComplete(Music music);
}
