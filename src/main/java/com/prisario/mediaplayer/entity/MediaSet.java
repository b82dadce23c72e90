/*
 * The older screens' name for a list of videos: the same set as media.VideoSet, which it extends,
 * read through getters of their own: the name is the folder path (or the list's title),
 * videoCount the number of videos, timestamp and description the MediaStore id and path of the
 * video whose picture stands for the set, lastModified the folder's modification time. thumbnail
 * (the name shown for a folder) and flags are kept beside them. A set passes unchanged to the
 * screens and queries of media.VideoSet.
 */
package com.prisario.mediaplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaSet extends media.VideoSet implements Parcelable {
	private int flags = 0;
	private String thumbnail;

	public MediaSet(int id) {
		this.id = id;
		this.type = 1;
	}

	public MediaSet(int id, String name, int videoCount, String thumbnail) {
		this.id = id;
		this.type = 1;
		this.name = name;
		this.count = videoCount;
		this.thumbnail = thumbnail;
	}

	public MediaSet(int id, String name, int videoCount) {
		this(id, name, videoCount, null);
	}

	public long getTimestamp() {
		return albumId;
	}

	public String getDescription() {
		return albumPath;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public int getId() {
		return id;
	}

	public long getLastModified() {
		return modifiedTime;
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
		return count;
	}

	public boolean isDefault() {
		return type == 1;
	}

	public void setTimestamp(long timestamp) {
		this.albumId = timestamp;
	}

	public void setDescription(String description) {
		this.albumPath = description;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLastModified(long lastModified) {
		this.modifiedTime = lastModified;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVideoCount(int videoCount) {
		this.count = videoCount;
	}

	@Override
	public String toString() {
		return "VideoSet{" + "id=" + id + ", name='" + name + '\'' + ", videoCount=" + count + ", path='" + path
				+ '\'' + '}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeLong(this.albumId);
		dest.writeString(this.name);
		dest.writeString(this.thumbnail);
		dest.writeInt(this.count);
		dest.writeString(this.path);
		dest.writeInt(this.type);
		dest.writeInt(this.flags);
		dest.writeString(this.albumPath);
		dest.writeLong(this.modifiedTime);
	}

	public MediaSet() {
		type = 1;
	}

	public MediaSet(Parcel in) {
		this.id = in.readInt();
		this.albumId = in.readLong();
		this.name = in.readString();
		this.thumbnail = in.readString();
		this.count = in.readInt();
		this.path = in.readString();
		this.type = in.readInt();
		this.flags = in.readInt();
		this.albumPath = in.readString();
		this.modifiedTime = in.readLong();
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
