/*
 * Stand-in for an internal class of Google Play services (ad topics) that R8 moved into this
 * package; it holds only the members the program calls. No topic is reported.
 */
package topics;

public class EncryptedTopicInfo {

    public EncryptedTopicInfo(byte[] a0, String a1, byte[] a2) {
    }
}
