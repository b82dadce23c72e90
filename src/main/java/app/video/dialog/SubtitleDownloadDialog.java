/*
 * Shows a transparent, progress-only dialog that waits on the main-thread event bus for the
 * outcome of a subtitle search or download. Whether a SubtitleInfo was passed decides the mode:
 * with one, the dialog waits for a download result; without one, it waits for a search result and
 * cannot be cancelled. Both handlers ignore events whose request does not match the stored one. On
 * a match they close this dialog and call CommonBaseDialog.dismissAll before acting. Bus
 * registration follows the view: it starts in onCreateView and ends in onDestroyView.
 */
package app.video.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.graphics.drawable.DrawableCompat;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;
import com.prisario.video.activity.VideoPlayActivity;

import app.config.DialogLauncher;
import app.events.MainThreadBus;
import app.playback.PlayerManager;
import app.subtitle.SubtitleUtils;
import app.video.files.MediaUtils;

import com.lb.library.CollectionUtils;

import dialog.CommonBaseDialog;

import util.Logger;
import util.StringUtils;
import app.util4.ToastUtil;

import bus.Subscribe;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import subtitle.request.SubtitleRequestResult;
import subtitle.request.SubtitleSearchArgs;

import theme.ThemedDialog;

import java.util.ArrayList;

public class SubtitleDownloadDialog extends ThemedDialog {
    private SubtitleRequest request;
    private SubtitleInfo info;
    /**
     * Cached from info != null so that onStart can set cancelability without reading the arguments
     * again.
     */
    private boolean hasInfo;

    public static SubtitleDownloadDialog newInstance(SubtitleRequest request,
                                                     SubtitleInfo info) {
        SubtitleDownloadDialog dialog = new SubtitleDownloadDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("SubtitleRequest", request);
        bundle.putParcelable("SubtitleInfo", info);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void dismissProgress() {
        // Goes through CommonBaseDialog.dismissAll rather than this fragment's own dismiss.
        CommonBaseDialog.dismissAll();
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        // Tints the progress drawable with the accent color through a DrawableCompat wrapper;
        // unlike a handled tag, it still falls through to the base theming.
        if ("subtitleProgressBar".equals(tag)) {
            ProgressBar progressBar = (ProgressBar) view;
            Drawable dra = progressBar.getProgressDrawable();
            if (dra != null) {
                dra = DrawableCompat.wrap(dra);
                DrawableCompat.setTint(dra, theme.getAccentColor());
                progressBar.setProgressDrawable(dra);
            }
        }
        return super.applyTheme(theme, tag, view);
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        // A transparent window background leaves only the inflated layout visible.
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // getArguments is used without a null check, so the dialog must be created through
        // newInstance.
        request = bundle.getParcelable("SubtitleRequest");
        info = bundle.getParcelable("SubtitleInfo");
        hasInfo = info != null;
        View layoutView = inflater.inflate(R.layout.video_dialog_subtitle_progress, null);
        ThemeManager.getInstance().applyTheme(layoutView, this);
        // Registered here and unregistered in onDestroyView, so the handlers below receive events
        // only while the view exists.
        MainThreadBus.getInstance().register(this);
        return layoutView;
    }

    @Override
    public void onDestroyView() {
        MainThreadBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // In search mode (no info) touch and back cannot cancel the dialog, because the key
            // listener consumes KEYCODE_BACK by returning true. In download mode the listener is
            // cleared and normal cancelling applies.
            dialog.setCancelable(hasInfo);
            dialog.setCanceledOnTouchOutside(hasInfo);
            dialog.setOnKeyListener(hasInfo ? null : new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    /**
     * 字幕下载
     */
    @Subscribe
    public void onSubtitleDownloadResult(SubtitleSearchArgs args) {
        // Handles only download mode, and only the event for this dialog's own request.
        if (info == null || !StringUtils.isMatch(request, args.getRequest())) {
            return;
        }
        dismissAllowingStateLoss();
        dismissProgress();
        // The event's getTitle() value is used as the saved file's path; null means the download
        // failed.
        String newPath = args.getTitle();
        if (newPath != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Files.FileColumns.TITLE, info.getTitle());
                // MediaStore keeps DATE_ADDED in seconds, so the milliseconds are divided: 12345
                // ms becomes 12.
                values.put(MediaStore.Files.FileColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, 0);
                values.put(MediaStore.Files.FileColumns.DATA, newPath);
                // Inserts the file into MediaStore's external files table and broadcasts a scan
                // request for the returned Uri. Failures are only logged, so the rename and toast
                // below still run.
                Uri uri = activity.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (Exception e) {
                Logger.error("VideoDialogSubtitle", e);
            }
            // Points the media item at the new subtitle path. Both toasts name the subtitle from
            // the event's info, not from the stored one.
            SubtitleUtils.renameItem(args.getRequest().getMediaItem(), newPath);
            ToastUtil.showToast(activity, activity.getString(R.string.video_subtitle_download_succeed, args.getInfo().getTitle()));
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.video_subtitle_download_failed, args.getInfo().getTitle()));
        }
    }

    /**
     * 字幕搜索
     */
    @Subscribe
    public void onSubtitleSearchResult(SubtitleRequestResult event) {
        // Search mode only: the event is ignored when an info is present or when the request
        // differs.
        if (info != null || !StringUtils.isMatch(request, event.getRequest())) {
            return;
        }
        dismissAllowingStateLoss();
        dismissProgress();

        ArrayList<SubtitleInfo> results = event.getResults();
        // A non-empty result list opens the selection dialog and skips the failure handling below.
        if (CollectionUtils.sizeOf(results) > 0) {
            DialogLauncher.showSubtitleSearchDialog(activity, event.getRequest(), results);
            return;
        }
        // With no results, the toast tells a failure while connected apart from a failure while
        // offline.
        if (MediaUtils.isNetworkConnected(activity)) {
            ToastUtil.showToast(activity, R.string.video_subtitle_search_failed2);
        } else {
            ToastUtil.showToast(activity, R.string.video_subtitle_search_failed1);
        }
        // 播放视频
        if (activity instanceof VideoPlayActivity && ((VideoPlayActivity) activity).wasPaused) {
            PlayerManager.getInstance().play();
        }
    }
}
