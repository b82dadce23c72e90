/*
 * Stand-in for an internal class of the Google Play services Tasks API that R8 moved into this
 * package; it holds only the members the program calls.
 */
package async;

public class PendingTask {

    public Object getResult() {
        return null;
    }

    public boolean canceled;
}
