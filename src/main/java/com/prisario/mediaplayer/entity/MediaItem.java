/*
 * The older screens' name for a video: the same row of mediatbl as media.MediaItem, which it
 * extends, read through getters whose names don't match the columns they hold: status is _id,
 * position o_id, size the duration, duration the file size, dateModified play_time, dateAdded
 * date, album lrc, frameRate lrc_offset, bitrate lrc_position, rotation start_time and playCount
 * show. Only favorite and artist are kept beside the row's values. An item passes unchanged to the
 * player and the newer lists, and two items are equal when their paths are.
 */
package com.prisario.mediaplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem extends media.MediaItem implements Parcelable {
	private boolean favorite;
	protected String artist;

	/**
	 * A fresh item starts with an empty title and path rather than null, and show starts at 1, so
	 * getPlayCount reports 1.
	 */
	public MediaItem() {
		title = "";
		path = "";
		show = 1;
	}

	public void setStatus(int status) {
		this.id = status;
	}

	public void setFrameRate(int frameRate) {
		this.lrcOffset = frameRate;
	}

	public void setAlbum(String album) {
		this.lrc = album;
	}

	public void setBitrate(int bitrate) {
		this.lrcPosition = bitrate;
	}

	public void setPosition(int position) {
		this.originalId = position;
	}

	/**
	 * Reads each value through the other item's getter and stores it back in the field that getter
	 * reads, so the fields match one to one (getSize returns duration, which goes into duration).
	 * startTime and originalId are not copied and keep their current values.
	 */
	public void copyFrom(MediaItem mediaItem) {
		path = mediaItem.getPath();
		title = mediaItem.getTitle();
		lrc = mediaItem.getAlbum();
		lrcOffset = mediaItem.getFrameRate();
		lrcPosition = mediaItem.getBitrate();
		favorite = mediaItem.isFavorite();
		mediaType = mediaItem.getMediaType();
		id = mediaItem.getStatus();
		duration = mediaItem.getSize();
		size = mediaItem.getDuration();
		playTime = mediaItem.getDateModified();
		date = mediaItem.getDateAdded();
		width = mediaItem.getWidth();
		height = mediaItem.getHeight();
		artist = mediaItem.getArtist();
		show = mediaItem.getPlayCount();
	}

	public void setDateModified(long dModified) {
		playTime = dModified;
	}

	public void setDuration(long duration) {
		this.size = duration;
	}

	public void setRotation(int rotation) {
		this.startTime = rotation;
	}

	public void setPlayCount(int playCount) {
		this.show = playCount;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMediaType(int type) {
		mediaType = type;
	}

	public String getPath() {
		return path;
	}

	public long getDateAdded() {
		return date;
	}

	public String getArtist() {
		return artist;
	}

	public int getSize() {
		return duration;
	}

	public int getStatus() {
		return id;
	}

	public int getFrameRate() {
		return lrcOffset;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public String getAlbum() {
		return lrc;
	}

	public int getBitrate() {
		return lrcPosition;
	}

	public int getPosition() {
		return originalId;
	}

	public long getDateModified() {
		return playTime;
	}

	public long getDuration() {
		return size;
	}

	public int getRotation() {
		return startTime;
	}

	public int getPlayCount() {
		return show;
	}

	public String getTitle() {
		return title;
	}

	public int getMediaType() {
		return mediaType;
	}

	public boolean isAudio() {
		return getMediaType() == 0;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public boolean isRemoved() {
		return getStatus() == -7;
	}

	public void setHeight(int i) {
		height = i;
	}

	public void setWidth(int i) {
		width = i;
	}

	/**
	 * Status values -1, -5 and -6 make an item unplayable. createForType sets -1, so its items are
	 * never playable.
	 */
	public boolean isPlayable() {
		return -1 != id && -5 != id && -6 != id;

	}

	public boolean isVideo() {
		return getMediaType() == 1;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setDateAdded(long dateAdded) {
		this.date = dateAdded;
	}

	/**
	 * Builds an item with status -1, the title "Music" for type 0 and "Video" for any other type,
	 * getDuration 1, getSize 0 and the empty path from the constructor.
	 */
	public static MediaItem createForType(int type) {
		MediaItem mediaItem = new MediaItem();
		mediaItem.setStatus(-1);
		mediaItem.setTitle(type == 0 ? "Music" : "Video");
		mediaItem.setDuration(1);
		mediaItem.setSize(0);
		mediaItem.setMediaType(type);
		return mediaItem;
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

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the Parcel constructor exactly, because a Parcel is read back in
	 * sequence. A field added or moved in one place shifts every later value in the other.
	 * favorite is written as a byte, 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(originalId);
		dest.writeString(title);
		dest.writeString(path);
		dest.writeLong(size);
		dest.writeInt(duration);
		dest.writeLong(playTime);
		dest.writeLong(date);
		dest.writeByte(favorite ? (byte) 1 : (byte) 0);
		dest.writeInt(mediaType);
		dest.writeString(lrc);
		dest.writeInt(lrcOffset);
		dest.writeInt(lrcPosition);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(startTime);
		dest.writeInt(show);
		dest.writeString(artist);
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setSize(int size) {
		this.duration = size;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	/**
	 * favorite and artist exist only in this class, so they are copied only when other is one of
	 * these items.
	 */
	public MediaItem(media.MediaItem other) {
		copyFrom(other);
		if (other instanceof MediaItem) {
			favorite = ((MediaItem) other).favorite;
			artist = ((MediaItem) other).artist;
		}
	}

	protected MediaItem(Parcel in) {
		id = in.readInt();
		originalId = in.readInt();
		title = in.readString();
		path = in.readString();
		size = in.readLong();
		duration = in.readInt();
		playTime = in.readLong();
		date = in.readLong();
		// Any non-zero byte reads back as favorite.
		favorite = in.readByte() != 0;
		mediaType = in.readInt();
		lrc = in.readString();
		lrcOffset = in.readInt();
		lrcPosition = in.readInt();
		width = in.readInt();
		height = in.readInt();
		startTime = in.readInt();
		show = in.readInt();
		artist = in.readString();
	}

}
