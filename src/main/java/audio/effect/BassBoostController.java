/*
 * Static wrapper that keeps at most one BassBoost on the current audio session. Every setter
 * stores its value and goes through applyEffect, which creates the effect only when enabled, bound
 * to a session and with strength above 0, and releases it otherwise. Strength can be set before a
 * session exists and is reapplied by setSessionId or setEnabled.
 */
package audio.effect;

import android.media.audiofx.BassBoost;

/**
 * Controller cho hiệu ứng BassBoost (AudioEffect.EFFECT_TYPE_BASSBOOST).
 * <p>
 * Quản lý vòng đời của AudioEffect, áp dụng cấu hình (enable + strength)
 * vào một sessionId cụ thể.
 * </p>
 */
public abstract class BassBoostController {

    /** Effect BassBoost hiện tại (null nếu không sử dụng). */
    private static BassBoost effect;

    /** Cờ bật/tắt tổng thể. */
    private static boolean enabled;

    /** Session audio hiện tại (-1 = không gắn). */
    private static int sessionId = -1;

    /** Độ mạnh bass. */
    private static int level;

    /**
     * Áp dụng cấu hình dựa vào session & cờ enable.
     * Tạo mới effect nếu cần (lazy), hoặc release nếu điều kiện không thỏa.
     */
    private static void applyEffect() {
        // Any failed condition releases the effect, so a strength of 0 or a session of -1 means no
        // native effect is held.
        if (!enabled || sessionId == -1 || level <= 0) {
            if (effect != null) {
                try {
                    effect.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                effect = null;
            }
            return;
        }

        try {
            if (effect == null) {
                effect = new BassBoost(13, sessionId);
            }
            effect.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
            // Releasing the effect after a failed creation or enable lets the next setter retry.
            release();
        }
    }

    /** Giải phóng effect. */
    public static void release() {
        if (effect != null) {
            try {
                effect.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            effect = null;
        }
    }

    /**
     * Đặt độ mạnh bass. Có thể gọi trước khi session sẵn sàng.
     */
    public static void setStrength(int strength) {
        // Stored before applyEffect because applyEffect decides from it; setEnabled and
        // setSessionId pass level back in to rebuild.
        level = strength;
        applyEffect();
        if (effect != null) {
            try {
                // The short cast keeps only the low 16 bits; PlayerPreferences passes its level
                // times 1000, so 0.5 becomes 500.
                effect.setStrength((short) strength);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Bật / tắt hiệu ứng tổng (không xóa strength). */
    public static void setEnabled(boolean enabled) {
        if (BassBoostController.enabled != enabled) {
            BassBoostController.enabled = enabled;
            setStrength(level); // Đồng bộ lại trạng thái.
        }
    }

    /**
     * Thiết lập session; nếu khác giá trị cũ => release rồi tạo lại khi đủ điều kiện.
     * @param audioSessionId audio session id
     */
    public static void setSessionId(int audioSessionId) {
        // Changing sessions releases the old effect, which stays bound to its session; the same id
        // keeps it.
        if (sessionId != audioSessionId) {
            release();
        }
        sessionId = audioSessionId;
        setStrength(level); // Tạo & áp dụng.
    }
}
