/*
 * create returns a new, stateless instance on every call.
 */
package subtitle.request;

public class DefaultFactory {

    public static DefaultFactory create() {
        return new DefaultFactory();
    }
}
