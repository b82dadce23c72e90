/*
 * Stand-in for the task-completion listener of Google Play services (its obfuscated c8.d_2), named by the service-call
 * telemetry that R8 merged into app.task.SleepTimer; it holds only the members the program calls.
 * No Play services run here: nothing is recorded or sent.
 */
package c8;

public interface d_2 {
    void i(n_2 task);
}
