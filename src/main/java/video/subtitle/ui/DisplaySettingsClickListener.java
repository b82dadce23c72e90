/*
 * Saves the choices shown in a playback display dialog into the AppSettings preferences, then
 * closes that dialog. Three ImageView toggles give the battery, current time and remaining time
 * flags through their selected state. A spinner gives the show-top flag. classId says which dialog
 * class owns the listener, because the final dismiss casts the stored BDialog to that class.
 */
package video.subtitle.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import app.player2.AppSettings;

import com.prisario.base.activity.BDialog;
import com.prisario.video.bottomDialog.BottomDialogPlaybackDisplay;
import com.prisario.video.dialog.DialogPlaybackDisplay;
import com.prisario.video.view.CustomInterfaceSpinner;

import util.StringUtils;

public final class DisplaySettingsClickListener implements View.OnClickListener {
    /**
     * 0 means the dialog is a BottomDialogPlaybackDisplay and any other value means a
     * DialogPlaybackDisplay. A mismatch with the dialog passed in throws ClassCastException only
     * at the very end, after all preferences are written.
     */
    public final int classId;
    public final BDialog dialog;
    public final ImageView batteryView;
    public final ImageView currentTimeView;
    public final ImageView remainingView;
    public final CustomInterfaceSpinner topSpinner;

    /**
     * The three ImageViews must be passed in the order battery, current time, remaining. Each one
     * is saved under a fixed preference key, and that key depends on its position.
     */
    public DisplaySettingsClickListener(BDialog bDialog, ImageView imageView, ImageView imageView2, ImageView imageView3, CustomInterfaceSpinner customInterfaceSpinner, int classId) {
        this.classId = classId;
        this.dialog = bDialog;
        this.batteryView = imageView;
        this.currentTimeView = imageView2;
        this.remainingView = imageView3;
        this.topSpinner = customInterfaceSpinner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                AppSettings appSettingsInstance = AppSettings.getInstance();
                // The view's selected state is the saved value: a selected icon means the item is
                // shown during playback.
                boolean isSelected = this.batteryView.isSelected();
                android.content.SharedPreferences.Editor editorEdit = appSettingsInstance.preferences.edit();
                // Each flag uses its own editor and apply(), which writes in memory at once and
                // saves to disk in the background. Later reads of the same preferences already see
                // the new value.
                editorEdit.putBoolean("video_setting_display_show_battery", isSelected).apply();
                AppSettings appSettingsInstance2 = AppSettings.getInstance();
                boolean isSelected2 = this.currentTimeView.isSelected();
                android.content.SharedPreferences.Editor editorEdit2 = appSettingsInstance2.preferences.edit();
                editorEdit2.putBoolean("video_setting_display_show_current_time", isSelected2).apply();
                AppSettings appSettingsInstance3 = AppSettings.getInstance();
                boolean isSelected3 = this.remainingView.isSelected();
                android.content.SharedPreferences.Editor editorEdit3 = appSettingsInstance3.preferences.edit();
                editorEdit3.putBoolean("video_setting_display_show_remaining", isSelected3).apply();
                AppSettings appSettingsInstance4 = AppSettings.getInstance();
                // Only spinner position 0 stores true. Position 1, or any other index, stores
                // false for show_top.
                boolean showTop = this.topSpinner.getSelection() == 0;
                SharedPreferences sharedPreferences = appSettingsInstance4.preferences;
                // Unlike the three flags above, this one is written through StringUtils.putBoolean
                // rather than directly through an editor.
                StringUtils.putBoolean(sharedPreferences, "video_setting_display_show_top", showTop);
                ((BottomDialogPlaybackDisplay) this.dialog).dismissSafely();
                return;
            default:
                // Same four writes as case 0, with the same keys and the same mapping. Only the
                // cast used to dismiss the dialog differs.
                AppSettings appSettingsInstance5 = AppSettings.getInstance();
                boolean isSelected4 = this.batteryView.isSelected();
                android.content.SharedPreferences.Editor editorEdit4 = appSettingsInstance5.preferences.edit();
                editorEdit4.putBoolean("video_setting_display_show_battery", isSelected4).apply();
                AppSettings appSettingsInstance6 = AppSettings.getInstance();
                boolean isSelected5 = this.currentTimeView.isSelected();
                android.content.SharedPreferences.Editor editorEdit5 = appSettingsInstance6.preferences.edit();
                editorEdit5.putBoolean("video_setting_display_show_current_time", isSelected5).apply();
                AppSettings appSettingsInstance7 = AppSettings.getInstance();
                boolean isSelected6 = this.remainingView.isSelected();
                android.content.SharedPreferences.Editor editorEdit6 = appSettingsInstance7.preferences.edit();
                editorEdit6.putBoolean("video_setting_display_show_remaining", isSelected6).apply();
                AppSettings appSettingsInstance8 = AppSettings.getInstance();
                // Same rule as above: only spinner index 0 turns show_top on.
                boolean showTop2 = this.topSpinner.getSelection() == 0;
                SharedPreferences sharedPreferences2 = appSettingsInstance8.preferences;
                StringUtils.putBoolean(sharedPreferences2, "video_setting_display_show_top", showTop2);
                ((DialogPlaybackDisplay) this.dialog).dismissSafely();
                return;
        }
    }
}
