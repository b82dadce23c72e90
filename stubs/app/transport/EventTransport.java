/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport) that R8 moved
 * into this package; it holds only the members the program calls. Nothing is sent.
 */
package app.transport;

import android.content.Context;

public class EventTransport {

    public static Object DEFAULT_PRIORITY;

    public EventTransport(Context a0, String a1, Object a2) {
    }
}
