/*
 * Hears how a deep-link page shown over the app went: shown, dismissed or failed, with its extras.
 */
package app.deeplink;

import android.os.Bundle;

public interface DeepLinkCallback {
    void onShown(Bundle bundle);

    void onDismissed(Bundle bundle);

    void onError(Bundle bundle);
}
