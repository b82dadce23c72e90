/*
 * Callback contract reporting a view together with a boolean visibility flag.
 */
package app.callback2;

import android.view.View;

public interface ViewVisibilityListener {
    void onVisibilityChanged(View view, boolean visible);
}
