/*
 * Stand-in for an internal class of Google Play services (remote services) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package remote;

public class CreatorException extends Exception {

    public CreatorException(String a0) {
        super(a0);
    }

    public CreatorException(String a0, Object a1) {
        super(a0, (Throwable) a1);
    }
}
