/*
 * Dispatches dialog button clicks across unrelated screens: kind chooses the action, and first and
 * second carry that action's objects, cast differently in each case. Some kinds only close a
 * dialog, and some hide videos, audio or lyric files through background file tasks. Others answer
 * a web page prompt, share text or request a permission. Kinds that start work close their dialog
 * just before or just after handing the work off.
 */
package app.dialog.listeners;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.internal.util.zzat;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.dd0;
import com.prisario.music.activity.ActivityAudioEditor;
import com.prisario.music.activity.ActivityDeletedMusic;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.video.activity.ActivityRecoverVideo;
import com.prisario.video.activity.VideoActivityEqualizer;
import com.prisario.video.dialog.VideoDialogLrcFileOperation;

import app.dialog.CommonDialog;
import app.dialog.MaterialDialogConfig;
import app.core2.ActivityTracker;
import app.core2.ViewUtils;
import app.common.AppUtils;
import app.filetask.FileOpTask;
import app.filetask.MediaItemWrapper;
import app.hidevideo.HideResultCallback;
import app.hidevideo.HideVideoHelper;
import app.listeners.DeletedMusicCallback;
import app.task.ThrowHelper;
import app.widget4.MultiRoleHandler;
import app.settings.MusicPreferences;
import app.ads.IntervalConfig;
import app.equalizer2.LrcFileInfo;
import app.callbacks.SettingsDelegate;
import app.media2.PaletteBuilder;
import app.preference.NotificationSettings;
import base.BaseActivity;
import app.lyrics.MusicItem;
import media.MediaItem;
import app.lrc.LrcFileHolder;
import app.loading.LoadingDialog;
import app.loading.LoadingConfig;

import java.util.ArrayList;
import java.util.List;

public final class MultiActionClickListener implements DialogInterface.OnClickListener {
    // Selects which of the dialog button handlers below runs.
    public final int kind;
    /**
     * Meaning depends on kind: an EditText for kind 3, a share string for kind 6 and a list of
     * videos for kind 7, for example.
     */
    public final Object first;
    public final Object second;

    public MultiActionClickListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        Object first = this.first;
        Object second = this.second;
        switch (kind) {
            case 0:
                CommonDialog.dismissForConfig(((VideoActivityEqualizer) ((dd0) first).b), (MaterialDialogConfig) second);
                return;
            case 1:
                CommonDialog.dismissForConfig(((ActivityAudioEditor) first), (MaterialDialogConfig) second);
                return;
            case 2:
                // Closes every open dialog and marks the activity for cleanup when paused. It then
                // shows a cancelable wait dialog while the media selector runs over the chosen
                // items with the given callbacks.
                CommonDialog.dismissAll();
                ActivityDeletedMusic activity = (ActivityDeletedMusic) first;
                ArrayList items = (ArrayList) second;
                int selectionType = ActivityDeletedMusic.DEFAULT_VALUE;
                activity.needsCleanupOnPause = true;
                String waitMessage = activity.getString(R.string.common_waiting);
                LoadingConfig loadingBuilder = LoadingConfig.create(activity);
                loadingBuilder.message = waitMessage;
                loadingBuilder.cancelable = true;
                loadingBuilder.cancelOnTouchOutside = true;
                LoadingDialog.show(activity, loadingBuilder);
                AppUtils.openMediaSelector(items, new ThrowHelper(17), new DeletedMusicCallback());
                return;
            case 3:
                // Confirms the page's prompt with whatever text is in the field, including an
                // empty string.
                String input = ((EditText) first).getText().toString();
                ((JsPromptResult) second).confirm(input);
                return;
            case 4:
                NotificationSettings notifSettings = (NotificationSettings) first;
                notifSettings.permissionChecker.openPermissionSettings(notifSettings.activity, (IntervalConfig) second);
                // Clears the stored lock-permission flag once the request is made, then closes all
                // dialogs.
                MusicPreferences.getInstance2().putBooleanPref("preference_lock_permission", false);
                CommonDialog.dismissAll();
                return;
            case 5:
                // Wraps the lyric file in a holder with an empty second value and submits it as a
                // single-item file task, with a HideResultCallback bound to this listener.
                dialog.dismiss();
                LrcFileInfo lrcFile = (LrcFileInfo) second;
                HideResultCallback hideCallback = new HideResultCallback(1, this);
                Application app = ActivityTracker.getInstance().getApplication();
                FileOpTask task = new FileOpTask(app, ViewUtils.singletonList(new MediaItemWrapper(new LrcFileHolder(lrcFile, ""))));
                task.glideRequest = hideCallback;
                task.listener = new MultiRoleHandler(27);
                AppUtils.getConfig().submit(task);
                return;
            case 6:
                zzat adapter = (zzat) second;
                String shareUrl = (String) first;
                zzt.zzc();
                // Builds a plain-text send intent carrying the string and wraps it in a system
                // chooser titled Share via.
                Intent chooser = Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", shareUrl), "Share via");
                zzs.zzY(adapter.a, chooser);
                return;
            case 7:
                // Kinds 7 and 9 pass the same flags, false then true, to hideVideos, while kind 8
                // wraps a single item for hideVideosSecure.
                HideVideoHelper.hideVideos(((ActivityRecoverVideo) second), ((List) first), false, true);
                dialog.dismiss();
                return;
            case 8:
                HideVideoHelper.hideVideosSecure(((Activity) second), com.bumptech.glide.c_2.listOf(((MediaItem) first)));
                dialog.dismiss();
                return;
            case 9:
                HideVideoHelper.hideVideos(((Activity) second), ((ArrayList) first), false, true);
                dialog.dismiss();
                return;
            case 10:
                dialog.dismiss();
                BaseActivity activity1 = ((VideoDialogLrcFileOperation) first).baseActivity;
                MusicItem musicItem = (MusicItem) second;
                String dir = HideVideoHelper.HIDE_DIR;
                ArrayList list = new ArrayList();
                // Submits a one-item file task for the music item through the PaletteBuilder
                // instance, with MultiRoleHandler 29 as its throttle and a listener that keeps the
                // item.
                list.add(new MediaItemWrapper(new SettingsDelegate(musicItem)));
                FileOpTask hideAudioTask = new FileOpTask(activity1, list);
                hideAudioTask.throttle = new MultiRoleHandler(29);
                hideAudioTask.listener = new android.support.v4.media.a_2(musicItem);
                PaletteBuilder.getInstance().submit(hideAudioTask);
                return;
            default:
                // Any other kind closes the music equalizer activity's dialog and does nothing
                // else.
                CommonDialog.dismissForConfig(((ActivityEqualizer) first), (MaterialDialogConfig) second);
                return;
        }
    }

    /**
     * Alternate constructor that takes second before first. The boolean is ignored, so both
     * constructors build the same listener from matching arguments.
     */
    public MultiActionClickListener(Object second, Object first, boolean unused, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

}
