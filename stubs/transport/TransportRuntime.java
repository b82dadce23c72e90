/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport) that R8 moved
 * into this package; it holds only the members the program calls. Nothing is sent.
 */
package transport;

public class TransportRuntime {
    public TransportRuntime(Object wallClock, Object uptimeClock, Object scheduler, Object uploader, Object initializer) {
    }
}
