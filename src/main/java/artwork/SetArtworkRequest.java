/*
 * Artwork request for a song set such as an album, artist or genre (request type 1). The dialog
 * shows its apply-to-all row only when showApplyAll is set, and applyToAll then also gives every
 * song of the set the new picture. searchEnabled and deleteEnabled offer the web search and the
 * reset choices. The net search starts from the set's name, "Album cover" added for sets that are
 * not folders or playlists. It travels to the dialog as a Parcelable argument.
 */
package artwork;

import android.os.Parcel;
import android.os.Parcelable;

import app.artwork.ArtworkCallback;
import app.equalizer2.MusicSet;

import java.io.File;

public class SetArtworkRequest extends ArtworkCallback {
    public final MusicSet musicSet;
    public boolean showApplyAll;
    public boolean applyToAll;
    public boolean searchEnabled = true;
    public boolean deleteEnabled = true;

    public SetArtworkRequest(MusicSet musicSet) {
        this.musicSet = musicSet;
    }

    protected SetArtworkRequest(Parcel in) {
        this.musicSet = in.readParcelable(MusicSet.class.getClassLoader());
        this.applyNow = in.readByte() != 0;
        this.showApplyAll = in.readByte() != 0;
        this.applyToAll = in.readByte() != 0;
        this.searchEnabled = in.readByte() != 0;
        this.deleteEnabled = in.readByte() != 0;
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
        // Id -6 is a folder, whose name is its path.
        keyword.append(musicSet.id == -6 ? new File(musicSet.name).getName() : musicSet.name);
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
        dest.writeByte((byte) (showApplyAll ? 1 : 0));
        dest.writeByte((byte) (applyToAll ? 1 : 0));
        dest.writeByte((byte) (searchEnabled ? 1 : 0));
        dest.writeByte((byte) (deleteEnabled ? 1 : 0));
    }

    public static final Parcelable.Creator<SetArtworkRequest> CREATOR = new Parcelable.Creator<SetArtworkRequest>() {
        @Override
        public SetArtworkRequest createFromParcel(Parcel in) {
            return new SetArtworkRequest(in);
        }

        @Override
        public SetArtworkRequest[] newArray(int size) {
            return new SetArtworkRequest[size];
        }
    };
}
