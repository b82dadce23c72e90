/*
 * Static wrapper holding at most one PresetReverb for the current audio session. setPreset stores
 * the index and calls applyReverb, which keeps the reverb only while enabled, bound to a session
 * other than -1 and with an index above 0; setEnabled and setSessionId replay the stored index.
 */
package audio.effect;

import android.media.audiofx.PresetReverb;

public abstract class ReverbController {
    /**
     * Maps preset indexes 0 to 6 to the short values passed to setPreset; each entry equals its
     * index.
     */
    private static final short[] presets = {0, 1, 2, 3, 4, 5, 6};
    private static PresetReverb reverb;
    private static boolean enabled;
    private static int preset;
    private static int sessionId = -1;

    private static void applyReverb() {
        if (enabled && sessionId != -1 && preset > 0) {
            try {
                if (reverb == null) {
                    reverb = new PresetReverb(13, sessionId);
                }
                reverb.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
                release();
            }
        } else {
            if (reverb != null) {
                try {
                    reverb.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reverb = null;
            }
        }
    }

    public static void release() {
        if (reverb != null) {
            try {
                reverb.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            reverb = null;
        }
    }

    /** Bật/tắt tổng; áp dụng lại preset hiện có. */
    public static void setEnabled(boolean on) {
        if (enabled != on) {
            enabled = on;
            setPreset(preset);
        }
    }

    /** Đặt preset hồi âm (0..6) & áp dụng. */
    public static void setPreset(int index) {
        preset = index;
        applyReverb();
        if (reverb != null) {
            try {
                // An index outside 0 to 6 throws here only when a reverb exists; the catch logs it
                // and the previous preset stays.
                reverb.setPreset(presets[index]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setSessionId(int sid) {
        if (sessionId != sid) {
            release();
        }
        sessionId = sid;
        setPreset(preset);
    }
}
