/*
 * Forwards each audio mode change to its ModeMonitor as an in-use flag, using the same mode test
 * the monitor applies at construction.
 */
package app.audiofocus;

import android.media.AudioManager;

public final class ModeListener implements AudioManager.OnModeChangedListener {
    public final ModeMonitor owner;

    public ModeListener(ModeMonitor modeMonitor) {
        this.owner = modeMonitor;
    }

    @Override
    public void onModeChanged(int mode) {
        ModeMonitor modeMonitor = this.owner;
        // in call, in communication or ringtone
        boolean inCall = mode == 2 || mode == 3 || mode == 1;
        modeMonitor.setState(inCall);
    }
}
