/*
 * Artwork request for a song set (request type 1), such as an album, artist, folder or playlist:
 * the artwork dialogs read the set, its current cover path to replace, and the keyword for a web
 * image search (the set's name, the folder's last path part for a folder, and "Album cover" added
 * for the negative-id sets other than folders). It travels to the dialog as a Parcelable argument.
 */
package artwork;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import app.artwork.ArtworkCallback;
import app.equalizer2.MusicSet;

public class ArtworkTarget extends ArtworkCallback {
    public final MusicSet musicSet;

    public ArtworkTarget(MusicSet musicSet) {
        this.musicSet = musicSet;
    }

    protected ArtworkTarget(Parcel in) {
        this.musicSet = in.readParcelable(MusicSet.class.getClassLoader());
        this.applyNow = in.readByte() != 0;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getOldPath() {
        return musicSet.albumNetPath;
    }

    @Override
    public String getSearchKeyword() {
        StringBuilder keyword = new StringBuilder();
        if (musicSet.id == -6) {
            keyword.append(new File(musicSet.name).getName());
        } else {
            keyword.append(musicSet.name);
        }
        if (musicSet.id != -6 && musicSet.id < 0) {
            keyword.append(" Album cover");
        }
        return keyword.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(musicSet, flags);
        dest.writeByte((byte) (applyNow ? 1 : 0));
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
