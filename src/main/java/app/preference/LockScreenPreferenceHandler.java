/*
 * Manages the lock screen toggle, its clock format and its background choice, keeping the stored
 * enabled flag in step with a permission that can be granted or revoked outside the app. Two
 * stored flags work together: the enabled flag that drives ScreenReceiverManager, and a separate
 * wanted flag that remembers the user's choice while permission is lacking so that
 * syncLockScreenState can switch the feature back on once permission returns. A click on a
 * disabled toggle without permission shows a permission dialog; awaitingLockPermission then marks
 * that the next onResume should read the result of the settings screen instead of running the
 * normal sync.
 */
package app.preference;

import android.view.View;
import android.widget.AdapterView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.PreferenceItemView;

import app.color.DialogFactory;
import app.color.MusicPreferences;
import app.dialog2.LockScreenPermissionDialog;
import app.model.PlaceholderHolder;
import dialog.CommonBaseDialog;
import dialog.ListDialog;
import app.util4.FeatureUtil;
import app.util4.ToastUtil;
import app.util4.VersionUtils;
import permission.PermissionAdapter;
import permission.PermissionState;
import player.ScreenReceiverManager;

import java.util.ArrayList;
import java.util.List;

public class LockScreenPreferenceHandler extends PreferenceHandler implements View.OnClickListener {
    private PreferenceItemView lockScreen;
    private PreferenceItemView lockTimeFormat;
    private PreferenceItemView lockBackground;
    /**
     * Built for the current ROM, and queried with the same permission code 4 by both the support
     * check and the permission request.
     */
    private final PermissionAdapter lockManager = PermissionAdapter.createForCurrentRom();
    /**
     * Set when the user confirms the permission dialog and cleared by the next onResume, or at
     * once if the settings screen cannot be opened.
     */
    private boolean awaitingLockPermission;

    public LockScreenPreferenceHandler(BaseActivity activity) {
        super(activity);

        lockScreen = activity.findViewById(R.id.preference_lock_screen);
        // Defaults to on only below SDK 29.
        lockScreen.setDefaultValue(!VersionUtils.isSdkAtLeast(29));
        lockScreen.setOnClickListener(this);

        lockTimeFormat = activity.findViewById(R.id.preference_lock_time_format);
        lockTimeFormat.setOnClickListener(this);
        updateTimeFormatSummary();

        lockBackground = activity.findViewById(R.id.preference_lock_background);
        lockBackground.setOnClickListener(this);
        updateLockBackgroundSummary();
    }

    private boolean isLockSupported() {
        PermissionState permission = lockManager.getPermission(activity, 4);
        return permission.getStatus() == 0;
    }

    private boolean isLockWanted() {
        return MusicPreferences.getInstance().getBoolean("preference_lock_screen_wanted", false);
    }

    private void requestLockPermission() {
        PermissionState permission = lockManager.getPermission(activity, 4);
        LockScreenPermissionDialog dialog = LockScreenPermissionDialog.newInstance(permission.getMessage());
        dialog.setCallback(new LockScreenPermissionDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                awaitingLockPermission = true;
                // The flag is raised before opening settings so that the resume after returning
                // sees it; if opening fails there is no such return, so it is dropped and a toast
                // shown.
                if (!lockManager.openPermissionSettings(activity, permission)) {
                    awaitingLockPermission = false;
                    ToastUtil.showToast(activity, R.string.open_permission_failed);
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    private void updateLockBackgroundSummary() {
        if (MusicPreferences.getInstance().getInt("lock_background", 1) == 0) {
            lockBackground.setSummeryOn(activity.getString(R.string.lock_screen_theme));
        } else {
            lockBackground.setSummeryOn(activity.getString(R.string.lock_screen_artwork));
        }
    }

    /**
     * Stores the flag first and then asks ScreenReceiverManager to refresh, so the refresh runs
     * after the new value is saved.
     */
    private void setLockScreenEnabled(boolean enabled) {
        MusicPreferences.getInstance().setLockScreen(enabled);
        ScreenReceiverManager.getInstance().refresh();
    }

    private void saveLockScreenWanted(boolean wanted) {
        MusicPreferences.getInstance().putBoolean("preference_lock_screen_wanted", wanted);
    }

    private void updateTimeFormatSummary() {
        int timeFormat = MusicPreferences.getInstance().getLockTimeFormat();
        String[] formats = activity.getResources().getStringArray(R.array.time_format_array);
        // The stored format value is used directly as an index into time_format_array.
        lockTimeFormat.setSummeryOn(formats[timeFormat]);
    }

    private void syncLockScreenState() {
        boolean lockSupported = isLockSupported();
        boolean lockScreenEnabled = MusicPreferences.getInstance().isLockScreen();
        // Enabled and supported: record that it is wanted. Enabled without permission: keep it
        // wanted but switch it off. Disabled, but supported and still wanted: switch it back on.
        // Disabled and not wanted does nothing.
        if (lockScreenEnabled && lockSupported) {
            saveLockScreenWanted(true);
        } else if (lockScreenEnabled) {
            saveLockScreenWanted(true);
            setLockScreenEnabled(false);
        } else if (lockSupported && isLockWanted()) {
            setLockScreenEnabled(true);
        }
    }

    @Override
    public void onEvent(Object msg) {
        super.onEvent(msg);
        if (msg instanceof PlaceholderHolder) {
            lockScreen.setSelected(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the permission settings: the feature is turned on only if permission is
        // now present, and the regular sync is skipped for this resume.
        if (awaitingLockPermission) {
            awaitingLockPermission = false;
            if (isLockSupported()) {
                saveLockScreenWanted(true);
                setLockScreenEnabled(true);
            }
            return;
        }
        syncLockScreenState();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // While a permission result is pending, onResume alone decides the outcome.
        if (!awaitingLockPermission) {
            syncLockScreenState();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preference_lock_time_format) {
            if (FeatureUtil.isClickAllowed()) {
                List<String> items = new ArrayList<>(2);
                items.add(activity.getString(R.string.time_format_auto));
                items.add(activity.getString(R.string.time_format_12));
                items.add(activity.getString(R.string.time_format_24));
                ListDialog.ListBuilder builderV = DialogFactory.createDefaultDialog(activity);
                builderV.items = items;
                // Maps the stored format to the dialog row: stored 2 gives row 0, 0 gives row 1
                // and 1 gives row 2; the click handler below applies the inverse, (position + 2) %
                // 3, so tapping row 0 stores 2 again.
                builderV.selectedIndex = (MusicPreferences.getInstance().getLockTimeFormat() + 1) % 3;
                builderV.itemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        CommonBaseDialog.dismissAll();
                        // 00->2,01->0,10->1
                        int param = (position + 2) % 3;
                        MusicPreferences.getInstance().setLockTimeFormat(param);
                        updateTimeFormatSummary();
                    }
                };
                ListDialog.display(activity, builderV);
            }
        } else if (v.getId() == R.id.preference_lock_screen) {
            boolean enabled = MusicPreferences.getInstance().isLockScreen();
            boolean targetEnabled = !enabled;
            // Turning off never needs permission; turning on goes straight through only when
            // permission is present, otherwise the permission dialog is offered and nothing is
            // stored yet.
            if (enabled || isLockSupported()) {
                saveLockScreenWanted(targetEnabled);
                setLockScreenEnabled(targetEnabled);
            } else if (FeatureUtil.isClickAllowed()) {
                requestLockPermission();
            }
        } else if (v.getId() == R.id.preference_lock_background) {
            if (FeatureUtil.isClickAllowed()) {
                List<String> items = new ArrayList<>(2);
                items.add(activity.getString(R.string.lock_screen_theme));
                items.add(activity.getString(R.string.lock_screen_artwork));
                ListDialog.ListBuilder builderV = DialogFactory.createDefaultDialog(activity);
                builderV.items = items;
                // The stored value doubles as the row index: 0 is theme, 1 is artwork, and a tap
                // stores the tapped position as is.
                builderV.selectedIndex = MusicPreferences.getInstance().getInt("lock_background", 1);
                builderV.itemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        CommonBaseDialog.dismissAll();
                        MusicPreferences.getInstance().putInt("lock_background", position);
                        updateLockBackgroundSummary();
                    }
                };
                ListDialog.display(activity, builderV);
            }
        }
    }
}
