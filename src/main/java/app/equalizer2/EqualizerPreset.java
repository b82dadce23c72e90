/*
 * Holds one equalizer preset with ten band levels plus a name, order, type, level and enabled
 * flag, and passes it between components through a Parcel. The Parcel constructor and
 * writeToParcel must keep the same field order. Equality and the hash use only type, level and
 * enabled, so presets that differ only in name or bands compare equal.
 */
package app.equalizer2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import audio.mp3.music.player.R;

public final class EqualizerPreset implements Parcelable {
	public final int[] bandLevels;

	public String name;

	public static final Creator<EqualizerPreset> CREATOR = new Creator<EqualizerPreset>() {
		public EqualizerPreset createFromParcel(Parcel parcel) {
			return new EqualizerPreset(parcel);
		}

		public EqualizerPreset[] newArray(int size) {
			return new EqualizerPreset[size];
		}
	};

	public int order;

	public int type;

	public int level;

	public boolean enabled;

	public EqualizerPreset() {
		this.bandLevels = new int[10];
	}

	public EqualizerPreset(Parcel parcel) {
		this.type = parcel.readInt();
		this.name = parcel.readString();
		this.order = parcel.readInt();
		// The array length comes from the parcel, so it matches whatever was written rather than
		// being fixed at ten.
		this.bandLevels = parcel.createIntArray();
		this.level = parcel.readInt();
		this.enabled = parcel.readByte() != 0;
	}

	public int getBandLevel(int i) {
		if (i >= 10) return 0;
		return this.bandLevels[i];
	}

	public String getDisplayName(Context context) {
		// Type 1 always shows the localized user-defined label instead of the stored name.
		if (this.type == 1) return context.getString(R.string.equalizer_effect_user_defined);
		return getName();
	}

	public int describeContents() {
		return 0;
	}

	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		EqualizerPreset equalizerPreset = (EqualizerPreset) obj;
		if (this.type != equalizerPreset.type) return false;
		if (this.level != equalizerPreset.level) return false;
		if (this.enabled != equalizerPreset.enabled) return false;
		return true;
	}

	public String getName() {

		String str = this.name;
		if (str != null) return str;
		return "";
	}

	public int hashCode() {
		return (((this.type * 31) + this.level) * 31) + (this.enabled ? 1 : 0);
	}

	public void setBandLevel(int band, int bandLevel) {
		int[] levels = this.bandLevels;
		// Indexes past the array end are ignored, so copyFrom drops the extra bands of a longer
		// source.
		if (band >= levels.length) return;
		levels[band] = bandLevel;
	}

	public void copyFrom(EqualizerPreset equalizerPreset) {
		this.type = equalizerPreset.type;
		// getName turns a null name into an empty string.
		this.name = equalizerPreset.getName();
		this.order = equalizerPreset.order;
		int[] iArr = equalizerPreset.bandLevels;
		for (int i = 0; i < iArr.length; i++) {
			setBandLevel(i, iArr[i]);
		}
		this.enabled = equalizerPreset.enabled;
		this.level = equalizerPreset.level;
	}

	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(this.type);
		parcel.writeString(this.name);
		parcel.writeInt(this.order);
		parcel.writeIntArray(this.bandLevels);
		parcel.writeInt(this.level);
		parcel.writeByte(this.enabled ? (byte) 1 : (byte) 0);
	}
}
