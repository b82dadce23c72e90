/*
 * Test applied to a single Music item.
 */
package app.task;

import app.equalizer2.Music;

public interface Filter {
    boolean test(Music audioTrack);
}
