/*
 * Fills one row of the custom video list on top of VideoBaseHolder: title, a time-or-size line,
 * and a resume-progress area. super.bind runs first, so the shared more button, selector and
 * recent flag are settled before this row's own text. The progress area appears only when all of
 * these hold: the duration is positive, the item has been played or its set id is -2, and the
 * resume-status setting is on. In edit mode the second line shows file size instead of duration.
 */
package app.video.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.video.FragmentVideoCustom;
import com.prisario.music.view.SeekBar;

import media.MediaItem;
import app.task.MusicUtils;
import app.support.AppHelper;
import app.player2.AppSettings;
import util.StringUtils;
import app.image.transform.ThemeManager;

public final class VideoListHolder extends VideoBaseHolder {

    public final FragmentVideoCustom fragment;
    public final TextView title;
    public final TextView time;
    public final SeekBar progressBar;
    public final TextView percent;
    public final View percentLayout;

    public VideoListHolder(FragmentVideoCustom fragment, View view) {
        super(fragment, view);
        this.fragment = fragment;
        title = view.findViewById(R.id.tv_video_name);
        time = view.findViewById(R.id.tv_video_time);
        progressBar = view.findViewById(R.id.progressbar);
        percent = view.findViewById(R.id.percent);
        percentLayout = view.findViewById(R.id.ll_percent);
    }

    @Override
    public final void bind(MediaItem item) {
        super.bind(item);
        // An empty or null title falls back to the video_unknown string. Any other title goes
        // through getTitleWithSuffix.
        String titleText = TextUtils.isEmpty(item.title) ? fragment.getString(R.string.video_unknown) : app.rate.AppUtils.getTitleWithSuffix(item);
        title.setText(titleText);
        if (item.duration > 0 && (item.startTime > 0 || fragment.set.id == -2) && AppSettings.getInstance().isResumeStatusOpen()) {
            int playedTime = item.startTime;
            percentLayout.setVisibility(View.VISIBLE);
            // The percent is an integer and truncates. Example: playedTime 45,000 of duration
            // 120,000 gives 4,500,000 / 120,000 = 37.
            int progress = (int) (playedTime * 100L / item.duration);
            progressBar.setProgress(progress);
            StringUtils.setTextWithSuffix(progress, "%", percent);
        } else {
            // INVISIBLE keeps the area's space in the layout, so rows line up whether or not
            // progress is shown.
            percentLayout.setVisibility(View.INVISIBLE);
        }
        // While selecting, the size replaces the duration. A size of 0 or less shows
        // video_unknown.
        if (fragment.adapter.editMode) {
            if (item.size > 0) {
                time.setText(MusicUtils.formatSize(fragment.baseActivity, item.size));
            } else {
                time.setText(fragment.getString(R.string.video_unknown));
            }
        } else if (item.duration <= 0) {
            time.setText(fragment.getString(R.string.video_unknown));
        } else {
            time.setText(AppHelper.formatDuration(item.duration));
        }

        // The accent colour marks the current track, but only when the mark-last-media setting is
        // on.
        if (AppSettings.getInstance().isMarkLastMedia() && app.util3.AppUtils.isCurrentTrack(item)) {
            title.setTextColor(ThemeManager.getInstance().getTheme().getAccentColor());
        }
    }
}
