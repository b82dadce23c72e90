/*
 * Binds a compact hidden-video row in HideVideoActivity. bind first runs the base holder's
 * binding, then sets the display name, an optional resume percentage with progress bar, and the
 * duration. When the "mark last media" setting is on and the item is the one currently playing,
 * the name is tinted with the theme's accent color.
 */
package app.video.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.HideVideoActivity;

import app.rate.AppUtils;
import app.player2.AppSettings;
import app.support.AppHelper;
import util.StringUtils;
import app.image.transform.ThemeManager;
import media.MediaItem;
import app.video.adapter.VideoBaseHolder;

public final class HiddenVideoHolder extends VideoBaseHolder {
    public final HideVideoActivity hideActivity;
    public final View percentLayout;
    public final TextView percentView;
    public final TextView nameView;
    public final TextView timeView;
    public final SeekBar progressBar;

    public HiddenVideoHolder(HideVideoActivity activity, View view) {
        super(activity, view);
        hideActivity = activity;
        nameView = (TextView) view.findViewById(R.id.tv_video_name);
        timeView = (TextView) view.findViewById(R.id.tv_video_time);
        progressBar = (SeekBar) view.findViewById(R.id.progressbar);
        percentView = (TextView) view.findViewById(R.id.percent);
        percentLayout = view.findViewById(R.id.ll_percent);
    }

    @Override
    public void bind(MediaItem videoItem) {
        super.bind(videoItem);

        Context context = hideActivity;

        String displayName;
        // An empty title shows the unknown-video string; otherwise the name comes from
        // AppUtils.getDisplayName, not from the title directly.
        if (TextUtils.isEmpty(videoItem.title)) {
            displayName = context.getString(R.string.video_unknown);
        } else {
            displayName = AppUtils.getTitleWithSuffix(videoItem);
        }
        nameView.setText(displayName);

        // The percentage appears only when duration and played time are both positive and the
        // resume-status setting is on. INVISIBLE keeps the row's layout space reserved.
        if (videoItem.duration <= 0
                || videoItem.startTime <= 0
                || !AppSettings.getInstance().isResumeStatusOpen()) {
            percentLayout.setVisibility(View.INVISIBLE);
        } else {
            int finishedTime = videoItem.startTime;
            percentLayout.setVisibility(View.VISIBLE);
            // Integer division truncates: 30000 played of 120000 gives 3000000 / 120000 = 25.
            int percent = (int) ((finishedTime * 100L) / videoItem.duration);
            progressBar.setProgress(percent);
            // Writes the percent followed by "%" into percentView.
            StringUtils.setTextWithSuffix(percent, "%", percentView);
        }

        // A non-positive duration shows the unknown string instead of a formatted time.
        if (videoItem.duration <= 0) {
            timeView.setText(context.getString(R.string.video_unknown));
        } else {
            timeView.setText(AppHelper.formatDuration(videoItem.duration));
        }

        // Only sets the accent color; bind does not set any other color on nameView.
        if (AppSettings.getInstance().isMarkLastMedia()
                && app.util3.AppUtils.isCurrentTrack(videoItem)) {
            nameView.setTextColor(ThemeManager.getInstance().getTheme().getAccentColor());
        }
    }
}
