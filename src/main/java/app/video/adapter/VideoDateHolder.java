/*
 * Fills one date-style row of the custom video list: title, duration, size, the date the item was
 * added, and a progress bar. super.bind settles the shared more button, selector and recent flag
 * first. Any of duration, size or addTime that is 0 or less falls back to the video_unknown
 * string. Unlike the list and grid holders there is no percent text: the bar alone shows resume
 * progress, and it is removed with GONE rather than hidden.
 */
package app.video.adapter;

import media.MediaItem;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.video.FragmentVideoCustom;
import com.prisario.music.view.SeekBar;

import common.AppUtils;
import app.task.MusicUtils;
import app.artwork.ArtworkDrawable;
import app.artwork.VideoArtwork;
import app.core2.TimeUtils;
import app.core2.ViewUtils;
import app.mediautil.MediaUtils;
import app.player2.AppSettings;
import app.image.transform.ThemeManager;

public final class VideoDateHolder extends VideoBaseHolder {
    public final FragmentVideoCustom fragment;
    public final TextView title;
    public final TextView date;
    public final TextView time;
    public final TextView size;
    public final ImageView frame;
    public final SeekBar progressBar;

    public VideoDateHolder(FragmentVideoCustom fragment, View view) {
        super(fragment, view);
        this.fragment = fragment;
        title = view.findViewById(R.id.tv_video_name);
        date = view.findViewById(R.id.tv_video_date);
        time = view.findViewById(R.id.tv_video_time);
        size = view.findViewById(R.id.tv_video_size);
        frame = view.findViewById(R.id.image_video_frame);
        progressBar = view.findViewById(R.id.progressbar);
        // The outline goes on the image_video_frame_layout view looked up by id, not on the frame
        // field.
        int dp10 = ViewUtils.dpToPx(fragment.baseActivity, 10.0f);
        if (dp10 > 0)
            AppUtils.setRoundedOutline(view.findViewById(R.id.image_video_frame_layout), dp10);
    }

    @Override
    public final void bind(MediaItem item) {
        super.bind(item);
        String titleText = TextUtils.isEmpty(item.title) ? fragment.getString(R.string.video_unknown) : app.rate.AppUtils.getTitleWithSuffix(item);
        title.setText(titleText);
        if (item.duration <= 0) {
            time.setText(fragment.getString(R.string.video_unknown));
        } else {
            time.setText(app.support.AppHelper.formatDuration(item.duration));
        }

        if (item.size > 0) {
            size.setText(MusicUtils.formatSize(fragment.baseActivity, item.size));
        } else {
            size.setText(fragment.getString(R.string.video_unknown));
        }

        // An addTime of 0 or less shows video_unknown instead of a date built from zero.
        if (item.date <= 0) {
            date.setText(fragment.getString(R.string.video_unknown));
        } else {
            // Formatted with the pattern yyyy-MM-dd.
            date.setText(TimeUtils.formatDate(item.date, "yyyy-MM-dd"));
        }

        // The positive-duration check keeps the division below from dividing by zero. A set with
        // id -2 shows the bar even at 0 played time.
        if (item.duration > 0 && (item.startTime > 0 || fragment.set.id == -2) && AppSettings.getInstance().isResumeStatusOpen()) {
            int playedTime = item.startTime;
            progressBar.setVisibility(View.VISIBLE);
            // Example: playedTime 600,000 of duration 2,400,000 gives 60,000,000 / 2,400,000 = 25.
            progressBar.setProgress((int) (playedTime * 100L / item.duration));
        } else {
            // GONE takes the bar out of the layout entirely instead of keeping its space.
            progressBar.setVisibility(View.GONE);
        }

        // A new VideoArtwork is built for each bind, loaded with the default album icon, and
        // passed with the frame to com.bumptech.glide.e.loadArtwork.
        ArtworkDrawable drawable = new VideoArtwork(item);
        drawable.loadDrawable(MediaUtils.getDefaultAlbumIcon(false));
        com.bumptech.glide.e.loadArtwork(frame, drawable);
        // The title gets the theme's accent colour only when mark-last-media is on and this item
        // is the current track.
        if (AppSettings.getInstance().isMarkLastMedia() && app.util3.AppUtils.isCurrentTrack(item)) {
            title.setTextColor(ThemeManager.getInstance().getTheme().getAccentColor());
        }
    }
}
