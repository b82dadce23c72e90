/*
 * Stand-in for the Google Mobile Ads SDK's callback of its store deep-link overlay, under the name
 * the program imports: told when the overlay is shown, dismissed or fails.
 */
package display;

import android.os.Bundle;

public interface DisplayCallback {
    void onDismissed(Bundle bundle);

    void onShown(Bundle bundle);

    void onError(Bundle bundle);
}
