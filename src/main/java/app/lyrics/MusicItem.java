/*
 * A lyric or subtitle file offered for a song or a video in the file list: its path, file name,
 * title (the name without its extension), the folder it sits in (shown under the title) and type,
 * the owner's media type (0 a lyric of a song, 1 a subtitle of a video). Two entries are the same
 * file when their paths are equal.
 */
package app.lyrics;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class MusicItem implements Parcelable {
    public String path;
    public String name;
    public String title;
    public String artist;
    public int type;

    public MusicItem(File file) {
        path = file.getPath();
        name = file.getName();
        int dot = name.lastIndexOf('.');
        title = dot > 0 ? name.substring(0, dot) : name;
        artist = file.getParent();
    }

    protected MusicItem(Parcel in) {
        path = in.readString();
        name = in.readString();
        title = in.readString();
        artist = in.readString();
        type = in.readInt();
    }

    public static final Creator<MusicItem> CREATOR = new Creator<MusicItem>() {
        @Override
        public MusicItem createFromParcel(Parcel source) {
            return new MusicItem(source);
        }

        @Override
        public MusicItem[] newArray(int size) {
            return new MusicItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeInt(type);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MusicItem)) {
            return false;
        }
        String other = ((MusicItem) obj).path;
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
