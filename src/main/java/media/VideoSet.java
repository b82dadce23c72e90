/*
 * A group of videos shown as one entry: a folder (id -6, path is the folder), all videos (-1),
 * recently played (-2), hidden videos (-14), and the other lists the video library offers. path
 * holds the folder path, or the list's title for sets that are no folder; name is the name shown
 * for it. count is the number of videos in it, albumId and albumPath the video whose picture stands
 * for the set. type is 1 for a set of videos and 0 for an audio album.
 */
package media;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoSet implements Parcelable {
    public int id;
    public int type;
    public String path;
    public String name;
    public int count;
    public long albumId;
    public String albumPath;
    // The folder's last modification time, read from the file system when a sort first needs it.
    public long modifiedTime;
    public int sortIndex;
    public int index;

    public VideoSet() {
    }

    public VideoSet(int id) {
        this.id = id;
    }

    public VideoSet(int id, String path) {
        this.id = id;
        this.path = path;
    }

    protected VideoSet(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        path = in.readString();
        name = in.readString();
        count = in.readInt();
        albumId = in.readLong();
        albumPath = in.readString();
        modifiedTime = in.readLong();
        sortIndex = in.readInt();
        index = in.readInt();
    }

    public static final Creator<VideoSet> CREATOR = new Creator<VideoSet>() {
        @Override
        public VideoSet createFromParcel(Parcel source) {
            return new VideoSet(source);
        }

        @Override
        public VideoSet[] newArray(int size) {
            return new VideoSet[size];
        }
    };

    // Two sets are the same list when id and path agree.
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoSet)) {
            return false;
        }
        VideoSet other = (VideoSet) obj;
        return id == other.id && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        return id * 31 + (path != null ? path.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeLong(albumId);
        dest.writeString(albumPath);
        dest.writeLong(modifiedTime);
        dest.writeInt(sortIndex);
        dest.writeInt(index);
    }
}
