/*
 * Dismiss listener that, in every mode, calls l() on the MultiCallback's target cast to o_2; a
 * target of another type would throw ClassCastException.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.support.v4.media.session.o_2;

import elnobex.MultiCallback;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final int mode;

    public final MultiCallback owner;

    public DismissListener(MultiCallback browseSession, int mode) {
        this.mode = mode;
        this.owner = browseSession;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Both branches make the same call, so mode has no effect on the outcome.
        switch (this.mode) {
            case 0:
                ((o_2) this.owner.target).l();
                return;
            default:
                ((o_2) this.owner.target).l();
                return;
        }
    }
}
