/*
 * Stand-in for a connection telemetry configuration of Google Play services (its obfuscated j7.g_2), named by the service-call
 * telemetry that R8 merged into app.task.SleepTimer; it holds only the members the program calls.
 * No Play services run here: nothing is recorded or sent.
 */
package j7;

public final class g_2 {
    public boolean b;
    public boolean c;
    public int[] d;
    public int v;
    public int[] w;
}
