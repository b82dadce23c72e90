/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport) that R8 moved
 * into this package; it holds only the members the program calls. Nothing is sent.
 */
package metrics;

import java.util.Map;

public interface EventSink {
    void onNetworkResult(String name, int status, Throwable error, byte[] response, Map headers);
}
