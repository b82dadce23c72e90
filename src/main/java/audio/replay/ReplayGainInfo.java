/*
 * Mutable holder of a track gain and an album gain, each paired with a boolean flag; toString
 * lists all four fields.
 */
package audio.replay;

public final class ReplayGainInfo {
    public boolean mHasTrackGain;
    public boolean mHasAlbumGain;
    public float mTrackGain;
    public float mAlbumGain;

    @Override
    public final String toString() {
        return "ReplayGain{" +
                "mHasTrackGain=" + mHasTrackGain +
                ", mHasAlbumGain=" + mHasAlbumGain +
                ", mTrackGain=" + mTrackGain +
                ", mAlbumGain=" + mAlbumGain +
                '}';
    }
}
