/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport) that R8 moved
 * into this package; it holds only the members the program calls. Nothing is sent.
 */
package transport;

public class EncodedPayload {

    public final Object encoding;
    public final byte[] bytes;

    public EncodedPayload(Object encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
