/*
 * Dialog listing the subtitle search results passed in as arguments ("list" and "request"); a row
 * tap stores its entry in info and rebinds the rows' select marks. Confirm needs a selection: it
 * closes the dialog, opens a VideoDialogSubtitleProgress for the download, starts the download
 * (TaskRunnable3 26) on the network executor and shows a loading dialog; with nothing selected it
 * only shows a toast. Any dismissal resumes playback when the host is a VideoPlayActivity whose
 * wasPaused flag is set. Same behaviour as the bottom-sheet BottomVideoDialogSubtitleSearchResult.
 */
package com.prisario.video.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.base.VideoBaseDialog;

import java.util.ArrayList;

import app.adapter.MultiTypeAdapter;
import app.core2.ActivityTracker;
import app.core2.ViewUtils;
import app.playback.PlayerManager;
import app.settings.StoragePaths;
import app.support.AppHelper;
import app.task.TaskRunnable3;
import app.image.transform.ThemeManager;
import app.loading.LoadingDialog;
import audio.mp3.music.player.R;
import subtitle.search.SubtitleInfo;
import subtitle.search.SubtitleResults;

public class VideoDialogSubtitleSearchResult extends VideoBaseDialog implements View.OnClickListener {
    public ArrayList results;
    /** The picked entry; null until a row is tapped. */
    public SubtitleInfo info;
    public MultiTypeAdapter adapter;
    public SubtitleResults request;

    public static VideoDialogSubtitleSearchResult newInstance(SubtitleResults request, ArrayList results) {
        VideoDialogSubtitleSearchResult dialog = new VideoDialogSubtitleSearchResult();
        Bundle args = new Bundle();
        args.putParcelable("request", request);
        args.putParcelableArrayList("list", results);
        dialog.setArguments(args);
        return dialog;
    }

    /** Short lists wrap their content; from 5 results on the dialog takes 80% of the screen height. */
    @Override
    public int getWindowHeight(Configuration configuration) {
        return adapter == null || adapter.getItemCount() < 5 ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (0.8f * ViewUtils.getScreenHeight(baseActivity));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        results = requireArguments().getParcelableArrayList("list");
        request = requireArguments().getParcelable("request");
        View view = inflater.inflate(R.layout.video_dialog_subtitle_search_result, null);
        RecyclerView recyclerView = view.findViewById(R.id.subtitle_search_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
        // Any mode past 2 lists this dialog's results.
        adapter = new MultiTypeAdapter(this, inflater, 3);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.subtitle_cancel).setOnClickListener(this);
        view.findViewById(R.id.subtitle_confirm).setOnClickListener(this);
        ThemeManager.getInstance().applyTheme(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.subtitle_confirm) {
            if (info == null) {
                ViewUtils.showToastFromResId(baseActivity, R.string.video_select_videos_is_blank);
                return;
            }
            dismissSafely();
            VideoDialogSubtitleProgress progress = VideoDialogSubtitleProgress.newInstance(request, info);
            baseActivity.getSupportFragmentManager().beginTransaction().add(progress, null).commitAllowingStateLoss();
            String subtitleDir = StoragePaths.resolveDir(StoragePaths.baseDir + "Subtitles", "Subtitles");
            AppHelper.getNetExecutor().execute(new TaskRunnable3(info, subtitleDir, request, 26, false));
            LoadingDialog.show(ActivityTracker.getInstance().getCurrentActivity(), getString(R.string.video_subtitle_downloading));
        } else if (id == R.id.subtitle_cancel) {
            dismissSafely();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (baseActivity instanceof VideoPlayActivity && ((VideoPlayActivity) baseActivity).wasPaused) {
            PlayerManager.getInstance().play();
        }
    }
}
