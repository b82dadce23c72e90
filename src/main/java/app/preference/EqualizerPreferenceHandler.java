/*
 * Shows the ten-band toggle only when EqualizerFactory.isEqualizerSupported(1) is true, with its
 * initial state taken from whether the current effect type equals 1; otherwise the row and its
 * divider are hidden.
 */
package app.preference;

import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.PreferenceItemView;

import app.equalizer.EqualizerFactory;
import audio.effects.PlayerAudioManager;

public class EqualizerPreferenceHandler extends PreferenceHandler implements PreferenceItemView.OnPreferenceChangedListener {

    public EqualizerPreferenceHandler(BaseActivity activity) {
        super(activity);
        PreferenceItemView tenBands = activity.findViewById(R.id.preference_use_ten_bands);
        if (EqualizerFactory.isEqualizerSupported(1)) {
            tenBands.setDefaultValue(app.audio.effect.AudioEffectController.getInstance().getEffectType() == 1);
            tenBands.setOnPreferenceChangedListener(this);
        } else {
            tenBands.setVisibility(View.GONE);
            activity.findViewById(R.id.preference_use_ten_bands_divider).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPreferenceChanged(PreferenceItemView preferenceItemView, boolean newValue) {
        // Only the ten-band row reaches this listener; the new value is not passed on, the effect
        // manager is just reset.
        if (preferenceItemView.getId() == R.id.preference_use_ten_bands) {
            PlayerAudioManager.getInstance().getEffectManager().resetEffect();
        }
    }
}
