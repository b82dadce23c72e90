/*
 * Told of the window insets that a translucent-bar layout receives (a copy for each listener).
 */
package ad;

import android.view.WindowInsets;

public interface InsetsListener {
    void onInsetsChanged(WindowInsets insets);
}
