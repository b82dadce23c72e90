/*
 * Group of type -1, returned whenever the factory's equalizer flag is off, that applies the user's
 * own settings instead of fixed values. Attach copies bands from the manager's current effect and
 * levels from AudioPrefs to the bridges. Detach releases every effect through
 * AudioEffectController, and release reapplies each bridge.
 */
package app.equalizer2;

import android.content.Context;
import android.util.Log;

import audio.mp3.music.player.R;

import util.Logger;

import audio.effects.AudioEffectBridge;
import audio.effects.AudioPrefs;
import audio.effects.BandLevelFormat;
import audio.effects.BassBoostBridge;
import audio.effects.EffectManager;
import audio.effects.ReverbBridge;
import audio.effects.VirtualizerBridge;

import app.audio.effect.AudioEffectController;

class UserDefinedGroup extends EffectGroup {
    @Override
    public int getType() {
        return -1;
    }

    @Override
    public String getName2(Context context) {
        return context.getString(R.string.equalizer_effect_user_defined);
    }

    @Override
    public void attach(EffectManager manager) {
        if (Logger.enabled)
            Log.e(getClass().getName(), "attach111:");
        BandLevelFormat.setBands(manager.getCurrentEffect().getBands());
        AudioEffectBridge.setVolume(AudioPrefs.getVolume());
        ReverbBridge.setLevel(AudioPrefs.getReverbLevel());
        VirtualizerBridge.setStrength(AudioPrefs.getVirtualizerStrength());
        // The levels are set first; then the single AudioPrefs.isEnabled switch turns the
        // equalizer, volume, reverb and virtualizer bridges on or off together.
        boolean equalizerOn = AudioPrefs.isEnabled();
        BandLevelFormat.setBandsEnabled(equalizerOn);
        AudioEffectBridge.setEnabled(equalizerOn);
        ReverbBridge.setEnabled(equalizerOn);
        VirtualizerBridge.setEnabled(equalizerOn);
    }

    @Override
    public void detach() {
        AudioEffectController.getInstance().releaseAll();
    }

    @Override
    public void release() {
        boolean equalizerOn = AudioPrefs.isEnabled();
        if (equalizerOn) {
            BandLevelFormat.reset();
        }
        if (equalizerOn) {
            AudioEffectBridge.reset();
        }
        if (equalizerOn) {
            ReverbBridge.apply();
        }
        if (equalizerOn) {
            VirtualizerBridge.apply();
        }
        // Bass boost is reapplied when either the equalizer switch or the separate bass boost
        // preference is on; the four steps above need the equalizer switch.
        if (equalizerOn || AudioPrefs.isBassBoost()) {
            BassBoostBridge.apply();
        }
    }
}
