/*
 * Describes a subtitle file or folder by its name, parent directory, absolute path, folder flag,
 * an index and a time offset, and passes it between components through Parcel. Instances are built
 * from a path or a File. Two instances are equal when their paths match, whatever their other
 * fields hold.
 */
package com.prisario.mediaplayer.lyric.entity;

import android.os.Parcel;
import android.os.Parcelable;

import util.MusicUtil;

import java.io.File;

public class VideoSubtitleFile implements Parcelable {
    private String name;
    private String path;
    private String directory;
    private boolean folder;// 判断是否文件夹
    /**
     * Has no accessor in this class and only travels through the Parcel round trip.
     */
    private int index;
    private int offset;

    public static final Creator<VideoSubtitleFile> CREATOR = new Creator<VideoSubtitleFile>() {
        @Override
        public VideoSubtitleFile createFromParcel(Parcel in) {
            return new VideoSubtitleFile(in);
        }

        @Override
        public VideoSubtitleFile[] newArray(int size) {
            return new VideoSubtitleFile[size];
        }
    };

    /**
     * Delegates to the File constructor, so the stored path is always in absolute form.
     */
    public VideoSubtitleFile(String path) {
        this(new File(path));
    }

    public String getName() {
        return name;
    }

    public String getDirectory() {
        return directory;
    }

    public String getPath() {
        return path;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof VideoSubtitleFile)) return false;
        VideoSubtitleFile file = (VideoSubtitleFile) obj;
        // The comparison is delegated to MusicUtil.isEqual on the two path strings alone.
        return MusicUtil.isEqual(this.path, file.path);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * index and offset stay 0 here. getParent yields null for a path with no parent component, so
     * directory can be null.
     */
    public VideoSubtitleFile(File file) {
        setName(file.getName());
        setDirectory(file.getParent());
        setPath(file.getAbsolutePath());
        setFolder(file.isDirectory());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field.
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeString(this.directory);
        // The boolean goes out as a byte, 1 or 0, and comes back as true for any nonzero byte.
        dest.writeByte(this.folder ? (byte) 1 : (byte) 0);
        dest.writeInt(this.index);
        dest.writeInt(this.offset);
    }

    protected VideoSubtitleFile(Parcel in) {
        this.name = in.readString();
        this.path = in.readString();
        this.directory = in.readString();
        this.folder = in.readByte() != 0;
        this.index = in.readInt();
        this.offset = in.readInt();
    }
}
