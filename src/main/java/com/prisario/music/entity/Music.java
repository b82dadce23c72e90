/*
 * The older screens' name for a song: the same musictbl row as app.equalizer2.Music, which it
 * extends, so a song passes unchanged to the newer lists and to PlayerQueueManager. Its getters
 * keep the names the older code reads them by, and those names don't match the columns they hold
 * (as the media sync and MusicDatabase fill them): genres is the file path (data), path the genres
 * column, dateAdded the file size, size album_id, lastPlayed date, artistId date_modified,
 * modifiedTime play_time, sourceType track, folder and folderIndex the lyric file and its offset,
 * genreId the play count, dateTaken state_time, coverId m_random, status the favourite mark and
 * uniqueId the queue entry's number. The ringtone flag is the newer field isRingtone. A song is
 * parcelled in the newer layout.
 */
package com.prisario.music.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lb.library.AppActivityTracker;

import audio.mp3.music.player.R;

public class Music extends app.equalizer2.Music implements Parcelable {

    private static int idSeed = 0;
    private static int tempIdSeed = -1;

    public static int nextId() {
        return ++idSeed;
    }

    public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {

@Override
        public Music createFromParcel(Parcel source) {
            return from(app.equalizer2.Music.CREATOR.createFromParcel(source));
        }

@Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };

    /**
     * The older screens' copy of a song that the newer code hands them; an older song comes back
     * as it is, and null stays null.
     */
    public static Music from(app.equalizer2.Music song) {
        if (song == null || song instanceof Music) {
            return (Music) song;
        }
        Music music = new Music(0, 0);
        song.copyTo(music);
        music.loadState = song.loadState;
        return music;
    }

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
        return size;
    }

    public int getMediaType() {
        return mediaType;
    }

    public long getDateTaken() {
        return stateModifyTime;
    }

    public String getTitle() {
        return title;
    }

    public int getSourceType() {
        return trackNumber;
    }

    public int getYear() {
        return year;
    }

    public boolean isStatusActive() {
        return playStatus == 1;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setSize(long size) {
        this.albumId = size;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArtPath = albumArt;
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
        this.filePath = genres != null ? genres : "";
    }

    public void setLastPlayed(long lastPlayed) {
        this.dateAdded = lastPlayed;
    }

    public void setArtistId(long artistId) {
        this.modifyDate = artistId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStatusActive(boolean active) {
        if (active) {
            playStatus = 1;
        } else {
            playStatus = 0;
        }
    }

    public void setPath(String path) {
        this.genre = path;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Music copy() {
        Music music = new Music();
        copyTo(music);
        return music;
    }

    public void setFolderIndex(int folderIndex) {
        this.lyricOffset = folderIndex;
    }

    public void setFolder(String folder) {
        this.lyricPath = folder;
        this.lyricOffset = 0;
    }

    public Music copyWithTempId() {
        Music music = copy();
        music.loadState = --tempIdSeed;
        return music;
    }

    public void copyInfoFrom(Music music) {
        album = music.getAlbum();
        artist = music.getArtist();
        title = music.getTitle();
        genre = music.getPath();
        playStatus = music.getStatus();
        lyricPath = music.getFolder();
        lyricOffset = music.getFolderIndex();
        albumArtPath = music.getAlbumArt();
        trackNumber = music.getSourceType();
    }

    public Music copyWithNewId() {
        Music music = copy();
        music.loadState = ++idSeed;
        return music;
    }

    public void setUniqueId(int uniqueId) {
        this.loadState = uniqueId;
    }

    public String getAlbum() {
        return album;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getSize() {
        return albumId;
    }

    public void setGenreId(int genreId) {
        this.playCount = genreId;
    }

    public String getAlbumArt() {
        return albumArtPath;
    }

    public void setModifiedTime(long modifiedTime) {
        this.lastPlayed = modifiedTime;
    }

    public String getArtist() {
        return artist;
    }

    public void setCoverId(int coverId) {
        this.coverHeight = coverId;
    }

    public int getRating() {
        return rating;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getGenres() {
        return filePath;
    }

    public void setStatus(int status) {
        if (status > 2) {
            status = 0;
        }
        this.playStatus = status;
    }

    public long getLastPlayed() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.size = dateAdded;
    }

    public long getArtistId() {
        return modifyDate;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setDateTaken(long dateTaken) {
        this.stateModifyTime = dateTaken;
    }

    public int getDuration() {
        return (int) duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return genre;
    }

    public void setSourceType(int sourceType) {
        this.trackNumber = sourceType;
    }

    public int getId() {
        return id;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getFolderIndex() {
        return lyricOffset;
    }

    public String getFolder() {
        return lyricPath;
    }

    public int getUniqueId() {
        return loadState;
    }

    public int getOrder() {
        return order;
    }

    public int getGenreId() {
        return playCount;
    }

    public int getCoverId() {
        return coverHeight;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getStatus() {
        return playStatus;
    }

    /*
     * Callers that read the song by the columns' own names: genre, track number, date added,
     * date modified, album id and bits per sample.
     */
    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public long getDate() {
        return dateAdded;
    }

    public long getDateModified() {
        return modifyDate;
    }

    public long getAlbumId() {
        return albumId;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public Music(int id) {
        super(id);
        this.filePath = "";
    }

    public Music() {
        this.filePath = "";
    }

    private Music(int first, int second) {
        super(first, second);
    }
}
