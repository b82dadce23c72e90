/*
 * Fills one grid cell of the custom video list: title, duration, size, resume progress and a
 * thumbnail in a frame with 10 dp rounded corners. super.bind settles the shared controls first.
 * Unlike the list row, duration and size are always both shown, and edit mode does not change
 * them. The thumbnail is a VideoArtwork built for the item and loaded with the default album icon
 * from MediaUtils. It is then passed with the frame to com.bumptech.glide.e.loadArtwork.
 */
package app.video.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.video.FragmentVideoCustom;
import com.prisario.music.view.SeekBar;

import media.MediaItem;
import common.AppUtils;
import app.task.MusicUtils;
import app.artwork.ArtworkDrawable;
import app.artwork.VideoArtwork;
import app.core2.ViewUtils;
import app.mediautil.MediaUtils;
import app.support.AppHelper;
import app.player2.AppSettings;
import util.StringUtils;
import app.image.transform.ThemeManager;

public final class VideoGridHolder extends VideoBaseHolder {

    public final FragmentVideoCustom fragment;
    public final TextView title;
    public final TextView time;
    public final TextView size;
    public final ImageView frame;
    public final SeekBar progressBar;
    public final TextView percent;
    public final View percentLayout;

    public VideoGridHolder(FragmentVideoCustom fragment, View view) {
        super(fragment, view);
        this.fragment = fragment;
        title = view.findViewById(R.id.tv_video_name);
        time = view.findViewById(R.id.tv_video_time);
        size = view.findViewById(R.id.tv_video_size);
        frame = view.findViewById(R.id.image_video_frame);
        progressBar = view.findViewById(R.id.progressbar);
        percent = view.findViewById(R.id.percent);
        percentLayout = view.findViewById(R.id.ll_percent);
        // The frame itself is rounded. The step is skipped when the dp conversion yields 0.
        int radius = ViewUtils.dpToPx(fragment.baseActivity, 10.0f);
        if (radius > 0)
            AppUtils.setRoundedOutline(frame, radius);
    }

    @Override
    public final void bind(MediaItem item) {
        super.bind(item);
        String titleText = TextUtils.isEmpty(item.title) ? fragment.getString(R.string.video_unknown) : app.rate.AppUtils.getTitleWithSuffix(item);
        title.setText(titleText);
        // A duration of 0 or less shows video_unknown instead of a formatted time.
        if (item.duration <= 0) {
            time.setText(fragment.getString(R.string.video_unknown));
        } else {
            time.setText(AppHelper.formatDuration(item.duration));
        }

        // A size of 0 or less is shown the same way, as video_unknown.
        if (item.size > 0) {
            size.setText(MusicUtils.formatSize(fragment.baseActivity, item.size));
        } else {
            size.setText(fragment.getString(R.string.video_unknown));
        }

        // The positive-duration check keeps the division below from dividing by zero. A set with
        // id -2 shows the area even at 0 played time.
        if (item.duration > 0 && (item.startTime > 0 || fragment.set.id == -2) && AppSettings.getInstance().isResumeStatusOpen()) {
            int playedTime = item.startTime;
            percentLayout.setVisibility(View.VISIBLE);
            // Integer percent with truncation. Example: playedTime 30,000 of duration 90,000 gives
            // 3,000,000 / 90,000 = 33.
            int progress = (int) (playedTime * 100L / item.duration);
            progressBar.setProgress(progress);
            StringUtils.setTextWithSuffix(progress, "%", percent);
        } else {
            // INVISIBLE keeps the space reserved, so cells stay the same height.
            percentLayout.setVisibility(View.INVISIBLE);
        }

        // A new VideoArtwork is built on every bind for the item now shown.
        ArtworkDrawable drawable = new VideoArtwork(item);
        drawable.loadDrawable(MediaUtils.getDefaultAlbumIcon(false));
        com.bumptech.glide.e.loadArtwork(frame, drawable);
        // The title gets the theme's accent colour only when the setting is on and this item is
        // the current track.
        if (AppSettings.getInstance().isMarkLastMedia() && app.util3.AppUtils.isCurrentTrack(item)) {
            title.setTextColor(ThemeManager.getInstance().getTheme().getAccentColor());
        }
    }
}
