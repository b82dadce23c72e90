/*
 * Shows the subtitle search results passed in as arguments in a bottom sheet and, on confirm,
 * hands the chosen entry to a download. createContentView reads the "list" and "request" arguments
 * and wires a vertical list and the two buttons. onClick needs selectedSubtitle to be non-null
 * before it closes the sheet, opens a VideoDialogSubtitleProgress, starts a TaskRunnable3 on the
 * network executor and shows a loading dialog. Any dismissal resumes playback when the host is a
 * VideoPlayActivity whose wasPaused flag is set.
 */
package com.prisario.video.bottomDialog;

import app.adapter.MultiTypeAdapter;
import app.base.BaseActivity;
import app.core2.ActivityTracker;
import app.core2.ViewUtils;
import app.playback.PlayerManager;
import app.settings.StoragePaths;
import app.support.AppHelper;
import app.task.TaskRunnable3;
import util.StringUtils;
import app.image.transform.ThemeManager;
import app.loading.LoadingDialog;
import audio.mp3.music.player.R;
import subtitle.search.SubtitleInfo;
import subtitle.search.SubtitleResults;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.base.VideoBaseBottomDialog;
import com.prisario.video.dialog.VideoDialogSubtitleProgress;

import java.util.ArrayList;

public class BottomVideoDialogSubtitleSearchResult extends VideoBaseBottomDialog implements View.OnClickListener {
    public ArrayList searchResults;
    /**
     * Stays null until a result is picked, and the confirm button will not go on while it is null.
     */
    public SubtitleInfo selectedSubtitle;
    public MultiTypeAdapter adapter;
    /**
     * The search request itself, passed on to both the progress dialog and the download task.
     */
    public SubtitleResults request;
    /**
     * With 4 items the sheet wraps its content (-2). From 5 items up on a 2000 px tall screen it
     * is fixed at 1600 px.
     */
    @Override
    public final int getSheetHeight(Configuration configuration){
        // Wrap content for short lists, otherwise use 80% of the screen height
        return adapter.getItemCount() < 5 ? -2 : (int) (0.8f * ViewUtils.getScreenHeight(baseActivity));
    }
    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        searchResults = getArguments().getParcelableArrayList("list");
        request = getArguments().getParcelable("request");
        View view = inflater.inflate(R.layout.video_dialog_subtitle_search_result,null);
        RecyclerView recyclerView = view.findViewById(R.id.subtitle_search_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity,RecyclerView.VERTICAL,false));
        adapter = new MultiTypeAdapter(this,inflater,2);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.subtitle_cancel).setOnClickListener(this);
        view.findViewById(R.id.subtitle_confirm).setOnClickListener(this);
        ThemeManager.getInstance().applyTheme(view);
        return view;
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.subtitle_confirm) {
            if (selectedSubtitle != null) {
                // Dismissal is requested before the progress dialog is added, so the sheet and the
                // progress dialog are not both shown.
                dismissSafely();
                VideoDialogSubtitleProgress progressDialog = VideoDialogSubtitleProgress.newInstance(request, selectedSubtitle);
                FragmentManager fragmentManager = ((BaseActivity)baseActivity).getSupportFragmentManager();
                FragmentTransaction subtitle_progress = StringUtils.beginTransaction(fragmentManager, fragmentManager);
                // Add the progress dialog without a container view, then commit allowing state loss
                subtitle_progress.add(progressDialog, null);
                subtitle_progress.commitAllowingStateLoss();
                SubtitleResults request = this.request;
                SubtitleInfo selected = selectedSubtitle;
                // Downloads go to a "Subtitles" folder resolved under the app folder.
                String subtitleDir = StoragePaths.resolveDir(StoragePaths.baseDir + "Subtitles", "Subtitles");
                AppHelper.getNetExecutor().execute(new TaskRunnable3(selected,subtitleDir,request,26,false));
                // The loading dialog is attached to the activity that ActivityTracker reports as
                // current, not to this sheet, which has just been dismissed.
                LoadingDialog.show(ActivityTracker.getInstance().getCurrentActivity(), getString(R.string.video_subtitle_downloading));
            } else {
                // Confirming with nothing selected only shows a toast and leaves the sheet open.
                ViewUtils.showToastFromResId(baseActivity, R.string.video_select_videos_is_blank);
            }
        } else if (viewId == R.id.subtitle_cancel) {
            dismissSafely();
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Playback resumes only when the host is a VideoPlayActivity with wasPaused set. Any other
        // host, or a video that was not paused, is left alone. This runs after either button and
        // after any other dismissal.
        if (baseActivity instanceof VideoPlayActivity && ((VideoPlayActivity) baseActivity).wasPaused) {
            PlayerManager.getInstance().play();
        }
    }
}
