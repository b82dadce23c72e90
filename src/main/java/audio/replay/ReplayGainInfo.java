/*
 * Mutable holder of a track gain and an album gain, each paired with a boolean flag; toString
 * lists all four fields. It is the GainSource the older player's volume state reads.
 */
package audio.replay;

import gain.GainSource;

public final class ReplayGainInfo implements GainSource {
    public boolean hasTrackGain;
    public boolean hasAlbumGain;
    public float trackGain;
    public float albumGain;

    @Override
    public final boolean hasTrackGain() {
        return hasTrackGain;
    }

    @Override
    public final float getTrackGain() {
        return trackGain;
    }

    @Override
    public final boolean hasAlbumGain() {
        return hasAlbumGain;
    }

    @Override
    public final float getAlbumGain() {
        return albumGain;
    }

    @Override
    public final String toString() {
        return "ReplayGain{" +
                "mHasTrackGain=" + hasTrackGain +
                ", mHasAlbumGain=" + hasAlbumGain +
                ", mTrackGain=" + trackGain +
                ", mAlbumGain=" + albumGain +
                '}';
    }
}
