/*
 * Small waiting dialog shown while an online subtitle search or download runs. It is built with
 * the search request and, for a download, the chosen entry, and it listens on the bus: the
 * search's results for its request (an EntryList) close it and open
 * VideoDialogSubtitleSearchResult, or show that nothing was found; the download's result for its
 * entry (a RequestState) closes it and the loading dialog, and the player screen attaches the file.
 */
package com.prisario.video.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.video.activity.base.VideoBaseDialog;

import app.core2.ViewUtils;
import app.dialog.CommonDialog;
import app.events.MainThreadBus;
import app.model.EntryList;
import app.model.RequestState;
import audio.mp3.music.player.R;
import bus.Subscribe;
import subtitle.search.SubtitleInfo;
import subtitle.search.SubtitleResults;

public class VideoDialogSubtitleProgress extends VideoBaseDialog {
    public SubtitleResults request;
    /** The entry being downloaded; null while this dialog waits for search results. */
    public SubtitleInfo info;

    public static VideoDialogSubtitleProgress newInstance(SubtitleResults request, SubtitleInfo info) {
        VideoDialogSubtitleProgress dialog = new VideoDialogSubtitleProgress();
        Bundle args = new Bundle();
        args.putParcelable("request", request);
        args.putParcelable("info", info);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        request = requireArguments().getParcelable("request");
        info = requireArguments().getParcelable("info");
        View view = inflater.inflate(R.layout.video_dialog_subtitle_progress, container, false);
        MainThreadBus.getInstance().register(this);
        return view;
    }

    @Subscribe
    public void onSearchResult(EntryList result) {
        if (info != null || request == null || !request.equals(result.primary)) {
            return;
        }
        dismissSafely();
        if (result.entries == null || result.entries.isEmpty()) {
            ViewUtils.showToastFromResId(baseActivity, R.string.video_subtitle_none);
            return;
        }
        VideoDialogSubtitleSearchResult dialog = VideoDialogSubtitleSearchResult.newInstance(result.primary, result.entries);
        baseActivity.getSupportFragmentManager().beginTransaction().add(dialog, null).commitAllowingStateLoss();
    }

    @Subscribe
    public void onDownloadResult(RequestState result) {
        if (info != null && result.secondary != null && TextUtils.equals(info.id, result.secondary.id)) {
            dismissSafely();
            // The "downloading" loading dialog the result list opened is done too.
            CommonDialog.dismissAll();
        }
    }

    @Override
    public void onDestroyView() {
        MainThreadBus.getInstance().unregister(this);
        super.onDestroyView();
    }
}
