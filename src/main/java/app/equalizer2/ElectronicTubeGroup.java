/*
 * Preset of type 0, the factory's fallback for unknown ids. It turns the equalizer on and leaves
 * bass, reverb and virtualizer at the PresetGroup defaults.
 */
package app.equalizer2;

import android.content.Context;

import audio.mp3.music.player.R;

class ElectronicTubeGroup extends PresetGroup {
    @Override
    protected boolean isEqualizerEnabled() {
        return true;
    }

    @Override
    protected int[] getBandsWide() {
        // These ten levels are used when BandLevelFormat's current band is 1, and
        // PresetGroup.attach rejects any other length.
        return new int[]{0,800,0,700,0,300,0,600,0,0};
    }

    @Override
    protected int[] getBandsNarrow() {
        return new int[]{0b1101001000,0b1011010011,0b100111100,0b1001001110,0b0000,0b0000,0b0000,0b0000,0b0000,0b0000};
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getName2(Context context) {
        return context.getString(R.string.equalizer_effect_electronic_tube);
    }
}
