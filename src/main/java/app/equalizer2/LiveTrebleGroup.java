/*
 * Preset of type 5 that only enables the equalizer, with ten levels for each band format; its
 * other effects keep the PresetGroup defaults.
 */
package app.equalizer2;

import android.content.Context;

import audio.mp3.music.player.R;

class LiveTrebleGroup extends PresetGroup {
    @Override
    public int getType() {
        return 5;
    }

    @Override
    public String getName2(Context context) {
        return context.getString(R.string.equalizer_effect_Live_treble);
    }

    @Override
    protected boolean isEqualizerEnabled() {
        return true;
    }

    @Override
    protected int[] getBandsWide() {
        return new int[]{600,1000,800,500,600,1200,400,500,800,1300};
    }

    @Override
    protected int[] getBandsNarrow() {
        // Only the fourth and fifth of the ten levels are non-zero.
        return new int[]{0b0000,0b0000,0b0000,0b10010110000,0b10010110000,0b0000,0b0000,0b0000,0b0000,0b0000};
    }
}
