/*
 * Runs a platform PresetReverb through a MediaPlayer instead of on a session. setSessionId is
 * therefore empty, and activity instead needs enabled, a nonzero preset, an attached player and no
 * block. attachPlayer, setReverbPreset, setReverbBlocked and setEnable rebuild or free the reverb
 * as these inputs change. Each new reverb is attached to the current player with send level 1.
 */
package app.audio.effect;

import android.media.MediaPlayer;
import android.media.audiofx.PresetReverb;
import android.util.Log;

import app.equalizer.EqualizerFactory;
import util.Logger;

public class ReverbEffect extends AudioEffectBase {
    private short preset;
    private PresetReverb reverb;
    private MediaPlayer player;
    /**
     * Starts from EqualizerFactory.isHyperOs(); setReverbBlocked changes it only while that call
     * returns true, so otherwise it keeps its starting value.
     */
    private boolean reverbBlocked = EqualizerFactory.isHyperOs();

    @Override
    protected void releaseEffect() {
        try {
            reverb.setEnabled(false);
        } catch (Exception e) {
            Logger.logError("AudioEffect", e);
        }
        try {
            reverb.release();
        } catch (Exception e) {
            Logger.logError("AudioEffect", e);
        }
        reverb = null;
    }

    @Override
    protected boolean isActive() {
        return enabled && !reverbBlocked && player!=null && preset != 0;
    }

    @Override
    protected boolean isCreated() {
        return reverb != null;
    }

    @Override
    protected void createEffect() {
        try {
            // Global reverb on session 0, fed through the player's aux send
            reverb = new PresetReverb(1000, 0);
            reverb.setEnabled(true);
            reverb.setPreset(preset);
            player.attachAuxEffect(reverb.getId());
            player.setAuxEffectSendLevel(1);
        } catch (Exception e) {
            Logger.logError("AudioEffect", e);
            releaseEffect();
        }
    }

    /**
     * The base session id stays 0 and plays no part in isActive here.
     */
    @Override
    public void setSessionId(int value) {
    }

    /**
     * A different player, including null, first frees the reverb built for the old player, then
     * builds one for the new player if the effect is active.
     */
    public void attachPlayer(MediaPlayer player) {
        if (this.player!=player) {
            if(isCreated()) {
                if (Logger.debugEnabled) {
                    Log.e("AudioEffect", getClass().getSimpleName()+" setSessionId closeEffect---->");
                }
                releaseEffect();
            }
            this.player = player;
            if(isActive()){
                if (Logger.debugEnabled) {
                    Log.e("AudioEffect", getClass().getSimpleName()+" setSessionId openEffect---->");
                }
                createEffect();
            }
        }
    }

    public void setReverbBlocked(boolean blocked) {
        if(reverbBlocked !=blocked && EqualizerFactory.isHyperOs()) {
            reverbBlocked = blocked;
            updateEffect();
        }
    }

    public void setReverbPreset(int value) {
        // Preset 0 makes the effect inactive, so updateEffect frees the reverb, and a change from
        // 0 to a nonzero preset builds one. The later setPreset covers a reverb that already
        // existed, because updateEffect leaves that one as it is.
        preset = (short)value;
        if(Logger.debugEnabled) {
            Log.e("AudioEffect", getClass().getSimpleName()+" setValue :" + preset);
        }
        updateEffect();
        if (reverb != null) {
            try {
                reverb.setPreset(preset);
            } catch (Exception e) {
                Logger.logError("AudioEffect", e);
            }
        }
    }

}
