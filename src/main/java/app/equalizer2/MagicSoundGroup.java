/*
 * Preset of type 4 that enables the equalizer with ten levels per band format and leaves the other
 * effects at the PresetGroup defaults.
 */
package app.equalizer2;

import android.content.Context;

import audio.mp3.music.player.R;

class MagicSoundGroup extends PresetGroup {
    @Override
    protected boolean isEqualizerEnabled() {
        return true;
    }

    @Override
    protected int[] getBandsWide() {
        // Only the last three of the ten levels are non-zero.
        return new int[]{0b0000,0b0000,0b0000,0b0000,0b0000,0b0000,0b0000,0b10111011100,0b010010110000,0b10010110000};
    }

    @Override
    protected int[] getBandsNarrow() {
        return new int[]{-200,0,800,900,400,0,0,0,0,0};
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public String getName2(Context context) {
        return context.getString(R.string.equalizer_effect_magic_sound);
    }
}
