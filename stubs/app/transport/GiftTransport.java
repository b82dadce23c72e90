/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport) that R8 moved
 * into this package; it holds only the members the program calls. Nothing is sent.
 */
package app.transport;

public class GiftTransport implements app.gift.GiftHandle {

    public GiftTransport(android.content.Context context, String name, Object clock, boolean enabled) {
    }
}
