/*
 * Callback contract through which an install state object is passed to a listener.
 */
package app.update;

import com.google.android.gms.internal.measurement.ib_2;

public interface InstallStateListener {
    void onStateUpdate(ib_2 installState);
}
