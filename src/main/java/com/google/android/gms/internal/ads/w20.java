/*
 * Runnable and update listener with two roles, picked by what it was built for:
 * - for a LyricScrollPanel, the auto scroll of plain (untimed) lyrics: every 30 ms the text moves
 *   up one pixel within the scroll range, while auto scroll is on and the lyric is untimed (mode 5);
 * - for the AppUpdateHelper, the answer to a manual update check: the loading dialog stays at
 *   least 2 s, and if no answer comes within 5 s the check counts as finding no update. An
 *   available update starts the store's update flow (flexible if allowed, else immediate);
 *   otherwise a toast says there is none. A newer check makes an older answer void.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.OverScroller;

import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.dialog.CommonDialog;
import app.loader.AppUpdateInfo;
import app.update.AppUpdateHelper;
import app.update.UpdateInfoListener;
import audio.mp3.music.player.R;
import lyric2.LyricScrollPanel;

public final class w20 implements Runnable, UpdateInfoListener {
    public final Object host;
    public final long startTime;

    public w20(Object host) {
        this.host = host;
        this.startTime = SystemClock.elapsedRealtime();
        if (host instanceof AppUpdateHelper) {
            ((AppUpdateHelper) host).lastCheckTime = startTime;
            TaggedHolder.getInstance().postDelayed2(this, 5000L);
        }
    }

    @Override
    public void run() {
        if (host instanceof LyricScrollPanel) {
            scrollStep((LyricScrollPanel) host);
            return;
        }
        // No answer within 5 s.
        AppUpdateHelper helper = (AppUpdateHelper) host;
        if (helper.lastCheckTime == startTime) {
            helper.lastCheckTime = 0L;
            CommonDialog.dismissAll();
            if (helper.activity != null) {
                ViewUtils.showToastFromResId(helper.activity, R.string.app_update_unavailable);
            }
        }
    }

    private void scrollStep(LyricScrollPanel panel) {
        if (panel.lyricView == null || !panel.autoScrollEnabled || panel.lyricData.mode != 5) {
            return;
        }
        OverScroller scroller = panel.scroller;
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
        float low = Math.min(panel.minScrollOffset, panel.maxScrollOffset);
        float high = Math.max(panel.minScrollOffset, panel.maxScrollOffset);
        panel.scrollOffset = Math.max(low, Math.min(high, panel.scrollOffset - 1));
        panel.invalidateView();
        panel.lyricView.postDelayed(this, 30L);
    }

    @Override
    public void onUpdateInfo(AppUpdateInfo info) {
        a(info);
    }

    /** The store's answer to the check. */
    public void a(AppUpdateInfo info) {
        AppUpdateHelper helper = (AppUpdateHelper) host;
        TaggedHolder.getInstance().removeCallbacks2(this);
        if (helper.lastCheckTime != startTime) {
            return;
        }
        long left = 2000L - (SystemClock.elapsedRealtime() - startTime);
        if (left > 0) {
            TaggedHolder.getInstance().postDelayed2(() -> showResult(helper, info), left);
        } else {
            showResult(helper, info);
        }
    }

    private void showResult(AppUpdateHelper helper, AppUpdateInfo info) {
        if (helper.lastCheckTime != startTime) {
            return;
        }
        Activity activity = helper.activity;
        if (activity == null) {
            return;
        }
        CommonDialog.dismissAll();
        int type = -1;
        if (info != null && info.isUpdateTypeAllowed(0)) {
            type = 0;
        } else if (info != null && info.isUpdateTypeAllowed(1)) {
            type = 1;
        }
        // availabilityCode 2 means an update is available.
        if (info == null || info.availabilityCode != 2 || type == -1) {
            ViewUtils.showToastFromResId(activity, R.string.app_update_unavailable);
            return;
        }
        if (!helper.updateManager.startUpdateFlow(info, type, activity)) {
            ViewUtils.showToastFromResId(activity, R.string.update_install_failed);
        }
    }
}
