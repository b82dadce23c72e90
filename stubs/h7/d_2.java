/*
 * Stand-in for the API exception of Google Play services (its obfuscated h7.d_2), named by the service-call
 * telemetry that R8 merged into app.task.SleepTimer; it holds only the members the program calls.
 * No Play services run here: nothing is recorded or sent.
 */
package h7;

import com.google.android.gms.common.api.Status;

public class d_2 extends Exception {
    public final Status a;

    public d_2(Status status) {
        super(status.getStatusMessage());
        this.a = status;
    }
}
