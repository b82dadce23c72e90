/*
 * The video player's audio effects on one audio session: a five-band equalizer, bass boost,
 * virtualizer and preset reverb. Each effect keeps its value, its enabled flag and the session it
 * was made for; a setter stores the value and, while the effect is enabled and a session is known,
 * makes the platform effect when missing and applies the value to it. Disabling releases nothing:
 * the effect is switched off. MultiRoleHandler moves the effects to a new session and switches
 * them on and off together; VideoPlayService releases them.
 */
package effects;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

public final class AudioEffects {
    public static final int[] BAND_FREQUENCIES = {60, 230, 910, 3600, 14000};

    public static AudioEffect equalizer;
    public static AudioEffect bassBoost;
    public static AudioEffect virtualizer;
    public static AudioEffect reverb;

    public static int equalizerSessionId;
    public static int bassSessionId;
    public static int virtualizerSessionId;
    public static int reverbSessionId;

    public static boolean equalizerEnabled = true;
    public static boolean bassEnabled = true;
    public static boolean virtualizerEnabled = true;
    public static boolean reverbEnabled = true;

    public static int[] equalizerBands = new int[5];
    public static int bassStrength;
    public static int virtualizerStrength;
    public static int reverbPreset;

    private AudioEffects() {
    }

    /**
     * Copies up to five band levels (in millibels) and pushes them to the equalizer.
     */
    public static synchronized void setEqualizerBands(int[] bands) {
        if (bands != equalizerBands && bands != null) {
            System.arraycopy(bands, 0, equalizerBands, 0, Math.min(bands.length, equalizerBands.length));
        }
        try {
            if (equalizerEnabled && equalizerSessionId != 0 && equalizer == null) {
                equalizer = new Equalizer(1000, equalizerSessionId);
            }
            if (equalizer != null) {
                Equalizer eq = (Equalizer) equalizer;
                int count = Math.min(eq.getNumberOfBands(), equalizerBands.length);
                for (int i = 0; i < count; i++) {
                    eq.setBandLevel((short) i, (short) equalizerBands[i]);
                }
                eq.setEnabled(equalizerEnabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void setBandLevel(int band, int level) {
        if (band >= 0 && band < equalizerBands.length) {
            equalizerBands[band] = level;
            setEqualizerBands(equalizerBands);
        }
    }

    /**
     * Strength from 0 to 1000.
     */
    public static synchronized void setBassStrength(int strength) {
        bassStrength = strength;
        try {
            if (bassEnabled && bassSessionId != 0 && bassBoost == null) {
                bassBoost = new BassBoost(1000, bassSessionId);
            }
            if (bassBoost != null) {
                ((BassBoost) bassBoost).setStrength((short) strength);
                bassBoost.setEnabled(bassEnabled && strength > 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strength from 0 to 1000.
     */
    public static synchronized void setVirtualizerStrength(int strength) {
        virtualizerStrength = strength;
        try {
            if (virtualizerEnabled && virtualizerSessionId != 0 && virtualizer == null) {
                virtualizer = new Virtualizer(1000, virtualizerSessionId);
            }
            if (virtualizer != null) {
                ((Virtualizer) virtualizer).setStrength((short) strength);
                virtualizer.setEnabled(virtualizerEnabled && strength > 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One of PresetReverb's presets; 0 is none.
     */
    public static synchronized void setReverbPreset(int preset) {
        reverbPreset = preset;
        try {
            if (reverbEnabled && reverbSessionId != 0 && reverb == null) {
                reverb = new PresetReverb(1000, reverbSessionId);
            }
            if (reverb != null) {
                ((PresetReverb) reverb).setPreset((short) preset);
                reverb.setEnabled(reverbEnabled && preset != 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
