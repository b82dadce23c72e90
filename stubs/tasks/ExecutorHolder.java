/*
 * Stand-in for an internal class of the Google Play services Tasks API that R8 moved into this
 * package; it holds only the members the program calls.
 */
package tasks;

public class ExecutorHolder {

    public static app.thread.TaskExecutor executor;
}
