/*
 * Wires the playback section of a preferences screen: toggles for shake-to-skip, simultaneous
 * play, swipe-to-change and forward/backward buttons, plus rows that open list dialogs, message
 * dialogs, permission requests or other screens. Most choices are stored in MusicPreferences and
 * the matching summary is rewritten right after each change, and some toggles show or hide a
 * dependent row and its optional divider when they flip. State arriving from elsewhere comes in
 * through onEvent, and onRefresh re-checks the battery-optimization exemption, feeding it to the
 * keep-alive row's visibility and finishing a request started from its dialog.
 */
package app.preference;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityDeletedMusic;
import com.prisario.music.activity.ActivityDuplicatedFinder;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.player.module.HeadsetPlugController;
import com.prisario.music.view.PreferenceItemView;
import com.lb.library.ArrayUtils;

import app.dialog2.ShakeLevelDialog;
import app.dialog2.SimultaneousTipDialog;
import app.event.BluetoothConnectEvent;
import app.model.ModeHolder;
import app.model.PositionHolder;
import app.model.ToggleHolder;
import app.widget2.MediaSessionManager;
import app.settings.AppHelper;
import app.color.DialogFactory;
import app.color.MusicPreferences;
import app.color.MusicSetUtil;
import player.AudioController;
import player.AudioHelper;
import player.QualityLogoConfig;
import player.ShakeManager;
import dialog.CommonBaseDialog;
import dialog.ListDialog;
import dialog.MessageDialog2;
import app.util4.FeatureUtil;
import app.util4.ToastUtil;
import app.util4.VersionUtils;
import app.util4.ViewUtils;
import res.DrawableLoader;
import permission.PermissionOptions;
import permission.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

public class PlayerPreferenceHandler extends PreferenceHandler implements View.OnClickListener, PreferenceItemView.OnPreferenceChangedListener {
    private final PreferenceItemView bluetoothLyric;
    /**
     * Requested together and checked only from SDK 31 up, both when the screen is built and when
     * auto-start is turned on.
     */
    public static final String[] bluetoothPermissions = new String[]{
            Manifest.permission.BLUETOOTH_CONNECT
    };
    private final PreferenceItemView shakeLevel;
    private final PreferenceItemView queueForSearching;
    private final PreferenceItemView swipeChangeSongs;
    private final PreferenceItemView keepAliveBackground;
    private final PreferenceItemView timeForwardBackward;
    private final PreferenceItemView simultaneousPlay;
    private final PreferenceItemView deletedMusic;
    private final PreferenceItemView bluetoothAutoStart;

    /**
     * Divider views may be null, so each use is null-checked.
     */
    private View keepAliveDivider;
    private View shakeLevelDivider;
    private View timeForwardBackwardDivider;
    /**
     * Raised when the user confirms the keep-alive dialog and consumed by the next onRefresh,
     * which shows a success toast only if the exemption is then in place.
     */
    private boolean keepAlivePending;
    public PlayerPreferenceHandler(BaseActivity activity) {
        super(activity);
        PreferenceItemView shakeChangeMusic = activity.findViewById(R.id.preference_shake_change_music);
        shakeChangeMusic.setOnPreferenceChangedListener(this);

        simultaneousPlay = activity.findViewById(R.id.preference_simultaneous_play);
        simultaneousPlay.setOnPreferenceChangedListener(this);

        // The quality logo row and its divider are always hidden, and no listener is set on the
        // row here.
        activity.findViewById(R.id.preference_quality_logo).setVisibility(View.GONE);
        activity.findViewById(R.id.preference_quality_logo_divider).setVisibility(View.GONE);

        activity.findViewById(R.id.preference_find_duplicate).setOnClickListener(this);

        PreferenceItemView showForwardBackward = activity.findViewById(R.id.preference_show_forward_backward);
        showForwardBackward.setOnPreferenceChangedListener(this);

        timeForwardBackward = activity.findViewById(R.id.preference_time_forward_backward);
        timeForwardBackwardDivider = activity.findViewById(R.id.preference_time_forward_backward_divider);
        // The forward/backward step row is visible only while show_forward_backward is true, read
        // here once and later driven by the toggle in onPreferenceChanged.
        boolean showTimeForwardBackward = MusicPreferences.getInstance().getBoolean("show_forward_backward", false);
        timeForwardBackward.setVisibility(showTimeForwardBackward ? View.VISIBLE : View.GONE);
        if (timeForwardBackwardDivider != null) {
            timeForwardBackwardDivider.setVisibility(showTimeForwardBackward ? View.VISIBLE : View.GONE);
        }
        timeForwardBackward.setOnClickListener(this);
        updateTimeSummary();

        bluetoothLyric = activity.findViewById(R.id.preference_bluetooth_lyric);
        bluetoothLyric.setOnClickListener(this);

        keepAliveBackground = activity.findViewById(R.id.preference_keep_alive_background);
        keepAliveDivider = activity.findViewById(R.id.preference_keep_alive_background_divider);
        // A dot drawable sits on the right of the tips view and stays visible until the first
        // keep-alive click stores show_keep_alive_dot as false.
        Drawable rightDrawable = DrawableLoader.loadDrawable(activity, R.drawable.vector_dot_tip);
        keepAliveBackground.getTipsView().setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        keepAliveBackground.setOnClickListener(this);
        boolean showKeepAliveDot = MusicPreferences.getInstance().getBoolean("show_keep_alive_dot", true);
        ViewUtils.setInvisible(keepAliveBackground.getTipsView(), !showKeepAliveDot);

        shakeLevel = activity.findViewById(R.id.preference_shake_level);
        shakeLevelDivider = activity.findViewById(R.id.preference_shake_level_divider);
        // The shake level row follows the shake toggle's stored state in the same way the step row
        // follows show_forward_backward.
        boolean shakeChange = MusicPreferences.getInstance().isShakeChangeMusic();
        shakeLevel.setVisibility(shakeChange ? View.VISIBLE : View.GONE);
        if (shakeLevelDivider != null) {
            shakeLevelDivider.setVisibility(shakeChange ? View.VISIBLE : View.GONE);
        }
        shakeLevel.setOnClickListener(this);
        updateShakeLevelSummary();

        queueForSearching = activity.findViewById(R.id.preference_queue_for_searching);
        queueForSearching.setOnClickListener(this);
        updateQueueSummary();

        swipeChangeSongs = activity.findViewById(R.id.preference_swipe_change_songs);
        swipeChangeSongs.setOnPreferenceChangedListener(this);

        bluetoothAutoStart = activity.findViewById(R.id.preference_bluetooth_auto_start);
        bluetoothAutoStart.setOnClickListener(this);
        // A selected auto-start row is unselected at startup on SDK 31 and later when the
        // Bluetooth connect permission is not granted, so the row does not stay on without it.
        if (bluetoothAutoStart.isSelected()) {
            if (VersionUtils.isSdkAtLeast(31)
                    && !PermissionRequester.hasPermissions(activity, bluetoothPermissions)) {
                bluetoothAutoStart.setSelected(false);
            }
        }
        deletedMusic = activity.findViewById(R.id.preference_deleted_music);
        deletedMusic.setOnClickListener(this);
    }

    /**
     * Enabling Bluetooth lyrics needs this confirmation: only the positive button selects the row
     * and turns lyrics on in MediaSessionManager, while turning it off in onClick happens at once.
     */
    private void showBluetoothLyricDialog() {
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
        builder.title = activity.getString(R.string.bluetooth_lyric_dialog_title);
        builder.message = activity.getString(R.string.bluetooth_lyric_dialog_msg);
        builder.negativeText = activity.getString(R.string.cancel);
        builder.positiveText = activity.getString(R.string.confirm);
        builder.positiveListener = (dialog, which) -> {
            dialog.dismiss();
            bluetoothLyric.setSelected(true);
            MediaSessionManager.getInstance().setLyricEnabled(true);
        };
        MessageDialog2.display(activity, builder);
    }

    private void updateTimeSummary() {
        // The step is stored in seconds with 15 as default and shown with an s suffix, e.g. 15s.
        int timeInSeconds = MusicPreferences.getInstance().getInt("time_forward_backward", 15);
        timeForwardBackward.setSummeryOn(timeInSeconds + "s");
    }

    private void showTimeSelectDialog() {
        // The preselected row is the index of the stored seconds in this array, so the default 15
        // selects row 2, and a tap stores times[position], e.g. row 4 stores 30.
        int[] times = new int[]{5, 10, 15, 20, 30, 60};
        List<String> items = new ArrayList<>(2);
        for (int time : times) {
            items.add(time + "s");
        }
        int selected = MusicPreferences.getInstance().getInt("time_forward_backward", 15);
        ListDialog.ListBuilder builder = DialogFactory.createDefaultDialog(activity);
        builder.title = activity.getString(R.string.select_time);
        builder.items = items;
        builder.selectedIndex = ArrayUtils.indexOf(times, selected);
        builder.iconResource = R.drawable.vector_single_check_selector;
        builder.itemClickListener = (parent, view, position, id) -> {
            CommonBaseDialog.dismissAll();
            MusicPreferences.getInstance().putInt("time_forward_backward", times[position]);
            updateTimeSummary();
        };
        ListDialog.display(activity, builder);
    }

    private void showKeepAlivePermissionDialog() {
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
        builder.title = activity.getString(R.string.avoid_stop_title);
        builder.message = activity.getString(R.string.avoid_stop_content);
        builder.positiveText = activity.getString(R.string.grant_permission);
        builder.negativeText = activity.getString(R.string.cancel);
        // Dismisses every open dialog, marks the request pending for onRefresh and opens the
        // exemption request, with a failure toast when that cannot be opened.
        builder.positiveListener = (dialog, which) -> {
            CommonBaseDialog.dismissAll();
            keepAlivePending = true;
            if (!AppHelper.requestIgnoreBatteryOptimization(activity)) {
                ToastUtil.showToast(activity, R.string.open_permission_failed);
            }
        };
        MessageDialog2.display(activity, builder);
    }

    private void showQueueDialog() {
        List<String> items = new ArrayList<>(2);
        items.add(activity.getString(R.string.queue_all_songs));
        items.add(activity.getString(R.string.queue_search_result));
        ListDialog.ListBuilder builder = DialogFactory.createDefaultDialog(activity);
        builder.title = activity.getString(R.string.queue_for_searching);
        builder.items = items;
        // Row 0 is all songs and row 1 is search results; the stored queue_for_searching value is
        // the row index, which updateQueueSummary reads back.
        builder.selectedIndex = MusicPreferences.getInstance().getQueueForSearching();
        builder.itemClickListener = (parent, view, position, id) -> {
            CommonBaseDialog.dismissAll();
            MusicPreferences.getInstance().putInt("queue_for_searching", position);
            updateQueueSummary();
        };
        ListDialog.display(activity, builder);
    }

    @Override
    public void onPreferenceChanged(PreferenceItemView preferenceItemView, boolean newValue) {
        if (preferenceItemView.getId() == R.id.preference_shake_change_music) {
            // Flipping shake-to-skip shows or hides the level row and divider and enables or
            // disables ShakeManager in the same step.
            shakeLevel.setVisibility(newValue ? View.VISIBLE : View.GONE);
            if (shakeLevelDivider != null) {
                shakeLevelDivider.setVisibility(newValue ? View.VISIBLE : View.GONE);
            }
            ShakeManager.getInstance().setEnabled(newValue);
        } else if (preferenceItemView.getId() == R.id.preference_quality_logo) {
            QualityLogoConfig.setShowQualityLogo(newValue);
        } else if (preferenceItemView.getId() == R.id.preference_simultaneous_play) {
            // The audio helper is updated first; the tip dialog appears only when the option is
            // turned on.
            AudioHelper.getInstance().setSimultaneousPlay(newValue);
            if (newValue) {
                SimultaneousTipDialog.newInstance().show(activity.getSupportFragmentManager(), null);
            }
        } else if (preferenceItemView.getId() == R.id.preference_swipe_change_songs) {
            // Swipe changes are not acted on here; they are broadcast as a ModeHolder carrying the
            // new value.
            AudioController.getInstance().dispatchEvent(new ModeHolder(newValue));
        } else if (preferenceItemView.getId() == R.id.preference_show_forward_backward) {
            timeForwardBackward.setVisibility(newValue ? View.VISIBLE : View.GONE);
            if (timeForwardBackwardDivider != null) {
                timeForwardBackwardDivider.setVisibility(newValue ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onEvent(Object msg) {
        super.onEvent(msg);
        // Each event type updates one row: a shake level event rereads the summary, a Bluetooth
        // connect event selects auto-start and tells HeadsetPlugController, a ToggleHolder sets
        // the simultaneous play row and a PositionHolder's value is formatted by
        // MusicSetUtil.formatSongs as the deleted music tip.
        if (msg instanceof ShakeLevelDialog.ShakeLevelListener) {
            updateShakeLevelSummary();
        } else if (msg instanceof BluetoothConnectEvent) {
            bluetoothAutoStart.setSelected(true);
            HeadsetPlugController.getInstance().onBluetoothConnected();
        } else if (msg instanceof ToggleHolder) {
            simultaneousPlay.setSelected(((ToggleHolder) msg).getEnabled());
        } else if (msg instanceof PositionHolder) {
            deletedMusic.setTips(MusicSetUtil.formatSongs(((PositionHolder) msg).getValue()));
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Checked on every refresh so the keep-alive row and divider follow the current exemption
        // state, passed to ViewUtils.setGone as its flag.
        boolean backgroundPlayGranted = AppHelper.isBatteryOptimizationIgnored(activity);
        ViewUtils.setGone(keepAliveBackground, backgroundPlayGranted);
        if (keepAliveDivider != null) {
            ViewUtils.setGone(keepAliveDivider, backgroundPlayGranted);
        }
        // The pending flag is cleared whether or not the exemption was granted, so a refused
        // request shows nothing and later refreshes don't toast.
        if (keepAlivePending) {
            keepAlivePending = false;
            if (backgroundPlayGranted) {
                ToastUtil.showToast(activity, R.string.succeed);
            }
        }
    }

    public void updateQueueSummary() {
        // 0 shows all songs; any other value shows search results.
        String summary = MusicPreferences.getInstance().getQueueForSearching() == 0 ?
                activity.getString(R.string.queue_all_songs) : activity.getString(R.string.queue_search_result);
        queueForSearching.setSummeryOn(summary);
    }

    public void updateShakeLevelSummary() {
        // Maps the stored shake level to a displayed number: 0 shows 1, 0.5 shows 8 (7.5 + 1
        // truncated) and 1.0 shows 16.
        int value = (int) (MusicPreferences.getInstance().getShakeLevel() * 15 + 1);
        shakeLevel.setSummeryOn(String.valueOf(value));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preference_shake_level) {
            // Dialog-opening and dialog-backed toggles are gated by FeatureUtil.isClickAllowed();
            // the duplicate finder and deleted music screens open without that check.
            if (FeatureUtil.isClickAllowed()) {
                ShakeLevelDialog.newInstance().show(activity.getSupportFragmentManager(), null);
            }
        } else if (v.getId() == R.id.preference_find_duplicate) {
            ActivityDuplicatedFinder.open(activity);
        } else if (v.getId() == R.id.preference_bluetooth_lyric) {
            if (FeatureUtil.isClickAllowed()) {
                if (bluetoothLyric.isSelected()) {
                    bluetoothLyric.setSelected(false);
                    MediaSessionManager.getInstance().setLyricEnabled(false);
                } else {
                    showBluetoothLyricDialog();
                }
            }
        } else if (v.getId() == R.id.preference_keep_alive_background) {
            if (FeatureUtil.isClickAllowed()) {
                // The first click dismisses the tip dot for good by storing show_keep_alive_dot as
                // false; it then toasts success if the exemption is already granted, or asks for
                // it.
                MusicPreferences.getInstance().putBoolean("show_keep_alive_dot", false);
                ViewUtils.setInvisible(keepAliveBackground.getTipsView(), true);
                boolean granted = AppHelper.isBatteryOptimizationIgnored(activity);
                if (granted) {
                    ToastUtil.showToast(activity, R.string.succeed);
                } else {
                    showKeepAlivePermissionDialog();
                }
            }
        } else if (v.getId() == R.id.preference_time_forward_backward) {
            if (FeatureUtil.isClickAllowed()) {
                showTimeSelectDialog();
            }
        } else if (v.getId() == R.id.preference_bluetooth_auto_start) {
            if (FeatureUtil.isClickAllowed()) {
                // Turning auto-start off needs no permission.
                if (bluetoothAutoStart.isSelected()) {
                    bluetoothAutoStart.setSelected(false);
                } else {
                    // From SDK 31 the permission is requested with request code 11 and a callback
                    // holding the explanation message; the row is not selected here, and onEvent
                    // selects it when a BluetoothConnectEvent arrives.
                    if (VersionUtils.isSdkAtLeast(31)
                            && !PermissionRequester.hasPermissions(activity, bluetoothPermissions)) {
                        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
                        builder.message = activity.getString(R.string.permission_bluetooth_connect_ask);
                        PermissionRequester.request(new PermissionOptions.Builder(activity, 11, bluetoothPermissions)
                                .withCallback(new uc.ActivityPermissionCallback(activity, builder)).build());
                    } else {
                        bluetoothAutoStart.setSelected(true);
                    }
                }
            }
        } else if (v.getId() == R.id.preference_queue_for_searching) {
            if (FeatureUtil.isClickAllowed()) {
                showQueueDialog();
            }
        } else if (v.getId() == R.id.preference_deleted_music) {
            ActivityDeletedMusic.start(activity);
        }
    }
}
