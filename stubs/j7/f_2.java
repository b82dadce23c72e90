/*
 * Stand-in for the base service client of Google Play services (its obfuscated j7.f_2), named by the service-call
 * telemetry that R8 merged into app.task.SleepTimer; it holds only the members the program calls.
 * No Play services run here: nothing is recorded or sent.
 */
package j7;

public class f_2 implements h7.c_2 {
    public g_2 getTelemetryConfiguration() {
        return null;
    }

    public int getGCoreServiceId() {
        return 0;
    }

    public boolean hasConnectionInfo() {
        return false;
    }

    public boolean isConnecting() {
        return false;
    }
}
