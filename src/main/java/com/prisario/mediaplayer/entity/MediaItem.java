package com.prisario.mediaplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

import util.MusicUtil;

public class MediaItem implements Parcelable {
	private int status = 0;
	private int position = 0;
	private long dateModified = 0;
	private long dateAdded = 0;
	private long duration = 0;
	private int width = 0;
	private int height = 0;
	private int size = 0;
	private int rotation = 0;
	private String album = null;
	private String title = "";
	private String path = "";
	private int frameRate = 0;
	private int bitrate = 0;
	private int mediaType = 1;
	private boolean favorite;
	protected String artist;
	private int playCount = 1;

	public MediaItem() {
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void copyFrom(MediaItem mediaItem) {
		path = mediaItem.getPath();
		title = mediaItem.getTitle();
		album = mediaItem.getAlbum();
		frameRate = mediaItem.getFrameRate();
		bitrate = mediaItem.getBitrate();
		favorite = mediaItem.isFavorite();
		bitrate = mediaItem.getBitrate();
		playCount = mediaItem.getPlayCount();
	}

	public void setDateModified(long dModified) {
		dateModified = dModified;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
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
		return dateAdded;
	}

	public String getArtist() {
		return artist;
	}

	public int getSize() {
		return size;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		MediaItem that = (MediaItem) obj;
		return MusicUtil.isEqual(path, that.path);
	}

	public int getStatus() {
		return status;
	}

	public int getFrameRate() {
		return frameRate;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public String getAlbum() {
		return album;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mediaType;
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		return result;
	}

	public int getBitrate() {
		return bitrate;
	}

	public int getPosition() {
		return position;
	}

	public long getDateModified() {
		return dateModified;
	}

	public long getDuration() {
		return duration;
	}

	public int getRotation() {
		return rotation;
	}

	public int getPlayCount() {
		return playCount;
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

	public boolean isPlayable() {
		return -1 != status && -5 != status && -6 != status;

	}

	public boolean isVideo() {
		return getMediaType() == 1;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setDateAdded(long dateAdded) {
		this.dateAdded = dateAdded;
	}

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

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(status);
		dest.writeInt(position);
		dest.writeString(title);
		dest.writeString(path);
		dest.writeLong(duration);
		dest.writeInt(size);
		dest.writeLong(dateModified);
		dest.writeLong(dateAdded);
		dest.writeByte(favorite ? (byte) 1 : (byte) 0);
		dest.writeInt(mediaType);
		dest.writeString(album);
		dest.writeInt(frameRate);
		dest.writeInt(bitrate);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(rotation);
		dest.writeInt(playCount);
		dest.writeString(artist);
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public MediaItem(MediaItem other) {
		status = other.status;
		position = other.position;
		title = other.title;
		path = other.path;
		duration = other.duration;
		size = other.size;
		dateModified = other.dateModified;
		dateAdded = other.dateAdded;
		favorite = other.favorite;
		mediaType = other.mediaType;
		album = other.album;
		frameRate = other.frameRate;
		bitrate = other.bitrate;
		width = other.width;
		height = other.height;
		rotation = other.rotation;
		artist = other.artist;
		playCount = other.playCount;
	}

	protected MediaItem(Parcel in) {
		status = in.readInt();
		position = in.readInt();
		title = in.readString();
		path = in.readString();
		duration = in.readLong();
		size = in.readInt();
		dateModified = in.readLong();
		dateAdded = in.readLong();
		favorite = in.readByte() != 0;
		mediaType = in.readInt();
		album = in.readString();
		frameRate = in.readInt();
		bitrate = in.readInt();
		width = in.readInt();
		height = in.readInt();
		rotation = in.readInt();
		playCount = in.readInt();
		artist = in.readString();
	}

}
