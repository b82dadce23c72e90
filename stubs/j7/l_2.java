/*
 * Stand-in for the root telemetry configuration holder of Google Play services (its obfuscated j7.l_2), named by the service-call
 * telemetry that R8 merged into app.task.SleepTimer; it holds only the members the program calls.
 * No Play services run here: nothing is recorded or sent.
 */
package j7;

public final class l_2 {
    private static l_2 instance;
    /** The configuration (a j7.m_2), or null while none is known. */
    public Object a;

    public static synchronized l_2 b() {
        if (instance == null) {
            instance = new l_2();
        }
        return instance;
    }
}
