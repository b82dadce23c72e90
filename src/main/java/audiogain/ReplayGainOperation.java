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
        PreferenceBase instance2 = MusicPreferences.getInstance();
        volumeState.setReplayGainMode(instance2.getInt("replay_gain_mode", 0));
        volumeState.setReplayGainAdjust(instance2.getFloat("preamp_with_tag", 0.0f));
        volumeState.setFallbackGainAdjust(instance2.getFloat("preamp_without_tag", 0.0f));
        return false;
    }
}
