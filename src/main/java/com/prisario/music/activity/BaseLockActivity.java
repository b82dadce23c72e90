/*
 * A base for music screens shown over the lock screen, which subclasses finish by choosing a clock
 * mode and drawing the time. interceptCreate builds the date and time formatters, lets the window
 * show when locked and makes its background transparent. While the activity is started, a
 * main-thread handler runs minuteTicker, which passes the formatted date and time to updateTime.
 * The formatters are only set in interceptCreate, so it must run before onStart starts the ticker.
 * Lyric scrolling is turned on and off with resume and pause, the back key is ignored, and a
 * dialog can switch the lock-screen feature off.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import audio.mp3.music.player.R;

import app.color.DialogFactory;
import app.color.MusicPreferences;
import app.lyric.LyricRequest;
import app.lyric.LyricScrollController;
import app.listeners.LyricLineProvider;
import app.lyric.model.LyricText;
import app.lyric.render.LrcViewController;
import app.lyric.render.LyricTip;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.view.LyricView;
import com.lb.library.AndroidUtil;

import app.lyrics.TaskExecutor;

import dialog.CommonBaseDialog;
import dialog.MessageDialog2;
import dialog.MessageDialog2.MessageBuilder;

import app.util4.WindowUtil;
import util.Logger;

import player.ScreenReceiverManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseLockActivity extends BaseActivity {

    protected LyricScrollController lyricController;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run schedules the next run 60 seconds later before it pushes the current date and time
     * to the subclass.
     */
    private final Runnable minuteTicker = new Runnable() {

        @Override
        public void run() {
            handler.postDelayed(this, 60 * 1000L);
            Date now = new Date(System.currentTimeMillis());
            updateTime(dateFormat.format(now), timeFormat.format(now));
        }
    };
    private DateFormat dateFormat;
    private DateFormat timeFormat;

    /**
     * On API 27 and later this uses setShowWhenLocked, and on older versions the window flag. On
     * API 26 and later it asks to dismiss the keyguard only when the keyguard is not secure, and
     * it logs any failure. Older versions use FLAG_DISMISS_KEYGUARD instead.
     */
    public static void setShowOnLockScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                KeyguardManager manager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
                if (!manager.isKeyguardSecure()) {
                    manager.requestDismissKeyguard(activity, null);
                }
            } catch (Exception e) {
                Logger.error("LockActivity", e);
            }
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    protected static void setupLyric(LyricView lyricView, Music music, boolean isLockActivity) {
        // The music's folder index is used as the lyric time offset.
        lyricView.setTimeOffset(music.getFolderIndex());
        LyricRequest lyricRequest = new LyricRequest(music);
        LyricLineProvider lyricViewBinder = new LyricLineProvider(lyricView, isLockActivity);
        // The LyricLineProvider receives the lyric result and passes it to the view.
        TaskExecutor.getInstance().requestLyric(lyricRequest, 7, lyricViewBinder);
    }

    @Override
    public final boolean isImmersive() {
        return true;
    }

    /**
     * Cancel is the positive button. Turn off clears the lock-screen preference, refreshes the
     * screen receiver and ends this activity.
     */
    public void showUnlockDialog() {
        MessageBuilder builder = DialogFactory.createMaterialDialog(this);
        builder.title = getString(R.string.lock_dialog_title);
        builder.message = getString(R.string.lock_dialog_msg);
        builder.positiveText = getString(R.string.cancel);
        builder.negativeText = getString(R.string.turn_off);
        builder.negativeListener = (dialog, which) -> {
            MusicPreferences.getInstance().setLockScreen(false);
            ScreenReceiverManager.getInstance().refresh();
            AndroidUtil.end(BaseLockActivity.this);
            dialog.dismiss();
        };
        builder.cancelable = true;
        MessageDialog2.display(BaseLockActivity.this, builder);
    }

    /**
     * Left empty so the back key cannot leave the lock screen.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    protected boolean interceptCreate(Bundle savedInstanceState) {
        // Mode 2 follows the system 24-hour setting, mode 1 forces 24-hour time, and any other
        // value gives 12-hour "hh:mm".
        int mode = getTimeFormatMode();
        boolean is24Hour;
        if (mode == 2) {
            is24Hour = android.text.format.DateFormat.is24HourFormat(this);
        } else {
            is24Hour = (mode == 1);
        }
        dateFormat = new SimpleDateFormat(getString(R.string.date_format), Locale.getDefault());
        timeFormat = new SimpleDateFormat(is24Hour ? "HH:mm" : "hh:mm", Locale.getDefault());
        WindowUtil.extendIntoNotch(this);
        setShowOnLockScreen(this);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        return super.interceptCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Closes any dialogs still showing, such as the unlock dialog, before the activity goes
        // away.
        CommonBaseDialog.dismissAll();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Applies the lock-screen window settings again each time a new intent brings this
        // activity forward.
        setShowOnLockScreen(this);
    }

    @Override
    protected void onPause() {
        // lyricController stays null unless a subclass sets it.
        if (lyricController != null) {
            lyricController.setActive(false);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lyricController != null) {
            lyricController.setActive(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Milliseconds to the next whole minute. For example, at 45 000 ms past a minute this
        // gives 60 000 − 45 000 = 15 000.
        long startTime = 60 * 1000L - System.currentTimeMillis() % (60 * 1000L);
        // Clears ticks left from an earlier start before scheduling again.
        handler.removeCallbacks(minuteTicker);
        handler.postDelayed(minuteTicker, startTime);
        // Runs once at once so the clock is correct without waiting for the first tick.
        minuteTicker.run();
    }

    @Override
    protected void onStop() {
        // Stops the ticker so it does not run while the screen is not visible.
        handler.removeCallbacks(minuteTicker);
        super.onStop();
    }

    protected abstract int getTimeFormatMode();

    protected abstract void updateTime(String date, String time);
}
