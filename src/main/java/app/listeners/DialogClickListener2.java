/*
 * Dialog button handler for six unrelated confirmations, chosen by the action code with the target
 * cast to the matching host. The actions cover battery optimization requests from the FAQ and
 * settings screens, resetting the status bar lyric style, turning off the lock screen, enabling
 * Bluetooth lyrics, and deleting an album from a song menu popup. The button index passed to
 * onClick is never read. Each branch first closes all common dialogs, or dismisses the clicked
 * one, and then does its work.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityFaq;
import com.prisario.music.activity.ActivityStatusBarLyrics;
import com.prisario.music.activity.LockActivity;
import com.prisario.music.activity.LyricSettingActivity;
import com.prisario.music.activity.SettingActivity;
import com.lb.library.AndroidUtil;

import app.base.BaseActivity;
import app.core2.ActivityTracker;
import app.core2.ViewUtils;
import app.dialog.CommonDialog;
import app.dialog3.SongMenuPopup;
import app.lyric.statusbar.LyricBarManager;
import app.lyric.statusbar.LyricStyle;
import app.lyric.statusbar.LyricWindow;
import app.popup.DeleteAlbumTask;
import app.settings.AppHelper;
import app.settings.MusicPreferences;
import app.task.AdSignalManager;
import app.task.MultiBroadcastReceiver;
import app.task.PlayerQueueManager;
import app.widget.MediaSessionManager2;
import app.event.LockScreenEvent;
import math.MathUtil;
import util.DrawableUtils;
import app.loading.LoadingDialog;
import util.StringUtils;

public final class DialogClickListener2
        implements DialogInterface.OnClickListener {

    public final int action;

    /**
     * Its class must match the action: ActivityFaq for 0, ActivityStatusBarLyrics for 1,
     * LockActivity for 2, LyricSettingActivity for 3, SettingActivity for 4, and SongMenuPopup
     * otherwise. A mismatch throws ClassCastException on click.
     */
    public final Object target;


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int which = action;
        Object host = target;
        switch (which) {
            case 0: {
                ActivityFaq faq = (ActivityFaq) host;
                int defaultValue = ActivityFaq.defaultValue;
                faq.getClass();
                CommonDialog.dismissAll();
                // The toast appears only when requestIgnoreBatteryOptimization returns false.
                if (!AppHelper.requestIgnoreBatteryOptimization(faq)) {
                    ViewUtils.showToastFromResId(faq, R.string.open_permission_failed);
                }
            }
            break;
            case 1: {
                ActivityStatusBarLyrics lyrics = (ActivityStatusBarLyrics) host;
                int[] iArr = ActivityStatusBarLyrics.lyricColors;
                CommonDialog.dismissAll();
                LyricBarManager manager = LyricBarManager.getInstance();
                LyricStyle lyricStyle = (LyricStyle) manager.style;

                // Reset the status bar lyric style to its defaults.
                MusicPreferences.getInstance2().putPreferencesRemoving(null, "sbar_lyric_x", "sbar_lyric_y", "sbar_lyric_width", "sbar_lyric_font_size", "sbar_lyric_alpha", "sbar_lyric_text_color");
                // With the keys removed, these reads return the defaults given here, e.g. an x
                // ratio of 0.5 and a width ratio of 0.35. The live style then matches the cleared
                // preferences.
                lyricStyle.xRatio = MusicPreferences.getInstance2().getFloatPref("sbar_lyric_x", 0.5f);
                lyricStyle.yRatio = MusicPreferences.getInstance2().getFloatPref("sbar_lyric_y", -1.0f);
                lyricStyle.widthRatio = MusicPreferences.getInstance2().getFloatPref("sbar_lyric_width", 0.35f);
                lyricStyle.fontSize = MusicPreferences.getInstance2().getFloatPref("sbar_lyric_font_size", 0.5f);
                lyricStyle.alpha = MusicPreferences.getInstance2().getFloatPref("sbar_lyric_alpha", 0.0f);
                // The text color is not read back from preferences; it is set to the current
                // accent color.
                lyricStyle.textColor = StringUtils.getAccentColor();
                LyricWindow window = (LyricWindow) manager.views;
                window.applyStyle();
                LyricStyle lyricStyle2 = window.style;
                View view = window.textView;
                if (view != null) {
                    Drawable background = view.getBackground();
                    if (background != null) {
                        // The alpha ratio is scaled by 51 and truncated, e.g. the default 0.0
                        // gives 0 and 0.5 gives 25.
                        background.setAlpha((int) (lyricStyle2.alpha * 51.0f));
                    }
                }
                TextView textView = window.textView;
                if (textView != null) {
                    // The size is a lerp between 10 and 16 by the font ratio, e.g. the default 0.5
                    // gives 13.
                    textView.setTextSize(MathUtil.lerp(10.0f, 16.0f, lyricStyle2.fontSize));
                    window.updateLayout();
                }
                window.updateLayout();
                lyrics.syncProgressFromState();
            }
            break;
            case 2: {
                LockActivity lockActivity = (LockActivity) host;
                int defaultFlag = LockActivity.DEFAULT_FLAG;
                lockActivity.getClass();
                // The preference is turned off before the receiver is dropped, so registerScreenOnReceiver
                // runs with the setting already off.
                MusicPreferences.getInstance2().putBooleanPref("preference_lock_screen", false);
                // Turned off by the user, so the settings screen does not turn it back on.
                MusicPreferences.getInstance2().putBooleanPref("preference_lock_screen_wanted", false);
                AdSignalManager signalManager = AdSignalManager.getInstance();
                Context context = ActivityTracker.getInstance().getApplication();
                // With no tracked context the receiver is left as is, but the event, the end call
                // and the dismiss below still happen.
                if (context != null) {
                    MultiBroadcastReceiver receiver = (MultiBroadcastReceiver) signalManager.target;
                    if (receiver != null) {
                        // The field is cleared right after unregistering, because unregistering
                        // the same receiver a second time would throw.
                        context.unregisterReceiver(receiver);
                        signalManager.target = null;
                    }
                    signalManager.registerScreenOnReceiver(context);
                }
                // Listeners receive a LockScreenEvent before the lock activity ends.
                PlayerQueueManager.getInstance().notifyListeners(new LockScreenEvent());
                AndroidUtil.end(lockActivity);
                dialogInterface.dismiss();
            }
            break;
            case 3: {
                LyricSettingActivity lyricSetting = (LyricSettingActivity) host;
                int defaultFlag = LyricSettingActivity.DEFAULT_FLAG;
                dialogInterface.dismiss();
                // The on-screen item and the media session setting are both turned on, so they
                // stay in step.
                lyricSetting.bluetoothLyricItem.setSelected(true);
                MediaSessionManager2.getInstance().setBluetoothLyricEnabled(true);
            }
            break;
            case 4: {
                SettingActivity setting = (SettingActivity) host;
                int defaultValue = SettingActivity.defaultValue;
                CommonDialog.dismissAll();
                if (!AppHelper.requestIgnoreBatteryOptimization(setting)) {
                    ViewUtils.showToastFromResId(setting, R.string.open_permission_failed);
                }
            }
            break;
            default: {
                SongMenuPopup popup = (SongMenuPopup) host;
                CommonDialog.dismissAll();
                // A waiting dialog is shown first, then the delete is handed to
                // DrawableUtils.execute as a DeleteAlbumTask for this popup.
                LoadingDialog.show(popup.activity, ((BaseActivity) popup.activity).getString(R.string.common_waiting));
                DrawableUtils.execute(new DeleteAlbumTask(popup, 0));
            }
            break;
        }
    }

    public DialogClickListener2(int i, Object obj) {
        this.action = i;
        this.target = obj;


    }


}
