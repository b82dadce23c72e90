/*
 * Names and starts a trim of the video passed in the "video" argument. It pre-fills a free name of
 * the form Cut_<name>_<n> and, on confirm, checks the typed name against the cut folder. It then
 * configures a VideoMetadataReader with the range from the activity's seek bar, hands it to a v30
 * that is started, and shows a DialogCutProgress. The name and extension fields are set at
 * creation and reused by findAvailableName and onClick. cutHolder holds the hosting cut screen;
 * it is taken from the host at creation, so a dialog rebuilt with its screen still cuts.
 */
package com.prisario.video.bottomDialog;

import media.MediaItem;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.ads.v30;
import com.google.android.gms.internal.play_billing.a3_2;
import com.prisario.video.activity.VideoCutActivity;
import com.prisario.video.activity.base.VideoBaseBottomDialog;
import com.prisario.video.dialog.DialogCutProgress;

import app.core2.AppLog;
import app.core2.ViewUtils;

import app.hidevideo.VideoCutPaths;

import app.rate.AppUtils;

import app.hidevideo.VideoPreferences;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import java.io.File;

import util.StringUtils;

import metadata.VideoMetadataReader;

public class BottomDialogVideoCut extends VideoBaseBottomDialog implements View.OnClickListener {

    public MediaItem videoInfo;
    public EditText nameEdit;
    public String name;
    /**
     * Appended after every candidate name, both in findAvailableName and in the output path; it
     * stays null when no video argument was given.
     */
    public String extension;
    public VideoPreferences cutHolder;

    @Override
    public final int getSoftInputMode() {
        return 21;
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoInfo = getArguments().getParcelable("video");
        cutHolder = new VideoPreferences(baseActivity);
        View view = inflater.inflate(R.layout.video_dialog_cut_video, container, false);
        nameEdit = view.findViewById(R.id.edit);
        view.findViewById(R.id.delete_cancel).setOnClickListener(this);
        view.findViewById(R.id.delete_confirm).setOnClickListener(this);
        // Without a video argument, the name field stays empty and extension stays null.
        if (videoInfo != null) {
            name = ViewUtils.getFileName(videoInfo.path, false);
            extension = ViewUtils.getFileExtension(videoInfo.path, true);
            String cutName = "Cut_" + name;
            // The search starts at n = 1 from Cut_<name>, so the first candidate always carries
            // the _1 suffix.
            nameEdit.setText(String.valueOf(findAvailableName(1, cutName)));
            nameEdit.setSelectAllOnFocus(true);
            ViewUtils.showKeyboardDelayed(baseActivity, nameEdit);
        }
        // Set after the suggested name, which may hold a dot from the source name.
        AppUtils.setupInputFilters(nameEdit, baseActivity);
        ThemeManager.getInstance().applyTheme(view);
        return view;
    }

    // Appends "_n" to the name, raising n until no such file exists in the cut folder.
    public final String findAvailableName(int n, String nameTemp) {
        // For n above 1, the input is the previous candidate, so its last "_" suffix is cut off
        // first: Cut_clip gives Cut_clip_1, then Cut_clip_1 gives Cut_clip_2. When n is 1, nothing
        // is stripped, even if the base name contains underscores.
        String nameNew = (n != 1 ? nameTemp.substring(0, nameTemp.lastIndexOf("_")) : nameTemp) + "_" + n;
        // The r check runs on the full path in CUT_DIR including the extension; a true result
        // recurses with the next number, one call deep per taken name.
        if (a3_2.r(VideoCutPaths.CUT_DIR + File.separator + nameNew + extension)) {
            return findAvailableName(n + 1, nameNew);
        }
        return nameNew;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.delete_cancel) {
            dismissSafely();
            return;
        }
        if (id == R.id.delete_confirm) {
            // Surrounding whitespace is trimmed; an empty result keeps the dialog open and shows
            // an input error toast.
            String newName = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(newName)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.input_error);
                return;
            }
            String newPath = VideoCutPaths.CUT_DIR + File.separator + newName + extension;
            // The same r check as in findAvailableName; a true result keeps the dialog open with a
            // name-exists toast so the user can edit the name.
            if (a3_2.r(newPath)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.name_exist);
                return;
            }
            // The dialog is dismissed only after both checks pass.
            dismissSafely();
            if (cutHolder != null) {
                VideoCutActivity activity = (VideoCutActivity) cutHolder.store;
                // While a cut is already running, no new cut is configured, but a fresh progress
                // dialog is still created and shown below.
                if (VideoMetadataReader.running) {
                    int status = VideoCutActivity.DEFAULT_INT;
                } else {
                    // Multiplying by the duration turns the seek bar's left and right range into
                    // start and end times; for example, 0.25 and 0.75 on a duration of 40000 give
                    // 10000 and 30000.
                    long startMs = (long) (activity.rangeView.getLeftRange() * activity.videoInfo.duration);
                    long endMs = (long) (activity.rangeView.getRightRange() * activity.videoInfo.duration);
                    boolean debug = AppLog.debug;
                    VideoMetadataReader cutter = new VideoMetadataReader();
                    // The new cutter is stored on the activity before the running check below, so
                    // it replaces any previous reference.
                    activity.cutTask = cutter;
                    MediaItem video = activity.videoInfo;
                    // Only one cut may run at a time
                    if (!VideoMetadataReader.running) {
                        cutter.video = video;
                        cutter.startMs = startMs;
                        cutter.endMs = endMs;
                        cutter.outputPath = newPath;
                        cutter.activity = activity;
                        // The flag is set on this thread before the v30 starts, so any later check
                        // of running sees it already true.
                        VideoMetadataReader.running = true;
                        new v30(2, activity, cutter).start();
                    }
                    // Playback is paused right after the cut is launched.
                    activity.cutPlayer.pauseAsync();
                }
                // Stored on the activity and then added through a transaction built from the
                // activity's fragment manager.
                activity.cutProgressDialog = new DialogCutProgress();
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = StringUtils.beginTransaction(fragmentManager, fragmentManager);
                transaction.add(activity.cutProgressDialog, null);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object tag, View view) {
        // Views tagged "dialogEditText" get the text and accent tint and return true without
        // calling the base class; all other tags fall through to it.
        if ("dialogEditText".equals(tag)) {
            ViewUtils.tintEditText((EditText) view, themeProvider.getOverlayTextColor(), themeProvider.getAccentColor());
            return true;
        }
        return super.applyThemeToView(themeProvider, tag, view);
    }
}
