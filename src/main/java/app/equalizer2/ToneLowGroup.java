/*
 * Preset of type 2 that enables the equalizer with ten levels per band format and leaves the other
 * effects at the PresetGroup defaults.
 */
package app.equalizer2;

import android.content.Context;

import audio.mp3.music.player.R;

class ToneLowGroup extends PresetGroup {
    @Override
    protected boolean isEqualizerEnabled() {
        return true;
    }

    @Override
    protected int[] getBandsWide() {
        // The last four wide levels are -300, and in the narrow set the fourth and fifth levels
        // are negative.
        return new int[]{0b1001011000,0b1001011000,0b1001011000,0x3e8,0b1001011000,0b1001011000,-300,-300,-300,-300};
    }

    @Override
    protected int[] getBandsNarrow() {
        return new int[]{1500,1088,743,-1122,-1122,0,0,0,0,0};
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getName2(Context context) {
        return context.getString(R.string.equalizer_effect_tone_low);
    }
}
