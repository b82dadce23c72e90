/*
 * Keeps the last known in-use state and turns changes into pseudo focus-change codes for the
 * AudioFocusManager. Subclasses start and stop the platform listeners that feed setState.
 */
package app.audiofocus;

import app.core2.AppLog;
import app.task.AudioFocusManager;

public abstract class AudioStateMonitor {
    public final AudioFocusManager callback;
    public boolean active;
    public boolean inUse;

    public AudioStateMonitor(AudioFocusManager audioFocusManager, boolean inUse) {
        this.callback = audioFocusManager;
        this.inUse = inUse;
    }

    public abstract void startMonitoring();

    public abstract void stopMonitoring();

    public final void setState(boolean isActive) {
        boolean debug = AppLog.inCompany;
        // Repeated reports of the same state are dropped; a change always updates inUse but is
        // forwarded to the callback only while active is true.
        if (this.inUse != isActive) {
            this.inUse = isActive;
            if (this.active) {
                // pseudo focus-change codes: -100 while in use, -101 once released
                int stamp = isActive ? -100 : -101;
                this.callback.onAudioFocusChange(stamp);
            }
        }
    }
}
