/*
 * Binds the lock-screen section of a settings screen: the on/off switch, the clock-format choice
 * and the background choice. The switch is stored in "preference_lock_screen".
 * "preference_lock_screen_wanted" separately records that the user asked for the lock screen, so
 * the switch can be forced off while the overlay permission is missing and turned back on once it
 * returns. onRestart and onResume re-run that reconciliation. Every switch change goes through
 * applyLockScreen, which re-registers the broadcast receiver and posts a LockScreenEvent that
 * onEvent uses to refresh the switch.
 */
package app.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;
import app.core2.ActivityTracker;
import app.core2.ViewUtils;
import app.dialog.DialogBuilder;
import app.dialog.StyledDialog;
import app.event.LockScreenEvent;
import app.helper.AppUtils;
import app.settings.AppHelper;
import app.settings.MusicPreferences;
import app.support.CardViewState;
import app.task.AdSignalManager;
import app.task.MultiBroadcastReceiver;
import app.task.PlayerQueueManager;
import app.ads.IntervalConfig;

import audio.mp3.music.player.R;

import com.prisario.music.dialog.DialogLockScreenPermission;
import com.prisario.music.view.PreferenceItemView;

import java.util.ArrayList;
import java.util.List;

public final class LockScreenSettings extends PreferencePage implements View.OnClickListener {

    public final PreferenceItemView lockItem;
    public final PreferenceItemView timeFormatItem;
    public final AppUtils permissionChecker = AppUtils.createRomAdapter();
    /**
     * While set, onRestart skips reconciliation and the next onResume only checks whether the
     * overlay permission is now present.
     */
    public boolean waitingForOverlaySettings;

    public LockScreenSettings(BaseActivity activity) {
        super(activity);
        lockItem = activity.findViewById(R.id.preference_lock_screen);
        // The default is on below API 29 and off from API 29; every read of the preference uses
        // this same default.
        lockItem.setDefaultValue(!ViewUtils.isSdkAtLeast(29));
        lockItem.setOnClickListener(this);
        timeFormatItem = activity.findViewById(R.id.preference_lock_time_format);
        timeFormatItem.setOnClickListener(this);
        // The stored value indexes time_format_array directly for the summary; the default is 2.
        int timeFormat = MusicPreferences.getInstance2().getIntPref("preference_lock_time_format", 2);
        timeFormatItem.setSummeryOn(activity.getResources().getStringArray(R.array.time_format_array)[timeFormat]);
        backgroundItem = activity.findViewById(R.id.preference_lock_background);
        backgroundItem.setOnClickListener(this);
        updateLockBackgroundItem();
    }

    public final PreferenceItemView backgroundItem;

    public void updateLockBackgroundItem() {
        // 0 selects the theme summary; every other value, including the default 1, selects the
        // artwork summary.
        int background = MusicPreferences.getInstance2().getIntPref("lock_background", 1);
        Context context = activity;
        PreferenceItemView item = backgroundItem;
        if (background == 0) {
            item.setSummeryOn(context.getString(R.string.lock_screen_theme));
        } else {
            item.setSummeryOn(context.getString(R.string.lock_screen_artwork));
        }
    }

    public boolean hasOverlayPermission() {
        // Mode 0 from the adapter's check is treated as the overlay permission being present.
        return permissionChecker.checkOverlayPermission(activity).mode == 0;
    }

    /**
     * Enabled and granted only records intent. Enabled without permission records intent, then
     * forces the switch off. Disabled with permission turns it back on only if intent was recorded
     * earlier. Disabled without permission changes nothing.
     */
    public void syncLockScreenState() {
        boolean granted = hasOverlayPermission();
        boolean userEnabled = MusicPreferences.getInstance2().getBooleanPref("preference_lock_screen", !ViewUtils.isSdkAtLeast(29));
        if (userEnabled && granted) {
            MusicPreferences.getInstance2().putBooleanPref("preference_lock_screen_wanted", true);
        } else if (userEnabled) {
            MusicPreferences.getInstance2().putBooleanPref("preference_lock_screen_wanted", true);
            applyLockScreen(false);
        } else if (granted && MusicPreferences.getInstance2().getBooleanPref("preference_lock_screen_wanted", false)) {
            applyLockScreen(true);
        }
    }

    /**
     * Static, so it needs no settings instance and takes its context from ActivityTracker. A null
     * context skips only the receiver step; the preference write and the event always happen.
     */
    public static void applyLockScreen(boolean enabled) {
        MusicPreferences.getInstance2().putBooleanPref("preference_lock_screen", enabled);
        AdSignalManager manager = AdSignalManager.getInstance();
        Context context = ActivityTracker.getInstance().getApplication();
        if (context != null) {
            // drop the current receiver and register it again
            MultiBroadcastReceiver receiver = (MultiBroadcastReceiver) manager.target;
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                manager.target = null;
            }
            manager.registerScreenOnReceiver(context);
        }
        // Listeners, including onEvent below, react to this event after the preference has already
        // been written.
        PlayerQueueManager.getInstance().notifyListeners(new LockScreenEvent());
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof LockScreenEvent) {
            lockItem.refreshValue(true);
        }
    }

    @Override
    public void onRestart() {
        if (!waitingForOverlaySettings) {
            // In the normal case every start re-checks the permission, because it can be revoked
            // while the screen is away.
            syncLockScreenState();
        }
    }

    @Override
    public void onResume() {
        if (waitingForOverlaySettings) {
            waitingForOverlaySettings = false;
            // If the permission is still missing, nothing is written and the switch stays as it
            // was.
            if (hasOverlayPermission()) {
                MusicPreferences.getInstance2().putBooleanPref("preference_lock_screen_wanted", true);
                applyLockScreen(true);
            }
        } else {
            syncLockScreenState();
        }
    }

    @Override
    public void onClick(View v) {
        BaseActivity activity = this.activity;
        if (v.getId() == R.id.preference_lock_time_format) {
            if (ViewUtils.checkDebounce()) {
                List<String> items = new ArrayList<>(2);
                items.add(activity.getString(R.string.time_format_auto));
                items.add(activity.getString(R.string.time_format_12));
                items.add(activity.getString(R.string.time_format_24));
                DialogBuilder builder = AppHelper.createListDialogConfig(activity);
                builder.items = items;
                // Maps the stored value to a list position. Stored 2, the default, gives position
                // 0, the auto entry; stored 0 gives 1 and stored 1 gives 2.
                builder.selectedIndex = (MusicPreferences.getInstance2().getIntPref("preference_lock_time_format", 2) + 1) % 3;
                builder.onItemClickListener = new LockItemClickListener(this, 0);
                StyledDialog.showList(activity, builder);
            }
        } else if (v.getId() == R.id.preference_lock_screen) {
            boolean currentEnabled = MusicPreferences.getInstance2().getBooleanPref("preference_lock_screen", !ViewUtils.isSdkAtLeast(29));
            boolean newState = !currentEnabled;
            // Only enabling needs the overlay permission; turning the switch off always goes
            // straight through.
            if (!currentEnabled && !hasOverlayPermission()) {
                if (ViewUtils.checkDebounce()) {
                    // The permission config supplies the dialog's "message" text, and the
                    // CardViewState callback tagged 23 carries this instance and that config.
                    // Nothing is saved on this path.
                    IntervalConfig config = permissionChecker.checkOverlayPermission(activity);
                    DialogLockScreenPermission dialog = new DialogLockScreenPermission();
                    Bundle args = new Bundle();
                    args.putString("message", config.key);
                    dialog.setArguments(args);
                    dialog.request = new CardViewState(this, 23, config);
                    dialog.show(activity.getSupportFragmentManager(), null);
                }
            } else {
                // Intent is set to match the explicit choice, so turning the switch off also stops
                // syncLockScreenState from re-enabling it later.
                MusicPreferences.getInstance2().putBooleanPref("preference_lock_screen_wanted", newState);
                applyLockScreen(newState);
            }
        } else if (v.getId() == R.id.preference_lock_background) {
            if (ViewUtils.checkDebounce()) {
                List<String> items = new ArrayList<>(2);
                items.add(activity.getString(R.string.lock_screen_theme));
                items.add(activity.getString(R.string.lock_screen_artwork));
                DialogBuilder builder = AppHelper.createListDialogConfig(activity);
                builder.items = items;
                // The stored value is used as the list position directly: 0 is theme, 1 is
                // artwork.
                builder.selectedIndex = MusicPreferences.getInstance2().getIntPref("lock_background", 1);
                builder.onItemClickListener = new LockItemClickListener(this, 1);
                StyledDialog.showList(activity, builder);
            }
        }
    }
}
