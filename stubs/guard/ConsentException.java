/*
 * Stand-in for the exception the Firebase transport runtime (datatransport) throws when its event
 * store can't be reached; R8 moved it into this package.
 */
package guard;

public class ConsentException extends RuntimeException {
    public ConsentException(String message) {
        super(message);
    }
}
