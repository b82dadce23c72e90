/*
 * The video player's loudness enhancer (the volume boost): its gain in millibels, the switch and
 * the audio session it was made for. setGain stores the gain and, while the boost is on and a
 * session is known, makes the platform LoudnessEnhancer when missing and applies the gain.
 */
package effects;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;

public final class LoudnessBoost {
    public static AudioEffect enhancer;
    public static int sessionId;
    public static int gain;
    public static boolean enabled;

    private LoudnessBoost() {
    }

    public static synchronized void setGain(int gainMb) {
        gain = gainMb;
        try {
            if (enabled && sessionId != 0 && enhancer == null) {
                enhancer = new LoudnessEnhancer(sessionId);
            }
            if (enhancer != null) {
                ((LoudnessEnhancer) enhancer).setTargetGain(gainMb);
                enhancer.setEnabled(enabled && gainMb > 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
