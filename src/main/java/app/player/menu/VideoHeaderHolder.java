/*
 * Drives the header above a video list. It shows the item count and total size, plus a selector
 * that selects or clears every item at once. bindVideos sets the count text, the summed size and
 * the selector's visibility and checked state, then reapplies the theme to the header. onClick
 * replaces the adapter's selection with all items or none and asks VideoListAdapter to refresh.
 * The selector's selected state decides which way the next tap goes.
 */
package app.player.menu;

import media.MediaItem;
import app.task.MusicUtils;
import app.theme.FragmentHost;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.video.adapter.VideoListAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.video.activity.FolderVideoActivity;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.activity.fragment.FragmentVideo;

import java.util.List;

public final class VideoHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener, FragmentHost {
    public final TextView countView;
    public final TextView sizeView;
    public final ImageView selectorView;
    public final FragmentVideo video;

    public VideoHeaderHolder(FragmentVideo video, View itemView) {
        super(itemView);
        this.video = video;

        this.countView = itemView.findViewById(R.id.tv_video_count);
        this.sizeView = itemView.findViewById(R.id.tv_videos_size);
        this.selectorView = itemView.findViewById(R.id.image_video_selector);
        this.selectorView.setOnClickListener(this);
    }


    public final void bindVideos(List<MediaItem> videos) {
        // Exactly one item uses the fixed singular string. Any other count, 0 included, uses the
        // formatted string with the count as text; for example, 3 items insert "3".
        if (videos.size() == 1) {
            countView.setText(R.string.video_list_video_count);
        } else {
            countView.setText(video.getString(R.string.video_list_videos_count, videos.size() + ""));
        }
        // The total comes from MediaListUtils.sumDownloadedSize over the list passed in, not over
        // the adapter's items.
        sizeView.setText(MusicUtils.formatSize(this.video.baseActivity, app.rate.AppUtils.sumDownloadedSize(videos)));

        // && binds tighter than ||, so the selector is hidden in FolderVideoActivity for every
        // set, and in VideoMainActivity only for the set with id -1.
        if (video.baseActivity instanceof FolderVideoActivity || video.baseActivity instanceof VideoMainActivity && video.videoSet.id == -1) {
            selectorView.setVisibility(View.INVISIBLE);
        } else if (video.isSelectorMode()) {
            selectorView.setVisibility(video.adapter.editMode ? View.VISIBLE : View.INVISIBLE);
            // The selector shows as selected only when the counts match: 5 selected of 5 is
            // selected, 4 of 5 is not. An empty list gives 0 of 0, which also counts as selected.
            selectorView.setSelected(video.adapter.selectedItems.size() == video.adapter.copyAllItems().size());
        }
        // The activity must implement FragmentHost, or this cast throws ClassCastException.
        ThemeManager.getInstance().applyTheme(this.itemView, (FragmentHost) video.baseActivity);
    }

    @Override
    public final void onClick(View v) {
        // Clearing first makes the outcome all or nothing, whatever partial selection existed
        // before the tap.
        video.adapter.selectedItems.clear();
        if (selectorView.isSelected()) {
            selectorView.setSelected(false);
        } else {
            selectorView.setSelected(true);
            video.adapter.selectedItems.addAll(video.adapter.copyAllItems());
        }
        // The refresh runs after the selection list has changed, so the adapter sees the final
        // set.
        VideoListAdapter.refreshSelection(video.adapter);
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        return false;
    }
}
