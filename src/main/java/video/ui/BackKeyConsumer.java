/*
 * Swallows the back key on a dialog so the key cannot dismiss it. Every other key returns false
 * and is handled as usual.
 */
package video.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyConsumer implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
