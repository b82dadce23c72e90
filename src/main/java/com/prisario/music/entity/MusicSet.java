/*
 * The older screens' name for a set of songs (playlist, album, artist, folder, genre): the same
 * set as app.equalizer2.MusicSet, which it extends, so a set passes unchanged to the newer code.
 * Its accessors keep the older names over the newer fields: description is des, timestamp
 * artistId, type genreCount, coverPath albumName, note thumbPath, flags isSystem and order flag
 * (the colour of an artist's letter tile). A set is parcelled in the newer layout.
 */
package com.prisario.music.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicSet extends app.equalizer2.MusicSet implements Parcelable {

    public static final Parcelable.Creator<MusicSet> CREATOR = new Parcelable.Creator<MusicSet>() {
        @Override // android.os.Parcelable.Creator
        public MusicSet createFromParcel(Parcel parcel) {
            return from(app.equalizer2.MusicSet.CREATOR.createFromParcel(parcel));
        }

        @Override // android.os.Parcelable.Creator
        public MusicSet[] newArray(int i) {
            return new MusicSet[i];
        }
    };

    /**
     * The older screens' copy of a set that the newer code hands them; an older set comes back as
     * it is, and null stays null.
     */
    public static MusicSet from(app.equalizer2.MusicSet set) {
        if (set == null || set instanceof MusicSet) {
            return (MusicSet) set;
        }
        MusicSet musicSet = new MusicSet();
        musicSet.copyFrom(set);
        return musicSet;
    }

    public static MusicSet createDefault() {
        MusicSet set = new MusicSet();
        set.id = -1;
        return set;
    }

    public MusicSet(int id) {
        super(id);
    }

    public MusicSet(int id, String name, int musicCount, String description) {
        super(id, name, description);
        this.musicCount = musicCount;
    }

    public MusicSet(int id, String name, int musicCount) {
        this(id, name, musicCount, null);
    }

    public MusicSet() {
        super();
    }

    public void setMusicCount(int musicCount) {
        this.musicCount = musicCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setNote(String note) {
        this.thumbPath = note;
    }

    public void setType(int type) {
        this.genreCount = type;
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

    public int getOrder() {
        return this.flag;
    }

    public long getDate() {
        return this.date;
    }

    public String getDescription() {
        return this.des;
    }

    public String getCoverPath() {
        return this.albumName;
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
        return this.thumbPath;
    }

    public int getType() {
        return this.genreCount;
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
        this.flag = order;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.des = description;
    }

    public void setTimestamp(long timestamp) {
        this.artistId = timestamp;
    }

    public void setCoverPath(String coverPath) {
        this.albumName = coverPath;
    }

    public void setId(int id) {
        this.id = id;
    }
}
