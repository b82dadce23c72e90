/*
 * Artwork request for a song set (request type 1), such as an album, artist, folder or playlist,
 * made by the set menus: a SetArtworkRequest whose dialog stores the chosen picture itself, since
 * no screen listens for it, and offers to give it to every song of an album, artist or genre. It
 * travels to the dialog as a Parcelable argument.
 */
package artwork;

import android.os.Parcel;
import android.os.Parcelable;

import app.equalizer2.MusicSet;

public class ArtworkTarget extends SetArtworkRequest {

    public ArtworkTarget(MusicSet musicSet) {
        super(musicSet);
        this.applyNow = true;
        this.showApplyAll = true;
    }

    protected ArtworkTarget(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ArtworkTarget> CREATOR = new Parcelable.Creator<ArtworkTarget>() {
        @Override
        public ArtworkTarget createFromParcel(Parcel in) {
            return new ArtworkTarget(in);
        }

        @Override
        public ArtworkTarget[] newArray(int size) {
            return new ArtworkTarget[size];
        }
    };
}
