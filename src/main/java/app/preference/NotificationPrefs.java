/*
 * Manages the notification settings: a row prompting for notification permission, an old-style
 * notification switch on SDK 24 and up, and a color-notification switch. Permission status is read
 * with a ROM-specific PermissionAdapter on each onRefresh, which hides the prompt row and its
 * divider once permission 32 reports status 0. Clicks on the prompt row, or trying to turn on the
 * old style on SDK 33+ while the prompt is still shown, open a dialog that sends the user to the
 * permission settings. Style changes are pushed to MusicPlayService with
 * ACTION_NOTIFICATION_STYLE.
 */
package app.preference;

import android.content.DialogInterface;
import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.PreferenceItemView;

import dialog.CommonBaseDialog;
import dialog.MessageDialog2;

import app.util4.FeatureUtil;
import app.util4.VersionUtils;
import app.util4.ViewUtils;

import permission.PermissionAdapter;
import permission.PermissionState;

import app.color.DialogFactory;
import app.color.MusicPreferences;

public class NotificationPrefs extends PreferenceHandler implements PreferenceItemView.OnPreferenceChangedListener, View.OnClickListener {
    private final PreferenceItemView notificationItem;
    private final View notificationDivider;
    private final PermissionAdapter permissionAdapter = PermissionAdapter.createForCurrentRom();
    private final PreferenceItemView oldNotificationItem;
    private final View oldNotificationDivider;
    private final PreferenceItemView colorNotificationItem;

    public NotificationPrefs(BaseActivity activity) {
        super(activity);
        notificationItem = (PreferenceItemView) activity.findViewById(R.id.preference_use_notification);
        notificationItem.setOnClickListener(this);
        notificationDivider = activity.findViewById(R.id.preference_use_notification_divider);
        oldNotificationItem = (PreferenceItemView) activity.findViewById(R.id.preference_use_old_notification);
        oldNotificationDivider = activity.findViewById(R.id.preference_use_old_notification_divider);
        colorNotificationItem = (PreferenceItemView) activity.findViewById(R.id.preference_use_color_notification);
        colorNotificationItem.setOnPreferenceChangedListener(this);
        // Below SDK 24 the old-notification switch and its divider are hidden and get no click
        // listener.
        if (VersionUtils.isSdkAtLeast(24)) {
            oldNotificationItem.setOnClickListener(this);
        } else {
            oldNotificationItem.setVisibility(View.GONE);
            oldNotificationDivider.setVisibility(View.GONE);
        }
        // Syncs the color switch to the old-notification selection at start; see
        // setColorNotificationEnabled for the rule.
        setColorNotificationEnabled(oldNotificationItem.isSelected());
    }

    private void updateNotificationState() {
        // Captures whether the prompt row was already hidden before this check, i.e. whether
        // permission was seen as granted last time.
        boolean enable = ViewUtils.isGone(notificationItem);
        PermissionState state = permissionAdapter.getPermission(activity, 32);
        boolean granted = (state.getStatus() == 0);
        ViewUtils.setGone(notificationItem, granted);
        ViewUtils.setGone(notificationDivider, granted);
        // Only a change from not granted to granted refreshes the running service's notification;
        // repeated refreshes with permission already granted send nothing.
        if (!enable && granted && MusicPlayService.isRunning()) {
            MusicPlayService.sendAction(activity, "ACTION_UPDATE_NOTIFICATION");
        }
    }

    private void setColorNotificationEnabled(boolean enabled) {
        // Below SDK 24 the color switch is always enabled; from 24 on it follows the
        // old-notification selection, e.g. on SDK 30 with the old style off the whole item is
        // disabled.
        ViewUtils.setEnabledAll(colorNotificationItem, !VersionUtils.isSdkAtLeast(24) || enabled);
    }

    private void showNotificationPermissionDialog(final PermissionState state) {
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
        builder.title = activity.getString(R.string.float_window_permission_title);
        builder.message = activity.getString(R.string.notification_permission_tip, state.getMessage());
        builder.positiveText = activity.getString(R.string.permission_open);
        builder.negativeText = activity.getString(R.string.cancel);
        // Confirming opens the settings for this permission state, clears the lock-permission flag
        // and closes every open common dialog.
        builder.positiveListener = (dialog, which) -> {
            permissionAdapter.openPermissionSettings(activity, state);
            MusicPreferences.getInstance().setLockPermission(false);
            CommonBaseDialog.dismissAll();
        };
        MessageDialog2.display(activity, builder);
    }

    @Override
    public void onPreferenceChanged(PreferenceItemView itemView, boolean isChanged) {
        if (itemView.getId() == R.id.preference_use_color_notification) {
            MusicPlayService.sendAction(activity, "ACTION_NOTIFICATION_STYLE");
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        updateNotificationState();
    }

    @Override
    public void onClick(View v) {
        if (v == notificationItem) {
            if (FeatureUtil.isClickAllowed()) {
                showNotificationPermissionDialog(PermissionState.ofDefault(32));
            }
        } else if (v == oldNotificationItem) {
            boolean selected = oldNotificationItem.isSelected();
            boolean enable = !selected;
            // The permission dialog replaces the toggle only when turning the old style on (was
            // unselected), on SDK 33+, while the prompt row is visible; turning it off always goes
            // through.
            if (VersionUtils.isSdkAtLeast(33) && ViewUtils.isVisible(notificationItem) && !selected) {
                if (FeatureUtil.isClickAllowed()) {
                    showNotificationPermissionDialog(PermissionState.ofDefault(32));
                }
            } else {
                // Selection, color-switch enablement and the service's style are updated together
                // so they stay consistent.
                oldNotificationItem.setSelected(enable);
                setColorNotificationEnabled(enable);
                MusicPlayService.sendAction(activity, "ACTION_NOTIFICATION_STYLE");
            }
        }
    }
}
