/*
 * Callback that copies loudness balance from the shared PlayerAudioManager and replay gain
 * settings from MusicPreferences into a VolumeState. The mode is set first, then both dB
 * adjustments, and each of these setters recomputes the gain factor.
 */
package audiogain;

import app.color.MusicPreferences;

import audio.effects.PlayerAudioManager;

import app.util4.EffectLoadCallback;

import preference.PreferenceBase;

public class ReplayGainOperation implements EffectLoadCallback {
    @Override
    public boolean matches(Object obj) {
        return applyReplayGain((VolumeState) obj);
    }

    public boolean applyReplayGain(VolumeState volumeState) {
        PlayerAudioManager instance = PlayerAudioManager.getInstance();
        if (instance.isLoudnessEnabled()) {
            volumeState.setLeftBalance(instance.getFirstGain());
            volumeState.setRightBalance(instance.getSecondGain());
        }
        PreferenceBase prefs = MusicPreferences.getInstance();
        volumeState.setReplayGainMode(prefs.getInt("replay_gain_mode", 0));
        volumeState.setReplayGainAdjust(prefs.getFloat("preamp_with_tag", 0.0f));
        volumeState.setFallbackGainAdjust(prefs.getFloat("preamp_without_tag", 0.0f));
        // Always reports no change, even when one of the setters above returned true.
        return false;
    }
}
