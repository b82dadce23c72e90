/*
 * Listens to the music play queue (PlayerQueueManager.addListener): an event posted to all
 * listeners, the play mode changing, another song becoming current, the queue's songs changing,
 * playback progress, playing or pausing, and a new theme. A listener overrides the calls it needs;
 * the others do nothing.
 */
package app.base;

import app.equalizer2.Music;
import app.theme.ThemeProvider;

public interface OnlineListener {
    default void onEvent(Object event) {
    }

    default void onQueueChanged() {
    }

    default void onSongChanged(Music song) {
    }

    default void onQueueUpdated() {
    }

    default void onPositionChanged(int position) {
    }

    default void onPlayStateChanged(boolean playing) {
    }

    default void onThemeChanged(ThemeProvider theme) {
    }
}
