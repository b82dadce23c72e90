/*
 * Told, while a seek button is held down, once per repeat step, with the button being held.
 */
package app.audio;

import android.view.View;

public interface OnInputTimeChangedListener {
    void onFastForward(View view);
}
