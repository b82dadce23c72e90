/*
 * Dismiss listener that, in every mode, calls l() on the MultiCallback's owner cast to o_2; an
 * owner of another type would throw ClassCastException.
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
                ((o_2) this.owner.owner).l();
                return;
            default:
                ((o_2) this.owner.owner).l();
                return;
        }
    }
}
