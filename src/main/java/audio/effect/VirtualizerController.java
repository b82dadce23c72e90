/*
 * Static wrapper holding at most one Virtualizer for the current audio session. setStrength stores
 * the value and calls applyVirtualizer, which creates the virtualizer only while enabled, bound to
 * a session other than -1 and with strength above 0, and releases it otherwise. setEnabled and
 * setSessionId replay the stored strength, so values set early take effect later.
 */
package audio.effect;

import android.media.audiofx.Virtualizer;

public abstract class VirtualizerController {
    private static boolean enabled;
    private static int sessionId = -1;
    private static int strength;
    private static Virtualizer virtualizer;

    private static void applyVirtualizer() {
        if (!enabled || sessionId == -1 || strength <= 0) {
            if (virtualizer != null) {
                try {
                    virtualizer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                virtualizer = null;
            }
            return;
        }
        try {
            if (virtualizer == null) {
                virtualizer = new Virtualizer(13, sessionId);
            }
            // A failed constructor or setEnabled releases the effect so the next call retries.
            virtualizer.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    public static void release() {
        if (virtualizer != null) {
            try {
                virtualizer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            virtualizer = null;
        }
    }

    /** Đặt cờ bật/tắt chung cho Virtualizer; nếu trạng thái đổi => cập nhật. */
    public static void setEnabled(boolean on) {
        if (enabled != on) {
            enabled = on;
            setStrength(strength);
        }
    }

    /**
     * Cập nhật session id âm thanh mục tiêu; nếu thay đổi => release & re-apply.
     * @param sid audio session id
     */
    public static void setSessionId(int sid) {
        if (sessionId != sid) {
            release();
        }
        sessionId = sid;
        setStrength(strength);
    }

    /**
     * Thiết lập độ mạnh hiệu ứng.
     * @param value độ mạnh, nếu <=0 coi như tắt.
     */
    public static void setStrength(int value) {
        // Stored first because applyVirtualizer decides from strength.
        strength = value;
        applyVirtualizer();
        if (virtualizer != null) {
            try {
                // Cast to short; PlayerPreferences passes its level times 1000, so 0.25 becomes
                // 250.
                virtualizer.setStrength((short) value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
