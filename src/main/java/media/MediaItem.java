/*
 * One video (or audio file played by the video player): a row of mediatbl. id is the row's _id,
 * originalId the MediaStore id (o_id); startTime is the remembered play position and playTime the
 * last time it was played; lrc, lrcOffset and lrcPosition are the attached subtitle or lyric file,
 * its time offset and its on-screen position. An id of -1 marks the placeholder the player holds
 * when nothing is loaded; negative ids below that mark items built from a path or uri alone.
 * Two items are equal when their paths are equal.
 */
package media;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable {
    public int id;
    public int originalId;
    public int duration;
    public long size;
    public String title;
    public String path;
    public long playTime;
    public long date;
    public String lrc;
    public int lrcOffset;
    public int lrcPosition;
    public int width;
    public int height;
    public int startTime;
    public int show;
    // 0 for audio, 1 for video.
    public int mediaType = 1;
    // 1 once the item has been hidden.
    public int status;
    public boolean hidden;
    public boolean selected;

    public MediaItem() {
        path = "";
    }

    public MediaItem(MediaItem other) {
        copyFrom(other);
    }

    protected MediaItem(Parcel in) {
        id = in.readInt();
        originalId = in.readInt();
        duration = in.readInt();
        size = in.readLong();
        title = in.readString();
        path = in.readString();
        playTime = in.readLong();
        date = in.readLong();
        lrc = in.readString();
        lrcOffset = in.readInt();
        lrcPosition = in.readInt();
        width = in.readInt();
        height = in.readInt();
        startTime = in.readInt();
        show = in.readInt();
        mediaType = in.readInt();
        status = in.readInt();
        hidden = in.readByte() != 0;
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    // Takes every stored value of other; the selection mark stays as it is.
    public void copyFrom(MediaItem other) {
        id = other.id;
        originalId = other.originalId;
        duration = other.duration;
        size = other.size;
        title = other.title;
        path = other.path;
        playTime = other.playTime;
        date = other.date;
        lrc = other.lrc;
        lrcOffset = other.lrcOffset;
        lrcPosition = other.lrcPosition;
        width = other.width;
        height = other.height;
        startTime = other.startTime;
        show = other.show;
        mediaType = other.mediaType;
        status = other.status;
        hidden = other.hidden;
    }

    public int getMediaType() {
        return mediaType;
    }

    public boolean isVideo() {
        return mediaType == 1;
    }

    public boolean isAudio() {
        return mediaType == 0;
    }

    // False for the placeholder item (id -1) that stands for "nothing loaded".
    public boolean isValid() {
        return id != -1;
    }

    // A local file: items opened from a content or network uri carry no absolute path.
    public boolean isSupported() {
        return isValid() && path != null && path.startsWith("/");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaItem)) {
            return false;
        }
        String otherPath = ((MediaItem) obj).path;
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
        dest.writeInt(id);
        dest.writeInt(originalId);
        dest.writeInt(duration);
        dest.writeLong(size);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeLong(playTime);
        dest.writeLong(date);
        dest.writeString(lrc);
        dest.writeInt(lrcOffset);
        dest.writeInt(lrcPosition);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(startTime);
        dest.writeInt(show);
        dest.writeInt(mediaType);
        dest.writeInt(status);
        dest.writeByte((byte) (hidden ? 1 : 0));
    }
}
