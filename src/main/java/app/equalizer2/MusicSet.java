/*
 * A named group of tracks with counts and artwork and sort fields, passed around as a Parcelable.
 * Equality always requires equal ids. For a few negative ids it also compares name, and for one of
 * them description too. copyFrom overwrites every field from another set. writeToParcel fixes the
 * order the CREATOR must read back.
 */
package app.equalizer2;

import android.os.Parcel;
import android.os.Parcelable;

import app.core2.ViewUtils;

public class MusicSet implements Parcelable {
	public int id;
	public String name;
	public String des;
	public int musicCount;
	public long albumId;
	public long date;
	public long artistId;
	public String albumNetPath;
	public int sort;
	public int albumCount;
	public int genreCount;
	public String artist;
	public String albumName;
	public int isSystem;
	public String thumbPath;
	public int flag;
	/**
	 * An album's genres and year, and the summed song duration of a set, as MusicStore fills them.
	 */
	public String genres;
	public int year;
	public long duration;

	/**
	 * Sets musicCount explicitly to 0. The other constructors leave it at its default.
	 */
	public MusicSet(int id, String name, String des) {
		this.id = id;
		this.name = name;
		this.musicCount = 0;
		this.des = des;
	}

	public MusicSet(int id) {
		this.name = "";
		this.id = id;
	}

	/**
	 * id -1 marks a set with no real identity yet, and name is empty rather than null.
	 */
	public MusicSet() {
		this.id = -1;
		this.name = "";
	}

	/**
	 * Leaves name null and id 0, unlike the other constructors.
	 */
	public MusicSet(int first, int second) {
	}

	public final void copyFrom(MusicSet musicSet) {
		this.id = musicSet.id;
		this.name = musicSet.name;
		this.musicCount = musicSet.musicCount;
		this.albumId = musicSet.albumId;
		this.sort = musicSet.sort;
		this.albumNetPath = musicSet.albumNetPath;
		this.des = musicSet.des;
		this.albumCount = musicSet.albumCount;
		this.artist = musicSet.artist;
		this.date = musicSet.date;
		this.genreCount = musicSet.genreCount;
		this.albumName = musicSet.albumName;
		this.isSystem = musicSet.isSystem;
		this.thumbPath = musicSet.thumbPath;
		this.artistId = musicSet.artistId;
		this.flag = musicSet.flag;
		this.genres = musicSet.genres;
		this.year = musicSet.year;
		this.duration = musicSet.duration;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The older screens' MusicSet extends this class, so the same set under either name is equal.
		if (!(obj instanceof MusicSet)) {
			return false;
		}
		MusicSet musicSet = (MusicSet) obj;
		if (this.id != musicSet.id) {
			return false;
		}
		// For ids -4, -6 and -8 the name must also match. Two sets with id -4 named "Rock" and
		// "Pop" are unequal.
		if (this.id == -4 || this.id == -6 || this.id == -8) {
			return ViewUtils.isEqual(this.name, musicSet.name);
		}
		// For id -5 both name and des must match. Any other id compares on id alone, so sets with
		// id 7 and different names are equal.
		return this.id != -5 || ViewUtils.isEqual(this.name, musicSet.name) && ViewUtils.isEqual(this.des, musicSet.des);
	}

	@Override
	public int hashCode() {
		// Combines id, name (only for ids -4, -5, -6 and -8) and des (only for id -5) with factor 31
		// and treats null or unused fields as 0. With id 2 and null name and des the result is
		// (2*31+0)*31+0 = 1922.
		boolean useName = this.id == -4 || this.id == -5 || this.id == -6 || this.id == -8;
		boolean useDes = this.id == -5;
		return ((this.id * 31 + (!useName || this.name == null ? 0 : this.name.hashCode())) * 31) + (!useDes || this.des == null ? 0 : this.des.hashCode());
	}


	@Override
	public String toString() {
		return "MusicSet{id=" + this.id + ", name='" + this.name + "', des='" + this.des + "', musicCount=" + this.musicCount + ", albumCount=" + this.albumCount + ", albumId=" + this.albumId + ", date=" + this.date + ", albumNetPath='" + this.albumNetPath + "', sort=" + this.sort + ", artist='" + this.artist + "'}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format and must stay in step with the CREATOR's reading order.
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.des);
		dest.writeInt(this.musicCount);
		dest.writeLong(this.albumId);
		dest.writeLong(this.date);
		dest.writeLong(this.artistId);
		dest.writeString(this.albumNetPath);
		dest.writeInt(this.sort);
		dest.writeInt(this.albumCount);
		dest.writeInt(this.genreCount);
		dest.writeString(this.artist);
		dest.writeString(this.albumName);
		dest.writeString(this.thumbPath);
		dest.writeInt(this.isSystem);
		dest.writeInt(this.flag);
		dest.writeString(this.genres);
		dest.writeInt(this.year);
		dest.writeLong(this.duration);
	}

	public static final Parcelable.Creator<MusicSet> CREATOR = new ModelCreator(2);

}
