/*
 * Stand-in for one connected API's entry of Google Play services (its obfuscated i7.l_2), named by the service-call
 * telemetry that R8 merged into app.task.SleepTimer; it holds only the members the program calls.
 * No Play services run here: nothing is recorded or sent.
 */
package i7;

public class l_2 {
    /** The API's client. */
    public h7.c_2 b;
    /** How many calls were logged for it. */
    public int C;
}
