package com.prisario.music.entity;

import android.os.Parcel;
import android.os.Parcelable;

import util.MusicUtil;

public class MusicSet implements Parcelable {

    public static final Parcelable.Creator<MusicSet> CREATOR = new Parcelable.Creator<MusicSet>() {
        @Override // android.os.Parcelable.Creator
        public MusicSet createFromParcel(Parcel parcel) {
            return new MusicSet(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public MusicSet[] newArray(int i) {
            return new MusicSet[i];
        }
    };

    private int id;
    private String name;
    private int musicCount;
    private String description;
    private long albumId;
    private long date;
    private long timestamp;
    private String albumNetPath;
    private int sort;
    private int albumCount;
    private int type;
    private String artist;
    private String coverPath;
    private String note;
    private int flags;
    private int order;

    public static MusicSet createDefault() {
        MusicSet set = new MusicSet();
        set.id = -1;
        return set;
    }

    public MusicSet(int id) {
        this.name = "";
        this.id = id;
    }

    public MusicSet(int id, String name, int musicCount, String description) {
        this.id = id;
        this.name = name;
        this.musicCount = musicCount;
        this.description = description;
    }

    public MusicSet(int id, String name, int musicCount) {
        this(id, name, musicCount, null);
    }

    public MusicSet() {
        this.id = -1;
        this.name = "";
    }

    public void setMusicCount(int musicCount) {
        this.musicCount = musicCount;
    }

    public void copyFrom(MusicSet set) {
        this.id = set.id;
        name = set.name;
        musicCount = set.musicCount;
        albumId = set.albumId;
        sort = set.sort;
        albumNetPath = set.albumNetPath;
        description = set.description;
        albumCount = set.albumCount;
        artist = set.artist;
        date = set.date;
        type = set.type;
        coverPath = set.coverPath;
        flags = set.flags;
        note = set.note;
        timestamp = set.timestamp;
        order = set.order;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MusicSet copy() {
        MusicSet musicSet = new MusicSet();
        musicSet.copyFrom(this);
        return musicSet;
    }

    public int getAlbumCount() {
        return this.albumCount;
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public String getAlbumNetPath() {
        return this.albumNetPath;
    }

    public String getArtist() {
        return this.artist;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MusicSet musicSet = (MusicSet) o;
        if (this.id != musicSet.id) {
            return false;
        }
        if (this.id == -6 || this.id == -4 || id == -8) {
            return MusicUtil.isEqual(this.name, musicSet.name);
        }
        if (this.id == -5) {
            return MusicUtil.isEqual(this.name, musicSet.name) && MusicUtil.isEqual(this.description, musicSet.description);
        }
        return true;
    }

    public int getOrder() {
        return this.order;
    }

    public long getDate() {
        return this.date;
    }

    @Override
    public int hashCode() {
        int i = this.id * 31;
        String str = this.name;
        int hashCode = (i + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.description;
        return hashCode + (str2 != null ? str2.hashCode() : 0);
    }

    public String getDescription() {
        return this.description;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public int getId() {
        return this.id;
    }

    public int getMusicCount() {
        return this.musicCount;
    }

    public String getName() {
        return this.name;
    }

    public int getSort() {
        return this.sort;
    }

    public String getNote() {
        return this.note;
    }

    public int getType() {
        return this.type;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setAlbumNetPath(String albumNetPath) {
        this.albumNetPath = albumNetPath;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String toString() {
        return "MusicSet{id=" + this.id + ", name='" + this.name + '\'' + ", des='" + this.description + '\'' + ", musicCount=" + this.musicCount + ", albumCount=" + this.albumCount + ", albumId=" + this.albumId + ", date=" + this.date + ", albumNetPath='" + this.albumNetPath + '\'' + ", sort=" + this.sort + ", artist='" + this.artist + '\'' + '}';
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeInt(this.musicCount);
        parcel.writeLong(this.albumId);
        parcel.writeLong(this.date);
        parcel.writeLong(this.timestamp);
        parcel.writeString(this.albumNetPath);
        parcel.writeInt(this.sort);
        parcel.writeInt(this.albumCount);
        parcel.writeInt(this.type);
        parcel.writeString(this.artist);
        parcel.writeString(this.coverPath);
        parcel.writeString(this.note);
        parcel.writeInt(this.flags);
        parcel.writeInt(this.order);
    }

    protected MusicSet(Parcel parcel) {
        this.id = -1;
        this.name = "";
        this.id = parcel.readInt();
        this.name = parcel.readString();
        this.description = parcel.readString();
        this.musicCount = parcel.readInt();
        this.albumId = parcel.readLong();
        this.date = parcel.readLong();
        this.timestamp = parcel.readLong();
        this.albumNetPath = parcel.readString();
        this.sort = parcel.readInt();
        this.albumCount = parcel.readInt();
        this.type = parcel.readInt();
        this.artist = parcel.readString();
        this.coverPath = parcel.readString();
        this.note = parcel.readString();
        this.flags = parcel.readInt();
        this.order = parcel.readInt();
    }

}
