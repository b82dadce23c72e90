/*
 * Treats the in-call, in-communication and ringtone audio modes as a call, taking the starting
 * state from the current mode and following later mode changes while started.
 */
package audiofocus;

import android.media.AudioManager;

public class AudioModeMonitor extends CallStateMonitor {

    private final AudioManager audioManager;

    public AudioModeMonitor(AudioManager audioManager, AudioManager.OnAudioFocusChangeListener focusChangeListener) {
        super(focusChangeListener, isFocusMode(audioManager.getMode()));
        this.audioManager=audioManager;
    }

    private static boolean isFocusMode(int mode) {
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION || mode == AudioManager.MODE_RINGTONE;
    }

    private final AudioManager.OnModeChangedListener modeListener = mode -> {
        onModeChanged(mode);
    };

    private void onModeChanged(int mode) {
        setCallState(isFocusMode(mode));
    }


    @Override
    protected void startListening() {
        // Runnable::run as the executor delivers each mode change directly on the thread that
        // dispatches it.
        audioManager.addOnModeChangedListener(Runnable::run, modeListener);
    }

    @Override
    protected void stopListening() {
        audioManager.removeOnModeChangedListener(modeListener);
    }
}
