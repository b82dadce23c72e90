/*
 * Told of each touch event that a view dispatches, before the view handles it.
 */
package listener;

import android.view.MotionEvent;
import android.view.View;

public interface DispatchTouchListener {
    void onDispatchTouchEvent(View view, MotionEvent event);
}
