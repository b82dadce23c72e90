/*
 * Lists all videos and filters them by title as the user types into a search view placed in the
 * toolbar. tryRestoreState builds queryTask and prepareData passes it to l1_2.B. onDataChanged
 * copies the list it receives into allVideos and reapplies the current keyword. onQueryChanged
 * rebuilds filteredVideos from allVideos and points the adapter at it, so allVideos keeps the full
 * set while the adapter shows the subset. Event-bus subscribers trigger reloads, and configuration
 * changes rebuild the grid.
 */
package com.prisario.video.activity;

import app.music.list.ActionClickListener;
import app.adapter.MixedItemAdapter;
import theme.color.ThemedActivity;
import bus.Subscribe;
import app.decoration.VideoItemDecoration;
import data.model.ConfigWrapper;
import data.model.IntPair;
import media.MediaItem;
import media.VideoSet;
import app.hidevideo.VideoPreferences;
import app.mediautil.MediaUtils;
import app.music.view.SearchListener;
import app.music.view.SearchView2;
import app.player2.AppSettings;
import app.task4.TaskRunner;
import app.theme.ThemeProvider;
import app.core2.ViewUtils;
import util.StringUtils;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.video.view.recycle.VideoRecyclerView;
import com.lb.library.AndroidUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchVideoActivity extends ThemedActivity implements SearchListener {
    public MixedItemAdapter videoAdapter;
    /**
     * Subset of allVideos that matches searchKeyword; it is refilled in place and bound to the
     * adapter after each query.
     */
    public final ArrayList filteredVideos = new ArrayList();
    public SearchView2 searchView;
    public VideoRecyclerView recyclerView;
    public View emptyView;
    public VideoItemDecoration divider;
    /**
     * Lowercased current query, or empty when the query is blank; null until onQueryChanged first
     * runs.
     */
    public String searchKeyword;
    /**
     * Full result of the latest load; the adapter shows this list until the first filter pass.
     */
    public final ArrayList allVideos = new ArrayList();
    /**
     * Built in tryRestoreState and read by prepareData.
     */
    public VideoSet queryTask;
    public static final int DEFAULT_STYLE = 0;

    /**
     * Detaches the empty view before starting a reload; onDataChanged attaches it again after the
     * lists are refilled.
     */
    public final void refreshVideoList() {
        VideoRecyclerView videoRecyclerView = recyclerView;
        if (videoRecyclerView != null) {
            videoRecyclerView.setEmptyView(null);
        }
        runInBackground(null);
    }

    public final void applyDisplayStyle(int style, Configuration configuration) {
        if (recyclerView != null) {
            GridLayoutManager gridLayoutManager;
            // Style 0 is a grid with 3 columns on large screens or in landscape and 2 otherwise,
            // so a portrait phone gets 2. Any other style gives a single column.
            if (style == 0) {
                int spanCount = ViewUtils.isLargeScreen(this) || configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
                gridLayoutManager = new GridLayoutManager(this, spanCount);
            } else {
                gridLayoutManager = new GridLayoutManager(this, 1);
            }
            // Uses videoAdapter without a check, so the adapter must exist whenever recyclerView
            // does.
            videoAdapter.selectedPosition = style;
            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }

    @Override
    public final void onSearchSubmit() {
        // Submitting only hides the keyboard; filtering already happens in onQueryChanged.
        ViewUtils.hideKeyboard(this, searchView.getEditText());
    }

    @Override
    public final void bindViews(View containerView, Bundle bundle) {
        ViewUtils.matchStatusBarHeight(containerView.findViewById(R.id.status_bar_space));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new ActionClickListener(16, this));
        searchView = new SearchView2(this);
        searchView.setOnQueryTextListener(this);
        searchView.getEditText().setHint(R.string.video_scan_keyword);
        searchView.postDelayed(new TaskRunner(5, this), 100L);
        // The search view fills the toolbar's width.
        Toolbar.LayoutParams toolbarLP = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toolbar.addView(this.searchView, toolbarLP);
        ViewUtils.hideKeyboard(this, searchView.getEditText());
        recyclerView = findViewById(R.id.recyclerview);
        divider = new VideoItemDecoration(ViewUtils.dpToPx(this, 1.0f), 234157300);
        emptyView = findViewById(R.id.layout_list_empty);
        TextView emptyTextView = emptyView.findViewById(R.id.empty_text);
        emptyTextView.setText(R.string.video_no_search_result_tips);
        // Created before applyDisplayStyle runs, since that method writes the adapter's
        // selectedPosition.
        videoAdapter = new MixedItemAdapter(this, LayoutInflater.from(this), 3);
        videoAdapter.data = allVideos;
        videoAdapter.notifyDataSetChanged();
        applyDisplayStyle(VideoPreferences.getInstance().getSubVideoViewType(), getResources().getConfiguration());
        recyclerView.setAdapter(videoAdapter);
        // The first load starts only after the adapter is attached.
        refreshVideoList();
    }

    @Override
    public final void applyWindowStyle(ThemeProvider themeProvider) {
        super.applyWindowStyle(themeProvider);
        // Skips theme changes that arrive before bindViews has created the adapter and divider.
        if (videoAdapter != null) {
            // Re-add the divider so it picks up the new color.
            if (StringUtils.isDarkMode()) {
                recyclerView.removeItemDecoration(divider);
                divider.setDividerColor(-723724);
                recyclerView.addItemDecoration(divider);
            } else {
                recyclerView.removeItemDecoration(divider);
                divider.setDividerColor(234157300);
                recyclerView.addItemDecoration(divider);
            }
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.video_activity_video_list_search;
    }

    @Override
    public final boolean tryRestoreState(Bundle bundle) {
        // queryTask is set before the superclass call, and the method returns false in every case.
        queryTask = MediaUtils.createAllVideosItem(this, 1);
        super.tryRestoreState(bundle);
        return false;
    }

    @Override
    public final Object prepareData(Object object) {
        // Relies on tryRestoreState having set queryTask.
        return l1_2.B(1, queryTask, true);
    }

    @Override
    public final void onDataChanged(Object object, Object data) {
        // Results are ignored until bindViews has created the adapter.
        if (videoAdapter != null) {
            List<MediaItem> videoList = (List<MediaItem>) data;
            allVideos.clear();
            allVideos.addAll(videoList);
            // Reapplies the current keyword so a reload keeps the user's filter. The divider is
            // removed before it is added again so it is attached only once.
            onQueryChanged(searchKeyword);
            recyclerView.setEmptyView(emptyView);
            recyclerView.removeItemDecoration(divider);
            recyclerView.addItemDecoration(divider);
        }
    }

    @Override
    public final void onQueryChanged(String query) {
        // A blank query shows every video. Otherwise titles are lowercased and matched by
        // substring, so the query Trip becomes trip and matches a title such as Summer TRIP.
        if (ViewUtils.isBlankText(query)) {
            searchKeyword = "";
            filteredVideos.clear();
            filteredVideos.addAll(allVideos);
        } else {
            searchKeyword = query.toLowerCase(Locale.ENGLISH);
            filteredVideos.clear();
            for (Object object : allVideos) {
                MediaItem item = (MediaItem) object;
                if (item.title.toLowerCase(Locale.CHINA).contains(searchKeyword)) {
                    filteredVideos.add(item);
                }
            }
        }
        if (videoAdapter != null) {
            // From here on the adapter shows filteredVideos rather than allVideos.
            videoAdapter.data = filteredVideos;
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onBackPressed() {
        // Hides the keyboard and ends the activity through AndroidUtil.end without calling the
        // default back handling.
        ViewUtils.hideKeyboard(this, searchView.getEditText());
        AndroidUtil.end(this);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Recomputes the columns after rotation; for example, turning to landscape moves style 0
        // from 2 columns to 3.
        applyDisplayStyle(VideoPreferences.getInstance().getSubVideoViewType(), getResources().getConfiguration());
    }

    @Subscribe
    public void onMediaQueueChanged(IntPair intPair) {
        // Reloads only when the event's isActive() returns true.
        if (intPair.isActive()) {
            refreshVideoList();
        }
    }

    @Subscribe
    public void onVideoSubtitleChange(ConfigWrapper configWrapper) {
        // Every event of this type triggers a full reload.
        refreshVideoList();
    }
}
