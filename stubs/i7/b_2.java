/*
 * Stand-in for an API key of Google Play services (its obfuscated i7.b_2), named by the service-call
 * telemetry that R8 merged into app.task.SleepTimer; it holds only the members the program calls.
 * No Play services run here: nothing is recorded or sent.
 */
package i7;

public final class b_2 {
}
