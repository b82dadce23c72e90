package com.prisario.music.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lb.library.AppActivityTracker;

import audio.mp3.music.player.R;

public class Music implements Parcelable {
    private int musicId;
    private int uniqueId;
    private int order;
    private String title;
    private String album;
    private String artist;
    private String genres;
    private long dateAdded;
    private int duration;
    private long size;
    private String path;
    private long modifiedTime;
    private long lastPlayed;
    private int year;
    private boolean favorite;
    private String albumArt;
    private String folder;
    private int folderIndex;
    private int status;
    private int sortKey;
    private int rating;
    private int bitrate;
    private int sourceType;
    private int mediaType;
    private long dateTaken;
    private boolean hidden;
    private int genreId;
    private long artistId;
    private int coverId;
    private int channels;
    private int sampleRate;

    private static int idSeed = 0;
    private static int tempIdSeed = -1;

    public static int nextId() {
        return ++idSeed;
    }

    public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {

@Override
        public Music createFromParcel(Parcel source) {
            return new Music(source);
        }

@Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };

    public static Music createDefault() {
        Music music = new Music(-1);
        Context context = AppActivityTracker.getInstance().getApplication();
        if (context != null) {
            music.setTitle(context.getString(R.string.music));
            music.setArtist(context.getString(R.string.artist));
        } else {
            music.setTitle("Music");
            music.setArtist("artist");
        }
        music.setPath("genres");
        music.setAlbum("album");
        music.setDateAdded(1);
        music.setDuration(1);
        return music;
    }

public long getDateAdded() {
        return dateAdded;
    }

    public int getMediaType() {
        return mediaType;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public String getTitle() {
        return title;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getYear() {
        return year;
    }

    public boolean isStatusActive() {
        return status == 1;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isValid() {
        return musicId != -1;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setGenres(String genres) {
        this.genres = genres != null ? genres : "";
    }

    public void setLastPlayed(long lastPlayed) {
        this.lastPlayed = lastPlayed;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStatusActive(boolean active) {
        if (active) {
            status = 1;
        } else {
            status = 0;
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setId(int id) {
        musicId = id;
    }

    public Music copy() {
        Music music = new Music();
        copyTo(music);
        return music;
    }

    public void setFolderIndex(int folderIndex) {
        this.folderIndex = folderIndex;
    }

    public void copyTo(Music music) {
        music.musicId = musicId;
        music.title = title;
        music.artist = artist;
        music.genres = genres;
        music.dateAdded = dateAdded;
        music.duration = duration;
        music.album = album;
        music.size = size;
        music.modifiedTime = modifiedTime;
        music.path = path;
        music.lastPlayed = lastPlayed;
        music.year = year;
        music.favorite = favorite;
        music.albumArt = albumArt;
        music.folder = folder;
        music.folderIndex = folderIndex;
        music.status = status;
        music.sourceType = sourceType;
        music.sortKey = sortKey;
        music.rating = rating;
        music.bitrate = bitrate;
        music.mediaType = mediaType;
        music.dateTaken = dateTaken;
        music.hidden = hidden;
        music.genreId = genreId;
        music.artistId = artistId;
        music.order = order;
        music.coverId = coverId;
        music.channels = channels;
        music.sampleRate = sampleRate;
    }

    public void setFolder(String folder) {
        this.folder = folder;
        this.folderIndex = 0;
    }

    public Music copyWithTempId() {
        Music music = copy();
        music.uniqueId = --tempIdSeed;
        return music;
    }

    public void copyInfoFrom(Music music) {
        album = music.getAlbum();
        artist = music.getArtist();
        title = music.getTitle();
        path = music.getPath();
        status = music.getStatus();
        folder = music.getFolder();
        folderIndex = music.getFolderIndex();
        albumArt = music.getAlbumArt();
        sourceType = music.getSourceType();
    }

    public Music copyWithNewId() {
        Music music = copy();
        music.uniqueId = ++idSeed;
        return music;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getAlbum() {
        return album;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getSize() {
        return size;
    }

    public void setGenreId(int genreId) {
        this.genreId = genreId;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getArtist() {
        return artist;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public int getRating() {
        return rating;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getChannels() {
        return channels;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getGenres() {
        return genres;
    }

    public void setStatus(int status) {
        if (status > 2) {
            status = 0;
        }
        this.status = status;
    }

    public long getLastPlayed() {
        return lastPlayed;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getArtistId() {
        return artistId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public int getDuration() {
        return duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getId() {
        return musicId;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getFolderIndex() {
        return folderIndex;
    }

    public String getFolder() {
        return folder;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public int getOrder() {
        return order;
    }

    public int getGenreId() {
        return genreId;
    }

    public int getCoverId() {
        return coverId;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getStatus() {
        return status;
    }

@Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            Music music = (Music) obj;
            return musicId == music.musicId;
        }
        return false;
    }

@Override
    public int hashCode() {
        return musicId;
    }

@Override
    public String toString() {
        return "Music [title=" + title + "]";
    }

@Override
    public int describeContents() {
        return 0;
    }

@Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.musicId);
        dest.writeString(this.title);
        dest.writeString(this.artist);
        dest.writeString(this.genres);
        dest.writeLong(this.dateAdded);
        dest.writeInt(this.duration);
        dest.writeString(this.album);
        dest.writeLong(this.size);
        dest.writeLong(this.modifiedTime);
        dest.writeString(this.path);
        dest.writeLong(this.lastPlayed);
        dest.writeInt(this.year);
        dest.writeByte((byte) (this.favorite ? 1 : 0));
        dest.writeByte((byte) (this.hidden ? 1 : 0));
        dest.writeString(this.albumArt);
        dest.writeString(this.folder);
        dest.writeInt(this.folderIndex);
        dest.writeInt(this.sortKey);
        dest.writeInt(this.rating);
        dest.writeInt(this.bitrate);
        dest.writeInt(this.status);
        dest.writeInt(this.uniqueId);
        dest.writeInt(this.sourceType);
        dest.writeInt(this.mediaType);
        dest.writeInt(this.genreId);
        dest.writeLong(this.dateTaken);
        dest.writeLong(this.artistId);
        dest.writeInt(this.order);
        dest.writeInt(this.coverId);
        dest.writeInt(this.channels);
        dest.writeInt(this.sampleRate);
    }

    public Music(int id) {
        this.title = "";
        this.artist = "";
        this.genres = "";
        this.album = "";
        this.mediaType = 1;
        this.musicId = id;
    }

    public Music() {
        this.title = "";
        this.artist = "";
        this.genres = "";
        this.album = "";
        this.mediaType = 1;
    }

    public Music(Parcel parcel) {
        this.title = "";
        this.artist = "";
        this.genres = "";
        this.album = "";
        this.mediaType = 1;
        this.musicId = parcel.readInt();
        this.title = parcel.readString();
        this.artist = parcel.readString();
        this.genres = parcel.readString();
        this.dateAdded = parcel.readLong();
        this.duration = parcel.readInt();
        this.album = parcel.readString();
        this.size = parcel.readLong();
        this.modifiedTime = parcel.readLong();
        this.path = parcel.readString();
        this.lastPlayed = parcel.readLong();
        this.year = parcel.readInt();
        this.favorite = parcel.readByte() != 0;
        this.hidden = parcel.readByte() != 0;
        this.albumArt = parcel.readString();
        this.folder = parcel.readString();
        this.folderIndex = parcel.readInt();
        this.sortKey = parcel.readInt();
        this.rating = parcel.readInt();
        this.bitrate = parcel.readInt();
        this.status = parcel.readInt();
        this.uniqueId = parcel.readInt();
        this.sourceType = parcel.readInt();
        this.mediaType = parcel.readInt();
        this.genreId = parcel.readInt();
        this.dateTaken = parcel.readLong();
        this.artistId = parcel.readLong();
        this.order = parcel.readInt();
        this.coverId = parcel.readInt();
        this.channels = parcel.readInt();
        this.sampleRate = parcel.readInt();
    }
}
