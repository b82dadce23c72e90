/*
 * Hides the soft keyboard for the given text field when a dialog closes, using the
 * VideoActivityEqualizer held in the host's b field; every kind does the same.
 */
package app.dialog.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import com.google.android.gms.internal.ads.dd0;
import com.prisario.video.activity.VideoActivityEqualizer;

import app.core2.ViewUtils;

public final class EditTextDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final dd0 host;
    public final EditText input;

    public EditTextDismissListener(dd0 host, EditText input, int kind) {
        this.kind = kind;
        this.host = host;
        this.input = input;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                // Runs on every kind of dismissal, so the keyboard opened for the rename field
                // closes on OK, on cancel and on any other close alike.
                ViewUtils.hideKeyboard((VideoActivityEqualizer) host.b, input);
                return;
            default:
                ViewUtils.hideKeyboard((VideoActivityEqualizer) host.b, input);
                return;
        }
    }
}
