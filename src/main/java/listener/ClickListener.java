/*
 * Clicks of the status-bar lyric screen (ActivityStatusBarLyrics), by kind: 0 leaves the screen,
 * 1 shows the lyric while paused or not, 2 lets the lyric take taps or not, 3 turns the lyric on
 * (after asking for the overlay permission when it is missing) or off, 4 switches the text between
 * centred and left-aligned, 5 switches the content between the lyric line and the song title.
 * Each change goes into the shared LyricStyle, is saved and shown in the window at once.
 */
package listener;

import android.view.Gravity;
import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityStatusBarLyrics;

import app.equalizer2.LyricText;
import app.lyric.statusbar.LyricBarManager;
import app.lyric.statusbar.LyricStyle;
import app.lyric.statusbar.LyricWindow;
import app.settings.MusicPreferences;
import common.AppUtils;

public final class ClickListener implements View.OnClickListener {
    public final ActivityStatusBarLyrics activity;
    public final int kind;

    public ClickListener(ActivityStatusBarLyrics activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        LyricBarManager manager = LyricBarManager.getInstance();
        LyricStyle style = (LyricStyle) manager.style;
        LyricWindow window = (LyricWindow) manager.views;
        MusicPreferences preferences = MusicPreferences.getInstance2();
        switch (kind) {
            case 0:
                activity.onBackPressed();
                return;
            case 1:
                style.showWhenPaused = !style.showWhenPaused;
                preferences.putBooleanPref("sbar_lyric_show_paused", style.showWhenPaused);
                activity.showPausedItem.setSelected(style.showWhenPaused);
                window.refreshText();
                return;
            case 2:
                // The row's toggle listener saves the new value and moves the window.
                activity.clickableItem.updateState(!activity.clickableItem.isSelected(), true, false);
                return;
            case 3:
                if (style.enabled) {
                    manager.setLyricEnabled(false);
                    activity.setSettingsVisible(false);
                } else if (AppUtils.canDrawOverlays(activity)) {
                    manager.setLyricEnabled(true);
                    activity.setSettingsVisible(true);
                } else {
                    // The answer comes back through onRestart under the same request code.
                    AppUtils.showPermissionDialog(activity, activity.getString(R.string.float_window_permission_tip), ActivityStatusBarLyrics.PERMISSION_REQUEST_CODE);
                }
                return;
            case 4:
                style.gravity = style.gravity == Gravity.CENTER ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER;
                preferences.putIntPref(style.gravity, "sbar_lyric_gravity");
                activity.gravityItem.setTips(style.gravity == Gravity.CENTER ? R.string.sbar_lyric_gravity_center : R.string.sbar_lyric_gravity_left);
                if (window.textView != null) {
                    window.textView.setGravity(style.gravity);
                }
                return;
            default:
                style.contentType = style.contentType == 0 ? 1 : 0;
                preferences.putIntPref(style.contentType, "sbar_lyric_content_type");
                activity.contentItem.setTips(style.contentType == 0 ? R.string.sbar_lyric_content_lyric : R.string.sbar_lyric_content_title);
                // The lyric shows its line again, not only once the next line is reached.
                if (manager.callback instanceof LyricText) {
                    ((LyricText) manager.callback).currentIndex = -1;
                }
                manager.updateText(manager.currentIndex);
                return;
        }
    }
}
