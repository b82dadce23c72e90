/*
 * Tracks whether the device is in a call on Android 12 and later by listening for AudioManager
 * mode changes through a ModeListener. The starting state is read from the current mode when the
 * monitor is built, so setState only reports later changes.
 */
package app.audiofocus;

import app.task.AudioFocusManager;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ModeMonitor
extends AudioStateMonitor {
    public final AudioManager audioManager;
    public final ModeListener modeListener = new ModeListener(this);

    public ModeMonitor(AudioManager audioManager, AudioFocusManager audioFocusManager) {
        super(audioFocusManager, isCallMode(audioManager.getMode()));
        this.audioManager = audioManager;
    }

    /**
     * Ringing (1), in a call (2) and in a VoIP call (3) count as a call.
     */
    private static boolean isCallMode(int mode) {
        return mode == 2 || mode == 3 || mode == 1;
    }

    @Override
    public void startMonitoring() {
        AudioManager audioManager = this.audioManager;
        // Mode changes are delivered on the main thread.
        Executor executor = new Handler(Looper.getMainLooper())::post;
        audioManager.addOnModeChangedListener(executor, this.modeListener);
    }

    @Override
    public void stopMonitoring() {
        // Removal uses the same listener instance that startMonitoring registered.
        this.audioManager.removeOnModeChangedListener(this.modeListener);
    }
}
