/*
 * A track's replay gain as the older player's volume state reads it: a track gain and an album
 * gain in decibels, each present or not.
 */
package gain;

public interface GainSource {
    boolean hasTrackGain();

    float getTrackGain();

    boolean hasAlbumGain();

    float getAlbumGain();
}
