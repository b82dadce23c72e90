/*
 * Dialog button handler for the tag editor. It dismisses the dialog, then either saves through
 * tagEditor (action 0) or finishes the editor activity (any other action).
 */
package app.listeners;

import android.content.DialogInterface;

import com.prisario.music.activity.ActivityEditTags;

public final class EditTagsDialogListener
        implements DialogInterface.OnClickListener {

    public final int action;

    public final ActivityEditTags activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index passed in is never read. The branch comes only from the action fixed at
        // construction.
        int which = action;
        ActivityEditTags activityEditTags = activity;
        switch (which) {
            case 0: {
                int defaultValue = ActivityEditTags.defaultValue;
                // In both branches the dialog is dismissed first, before saving or finishing the
                // activity that hosts it.
                dialogInterface.dismiss();
                activityEditTags.tagEditor.save();
            }
            break;
            default: {
                int defaultValue = ActivityEditTags.defaultValue;
                dialogInterface.dismiss();
                activityEditTags.finish();
            }
            break;
        }
    }

    public EditTagsDialogListener(ActivityEditTags activity, int i) {
        this.action = i;
        this.activity = activity;

    }

}
