/*
 * create returns a new, stateless instance on every call.
 */
package subtitle.request;

public class EmptyHolderFactory {

    public static EmptyHolderFactory create() {
        return new EmptyHolderFactory();
    }
}
