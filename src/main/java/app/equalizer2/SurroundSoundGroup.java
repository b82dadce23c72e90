/*
 * Preset of type 3 that turns on only the spatial hook, sent to the reverb bridge with a gain of
 * 0.9; the equalizer stays disabled with ten zero bands.
 */
package app.equalizer2;

import android.content.Context;

import audio.mp3.music.player.R;

class SurroundSoundGroup extends PresetGroup {
    @Override
    protected float getGain() {
        return 0.9F;
    }

    @Override
    protected boolean isSpatial() {
        return true;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public String getName2(Context context) {
        return context.getString(R.string.equalizer_effect_surround_sound);
    }
}
