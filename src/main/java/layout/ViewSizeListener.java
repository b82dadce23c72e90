/*
 * Told by a configuration layout when its size changes, with the new width and height in pixels.
 */
package layout;

import android.view.View;

public interface ViewSizeListener {
    void onViewSizeChanged(View view, int width, int height);
}
