/*
 * Handles both buttons of the floating-window permission bottom dialog with one listener class,
 * where classId picks the action. Value 0 only closes the dialog. Any other value asks AppUtils to
 * open the system floating-window settings for the dialog's activity, and closes the dialog only
 * if that call reports success.
 */
package video.subtitle.ui;

import android.view.View;

import audio.mp3.music.player.R;

import app.helper.AppUtils;

import com.prisario.video.bottomDialog.BottomDialogFloatWindowPermission;

import app.core2.ViewUtils;

public final class FloatPermissionClickListener implements View.OnClickListener {
    public final int classId;
    public final BottomDialogFloatWindowPermission dialog;

    public FloatPermissionClickListener(BottomDialogFloatWindowPermission bottomDialogFloatWindowPermission, int classId) {
        this.classId = classId;
        this.dialog = bottomDialogFloatWindowPermission;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int classId = this.classId;
        BottomDialogFloatWindowPermission bottomDialogFloatWindowPermission = this.dialog;
        switch (classId) {
            case 0:
                bottomDialogFloatWindowPermission.dismissSafely();
                return;
            default:
                // On failure the dialog stays open and a toast reports it, so the user can tap
                // again. On success the shared AppUtils.debugEnabled flag is set before
                // dismissing.
                if (AppUtils.openOverlayPermissionSettings(bottomDialogFloatWindowPermission.baseActivity)) {
                    AppUtils.debugEnabled = true;
                    bottomDialogFloatWindowPermission.dismissSafely();
                    return;
                } else {
                    ViewUtils.showToastFromResId(bottomDialogFloatWindowPermission.baseActivity, R.string.open_permission_failed);
                    return;
                }
        }
    }
}
