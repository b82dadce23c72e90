/*
 * Binds a video item into a list row that shows a name, a duration or a size, and a
 * watched-percentage bar with a label. bind first runs the base holder's binding and then fills
 * the name. It shows the progress block only when resume status is on and a position is known. It
 * picks size or duration from the adapter's edit mode. Last, it tints the name with the theme
 * accent when marking is on and the item is the current track.
 */
package app.player.menu;

import app.support.AppHelper;
import media.MediaItem;
import app.task.MusicUtils;
import app.player2.AppSettings;
import util.StringUtils;
import app.image.transform.ThemeManager;
import app.video.adapter.VideoBaseHolder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.fragment.FragmentVideo;

public final class VideoProgressHolder extends VideoBaseHolder {

    public final FragmentVideo video;
    public final TextView nameView;
    public final TextView timeView;
    public final SeekBar progressBar;
    public final View percentLayout;
    public final TextView percentView;

    public VideoProgressHolder(FragmentVideo video, View itemView) {
        super(video, itemView);
        this.video = video;
        nameView = itemView.findViewById(R.id.tv_video_name);
        timeView = itemView.findViewById(R.id.tv_video_time);
        progressBar = itemView.findViewById(R.id.progressbar);
        percentView = itemView.findViewById(R.id.percent);
        percentLayout = itemView.findViewById(R.id.ll_percent);
    }

    @Override
    public final void bind(MediaItem item) {
        super.bind(item);
        // A null or empty title falls back to the unknown string; otherwise the shown text comes
        // from MediaListUtils.getTitleWithSuffix.
        final String name = TextUtils.isEmpty(item.title) ? video.getString(R.string.video_unknown) : app.rate.AppUtils.getTitleWithSuffix(item);
        nameView.setText(name);
        // duration > 0 keeps the division below from dividing by zero. For the set whose id is -2
        // the block shows even at position 0, which gives 0%. INVISIBLE rather than GONE keeps the
        // block's space, so row layout stays the same either way.
        if (item.duration > 0 && (item.startTime > 0 || video.videoSet.id == -2) && AppSettings.getInstance().isResumeStatusOpen()) {
            percentLayout.setVisibility(View.VISIBLE);
            // Integer division truncates: 45000 of 90000 gives 50, and 59999 of 120000 gives 49,
            // not 50. The bar and the label always show the same value.
            int percent = (int) (item.startTime * 100L / item.duration);
            progressBar.setProgress(percent);
            StringUtils.setTextWithSuffix(percent, "%", percentView);
        } else {
            percentLayout.setVisibility(View.INVISIBLE);
        }
        // In edit mode the size is shown instead of the duration
        if (video.adapter.editMode) {
            // A size of 0 or less shows the unknown string rather than a formatted zero.
            if (item.size > 0) {
                timeView.setText(MusicUtils.formatSize(video.baseActivity, item.size));
            } else {
                timeView.setText(video.getString(R.string.video_unknown));
            }
        } else {
            // A non-positive duration shows as unknown instead of a zero time.
            if (item.duration <= 0) {
                timeView.setText(video.getString(R.string.video_unknown));
            } else {
                timeView.setText(AppHelper.formatDuration(item.duration));
            }
        }
        // Both the setting and PlayingUtils.isCurrentTrack must hold for the accent colour to be
        // applied.
        if (AppSettings.getInstance().isMarkLastMedia() && app.util3.AppUtils.isCurrentTrack(item)) {
            nameView.setTextColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
            return;
        }
    }
}
