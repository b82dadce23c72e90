/*
 * The visualizer of the video player's audio session. Listeners registered here want the
 * session's waveform; refresh() drops the visualizer of an old session and makes one for the
 * current session while anyone listens.
 */
package effects;

import android.media.audiofx.Visualizer;

import java.util.ArrayList;

public final class SessionWatcher {
    public static int sessionId;
    public static Visualizer audioEffect;
    public static final ArrayList listeners = new ArrayList();

    private SessionWatcher() {
    }

    public static void refresh() {
        try {
            if (audioEffect != null) {
                audioEffect.release();
                audioEffect = null;
            }
            if (sessionId != 0 && !listeners.isEmpty()) {
                audioEffect = new Visualizer(sessionId);
                audioEffect.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
