/*
 * Stub that joins a framework callback proxy (FrameworkCallbackProxy) to the compat session
 * callback that owns it.
 */
package android.support.v4.media.session;

public final class CallbackStub {
    public final SessionCallback callback;

    public CallbackStub(SessionCallback callback) {
        this.callback = callback;
    }
}
