/*
 * Stand-in for an API client of Google Play services (its obfuscated h7.c_2), named by the service-call
 * telemetry that R8 merged into app.task.SleepTimer; it holds only the members the program calls.
 * No Play services run here: nothing is recorded or sent.
 */
package h7;

public interface c_2 {
}
