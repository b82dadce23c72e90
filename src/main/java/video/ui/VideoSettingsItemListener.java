/*
 * Item-click handler shared by the video settings choice lists; mode picks which setting stores
 * the clicked position: resume play, screen orientation, background play or video size. Each
 * branch closes the open CommonDialog lists, saves the position and refreshes the matching part of
 * VideoSettingsActivity. Only background play can be refused: picking position 1 without overlay
 * permission opens the float-window permission sheet and leaves the stored value unchanged.
 */
package video.ui;

import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.dialog.CommonDialog;
import app.player2.AppSettings;
import com.prisario.video.activity.VideoSettingsActivity;
import com.prisario.video.bottomDialog.BottomDialogFloatWindowPermission;
import util.StringUtils;

public final class VideoSettingsItemListener implements AdapterView.OnItemClickListener {
    public final VideoSettingsActivity activity;
    public final int mode;

    public VideoSettingsItemListener(VideoSettingsActivity videoSettingsActivity, int mode) {
        this.mode = mode;
        this.activity = videoSettingsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int mode = this.mode;
        VideoSettingsActivity activity = this.activity;
        switch (mode) {
            case 0:
                CommonDialog.dismissAll();
                StringUtils.putInt(AppSettings.getInstance().preferences, "setting_resume_play_video", position);
                // The label is read back through getResumePlayVideo rather than taken from
                // position, so it shows what was stored; that value must be a valid index into the
                // string array.
                activity.resumePlaySelect.setText(activity.getResources().getStringArray(R.array.video_seting_resume_play)[AppSettings.getInstance().getResumePlayVideo()]);
                return;
            case 1:
                CommonDialog.dismissAll();
                AppSettings.getInstance().setScreenOrientation(position);
                // The same read-back pattern applies here: getScreenOrientation must return an
                // index within the orientation array.
                activity.screenSelect.setText(activity.getResources().getStringArray(R.array.video_setting_screen_orientation)[AppSettings.getInstance().getScreenOrientation()]);
                return;
            case 2:
                // Position 1 needs Settings.canDrawOverlays, which exists from API 23. Every other
                // position is saved directly.
                if (position == 1) {
                    if (!Settings.canDrawOverlays(activity)) {
                        new BottomDialogFloatWindowPermission().show(activity.getSupportFragmentManager(), "DialogFloatWindowPermissionDialogFloatWindowPermission");
                        CommonDialog.dismissAll();
                    } else {
                        AppSettings.getInstance().setBackgroundPlay(position);
                        activity.refreshBackgroundPlay();
                        CommonDialog.dismissAll();
                    }
                } else {
                    AppSettings.getInstance().setBackgroundPlay(position);
                    activity.refreshBackgroundPlay();
                    CommonDialog.dismissAll();
                }
                return;
            default:
                CommonDialog.dismissAll();
                StringUtils.putInt(AppSettings.getInstance().preferences, "setting_video_size", position);
                // The toast is chosen by position. 0 gets its own message, and 1 to 4 fill the
                // shared message with 5M, 10M, 20M or 30M. Positions above 4 still save and
                // refresh but show no toast.
                activity.refreshVideoSize(false);
                if (position == 0) {
                    ViewUtils.showToastFromResId(activity, R.string.video_settings_video_size_toast0);
                } else if (position == 1) {
                    ViewUtils.showToast(activity, activity.getString(R.string.video_settings_video_size_toast1, "5M"));
                } else if (position == 2) {
                    ViewUtils.showToast(activity, activity.getString(R.string.video_settings_video_size_toast1, "10M"));
                } else if (position == 3) {
                    ViewUtils.showToast(activity, activity.getString(R.string.video_settings_video_size_toast1, "20M"));
                } else if (position == 4) {
                    ViewUtils.showToast(activity, activity.getString(R.string.video_settings_video_size_toast1, "30M"));
                }
                return;
        }
    }
}
