/*
 * Receives two Music items together and returns nothing.
 */
package app.task;

import app.equalizer2.Music;

public interface PairConsumer {
    void accept(Music audioTrack, Music audioTrack2);
}
