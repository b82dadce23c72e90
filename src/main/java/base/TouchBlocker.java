/*
 * Touch listener that takes every touch, so nothing reaches the views behind the one it is set on.
 */
package base;

import android.view.MotionEvent;
import android.view.View;

public class TouchBlocker implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
