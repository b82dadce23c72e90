/*
 * Hides the soft keyboard for the name field when the dialog closes. The stored mode selects a
 * branch, but both branches make the same hideKeyboard call, so closing the dialog behaves the
 * same whatever mode it was created with.
 */
package equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.activity.ActivityEqualizer;

import app.core2.ViewUtils;

public final class NameEditDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final EditText editText;
    public final ActivityEqualizer activity;

    public NameEditDismissListener(EditText editText, ActivityEqualizer activity, int type) {
        this.mode = type;
        this.editText = editText;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        switch (mode) {
            case 0:
                ViewUtils.hideKeyboard(this.activity, editText);
                break;
            default:
                ViewUtils.hideKeyboard(this.activity, editText);
                break;
        }
    }
}
