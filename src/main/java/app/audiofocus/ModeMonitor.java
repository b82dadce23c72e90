/*
 * Tracks whether the device is in a call on Android 12 and later by listening for AudioManager
 * mode changes through a ModeListener. The starting state is read from the current mode when the
 * monitor is built, so setState only reports later changes.
 */
package app.audiofocus;

import app.task.AudioFocusManager;

import android.media.AudioManager;

public final class ModeMonitor
extends AudioStateMonitor {
    public final AudioManager audioManager;
    public final ModeListener modeListener = new ModeListener(this);

    public ModeMonitor(AudioManager audioManager, AudioFocusManager audioFocusManager) {
        int mode = audioManager.getMode();
	boolean inCall = mode == 2 || mode == 3 || mode == 1;
        super(audioFocusManager, inCall);
        this.audioManager = audioManager;
    }

    @Override
    public void startMonitoring() {
        AudioManager audioManager = this.audioManager;
        o.a_2 executor = new o.a_2(1);
        audioManager.addOnModeChangedListener(executor, this.modeListener);
    }

    @Override
    public void stopMonitoring() {
        // Removal uses the same listener instance that startMonitoring registered.
        this.audioManager.removeOnModeChangedListener(this.modeListener);
    }
}
