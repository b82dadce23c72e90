/*
 * Callback interface receiving the view whose slide has finished.
 */
package app.dragdismiss;

import android.view.View;

public interface SlideListener {
    void onSlideCompleted(View view);
}
