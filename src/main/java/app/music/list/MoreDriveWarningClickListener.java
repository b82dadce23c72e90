/*
 * Button handler for the drive mode warning dialog shown from the more page. Kind 0 dismisses the
 * dialog, turns the warning off for good and opens drive mode. Any other kind only dismisses the
 * dialog.
 */
package app.music.list;

import android.content.DialogInterface;

import app.dialog.CommonDialog;
import app.dialog.MaterialDialogConfig;
import app.settings.MusicPreferences;
import com.prisario.music.activity.ActivityDriveMode;
import com.prisario.music.activity.fragment.FragmentMore;
import com.lb.library.AndroidUtil;

public final class MoreDriveWarningClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final FragmentMore fragment;
    public final MaterialDialogConfig dialog;
    public MoreDriveWarningClickListener(FragmentMore more, MaterialDialogConfig config, int i) {
        this.kind = i;
        this.fragment = more;
        this.dialog = config;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                // Dismissal goes through the config object kept at construction, not through the
                // DialogInterface argument.
                CommonDialog.dismissForConfig(this.fragment.baseActivity, this.dialog);
                // This is the same "preference_drive_warning" key the mine page checks, so
                // confirming here also stops the warning there.
                MusicPreferences.getInstance2().putBoolean("preference_drive_warning", false);
                AndroidUtil.start(fragment.baseActivity, ActivityDriveMode.class);
                return;
            default:
                CommonDialog.dismissForConfig(fragment.baseActivity, dialog);
        }
    }
}
