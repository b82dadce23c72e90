/*
 * Binds a video search result row that shows size, date added and a resume progress bar, with the
 * frame thumbnail clipped to rounded corners. The constructor looks up the views and sets the
 * rounded outline once. bind then runs for each item: it formats the values, shows an "unknown"
 * label for missing ones, and hides the bar when there is nothing to resume.
 */
package app.video.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.artwork.ArtworkDrawable;
import app.artwork.VideoArtwork;
import common.AppUtils;
import app.core2.TimeUtils;
import app.core2.ViewUtils;
import media.MediaItem;
import app.mediautil.MediaUtils;
import app.player2.AppSettings;
import app.task.MusicUtils;
import app.image.transform.ThemeManager;

import audio.mp3.music.player.R;

import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.SearchVideoActivity;

public final class SearchVideoDateHolder extends VideoListHolder {
    public final SearchVideoActivity activity;
    public final TextView dateView;
    public final TextView sizeView;
    public final ImageView frameView;
    public final SeekBar progressBar;

    public SearchVideoDateHolder(SearchVideoActivity activity, View view) {
        super(activity, view);
        this.activity = activity;
        dateView = view.findViewById(R.id.tv_video_date);
        sizeView = view.findViewById(R.id.tv_video_size);
        ImageView iv_more = view.findViewById(R.id.image_more);
        frameView = view.findViewById(R.id.image_video_frame);
        progressBar = view.findViewById(R.id.progressbar);
        // The outline is set once per holder here, not on every bind, because it does not depend
        // on the item.
        frameRadius();
    }

    @Override
    public void bind(final MediaItem item) {
        super.bind(item);
        if (item.size > 0) {
            sizeView.setText(MusicUtils.formatSize(activity, item.size));
        } else {
            sizeView.setText(activity.getString(R.string.video_unknown));
        }
        long dateAdded = item.date;
        // A dateAdded of zero or less shows the unknown label instead of a formatted date.
        if (dateAdded <= 0) {
            dateView.setText(activity.getString(R.string.video_unknown));
        } else {
            // Positive values are formatted with the fixed pattern yyyy-MM-dd, whatever the device
            // locale's date style.
            dateView.setText(TimeUtils.formatDate(dateAdded, "yyyy-MM-dd"));
        }
        // The bar needs a positive duration, which also guards the division, a positive position,
        // and resume status switched on.
        if (item.duration > 0 && item.startTime > 0 && AppSettings.getInstance().isResumeStatusOpen()) {
            int position = item.startTime;
            progressBar.setVisibility(View.VISIBLE);
            // For example, position 45000 with duration 90000 gives 4500000 / 90000 = 50.
            progressBar.setProgress((int) (position * 100L / item.duration));
        } else {
            // INVISIBLE keeps the bar's space, so the row height does not change between items.
            progressBar.setVisibility(View.INVISIBLE);
        }

        ArtworkDrawable imageUri = new VideoArtwork(item);
        imageUri.loadDrawable(MediaUtils.getDefaultAlbumIcon(false));
        com.bumptech.glide.e.loadArtwork(frameView, imageUri);
        ThemeManager.getInstance().applyTheme(itemView);
    }

    /**
     * Converts 10 with ViewUtils.dpToPx for the item's context and rounds the outline of the
     * frame's parent layout by that amount.
     */
    private void frameRadius() {
        int dp = ViewUtils.dpToPx(itemView.getContext(), 10);
        // A result of exactly zero also skips the call, so no outline is set at all.
        if (dp > 0) {
            //圆角半径不应小于0
            AppUtils.setRoundedOutline(itemView.findViewById(R.id.image_video_frame_layout), dp);
        }
    }
}
