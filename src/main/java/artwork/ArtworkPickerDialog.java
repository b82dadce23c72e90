/*
 * Artwork request for one song (request type 0): the artwork dialogs read the song, its current
 * cover path to replace, and the keyword for a web image search (title, "Album cover" and
 * artist). It travels to the dialog as a Parcelable argument.
 */
package artwork;

import android.os.Parcel;
import android.os.Parcelable;

import app.artwork.ArtworkCallback;
import app.equalizer2.Music;

public class ArtworkPickerDialog extends ArtworkCallback {
    public final Music music;

    /** The menus' request: the dialog stores the chosen picture itself. */
    public ArtworkPickerDialog(Music music) {
        this(music, true);
    }

    public ArtworkPickerDialog(Music music, boolean applyNow) {
        this.music = music;
        this.applyNow = applyNow;
    }

    protected ArtworkPickerDialog(Parcel in) {
        this.music = in.readParcelable(Music.class.getClassLoader());
        this.applyNow = in.readByte() != 0;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isAlbum() {
        return false;
    }

    @Override
    public String getOldPath() {
        return music.albumArtPath;
    }

    @Override
    public String getSearchKeyword() {
        return music.title + " Album cover " + music.artist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(music, flags);
        dest.writeByte((byte) (applyNow ? 1 : 0));
    }

    public static final Parcelable.Creator<ArtworkPickerDialog> CREATOR = new Parcelable.Creator<ArtworkPickerDialog>() {
        @Override
        public ArtworkPickerDialog createFromParcel(Parcel in) {
            return new ArtworkPickerDialog(in);
        }

        @Override
        public ArtworkPickerDialog[] newArray(int size) {
            return new ArtworkPickerDialog[size];
        }
    };
}
