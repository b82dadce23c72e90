/*
 * OK of the equalizer screen's help dialog.
 */
package com.zaldaro.activity;

import android.content.DialogInterface;

final class EquizeHelpClickListener implements DialogInterface.OnClickListener {
    private final EquizeActivity activity;

    EquizeHelpClickListener(EquizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closing the dialog is the only action here; the screen itself is left as it is.
        dialog.dismiss();
    }
}
