/*
 * Manages a PresetReverb as an auxiliary effect on the output mix (session 0) and attaches it to
 * the MediaPlayer in player at full send level.
 */
package app.platform;

import android.media.MediaPlayer;
import android.media.audiofx.PresetReverb;

public final class ReverbEffect extends EffectController {
    public PresetReverb reverb;
    public short preset;
    public MediaPlayer player;
    public boolean auxDisabled;

    @Override
    public final void release() {
        try {
            reverb.setEnabled(false);
        } catch (Exception e) {
        }
        try {
            reverb.release();
        } catch (Exception e) {
        }
        reverb = null;
    }

    @Override
    public final boolean isActive() {
        // Unlike in the base class, the session id plays no part here: a player, an aux path left
        // on and a preset other than PRESET_NONE are what keep the reverb alive.
        return enabled && !auxDisabled && player != null && preset != PresetReverb.PRESET_NONE;
    }

    @Override
    public final boolean isCreated() {
        return reverb != null;
    }

    @Override
    public final void create() {
        try {
            reverb = new PresetReverb(1000, 0);
            reverb.setEnabled(true);
            reverb.setPreset(preset);

            player.attachAuxEffect(reverb.getId());
            player.setAuxEffectSendLevel(1.0f);
        } catch (Exception e) {
            release();
        }
    }

    @Override
    public final void setSessionId(int sessionId) {
        throw null;
    }
}
