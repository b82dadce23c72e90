/*
 * Stand-in for an internal class of Google Play services (API clients) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package api;

public class ConnectionHandler {

    public Callback callback;

    /** Hears the outcome of a connection attempt. */
    public interface Callback {
        void deliver(connection.ConnectionStatus status);
    }
}
