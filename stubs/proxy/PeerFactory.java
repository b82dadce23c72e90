/*
 * Stand-in for an internal class of Google Play services (API clients) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package proxy;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;

public class PeerFactory implements java.util.concurrent.Callable<Object> {

    private final IsomorphicObjectBoundaryInterface proxy;

    public PeerFactory(int a0, IsomorphicObjectBoundaryInterface a1) {
        proxy = a1;
    }

    /** The reply proxy that stands for the boundary object on this side. */
    @Override
    public Object call() {
        return new androidx.webkit.internal.JavaScriptReplyProxyImpl((org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface) proxy);
    }
}
