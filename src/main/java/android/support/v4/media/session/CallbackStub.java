/*
 * Stub that joins a framework callback proxy (FrameworkCallbackProxy) to the compat session callback v that owns it.
 */
package android.support.v4.media.session;

public final class CallbackStub {
    public final SessionCallback v;

    public CallbackStub(SessionCallback callback) {
        this.v = callback;
    }
}
