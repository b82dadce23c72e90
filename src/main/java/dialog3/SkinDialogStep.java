/*
 * Startup step that, while the theme-dialog preference is set, clears it and on a first install
 * shows ThemeSelectDialog, continuing the task queue only on dismissal. Otherwise it continues
 * immediately.
 */
package dialog3;

import com.prisario.music.activity.base.BaseActivity;

import app.dialog2.ThemeSelectDialog;

import ui.dialog.BaseDialogFragment;

import app.color.AppUtil;
import app.color.MusicPreferences;
import app.color.TaskQueue;

public class SkinDialogStep implements TaskQueue.Task2 {
    @Override
    public void run(BaseActivity activity, TaskQueue.Continuation task) {
        if (!MusicPreferences.getInstance().isThemeDialog()) {
            task.onDone();
            return;
        }
        // Cleared before the install check, so the dialog is considered at most once even when it
        // is not shown.
        MusicPreferences.getInstance().setThemeDialog(false);
        if (AppUtil.isFirstInstall(activity.getApplicationContext())) {
            BaseDialogFragment themeDialog = new ThemeSelectDialog();
            themeDialog.setDismissListener(dialog -> task.onDone());
            themeDialog.show(activity.getSupportFragmentManager(), "DialogSkin");
            return;
        }
        task.onDone();
    }
}
