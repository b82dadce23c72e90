/*
 * Binds a video item into a list row with a thumbnail, a name, a duration, a size and a
 * watched-percentage bar. The constructor looks up the views and rounds the thumbnail's corners.
 * bind runs the base class binding first. It then fills each text, falling back to the unknown
 * string where the value is missing, and computes the percentage. It loads the thumbnail through a
 * VideoArtwork drawable with a default icon, and finally accents the name for the current track.
 */
package app.player.menu;

import common.AppUtils;
import app.artwork.ArtworkDrawable;
import app.artwork.VideoArtwork;
import app.core2.ViewUtils;
import app.support.AppHelper;
import media.MediaItem;
import app.mediautil.MediaUtils;
import app.task.MusicUtils;
import app.player2.AppSettings;
import util.StringUtils;
import app.image.transform.ThemeManager;
import app.video.adapter.VideoBaseHolder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.fragment.FragmentVideo;

public final class VideoListHolder extends VideoBaseHolder {

    public final FragmentVideo video;
    public final TextView nameView;
    public final TextView timeView;
    public final TextView sizeView;
    public final SeekBar progressBar;
    public final ImageView frameView;
    public final View percentLayout;
    public final TextView percentView;


    public VideoListHolder(FragmentVideo video, View itemView) {
        super(video, itemView);
        this.video = video;
        nameView = itemView.findViewById(R.id.tv_video_name);
        timeView = itemView.findViewById(R.id.tv_video_time);
        sizeView = itemView.findViewById(R.id.tv_video_size);
        frameView = itemView.findViewById(R.id.image_video_frame);
        progressBar = itemView.findViewById(R.id.progressbar);
        percentView = itemView.findViewById(R.id.percent);
        percentLayout = itemView.findViewById(R.id.ll_percent);

        // The 10 dp radius comes from ViewUtils.dpToPx. The outline is set only when the result is
        // positive, so a 0 leaves square corners.
        int radius = ViewUtils.dpToPx(this.video.baseActivity, 10.0F);
        if(radius > 0) AppUtils.setRoundedOutline(frameView, radius);
    }

    @Override
    public final void bind(MediaItem item) {
        super.bind(item);
        // A null or empty title shows the unknown string; otherwise the title comes with the
        // suffix from MediaListUtils.getTitleWithSuffix.
        final String name = TextUtils.isEmpty(item.title) ? video.getString(R.string.video_unknown) : app.rate.AppUtils.getTitleWithSuffix(item);
        nameView.setText(name);
        // A duration of 0 or less shows the unknown string instead of a zero time.
        if (item.duration <= 0) {
            timeView.setText(video.getString(R.string.video_unknown));
        } else {
            timeView.setText(AppHelper.formatDuration(item.duration));
        }

        // A size of 0 or less shows the unknown string instead of a formatted zero.
        if (item.size > 0) {
            sizeView.setText(MusicUtils.formatSize(video.baseActivity, item.size));
        } else {
            sizeView.setText(video.getString(R.string.video_unknown));
        }

        // duration > 0 guards the division. The set with id -2 shows the block even at position 0.
        // INVISIBLE keeps the block's space, so rows keep the same layout.
        if (item.duration > 0 && (item.startTime > 0 || video.videoSet.id == -2) && AppSettings.getInstance().isResumeStatusOpen()) {
            percentLayout.setVisibility(View.VISIBLE);
            // Truncating integer division: 30000 of 120000 gives 25, and 119999 of 120000 gives
            // 99.
            int percent = (int) (item.startTime * 100L / item.duration);
            progressBar.setProgress(percent);
            StringUtils.setTextWithSuffix(percent, "%", percentView);
        } else {
            percentLayout.setVisibility(View.INVISIBLE);
        }

        // A new VideoArtwork is built on every bind, so the drawable is tied to this item.
        // loadDrawable gets the default icon from MediaUtils.getDefaultAlbumIcon(false) before the
        // drawable is passed on with frameView.
        ArtworkDrawable drawable = new VideoArtwork(item);
        drawable.loadDrawable(MediaUtils.getDefaultAlbumIcon(false));
        com.bumptech.glide.e.loadArtwork(frameView, drawable);
        // The accent needs both the mark-last-media setting and a match from
        // PlayingUtils.isCurrentTrack.
        if (AppSettings.getInstance().isMarkLastMedia() && app.util3.AppUtils.isCurrentTrack(item)) {
            nameView.setTextColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
            return;
        }
    }

}
