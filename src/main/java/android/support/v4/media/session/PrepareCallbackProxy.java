/*
 * Session callback for prepare commands; each variant that carries extras first passes them to
 * o_2.b so the bundle gets this package's class loader before use.
 */
package android.support.v4.media.session;

import android.net.Uri;
import android.os.Bundle;

public final class PrepareCallbackProxy extends FrameworkCallbackProxy {
    public PrepareCallbackProxy(CallbackStub holder) {
        super(holder);
    }

    @Override
    public final void onPrepare() {
        SessionCallback callback = ((CallbackStub) stub).callback;
    }

    @Override
    public final void onPrepareFromMediaId(String str, Bundle bundle) {
        // Null extras are accepted, since o_2.b skips null.
        o_2.b(bundle);
        SessionCallback callback = ((CallbackStub) stub).callback;
    }

    @Override
    public final void onPrepareFromSearch(String str, Bundle bundle) {
        o_2.b(bundle);
        SessionCallback callback = ((CallbackStub) stub).callback;
    }

    @Override
    public final void onPrepareFromUri(Uri uri, Bundle bundle) {
        o_2.b(bundle);
        SessionCallback callback = ((CallbackStub) stub).callback;
    }
}
