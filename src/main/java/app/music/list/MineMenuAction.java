/*
 * Runs one action from the mine page menu, chosen by the int given at construction. Actions open
 * the theme, widget, hidden folders, drive mode or settings screens, switch tabs of the main
 * activity, or show a sleep timer dialog. Every action goes through the fragment's baseActivity.
 * The tab actions cast it to MainActivity, so they only work while the fragment is hosted there.
 */
package app.music.list;

import android.view.View;

import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;
import app.settings.AppHelper;
import app.settings.MusicPreferences;
import app.task.SleepTimer;
import app.image.transform.ThemeManager;
import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityDriveMode;
import com.prisario.music.activity.ActivityHiddenFolders;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.ActivityWidget;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.fragment.FragmentMainMine;
import com.prisario.music.dialog.DialogSleep;
import com.prisario.music.dialog.DialogSleepAfter;
import com.lb.library.AndroidUtil;

public final class MineMenuAction implements Runnable {
    public final int action;
    public final FragmentMainMine fragment;
    public MineMenuAction(FragmentMainMine main, int i) {
        action = i;
        fragment = main;
    }
    @Override
    public final void run() {
        switch (action) {
            case 0: {
                AndroidUtil.start(fragment.baseActivity, ActivityTheme.class);
                return;
            }
            case 1: {
                ((MainActivity) (Object) fragment.baseActivity).selectMenuItem(0, 0);
                return;
            }
            case 2: {
                ((MainActivity) (Object) fragment.baseActivity).selectMenuItem(0, 3);
                return;
            }
            case 3: {
                ((MainActivity) (Object) fragment.baseActivity).selectMenuItem(0, 4);
                return;
            }
            case 4: {
                ((MainActivity) (Object) fragment.baseActivity).selectMenuItem(2, 0);
                return;
            }
            case 5: {
                AndroidUtil.start(fragment.baseActivity, ActivityWidget.class);
                return;
            }
            case 6: {
                // If the activity has no tab selector yet, this action does nothing. Tab 0 is
                // stored as the main tab before its fragment is shown, so the selector, the stored
                // preference and the shown fragment all agree on tab 0.
                ((MainActivity) (Object) fragment.baseActivity).resetToHome();
                return;
            }
            case 7: {
                // Timer state 0 shows DialogSleepAfter, and any other state shows DialogSleep.
                // Both are shown on the activity's support fragment manager with no tag.
                if (SleepTimer.getInstance().state == 0) {
                    new DialogSleepAfter().show(((BaseActivity) fragment.baseActivity).getSupportFragmentManager(), null);
                    return;
                }
                new DialogSleep().show(((BaseActivity) fragment.baseActivity).getSupportFragmentManager(), null);
                return;
            }
            case 8: {
                ActivityHiddenFolders.start(fragment.baseActivity);
                return;
            }
            case 9: {
                // The warning appears until it is confirmed once. Its positive listener stores
                // false under this same key, and after that this case goes straight to drive mode.
                if (MusicPreferences.getInstance2().getBoolean("preference_drive_warning", true)) {
                    // Debounced so a fast double tap does not stack two warning dialogs. A
                    // rejected tap does nothing and does not fall through to drive mode.
                    if (ViewUtils.checkDebounce()) {
                        final View inflate = ((BaseActivity)fragment.baseActivity).getLayoutInflater().inflate(R.layout.layout_drive_remind, null);
                        // The custom view is themed before it is handed to the dialog config.
                        ThemeManager.getInstance().applyTheme(inflate);
                        final MaterialDialogConfig materialDialogConfig = AppHelper.createMaterialDialogConfig(fragment.baseActivity);
                        materialDialogConfig.customView = inflate;
                        materialDialogConfig.positiveText = fragment.getString(R.string.ok).toUpperCase();
                        // Both buttons get listeners that hold the same config, so either one can
                        // dismiss the dialog through it. Kind 0 also turns off the warning and
                        // opens drive mode.
                        materialDialogConfig.positiveListener = new DriveWarningClickListener(fragment, materialDialogConfig, 0);
                        materialDialogConfig.negativeText = fragment.getString(R.string.cancel).toUpperCase();
                        materialDialogConfig.negativeListener = new DriveWarningClickListener(fragment, materialDialogConfig, 1);
                        StyledDialog.showMaterial(fragment.baseActivity, materialDialogConfig);
                    }
                    return;
                }
                AndroidUtil.start(this.fragment.baseActivity, ActivityDriveMode.class);
                return;
            }
            default: {
                // Any action number not listed above, including negative ones, opens settings.
                AndroidUtil.start(fragment.baseActivity, SettingActivity.class);
                return;
            }
        }
    }
}
