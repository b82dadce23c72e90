/*
 * Stand-in for an internal class of the Google Play services Tasks API that R8 moved into this
 * package; it holds only the members the program calls.
 */
package async;

public class ContinuationRunner {

    public tasks.AdResult resultTask;

    public Continuation continuation;

    /** Turns a finished task into the next result. */
    public interface Continuation {
        Object then(PendingTask task) throws Exception;
    }
}
