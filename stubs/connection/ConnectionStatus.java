/*
 * Stand-in for an internal class of Google Play services (API clients) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package connection;

public class ConnectionStatus {
    public final int errorCode;

    public ConnectionStatus(int a0, Object a1, Object a2) {
        this.errorCode = a0;
    }
}
