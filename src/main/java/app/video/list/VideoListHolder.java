/*
 * Provides the abstract base for video rows in SearchVideoActivity's results. The constructor
 * caches views, wires clicks for both the row and its menu icon, and applies the theme. bind
 * stores the item and shows the title with the current search keyword highlighted, the duration,
 * and a recently-added flag. A click on the menu icon opens the video menu. Any other click
 * records a playlist title on PlayerManager and starts playback of the adapter's full list from
 * this item.
 */
package app.video.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.reflect.VideoPlayOpener;
import com.prisario.video.activity.SearchVideoActivity;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MixedItemAdapter;
import app.playback.PlayerManager;
import app.support.AppHelper;
import media.MediaItem;
import app.image.transform.ThemeManager;
import app.util3.AppUtils;

public abstract class VideoListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final SearchVideoActivity searchActivity;
    public final ImageView thumbnailView;
    public final TextView titleView;
    public final TextView timeView;
    public final TextView recentFlagView;
    public MediaItem videoItem;

    public VideoListHolder(SearchVideoActivity activity, View view) {
        super(view);
        searchActivity = activity;
        // This holds the image_more view, which onClick treats as the menu button.
        thumbnailView = (ImageView) view.findViewById(R.id.image_more);
        titleView = (TextView) view.findViewById(R.id.tv_video_name);
        timeView = (TextView) view.findViewById(R.id.tv_video_time);
        recentFlagView = (TextView) view.findViewById(R.id.tv_recent_add_flag);
        thumbnailView.setOnClickListener(this);
        view.setOnClickListener(this);
        ThemeManager.getInstance().applyTheme(view, activity);
    }

    public void bind(MediaItem videoItem) {
        this.videoItem = videoItem;

        // An empty title shows the unknown string without highlighting.
        if (TextUtils.isEmpty(videoItem.title)) {
            titleView.setText(searchActivity.getString(R.string.video_unknown));
        } else {
            String title = videoItem.title;
            // The keyword is read from the activity at bind time, so rows bound before the keyword
            // changes keep the old highlight until they are rebound.
            String keyword = searchActivity.searchKeyword;
            int color = ThemeManager.getInstance().getTheme().getAccentColor();
            titleView.setText(AppUtils.highlightText(color, title, keyword));
        }

        if (videoItem.duration <= 0) {
            timeView.setText(searchActivity.getString(R.string.video_unknown));
        } else {
            timeView.setText(AppHelper.formatDuration(videoItem.duration));
        }

        int visibility;
        // The recent-add flag is VISIBLE for recently added items and GONE otherwise, removing its
        // space.
        if (app.rate.AppUtils.isRecentlyAdded(videoItem)) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        recentFlagView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        ImageView imageView = this.thumbnailView;

        SearchVideoActivity activity = this.searchActivity;
        // A tap on the menu icon opens the video menu with the activity's query task, filtered
        // videos, this item and the constant 3, and does not start playback.
        if (v == imageView) {
            int style = SearchVideoActivity.DEFAULT_STYLE;
            app.common.AppUtils.showVideoMenu(activity, activity.queryTask, activity.filteredVideos, this.videoItem, 3);
            return;
        }

        PlayerManager playerManager = PlayerManager.getInstance();
        // Sets the player's query text from the current query task and item before playback opens.
        playerManager.queryText = app.rate.AppUtils.getPlaylistTitle(activity.queryTask, this.videoItem);

        MixedItemAdapter adapter = activity.videoAdapter;
        // Copies the adapter's items into a new list so the playback queue is separate from the
        // adapter's list; if the adapter has no list, the queue is empty.
        ArrayList<MediaItem> playlist = new ArrayList<>();
        List data = (List) adapter.data;
        if (data != null) {
            playlist.addAll(data);
        }

        VideoPlayOpener.doVideoItemClicked(activity, playlist, this.videoItem);
    }
}
