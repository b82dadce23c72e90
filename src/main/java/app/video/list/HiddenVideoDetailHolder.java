/*
 * Binds a detailed hidden-video row in HideVideoActivity. After the base holder's binding, it
 * fills name, duration, size and resume percentage, each with an unknown fallback. It then loads a
 * thumbnail for the item into frameView. The current playing item's name is tinted with the accent
 * color when the "mark last media" setting is on. The layout is the same as HiddenVideoHolder,
 * with size and thumbnail added.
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
import app.rate.AppUtils;
import app.task.MusicUtils;
import app.mediautil.MediaUtils;
import app.player2.AppSettings;
import app.support.AppHelper;
import media.MediaItem;
import util.StringUtils;
import app.image.transform.ThemeManager;
import app.video.adapter.VideoBaseHolder;

public final class HiddenVideoDetailHolder extends VideoBaseHolder {
    public final HideVideoActivity hideActivity;
    public final View percentLayout;
    public final TextView percentView;
    public final TextView timeView;
    public final TextView nameView;
    public final TextView sizeView;
    public final ImageView frameView;
    public final SeekBar progressBar;

    public HiddenVideoDetailHolder(HideVideoActivity activity, View view) {
        super(activity, view);
        hideActivity = activity;
        nameView = (TextView) view.findViewById(R.id.tv_video_name);
        timeView = (TextView) view.findViewById(R.id.tv_video_time);
        sizeView = (TextView) view.findViewById(R.id.tv_video_size);
        frameView = (ImageView) view.findViewById(R.id.image_video_frame);
        progressBar = (SeekBar) view.findViewById(R.id.progressbar);
        percentView = (TextView) view.findViewById(R.id.percent);
        percentLayout = view.findViewById(R.id.ll_percent);
    }

    @Override
    public void bind(MediaItem videoItem) {
        super.bind(videoItem);

        Context context = hideActivity;

        String displayName;
        // An empty title shows the unknown-video string, as in the sibling holders.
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

        // A non-positive size shows the unknown string; otherwise MusicUtils.formatSize formats it
        // for display.
        if (videoItem.size <= 0) {
            sizeView.setText(context.getString(R.string.video_unknown));
        } else {
            sizeView.setText(MusicUtils.formatSize(context, videoItem.size));
        }

        // The percentage is shown only for positive duration and played time with the
        // resume-status setting on; otherwise the block is INVISIBLE and keeps its space.
        if (videoItem.duration <= 0
                || videoItem.startTime <= 0
                || !AppSettings.getInstance().isResumeStatusOpen()) {
            percentLayout.setVisibility(View.INVISIBLE);
        } else {
            // finishedTime is a long, so the multiplication by 100 is done in long arithmetic;
            // 45000 played of 90000 gives 50.
            long finishedTime = videoItem.startTime;
            percentLayout.setVisibility(View.VISIBLE);
            int percent = (int) ((finishedTime * 100) / videoItem.duration);
            progressBar.setProgress(percent);
            StringUtils.setTextWithSuffix(percent, "%", percentView);
        }

        // Builds artwork for this item with the default album icon loaded as its drawable, then
        // passes it with frameView to com.bumptech.glide.e.loadArtwork.
        ArtworkDrawable videoArtwork = new VideoArtwork(videoItem);
        videoArtwork.loadDrawable(MediaUtils.getDefaultAlbumIcon(false));
        com.bumptech.glide.e.loadArtwork(frameView, videoArtwork);

        // Only sets the accent color when both conditions hold; no other text color is set here.
        if (AppSettings.getInstance().isMarkLastMedia()
                && app.util3.AppUtils.isCurrentTrack(videoItem)) {
            nameView.setTextColor(ThemeManager.getInstance().getTheme().getAccentColor());
        }
    }
}
