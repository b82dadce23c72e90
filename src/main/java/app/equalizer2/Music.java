/*
 * A single track's metadata and playback state, passed between components as a Parcelable.
 * Identity rests on id alone: equals and hashCode ignore every other field. writeToParcel fixes
 * the field order that the CREATOR must read back in the same sequence. copyTo transfers state
 * onto an existing instance. createDefault builds a placeholder track whose id of -1 makes isValid
 * false.
 */
package app.equalizer2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.core2.ActivityTracker;

public class Music implements Parcelable {

	/**
	 * isValid compares against the literal -1, not against this field, so changing noId does not
	 * change validity.
	 */
	public static int noId = -1;
	public int fileType;
	public int mediaType;
	public boolean selected;
	public boolean hidden;
	public int coverWidth;
	public int coverHeight;
	public int order;
	public int rating;
	public int lyricsState;
	public int id;
	public int discNumber;
	public String title;
	public String artist;
	public String album;
	public String folder;
	public String genre;
	public long albumId;
	public long folderId;
	public int year;
	public long dateAdded;
	public long duration;
	public int trackNumber;
	public String albumArtPath;
	public String filePath;

	public int bitrate;
	public int playStatus;
	public int loadState;
	public int position;
	public int sampleRate;
	public long lastPlayed;
	public long size;
	/**
	 * Further musictbl columns as MusicStore reads and writes them: date_modified, is_ringtone,
	 * lrc and lrc_offset, state_time (when show last changed), channels, bits_per_sample and the
	 * play count. playStatus is 1 while the song is in the favourite list.
	 */
	public long modifyDate;
	public boolean isRingtone;
	public String lyricPath;
	public int lyricOffset;
	public long stateModifyTime;
	public int channels;
	public int bitsPerSample;
	public int playCount;

	/**
	 * Only title, artist, folder and album get empty strings. genre and both paths stay null.
	 */
	public Music(int id) {
		title = "";
		artist = "";
		folder = "";
		album = "";
		mediaType = 1;
		this.id = id;
	}


	public final boolean isPlaying() {
		return playStatus == 1;
	}

	public final boolean isValid() {
		return id != -1;
	}

	public final boolean isFavorite() {
		return playStatus == 1;
	}

	public final void setPlayStatus(int playStatus) {
		// Statuses above 2 collapse to 0, so 3 becomes 0 while 2 is kept. Negative values pass
		// through unchanged.
		if (playStatus > 2) {
			playStatus = 0;
		}
		this.playStatus = playStatus;
	}


	@Override
	public final String toString() {
		return "Music [title=" + title + "]";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// The older screens' Music extends this class, so the same song under either name is equal.
		if (!(o instanceof Music)) {
			return false;
		}
		Music music = (Music) o;
		// Two tracks with the same id but different titles are equal, which matches hashCode
		// returning id.
		return id == music.id;
	}

	@Override
	public int hashCode() {
		return id;
	}


	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.title);
		dest.writeString(this.artist);
		dest.writeString(this.folder);
		dest.writeLong(this.albumId);
		dest.writeInt(this.discNumber);
		dest.writeString(this.album);
		dest.writeLong(this.dateAdded);
		dest.writeLong(this.folderId);
		dest.writeString(this.genre);
		dest.writeLong(this.duration);
		dest.writeInt(this.trackNumber);
		dest.writeByte((byte) (this.selected ? 1 : 0));
		dest.writeByte((byte) (this.hidden ? 1 : 0));
		dest.writeString(this.albumArtPath);
		dest.writeString(this.filePath);
		dest.writeInt(this.bitrate);
		dest.writeInt(this.year);
		dest.writeInt(this.sampleRate);
		dest.writeInt(this.fileType);
		dest.writeInt(this.playStatus);
		dest.writeInt(this.loadState);
		dest.writeInt(this.position);
		dest.writeInt(this.mediaType);
		dest.writeInt(this.order);
		dest.writeLong(this.lastPlayed);
		dest.writeLong(this.size);
		dest.writeInt(this.coverWidth);
		dest.writeInt(this.coverHeight);
		dest.writeInt(this.rating);
		dest.writeInt(this.lyricsState);
		dest.writeLong(this.modifyDate);
		dest.writeByte((byte) (this.isRingtone ? 1 : 0));
		dest.writeString(this.lyricPath);
		dest.writeInt(this.lyricOffset);
		dest.writeLong(this.stateModifyTime);
		dest.writeInt(this.channels);
		dest.writeInt(this.bitsPerSample);
		dest.writeInt(this.playCount);
	}

	/**
	 * Leaves every field at its Java default: null strings, id 0 and mediaType 0, unlike the other
	 * constructors.
	 */
	public Music(int first, int second) {
	}

	public static final Parcelable.Creator<Music> CREATOR = new ModelCreator(1);

	public static int sequenceCounter;

	public Music() {
		title = "";
		artist = "";
		folder = "";
		album = "";
		mediaType = 1;
	}

	/**
	 * loadState is not copied, so the target keeps its own value even though writeToParcel does
	 * include it.
	 */
	public final void copyTo(Music music) {
		music.id = this.id;
		music.title = this.title;
		music.artist = this.artist;
		music.folder = this.folder;
		music.albumId = this.albumId;
		music.discNumber = this.discNumber;
		music.album = this.album;
		music.dateAdded = this.dateAdded;
		music.folderId = this.folderId;
		music.genre = this.genre;
		music.duration = this.duration;
		music.trackNumber = this.trackNumber;
		music.selected = this.selected;
		music.albumArtPath = this.albumArtPath;
		music.filePath = this.filePath;
		music.bitrate = this.bitrate;
		music.playStatus = this.playStatus;
		music.position = this.position;
		music.year = this.year;
		music.sampleRate = this.sampleRate;
		music.fileType = this.fileType;
		music.mediaType = this.mediaType;
		music.lastPlayed = this.lastPlayed;
		music.hidden = this.hidden;
		music.order = this.order;
		music.size = this.size;
		music.coverWidth = this.coverWidth;
		music.coverHeight = this.coverHeight;
		music.rating = this.rating;
		music.lyricsState = this.lyricsState;
		music.modifyDate = this.modifyDate;
		music.isRingtone = this.isRingtone;
		music.lyricPath = this.lyricPath;
		music.lyricOffset = this.lyricOffset;
		music.stateModifyTime = this.stateModifyTime;
		music.channels = this.channels;
		music.bitsPerSample = this.bitsPerSample;
		music.playCount = this.playCount;
	}

	public static Music createDefault() {
		Music music = new Music(-1);
		// When no application context is available, fixed English text replaces the localized
		// strings.
		Context context = ActivityTracker.getInstance().getApplication();
		if (context != null) {
			music.title = context.getString(audio.mp3.music.player.R.string.music);
			music.artist = context.getString(audio.mp3.music.player.R.string.artist);
		} else {
			music.title = "Music";
			music.artist = "artist";
		}

		music.genre = "genres";
		music.album = "album";
		// albumId and discNumber are set to 1 while id stays -1, so the result still counts as
		// invalid.
		music.albumId = 1;
		music.discNumber = 1;
		return music;
	}




}
