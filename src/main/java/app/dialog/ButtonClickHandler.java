/*
 * Click listener for the material dialog's buttons: type 0 acts as the negative button and any
 * other type as the positive one.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

public final class ButtonClickHandler implements View.OnClickListener {

    public final StyledDialog dialog;
    public final MaterialDialogConfig params;
    public final int type;

    public ButtonClickHandler(StyledDialog dialog, MaterialDialogConfig params, int type) {
        this.type = type;
        this.dialog = dialog;
        this.params = params;
    }

    /**
     * A set listener receives the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE, and must close
     * the dialog itself if that is wanted, unless the config asks to dismiss on click. The click
     * dismisses directly when no listener is set.
     */
    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                if (params.negativeListener != null) {
                    params.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    if (params.dismissOnClick) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
                break;
            }
            default: {
                if (params.positiveListener != null) {
                    params.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    if (params.dismissOnClick) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
                break;
            }
        }
    }
}
