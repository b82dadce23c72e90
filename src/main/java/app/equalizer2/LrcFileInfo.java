/*
 * A lyric or subtitle file found on the device: its MediaStore id (0 when it was found by
 * scanning folders), its file name and its path. Two entries are the same file when their paths
 * are equal.
 */
package app.equalizer2;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class LrcFileInfo implements Parcelable {
    public long id;
    public String name;
    public String path;

    public LrcFileInfo() {
    }

    public LrcFileInfo(File file) {
        this.name = file.getName();
        this.path = file.getPath();
    }

    public LrcFileInfo(String path) {
        this(new File(path));
    }

    protected LrcFileInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
    }

    public static final Creator<LrcFileInfo> CREATOR = new Creator<LrcFileInfo>() {
        @Override
        public LrcFileInfo createFromParcel(Parcel source) {
            return new LrcFileInfo(source);
        }

        @Override
        public LrcFileInfo[] newArray(int size) {
            return new LrcFileInfo[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    // The folder that holds the file.
    public String getParent() {
        return path == null ? null : new File(path).getParent();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LrcFileInfo)) {
            return false;
        }
        String otherPath = ((LrcFileInfo) obj).path;
        return path == null ? otherPath == null : path.equals(otherPath);
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
    }
}
