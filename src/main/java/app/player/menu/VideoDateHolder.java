/*
 * Binds a video item into a list row that shows a thumbnail, a name, a duration, a size, an added
 * date and a thin progress bar. The constructor finds the views and rounds the frame's container,
 * not the image itself. bind runs the base class binding and fills each text with an unknown
 * fallback for missing values. It shows the bar only when resume status is on and a position is
 * known. It then loads VideoArtwork with a default icon and accents the name for the current
 * track.
 */
package app.player.menu;

import common.AppUtils;
import app.artwork.ArtworkDrawable;
import app.artwork.VideoArtwork;
import app.core2.TimeUtils;
import app.core2.ViewUtils;
import app.support.AppHelper;
import media.MediaItem;
import app.mediautil.MediaUtils;
import app.task.MusicUtils;
import app.player2.AppSettings;
import app.image.transform.ThemeManager;
import app.video.adapter.VideoBaseHolder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.fragment.FragmentVideo;

public final class VideoDateHolder extends VideoBaseHolder {

    public final FragmentVideo video;
    public final TextView nameView;
    public final TextView timeView;
    public final TextView sizeView;
    public final TextView dateView;
    public final SeekBar progressBar;
    public final ImageView frameView;

    public VideoDateHolder(FragmentVideo video, View itemView) {
        super(video, itemView);
        this.video = video;
        nameView = itemView.findViewById(R.id.tv_video_name);
        dateView = itemView.findViewById(R.id.tv_video_date);
        timeView = itemView.findViewById(R.id.tv_video_time);
        sizeView = itemView.findViewById(R.id.tv_video_size);
        frameView = itemView.findViewById(R.id.image_video_frame);
        progressBar = itemView.findViewById(R.id.progressbar);

        int radius = ViewUtils.dpToPx(this.video.baseActivity, 10.0F);
        // The outline goes on image_video_frame_layout, which is looked up here and not kept in a
        // field, so the rounding applies to the container around frameView.
        if(radius > 0) AppUtils.setRoundedOutline(itemView.findViewById(R.id.image_video_frame_layout), radius);


    }

    @Override
    public final void bind(MediaItem item) {
        super.bind(item);
        // A null or empty title shows the unknown string; otherwise the title comes with its
        // suffix.
        final String name = TextUtils.isEmpty(item.title) ? video.getString(R.string.video_unknown) : app.rate.AppUtils.getTitleWithSuffix(item);
        nameView.setText(name);

        // A duration of 0 or less shows the unknown string.
        if (item.duration <= 0) {
            timeView.setText(video.getString(R.string.video_unknown));
        } else {
            timeView.setText(AppHelper.formatDuration(item.duration));
        }

        // A size of 0 or less shows the unknown string.
        if (item.size > 0) {
            sizeView.setText(MusicUtils.formatSize(video.baseActivity, item.size));
        } else {
            sizeView.setText(video.getString(R.string.video_unknown));
        }

        // A date of 0 or less shows the unknown string; any other value is formatted by
        // TimeUtils.formatDate as four-digit year, month and day joined by dashes.
        if (item.date <= 0) {
            dateView.setText(video.getString(R.string.video_unknown));
        } else {
            dateView.setText(TimeUtils.formatDate(item.date, "yyyy-MM-dd"));
        }

        // Unlike the other holders there is no percent label here, and GONE frees the bar's space
        // when it is hidden. duration > 0 guards the division. The set with id -2 shows the bar
        // even at position 0.
        if (item.duration > 0 && (item.startTime > 0 || video.videoSet.id == -2) && AppSettings.getInstance().isResumeStatusOpen()) {
            progressBar.setVisibility(View.VISIBLE);
            // Truncating integer division: 90000 of 360000 gives 25.
            progressBar.setProgress((int) (item.startTime * 100L / item.duration));
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // A fresh VideoArtwork is made for each bind. loadDrawable gets the default icon from
        // MediaUtils.getDefaultAlbumIcon(false) before the drawable is passed on with frameView.
        ArtworkDrawable drawable = new VideoArtwork(item);
        drawable.loadDrawable(MediaUtils.getDefaultAlbumIcon(false));
        com.bumptech.glide.e.loadArtwork(frameView, drawable);
        // The name is accented only when both the setting is on and PlayingUtils.isCurrentTrack
        // matches.
        if (AppSettings.getInstance().isMarkLastMedia() && app.util3.AppUtils.isCurrentTrack(item)) {
            nameView.setTextColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
            return;
        }
    }

}
