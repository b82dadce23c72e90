/*
 * Dialog button listener whose only effect is to dismiss the dialog, with kind choosing whether it
 * does so.
 */
package app.dialog.listeners;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    /**
     * Shared kind 2 instance, for buttons that must leave the dialog open when clicked.
     */
    public static final DismissClickListener DISMISS = new DismissClickListener(2);
    // Kind 2 leaves the dialog open, every other kind dismisses it.
    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    private final void doNothing(DialogInterface dialog, int which) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                break;
            case 3:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                return;
        }
    }
}
