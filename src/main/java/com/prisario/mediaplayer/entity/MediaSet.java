package com.prisario.mediaplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaSet implements Parcelable {
	private int id;
	private String name;
	private long lastModified;
	private long timestamp;
	private int videoCount;
	private int type = 1;
	private int flags = 0;
	private String path;
	private String thumbnail;
	private String description;

	public MediaSet(int id) {
		this.id = id;
	}

	public MediaSet(int id, String name, int videoCount, String thumbnail) {
		this.id = id;
		this.name = name;
		this.videoCount = videoCount;
		this.thumbnail = thumbnail;
	}

	public MediaSet(int id, String name, int videoCount) {
		this(id, name, videoCount, null);
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getDescription() {
		return description;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public int getId() {
		return id;
	}

	public long getLastModified() {
		return lastModified;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public int getType() {
		return type;
	}

	public int getVideoCount() {
		return videoCount;
	}

	public boolean isDefault() {
		return type == 1;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}

	@Override
	public String toString() {
		return "VideoSet{" + "id=" + id + ", name='" + name + '\'' + ", videoCount=" + videoCount + ", path='" + path
				+ '\'' + '}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeLong(this.timestamp);
		dest.writeString(this.name);
		dest.writeString(this.thumbnail);
		dest.writeInt(this.videoCount);
		dest.writeString(this.path);
		dest.writeInt(this.type);
		dest.writeInt(this.flags);
		dest.writeString(this.description);
	}

	public MediaSet() {
	}

	public MediaSet(Parcel in) {
		this.id = in.readInt();
		this.timestamp = in.readLong();
		this.name = in.readString();
		this.thumbnail = in.readString();
		this.videoCount = in.readInt();
		this.path = in.readString();
		this.type = in.readInt();
		this.flags = in.readInt();
		this.description = in.readString();
	}

	public static final Creator<MediaSet> CREATOR = new Creator<MediaSet>() {
		@Override
		public MediaSet createFromParcel(Parcel source) {
			return new MediaSet(source);
		}

		@Override
		public MediaSet[] newArray(int size) {
			return new MediaSet[size];
		}
	};
}
