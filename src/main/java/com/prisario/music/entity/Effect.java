/*
 * Parcelable equalizer setting holding a type (1 marks the user-defined one), a name, a preset id,
 * band levels, a level and an on flag. copy and copyFrom duplicate all six fields. Parcelling
 * writes and reads them in a fixed order. Equality and hashing use only type, level and enabled.
 */
package com.prisario.music.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import audio.mp3.music.player.R;

public class Effect implements Parcelable {

    public static final Parcelable.Creator<Effect> CREATOR = new Parcelable.Creator<Effect>() {

@Override
        public Effect createFromParcel(Parcel parcel) {
            return new Effect(parcel);
        }

@Override
        public Effect[] newArray(int size) {
            return new Effect[size];
        }
    };

    private int type;
    private String name;
    private int presetId;
    /**
     * Ten entries when built with the no-argument constructor. A parcelled effect takes whatever
     * array length was written into the parcel.
     */
    private final int[] bands;
    private int level;
    private boolean enabled;

    public Effect() {
        this.bands = new int[10];
    }

    public Effect copy() {
        Effect effect = new Effect();
        effect.copyFrom(this);
        return effect;
    }

    public int getBand(int index) {
        // Indexes 10 and above read as 0 instead of failing.
        if (index < 10) {
            return this.bands[index];
        }
        return 0;
    }

    public int[] getBands() {
        return this.bands;
    }

    public String getDisplayName(Context context) {
        // The user-defined effect shows a fixed localized label. Others show their name, with a
        // null name shown as an empty string.
        if (this.type == 1) {
            return context.getString(R.string.equalizer_effect_user_defined);
        }
        String str = this.name;
        return str != null ? str : "";
    }

    public int getType() {
        return this.type;
    }

@Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            Effect effect = (Effect) obj;
            // Name, preset id and bands are not compared, so effects that differ only in band
            // values are equal.
            return this.type == effect.type && this.level == effect.level && this.enabled == effect.enabled;
        }
        return false;
    }

    public String getName() {
        String str = this.name;
        return str != null ? str : "";
    }

    public int getPresetId() {
        return this.presetId;
    }

    public int getLevel() {
        return this.level;
    }

@Override
    public int hashCode() {
        // Example: type 1, level 3, enabled gives (1*31+3)*31+1 = 1055.
        return (((this.type * 31) + this.level) * 31) + (this.enabled ? 1 : 0);
    }

    public boolean isUserDefined() {
        return this.type == 1;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setBand(int index, int value) {
        if (index < this.bands.length) {
            this.bands[index] = value;
        }
    }

    public void setBands(int[] newBands) {
        // Copies values into the existing array rather than sharing the caller's. Source entries
        // beyond this array's length are dropped.
        for (int i = 0; i < newBands.length; i++) {
            setBand(i, newBands[i]);
        }
    }

    public void copyFrom(Effect effect) {
        setType(effect.getType());
        setName(effect.getName());
        setPresetId(effect.getPresetId());
        setBands(effect.getBands());
        setEnabled(effect.isEnabled());
        setLevel(effect.getLevel());
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPresetId(int presetId) {
        this.presetId = presetId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

@Override
    public int describeContents() {
        return 0;
    }

@Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeInt(this.presetId);
        dest.writeIntArray(this.bands);
        dest.writeInt(this.level);
        // The enabled flag is written as one byte, 1 or 0. On reading, any non-zero byte means
        // true.
        dest.writeByte((byte) (this.enabled ? 1 : 0));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later field.
     */
    protected Effect(Parcel parcel) {
        this.type = parcel.readInt();
        this.name = parcel.readString();
        this.presetId = parcel.readInt();
        this.bands = parcel.createIntArray();
        this.level = parcel.readInt();
        this.enabled = parcel.readByte() != 0;
    }
}
