/*
 * Holds an equalizer preset as a name, an integer mode and a five-slot array of band levels, and
 * passes it between components through Parcel. copy() fills a fresh band array, so edits to the
 * copy leave the source untouched.
 */
package com.prisario.mediaplayer.equalizer;

import android.os.Parcel;
import android.os.Parcelable;

public class Effect implements Parcelable {

    public static final Creator<Effect> CREATOR = new Creator<Effect>() {
        @Override
        public Effect createFromParcel(Parcel in) {
            return new Effect(in);
        }

        @Override
        public Effect[] newArray(int size) {
            return new Effect[size];
        }
    };
    private String name;
    private int mode;
    private final int[] bands;

    public Effect() {
        bands = new int[5];
    }

    /**
     * Builds the preset named "Custom" with mode 1. All five bands start at 0 from the default
     * constructor.
     */
    public static Effect createCustom() {
        Effect effect = new Effect();
        effect.name = "Custom";
        effect.mode = 1;
        return effect;
    }

    public Effect copy() {
        Effect newEffect = new Effect();
        newEffect.mode = mode;
        newEffect.name = name;
        if (bands != null) {
            newEffect.setBands(bands);
        }
        return newEffect;
    }

    /**
     * Positions 5 and above read as 0 instead of throwing, but a negative position still throws.
     */
    public int getBand(int pos) {
        if (pos < 5)
            return bands[pos];
        return 0;
    }

    public int[] getBands() {
        return bands;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public void setBand(int pos, int dbValue) {
        if (pos < bands.length)
            bands[pos] = dbValue;
    }

    /**
     * Copies the values one by one into the existing array. On a five-slot instance, setBand drops
     * any argument entries past index 4.
     */
    public void setBands(int[] bands) {
        for (int i = 0; i < bands.length; i++) {
            setBand(i, bands[i]);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (mode, name, bands) must match the read order in the Parcel constructor.
        dest.writeInt(mode);
        dest.writeString(name);
        dest.writeIntArray(bands);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    protected Effect(Parcel in) {
        mode = in.readInt();
        name = in.readString();
        bands = in.createIntArray();
    }
}
