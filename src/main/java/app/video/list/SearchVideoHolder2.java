/*
 * Binds one video search result row: it shows the file size or an "unknown" label, a
 * watched-percentage bar with its text, and the video's frame artwork, then applies the current
 * theme to the row. The base VideoListHolder binds the item first, and this class then fills its
 * own views from the same MediaItem.
 */
package app.video.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.artwork.ArtworkDrawable;
import app.artwork.VideoArtwork;
import media.MediaItem;
import app.mediautil.MediaUtils;
import app.player2.AppSettings;
import app.task.MusicUtils;
import util.StringUtils;
import app.image.transform.ThemeManager;

import audio.mp3.music.player.R;

import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.SearchVideoActivity;

public final class SearchVideoHolder2 extends VideoListHolder {
    public final SearchVideoActivity activity;
    public final TextView sizeView;
    public final TextView percentView;
    public final View percentLayout;
    public final ImageView frameView;
    public final SeekBar progressBar;

    public SearchVideoHolder2(SearchVideoActivity activity, View view) {
        super(activity, view);
        this.activity = activity;
        sizeView = view.findViewById(R.id.tv_video_size);
        ImageView moreIcon = view.findViewById(R.id.image_more);
        frameView = view.findViewById(R.id.image_video_frame);
        progressBar = view.findViewById(R.id.progressbar);
        percentView = view.findViewById(R.id.percent);
        percentLayout = view.findViewById(R.id.ll_percent);
    }

    @Override
    public void bind(final MediaItem item) {
        super.bind(item);
        this.videoItem = item;
        // A size of zero or less counts as unknown, so the row never shows a formatted "0" size.
        if (item.size > 0) {
            sizeView.setText(MusicUtils.formatSize(activity, item.size));
        } else {
            sizeView.setText(activity.getString(R.string.video_unknown));
        }
        // The percentage row appears only when both duration and saved position are positive and
        // resume status is on. The duration check also keeps the division below from dividing by
        // zero.
        if (item.duration > 0 && item.startTime > 0 && AppSettings.getInstance().isResumeStatusOpen()) {
            int position = item.startTime;
            percentLayout.setVisibility(View.VISIBLE);
            // Integer math multiplies first to keep precision. For example, position 30000 of
            // duration 120000 gives 3000000 / 120000 = 25.
            int intValue = (int) (position * 100L / item.duration);
            progressBar.setProgress(intValue);
            StringUtils.setTextWithSuffix(intValue, "%", percentView);
        } else {
            // INVISIBLE, unlike GONE, keeps the row's space, so rows with and without a percentage
            // line up.
            percentLayout.setVisibility(View.INVISIBLE);
        }
        // The artwork is built from the item and given the default album icon before it and
        // frameView go to com.bumptech.glide.e.loadArtwork.
        ArtworkDrawable imageUri = new VideoArtwork(item);
        imageUri.loadDrawable(MediaUtils.getDefaultAlbumIcon(false));
        com.bumptech.glide.e.loadArtwork(frameView, imageUri);
        // The theme is applied after every view has been filled for this item.
        ThemeManager.getInstance().applyTheme(itemView);
    }
}
