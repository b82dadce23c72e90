/*
 * One equalizer preset of the program as the other line's equalizer screen shows it: its display
 * name and its first five band levels (millibels), next to the program's preset it stands for.
 */
package com.zaldaro.b;

import android.content.Context;

import app.equalizer2.EqualizerPreset;

public final class Preset {
    public final EqualizerPreset source;
    public String name;
    public short band1;
    public short band2;
    public short band3;
    public short band4;
    public short band5;

    public Preset(Context context, EqualizerPreset source) {
        this.source = source;
        this.name = source.getDisplayName(context);
        this.band1 = (short) source.getBandLevel(0);
        this.band2 = (short) source.getBandLevel(1);
        this.band3 = (short) source.getBandLevel(2);
        this.band4 = (short) source.getBandLevel(3);
        this.band5 = (short) source.getBandLevel(4);
    }

    /** User presets can be renamed and deleted; built-in ones only renamed. */
    public boolean isCustom() {
        return !source.enabled;
    }
}
