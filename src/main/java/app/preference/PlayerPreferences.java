/*
 * Wires up the player section of the settings screen. The constructor looks up each row, makes
 * this object its click or toggle listener, and fills in summaries and visibility from
 * MusicPreferences. Switch flips arrive in onItemToggled, and taps arrive in onClick, which opens
 * dialogs, list pickers or activities. Results posted later reach onEvent, which refreshes
 * the matching summary or selection. Rows that depend on another switch (shake level, seek step)
 * are shown or hidden together with their divider both at start-up and on each toggle, so the two
 * paths must stay in step.
 */
package app.preference;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.ads.TypedHolder;
import app.base.BaseActivity;
import app.callbacks.SettingsDelegate;
import app.core2.ViewUtils;
import app.dialog.DialogBuilder;
import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;
import event.RefreshEvent;
import app.dialog3.ShakeLevelEvent;
import app.task.ThreadPools;
import util.DrawableUtils;
import app.music.data.MediaScanTask;
import app.music.view.PreferenceToggleListener;
import app.permission.PermissionRequestTask;
import app.settings.AppHelper;
import app.settings.MusicPreferences;
import app.task.AudioFocusManager;
import app.task.HeadsetPlugReceiver;
import app.task.PlayerQueueManager;
import app.task.QualityLogoConfig;
import app.task.ShakeDetector;

import app.widget.MediaSessionManager2;

import audio.mp3.music.player.R;

import app.event.BluetoothConnectEvent;
import event.SimultaneousPlayEvent;
import app.event.SongCountEvent;
import event.SwipeEvent;

import com.prisario.music.activity.ActivityDeletedMusic;
import com.prisario.music.activity.ActivityDuplicatedFinder;
import com.prisario.music.dialog.DialogPlayCountThreshold;
import com.prisario.music.dialog.DialogShakeLevel;
import com.prisario.music.dialog.DialogSimultaneousTip;
import com.prisario.music.view.PreferenceItemView;

import java.util.ArrayList;
import java.util.List;

public final class PlayerPreferences extends PreferencePage implements View.OnClickListener,
        PreferenceToggleListener {

    /**
     * Checked only on API 31 and above, both when restoring the auto-start switch and before
     * turning it on, and handed as-is to the permission request task.
     */
    public static final String[] BLUETOOTH_PERMISSIONS = new String[]{Manifest.permission.BLUETOOTH_CONNECT};
    /**
     * Rows kept as fields are the ones later methods touch again; rows used only for wiring in the
     * constructor stay local.
     */
    public final PreferenceItemView simultaneousPlay;
    public final PreferenceItemView timeForwardBackward;
    /**
     * Divider views may be absent from the layout, so every use of a divider field is
     * null-checked.
     */
    public final View timeForwardBackwardDivider;
    public final PreferenceItemView bluetoothLyric;
    public final PreferenceItemView keepAliveBackground;
    public final View keepAliveBackgroundDivider;
    public final PreferenceItemView shakeLevel;
    public final View shakeLevelDivider;
    public final PreferenceItemView queueForSearching;
    public final PreferenceItemView bluetoothAutoStart;
    public final PreferenceItemView deletedMusic;
    public final PreferenceItemView countAsPlayed;

    public PlayerPreferences(BaseActivity activity) {
        super(activity);
        PreferenceItemView shakeChangeMusic = activity.findViewById(R.id.preference_shake_change_music);
        shakeChangeMusic.setOnPreferenceChangedListener(this);

        simultaneousPlay = activity.findViewById(R.id.preference_simultaneous_play);
        simultaneousPlay.setOnPreferenceChangedListener(this);

        // The quality logo option is always hidden.
        View qualityLogo = activity.findViewById(R.id.preference_quality_logo);
        qualityLogo.setVisibility(View.GONE);
        // The divider goes with it so no stray line is left between the neighbouring rows.
        activity.findViewById(R.id.preference_quality_logo_divider).setVisibility(View.GONE);

        activity.findViewById(R.id.preference_find_duplicate).setOnClickListener(this);
        PreferenceItemView showForwardBackward = activity.findViewById(R.id.preference_show_forward_backward);
        showForwardBackward.setOnPreferenceChangedListener(this);
        timeForwardBackward = activity.findViewById(R.id.preference_time_forward_backward);
        timeForwardBackwardDivider = activity.findViewById(R.id.preference_time_forward_backward_divider);
        // The seek-step row and its divider start visible only when show_forward_backward is
        // stored as true (default false); onItemToggled repeats the same rule for later flips.
        boolean isShowForwardBackward = MusicPreferences.getInstance2().getBooleanPref("show_forward_backward", false);
        timeForwardBackward.setVisibility(isShowForwardBackward ? View.VISIBLE : View.GONE);
        if (timeForwardBackwardDivider != null)
            timeForwardBackwardDivider.setVisibility(isShowForwardBackward ? View.VISIBLE : View.GONE);
        timeForwardBackward.setOnClickListener(this);
        // Must run after timeForwardBackward is assigned, since it writes that row's summary.
        updateTimeForwardSummary();
        bluetoothLyric = activity.findViewById(R.id.preference_bluetooth_lyric);
        bluetoothLyric.setOnClickListener(this);

        keepAliveBackground = activity.findViewById(R.id.preference_keep_alive_background);
        keepAliveBackgroundDivider = activity.findViewById(R.id.preference_keep_alive_background_divider);
        Drawable dotTip = DrawableUtils.getDrawable(activity, R.drawable.vector_dot_tip);
        // A dot drawable sits at the end of the keep-alive tips view as a hint marker.
        keepAliveBackground.getTipsView().setCompoundDrawablesWithIntrinsicBounds(null, null, dotTip, null);
        keepAliveBackground.setOnClickListener(this);
        boolean showKeepAliveDot = MusicPreferences.getInstance2().getBooleanPref("show_keep_alive_dot", true);
        // The dot shows while show_keep_alive_dot is true (the default); passing true to
        // setInvisibleOrVisible hides it, which is what onClick does right after storing false.
        ViewUtils.setInvisibleOrVisible(keepAliveBackground.getTipsView(), !showKeepAliveDot);

        shakeLevel = activity.findViewById(R.id.preference_shake_level);
        shakeLevelDivider = activity.findViewById(R.id.preference_shake_level_divider);
        // The shake level row is only visible while shake-to-change is on, using the same flag key
        // the toggle row writes.
        boolean shakeChangeMusicOn = MusicPreferences.getInstance2().getBooleanPref("preference_shake_change_music", false);
        shakeLevel.setVisibility(shakeChangeMusicOn ? View.VISIBLE : View.GONE);
        if (shakeLevelDivider != null)
            shakeLevelDivider.setVisibility(shakeChangeMusicOn ? View.VISIBLE : View.GONE);
        shakeLevel.setOnClickListener(this);
        float value = MusicPreferences.getInstance2().getFloatPref("preference_shake_level", 0.5f);
        // The stored float maps to a level from 1 to 16 by value*15+1, truncated: the default 0.5
        // gives 8.5, shown as 8; 0 gives 1 and 1.0 gives 16. onEvent uses the same formula.
        int level = (int) (value * 15 + 1);
        shakeLevel.setSummeryOn(String.valueOf(level));

        queueForSearching = activity.findViewById(R.id.preference_queue_for_searching);
        queueForSearching.setOnClickListener(this);
        int queueSearchMode = MusicPreferences.getInstance2().getQueueSearchMode();
        // Mode 0 shows the all-songs label and any other stored value shows the search-result
        // label, matching the two rows of the picker in onClick.
        queueForSearching.setSummeryOn(queueSearchMode == 0 ? activity.getString(R.string.queue_all_songs) : activity.getString(R.string.queue_search_result));

        PreferenceItemView swipeChangeSongs = activity.findViewById(R.id.preference_swipe_change_songs);
        swipeChangeSongs.setOnPreferenceChangedListener(this);

        bluetoothAutoStart = activity.findViewById(R.id.preference_bluetooth_auto_start);
        bluetoothAutoStart.setOnClickListener(this);
        // If the switch comes up selected but BLUETOOTH_CONNECT is missing on API 31 or later, it
        // is turned off, so the row never shows on without the permission that onClick demands
        // before enabling it.
        if (bluetoothAutoStart.selectBox.isSelected() && ViewUtils.isSdkAtLeast(31) && !app.util.AppHelper.hasPermissions(activity, BLUETOOTH_PERMISSIONS)) {
            bluetoothAutoStart.setSelected(false);
        }

        deletedMusic = activity.findViewById(R.id.preference_deleted_music);
        deletedMusic.setOnClickListener(this);

        countAsPlayed = activity.findViewById(R.id.preference_count_as_played);
        countAsPlayed.setOnClickListener(this);
        // Must follow the countAsPlayed assignment, since it writes that row's summary.
        updatePlayCountSummary();
    }

    @Override
    public void onItemToggled(PreferenceItemView itemView, boolean checked) {
        // Branches match on the toggled row's view id; toggles from rows not listed here do
        // nothing.
        if (itemView.getId() == R.id.preference_shake_change_music) {
            shakeLevel.setVisibility(checked ? View.VISIBLE : View.GONE);
            if (shakeLevelDivider != null)
                shakeLevelDivider.setVisibility(checked ? View.VISIBLE : View.GONE);
            // Besides the row visibility, the shake detector starts or stops listening to follow
            // the switch.
            ShakeDetector.getInstance().setListening(checked);
        } else if (itemView.getId() == R.id.preference_quality_logo) {
            int qualityFlag = QualityLogoConfig.DEFAULT_FLAG;
            // The rescan only happens below API 30 and only when the switch is turned on.
            if (!ViewUtils.isSdkAtLeast(30)) {
                if (checked) {
                    MediaScanTask mediaScanTask = MediaScanTask.getInstance();
                    int state;
                    // The scan state is read and switched under the task's monitor, under which
                    // the pass also ends. State 1 becomes 2, state 2 is left alone, and any other
                    // value clears rescanPending, sets 1 and runs the task on the net executor, so
                    // a toggle while the state is 1 or 2 starts no new run.
                    synchronized (mediaScanTask) {
                        state = mediaScanTask.state;
                        if (state == 1) {
                            mediaScanTask.setState(2);
                        } else if (state != 2) {
                            mediaScanTask.rescanPending = false;
                            mediaScanTask.setState(1);
                            ThreadPools.getNetExecutor().execute(mediaScanTask);
                        }
                    }
                }
            }
            // The queue is saved whichever way the switch went and on every API level.
            PlayerQueueManager.getInstance().saveQueue();
        } else if (itemView.getId() == R.id.preference_simultaneous_play) {
            // The audio focus manager gets the new value first; the tip dialog is only shown when
            // turning on.
            AudioFocusManager.getInstance().setSimultaneousPlay(checked);
            if (checked) {
                new DialogSimultaneousTip().show(activity.getSupportFragmentManager(), null);
            }
        } else if (itemView.getId() == R.id.preference_swipe_change_songs) {
            // The swipe setting reaches queue listeners as an event carrying the new checked
            // value.
            PlayerQueueManager.getInstance().notifyListeners(new SwipeEvent(checked));
        } else if (itemView.getId() == R.id.preference_show_forward_backward) {
            timeForwardBackward.setVisibility(checked ? View.VISIBLE : View.GONE);
            if (timeForwardBackwardDivider != null)
                timeForwardBackwardDivider.setVisibility(checked ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onEvent(Object msg) {
        if (msg instanceof ShakeLevelEvent) {
            // Re-reads the stored float rather than taking a value from the event, and applies the
            // same value*15+1 mapping as the constructor.
            int level = (int) (MusicPreferences.getInstance2().getFloatPref("preference_shake_level", 0.5f) * 15 + 1);
            shakeLevel.setSummeryOn(String.valueOf(level));
        } else if (msg instanceof BluetoothConnectEvent) {
            // Turns the auto-start switch on and refreshes the receiver's cached
            // bluetoothHeadsetOn from the current connection state.
            bluetoothAutoStart.setSelected(true);
            HeadsetPlugReceiver instance = HeadsetPlugReceiver.getInstance();
            instance.bluetoothHeadsetOn = instance.isBluetoothHeadsetConnected();
        } else if (msg instanceof SimultaneousPlayEvent) {
            // The switch mirrors the event's enabled flag instead of toggling.
            simultaneousPlay.setSelected(((SimultaneousPlayEvent) msg).enabled);
        } else if (msg instanceof SongCountEvent) {
            // The deleted-music count from the event is formatted by AppHelper and shown as the
            // row's tips.
            String content = AppHelper.formatSongCount(((SongCountEvent) msg).count);
            this.deletedMusic.setTips(content);
        } else if (msg instanceof RefreshEvent) {
            // Recomputes the play-count summary from the stored threshold.
            updatePlayCountSummary();
        }
    }

    @Override
    public void onResume() {
        // The keep-alive row and its divider both follow whether battery optimisation is ignored
        // for the activity, re-checked every time onResume runs.
        boolean is = AppHelper.isBatteryOptimizationIgnored(activity);
        ViewUtils.setGoneOrVisible(keepAliveBackground, is);
        if (keepAliveBackgroundDivider != null)
            ViewUtils.setGoneOrVisible(keepAliveBackgroundDivider, is);
    }

    public void updateTimeForwardSummary() {
        // Defaults to 15 when unset; the summary is the number followed by "s", so 30 shows as
        // "30s".
        int seconds = MusicPreferences.getInstance2().getIntPref("time_forward_backward", 15);
        timeForwardBackward.setSummeryOn(seconds + "s");
    }

    public void updatePlayCountSummary() {
        float percentageValue = MusicPreferences.getInstance2().getFloatPref("play_count_threshold", 0.3f);
        // The stored fraction is rounded to a whole percent: the default 0.3 gives 30 for
        // count_as_played_summary, while 0.004 rounds to 0, and anything at 0 or below shows the
        // "begin" text instead.
        final int percentage = Math.round(percentageValue * 100);
        if (percentage <= 0) {
            countAsPlayed.setSummeryOn(this.activity.getString(R.string.count_as_played_summary_begin));
        } else {
            String text = this.activity.getString(R.string.count_as_played_summary, percentage);
            countAsPlayed.setSummeryOn(text);
        }
    }

    @Override
    public void onClick(View v) {
        // Dialog openings are gated by checkDebounce; starting the duplicate finder and
        // deleted-music activities is not.
        if (v.getId() == R.id.preference_shake_level) {
            if (ViewUtils.checkDebounce()) {
                new DialogShakeLevel().show(activity.getSupportFragmentManager(), null);
            }
        } else if (v.getId() == R.id.preference_find_duplicate) {
            activity.startActivity(new Intent(activity, ActivityDuplicatedFinder.class));
        } else if (v.getId() == R.id.preference_bluetooth_lyric) {
            if (ViewUtils.checkDebounce()) {
                // Turning off happens at once and also disables the feature in
                // MediaSessionManager2. Turning on only shows a confirm dialog and leaves the
                // change to PositiveActionListener with kind 0.
                if (bluetoothLyric.selectBox.isSelected()) {
                    bluetoothLyric.setSelected(false);
                    MediaSessionManager2.getInstance().setBluetoothLyricEnabled(false);
                } else {
                    MaterialDialogConfig config = AppHelper.createMaterialDialogConfig(activity);
                    config.title = activity.getString(R.string.bluetooth_lyric_dialog_title);
                    config.message = activity.getString(R.string.bluetooth_lyric_dialog_msg);
                    config.negativeText = activity.getString(R.string.cancel);
                    config.positiveText = activity.getString(R.string.confirm);
                    config.positiveListener = new PositiveActionListener(this, 0);
                    StyledDialog.showMaterial(activity, config);
                }
            }
        } else if (v.getId() == R.id.preference_keep_alive_background) {
            if (ViewUtils.checkDebounce()) {
                // Any tap dismisses the hint dot for good by storing false, before the battery
                // state is checked.
                MusicPreferences.getInstance2().putBooleanPref("show_keep_alive_dot", false);
                ViewUtils.setInvisibleOrVisible(keepAliveBackground.getTipsView(), true);
                // If the app is already exempt, only a success toast shows; otherwise the dialog's
                // grant button goes to PositiveActionListener with kind 1.
                if (AppHelper.isBatteryOptimizationIgnored(activity)) {
                    ViewUtils.showToastFromResId(activity, R.string.succeed);
                } else {
                    MaterialDialogConfig config = AppHelper.createMaterialDialogConfig(activity);
                    config.title = activity.getString(R.string.avoid_stop_title);
                    config.message = activity.getString(R.string.avoid_stop_content);
                    config.positiveText = activity.getString(R.string.grant_permission);
                    config.negativeText = activity.getString(R.string.cancel);
                    config.positiveListener = new PositiveActionListener(this, 1);
                    StyledDialog.showMaterial(activity, config);
                }
            }
        } else if (v.getId() == R.id.preference_time_forward_backward) {
            if (ViewUtils.checkDebounce()) {
                // Fixed choices in seconds, and each label is the number plus "s". The same array
                // goes to TimeSelectListener alongside the list, so list order and array order
                // must stay aligned.
                int[] seconds = {5, 10, 15, 20, 30, 60};
                List<String> items = new ArrayList<>(2);
                for (int s : seconds) {
                    items.add(s + "s");
                }
                int currentSeconds = MusicPreferences.getInstance2().getIntPref("time_forward_backward", 15);
                DialogBuilder builder = AppHelper.createListDialogConfig(activity);
                builder.title = activity.getString(R.string.select_time);
                builder.items = items;
                // The pre-selected row is derived from the stored seconds, which default to 15.
                builder.selectedIndex = ViewUtils.indexOfValue(seconds, currentSeconds);
                builder.iconRes = R.drawable.vector_single_check_selector;
                builder.onItemClickListener = new TimeSelectListener(this, seconds);
                StyledDialog.showList(activity, builder);
            }
        } else if (v.getId() == R.id.preference_bluetooth_auto_start) {
            if (ViewUtils.checkDebounce()) {
                // Turning off needs no check. Turning on under API 31+ without BLUETOOTH_CONNECT
                // starts a permission request with code 11 and the
                // permission_bluetooth_connect_ask message in a SettingsDelegate, and leaves the
                // switch unchanged here. Otherwise the switch turns on directly.
                if (bluetoothAutoStart.selectBox.isSelected()) {
                    bluetoothAutoStart.setSelected(false);
                } else if (ViewUtils.isSdkAtLeast(31) && !app.util.AppHelper.hasPermissions(activity, BLUETOOTH_PERMISSIONS)) {
                    MaterialDialogConfig config = AppHelper.createMaterialDialogConfig(activity);
                    config.message = activity.getString(R.string.permission_bluetooth_connect_ask);
                    TypedHolder holder = TypedHolder.forActivity(activity);
                    SettingsDelegate settingsDelegate = new SettingsDelegate(holder.getContext(), config);
                    app.util.AppHelper.handlePermissionRequest(new PermissionRequestTask(holder, BLUETOOTH_PERMISSIONS, 11, settingsDelegate));
                } else {
                    bluetoothAutoStart.setSelected(true);
                }
            }
        } else if (v.getId() == R.id.preference_queue_for_searching) {
            if (ViewUtils.checkDebounce()) {
                List<String> items = new ArrayList<>(2);
                items.add(activity.getString(R.string.queue_all_songs));
                items.add(activity.getString(R.string.queue_search_result));
                DialogBuilder builder = AppHelper.createListDialogConfig(activity);
                builder.title = activity.getString(R.string.queue_for_searching);
                builder.items = items;
                // The stored mode is used as the row index, so 0 is all songs and 1 is search
                // result, the same reading the constructor uses.
                builder.selectedIndex = MusicPreferences.getInstance2().getQueueSearchMode();
                builder.onItemClickListener = new SelectionListener(0, this);
                StyledDialog.showList(activity, builder);
            }
        } else if (v.getId() == R.id.preference_deleted_music) {
            activity.startActivity(new Intent(activity, ActivityDeletedMusic.class));
        } else if (v.getId() == R.id.preference_count_as_played) {
            if (ViewUtils.checkDebounce()) {
                new DialogPlayCountThreshold().show(activity.getSupportFragmentManager(), null);
            }
        }
    }

}
