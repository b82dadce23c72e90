/*
 * Binds a hidden-video row with a date in HideVideoActivity. The constructor caches views and
 * rounds the thumbnail frame. bind runs the base binding, then fills name, duration, size and date
 * with unknown fallbacks, shows a progress bar for resume position, and loads the item's artwork
 * into frameView. Unlike the other hidden holders, it has no percentage text, and it hides the
 * progress bar with GONE rather than INVISIBLE. The name takes the accent color when it is the
 * current playing item and marking is enabled.
 */
package app.video.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.HideVideoActivity;

import app.artwork.ArtworkDrawable;
import app.artwork.VideoArtwork;
import app.core2.TimeUtils;
import app.core2.ViewUtils;
import app.rate.AppUtils;
import app.task.MusicUtils;
import app.mediautil.MediaUtils;
import app.player2.AppSettings;
import app.support.AppHelper;
import media.MediaItem;
import app.image.transform.ThemeManager;
import app.video.adapter.VideoBaseHolder;

public final class HiddenVideoDateHolder extends VideoBaseHolder {
    public final HideVideoActivity hideActivity;
    public final TextView dateView;
    public final TextView timeView;
    public final TextView nameView;
    public final TextView sizeView;
    public final ImageView frameView;
    public final SeekBar progressBar;

    public HiddenVideoDateHolder(HideVideoActivity activity, View view) {
        super(activity, view);
        hideActivity = activity;
        nameView = (TextView) view.findViewById(R.id.tv_video_name);
        dateView = (TextView) view.findViewById(R.id.tv_video_date);
        timeView = (TextView) view.findViewById(R.id.tv_video_time);
        sizeView = (TextView) view.findViewById(R.id.tv_video_size);
        frameView = (ImageView) view.findViewById(R.id.image_video_frame);
        progressBar = (SeekBar) view.findViewById(R.id.progressbar);

        // A radius of 10 dp from the view's own context; the outline is applied only when the
        // radius is positive.
        final int radius = ViewUtils.dpToPx(view.getContext(), 10.0f);
        if (radius > 0) {
            common.AppUtils.setRoundedOutline(view.findViewById(R.id.image_video_frame_layout), radius);
        }
    }

    @Override
    public void bind(MediaItem videoItem) {
        super.bind(videoItem);

        Context context = hideActivity;

        String displayName;
        // Falls back to the unknown string when the title is empty; otherwise the name comes from
        // AppUtils.getTitleWithSuffix.
        if (TextUtils.isEmpty(videoItem.title)) {
            displayName = context.getString(R.string.video_unknown);
        } else {
            displayName = AppUtils.getTitleWithSuffix(videoItem);
        }
        nameView.setText(displayName);

        if (videoItem.duration <= 0) {
            timeView.setText(context.getString(R.string.video_unknown));
        } else {
            timeView.setText(AppHelper.formatDuration(videoItem.duration));
        }

        // A non-positive size shows the unknown string; positive sizes are formatted by
        // MusicUtils.formatSize.
        if (videoItem.size <= 0) {
            sizeView.setText(context.getString(R.string.video_unknown));
        } else {
            sizeView.setText(MusicUtils.formatSize(context, videoItem.size));
        }

        // A non-positive date shows the unknown string; otherwise TimeUtils formats it with the
        // pattern yyyy-MM-dd.
        if (videoItem.date <= 0) {
            dateView.setText(context.getString(R.string.video_unknown));
        } else {
            dateView.setText(TimeUtils.formatDate(videoItem.date, "yyyy-MM-dd"));
        }

        // When duration or played time is not positive, or the resume-status setting is off, the
        // bar is GONE, so it takes no space in the row.
        if (videoItem.duration <= 0
                || videoItem.startTime <= 0
                || !AppSettings.getInstance().isResumeStatusOpen()) {
            progressBar.setVisibility(View.GONE);
        } else {
            int finishedTime = videoItem.startTime;
            progressBar.setVisibility(View.VISIBLE);
            // Truncating division in long, as a played time past about six hours times 100 overflows
            // an int; 15000 played of 60000 gives 1500000 / 60000 = 25.
            int percent = (int) (finishedTime * 100L / videoItem.duration);
            progressBar.setProgress(percent);
        }

        // The default album icon is loaded into the artwork first; the artwork is then passed with
        // frameView to com.bumptech.glide.e.loadArtwork.
        ArtworkDrawable videoArtwork = new VideoArtwork(videoItem);
        videoArtwork.loadDrawable(MediaUtils.getDefaultAlbumIcon(false));
        com.bumptech.glide.e.loadArtwork(frameView, videoArtwork);

        // Applies the accent color only when marking is on and the item is currently playing.
        if (AppSettings.getInstance().isMarkLastMedia()
                && app.util3.AppUtils.isCurrentTrack(videoItem)) {
            nameView.setTextColor(ThemeManager.getInstance().getTheme().getAccentColor());
        }
    }
}
