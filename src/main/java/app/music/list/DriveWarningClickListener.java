/*
 * Button handler for the drive mode warning dialog opened from the mine page. Kind 0 dismisses the
 * dialog, turns off future warnings and opens drive mode. Any other kind only dismisses the
 * dialog.
 */
package app.music.list;

import android.content.DialogInterface;

import app.dialog.CommonDialog;
import app.dialog.MaterialDialogConfig;
import app.settings.MusicPreferences;
import com.prisario.music.activity.ActivityDriveMode;
import com.prisario.music.activity.fragment.FragmentMainMine;
import com.lb.library.AndroidUtil;

public final class DriveWarningClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final FragmentMainMine fragment;
    public final MaterialDialogConfig dialog;

    public DriveWarningClickListener(FragmentMainMine main, MaterialDialogConfig config, int i) {
        this.kind = i;
        this.fragment = main;
        this.dialog = config;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                // The dialog is dismissed through the stored config rather than the
                // DialogInterface passed in, so the config must be the one the dialog was shown
                // with.
                CommonDialog.dismissForConfig(this.fragment.baseActivity, this.dialog);
                // Storing false makes the mine menu skip the warning and open drive mode directly
                // from then on.
                MusicPreferences.getInstance2().putBoolean("preference_drive_warning", false);
                AndroidUtil.start(fragment.baseActivity, ActivityDriveMode.class);
                return;
            default:
                CommonDialog.dismissForConfig(fragment.baseActivity, dialog);
        }
    }
}
