/*
 * Binds the notification section of a settings screen. onResume shows a notification-permission
 * entry only while the check for permission code 32 fails. Tapping that entry opens a dialog whose
 * positive button hands the request to MultiActionClickListener. The old-style switch exists only
 * from API 24, and on those versions the colour switch is usable only while old style is selected.
 * Style changes are sent to MusicPlayService as "ACTION_NOTIFICATION_STYLE".
 */
package app.preference;

import android.view.View;

import app.ads.IntervalConfig;
import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;
import app.dialog.listeners.MultiActionClickListener;
import app.helper.AppUtils;
import app.settings.AppHelper;

import audio.mp3.music.player.R;

import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.PreferenceItemView;
import app.music.view.PreferenceToggleListener;

public final class NotificationSettings extends PreferencePage implements PreferenceToggleListener, View.OnClickListener {

    public final PreferenceItemView notificationItem;
    public final View notificationDivider;
    public final PreferenceItemView oldNotificationItem;
    public final View oldNotificationDivider;
    public final PreferenceItemView colorNotificationItem;
    public final AppUtils permissionChecker;

    public NotificationSettings(BaseActivity activity) {
        super(activity);
        this.permissionChecker = AppUtils.createRomAdapter();
        this.notificationItem = activity.findViewById(R.id.preference_use_notification);
        this.notificationItem.setOnClickListener(this);
        this.notificationDivider = activity.findViewById(R.id.preference_use_notification_divider);
        this.oldNotificationItem = activity.findViewById(R.id.preference_use_old_notification);
        this.oldNotificationDivider = activity.findViewById(R.id.preference_use_old_notification_divider);
        this.colorNotificationItem = activity.findViewById(R.id.preference_use_color_notification);
        this.colorNotificationItem.setOnPreferenceChangedListener(this);
        // Below API 24 the old-style item and its divider are removed, and the colour switch is
        // always enabled.
        if (ViewUtils.isSdkAtLeast(24)) {
            this.oldNotificationItem.setOnClickListener(this);
        } else {
            this.oldNotificationItem.setVisibility(View.GONE);
            this.oldNotificationDivider.setVisibility(View.GONE);
        }
        boolean isOldStyle = this.oldNotificationItem.selectBox.isSelected();
        // From API 24 the colour switch starts enabled only if old style was already selected.
        boolean enabled = !ViewUtils.isSdkAtLeast(24) || isOldStyle;
        ViewUtils.setEnabledRecursive(this.colorNotificationItem, enabled);
    }

    @Override
    public void onItemToggled(PreferenceItemView item, boolean selected) {
        // Only the colour switch registers this listener here, so this branch is the one that
        // runs.
        if (item.getId() == R.id.preference_use_color_notification) {
            MusicPlayService.sendAction(this.activity, "ACTION_NOTIFICATION_STYLE");
        }
    }

    @Override
    public void onResume() {
        // Captured before the visibility changes below, so the transition from shown to hidden can
        // be detected.
        boolean wasHidden = this.notificationItem.getVisibility()
                == View.GONE;
        boolean granted = permissionChecker
                .checkPermissionState(this.activity, 32).mode == 0;
        // The entry and its divider are hidden together once the permission check returns mode 0,
        // and shown otherwise.
        ViewUtils.setGoneOrVisible(this.notificationItem, granted);
        ViewUtils.setGoneOrVisible(this.notificationDivider, granted);
        // permission was just granted: refresh the running notification
        if (!wasHidden && granted && MusicPlayService.running) {
            MusicPlayService.sendAction(this.activity, "ACTION_UPDATE_NOTIFICATION");
        }
    }

    public void showNotificationPermissionDialog(IntervalConfig config) {
        BaseActivity activity = this.activity;
        MaterialDialogConfig dialog = AppHelper.createMaterialDialogConfig(activity);
        dialog.title = activity.getString(R.string.float_window_permission_title);
        // The config key fills the placeholder in the tip text.
        dialog.message = activity.getString(R.string.notification_permission_tip, config.key);
        dialog.positiveText = activity.getString(R.string.permission_open);
        dialog.negativeText = activity.getString(R.string.cancel);
        // Action code 4 together with the config tells the shared listener which request to make
        // when the user confirms.
        dialog.positiveListener = new MultiActionClickListener(this, 4, config);
        StyledDialog.showMaterial(activity, dialog);
    }

    @Override
    public void onClick(View view) {
        if (view == this.notificationItem) {
            if (ViewUtils.checkDebounce()) {
                showNotificationPermissionDialog(IntervalConfig.create(32));
            }
        } else if (view == this.oldNotificationItem) {
            boolean wasSelected = oldNotificationItem.selectBox.isSelected();
            boolean newSelected = !wasSelected;
            boolean notificationVisible = notificationItem.getVisibility() == View.VISIBLE;
            // From API 33, turning old style on while the permission entry is still shown opens
            // the permission dialog and leaves the switch untouched. Turning old style off is
            // never blocked.
            if (ViewUtils.isSdkAtLeast(33) && notificationVisible && !wasSelected) {
                if (ViewUtils.checkDebounce()) {
                    showNotificationPermissionDialog(IntervalConfig.create(32));
                }
            } else {
                this.oldNotificationItem.setSelected(newSelected);
                // From API 24 this equals the new selection, so the colour switch follows the
                // old-style switch; below API 24 it is always true.
                boolean colorEnabled = !ViewUtils.isSdkAtLeast(24) || !wasSelected;
                ViewUtils.setEnabledRecursive(this.colorNotificationItem, colorEnabled);
                MusicPlayService.sendAction(this.activity, "ACTION_NOTIFICATION_STYLE");
            }
        }
    }
}
