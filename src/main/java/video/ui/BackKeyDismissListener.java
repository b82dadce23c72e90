/*
 * Makes the back key on a dialog close both the dialog and its activity, consuming the event.
 * Other keys return false, so the dialog handles them as usual.
 */
package video.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.base.BaseActivity;

public final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    public final BaseActivity activity;

    public BackKeyDismissListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            activity.finish();
            return true;
        }

        return false;
    }
}
