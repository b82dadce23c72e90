/*
 * Shows the playlist screen: a RecyclerView whose row 0 is a header built by HeaderController with
 * music counts, followed by one row per MusicSet. loadInBackground gathers the counts and the
 * playlist list into a PlaylistHeaderData. onDataLoaded then gives that list to PlaylistAdapter
 * and the counts to the header, and restores a scroll position cached when a row was opened. Rows
 * below the header can be dragged to reorder, and the new order is saved with sort values through
 * BackgroundTask. A music change refreshes two header counts after a delay, and MarkerHolder or
 * CountHolder events reload everything.
 */
package app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityBillingPurchase;
import com.prisario.music.activity.ActivityPlaylistMusic;
import com.prisario.music.activity.ActivitySearch;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.AndroidUtil;
import com.lb.library.CollectionUtils;

import app.dialog2.PlaylistMenuDialog;

import app.util4.BundleUtils;
import app.util4.FeatureUtil;
import util.MainThreadExecutor;

import app.executor.BackgroundTask;
import app.executor.MusicDatabase;

import app.model.CountHolder;
import app.model.MarkerHolder;

import app.music.ui.RecyclerEmptyModel;

import app.color.AdHelper;
import app.color.MusicSetUtil;

import app.image3.CoverUtil;
import app.image3.ImageLoader;

import app.recycler.DividerItemDecoration;
import app.recycler.ItemSelectionListener;
import app.recycler.OnItemMoveListener;
import app.recycler.ReorderItemTouchCallback;

import app.ui.base.MusicFragment;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import ui.HeaderController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaylistFragment extends MusicFragment {
    private MusicRecyclerView recyclerView;
    private PlaylistAdapter adapter;
    private Handler handler;
    /**
     * A single instance is kept, so removeCallbacks in RefreshRunnable can cancel a pending copy
     * of itself before posting again.
     */
    private RefreshRunnable refreshRunnable;
    private RecyclerEmptyModel emptyStateHelper;
    private LinearLayoutManager layoutManager;
    private HeaderController headerController;

    public static PlaylistFragment newInstance() {
        return new PlaylistFragment();
    }

    /**
     * RecyclerView rejects notifyDataSetChanged while it is computing a layout. In that case this
     * runnable removes any queued copy of itself and retries 100 ms later, repeating until the
     * layout pass is over.
     */
    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            if (!recyclerView.isComputingLayout()) {
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.removeCallbacks(this);
                recyclerView.postDelayed(this, 100);
            }
        }
    }

    /**
     * Carries the loaded counts and the playlist list from loadInBackground to onDataLoaded as one
     * result object.
     */
    private static class PlaylistHeaderData {
        int countAll;
        int countFavorite;
        int countRecent;
        int countHistory;
        ArrayList items;
    }

    @Override
    protected PlaylistHeaderData loadInBackground(Object object) {
        PlaylistHeaderData result = new PlaylistHeaderData();
        result.countAll = MusicDatabase.getInstance().countMusics(1);
        result.countFavorite = MusicDatabase.getInstance().countMusics(-3);
        result.countRecent = MusicDatabase.getInstance().countMusics(-2);
        result.countHistory = MusicDatabase.getInstance().countMusics(-11);
        result.items = MusicDatabase.getInstance().getPlaylists(false);
        return result;
    }

    private void applyHeaderData(PlaylistHeaderData data) {
        // Null data changes nothing. A null playlist list skips only the playlist count; the other
        // four counts are still set.
        if (data != null) {
            headerController.setAllCount(data.countAll);
            headerController.setFavoriteCount(data.countFavorite);
            headerController.setRecentCount(data.countRecent);
            headerController.setHistoryCount(data.countHistory);
            if (data.items != null) {
                headerController.setPlaylistCount(data.items.size());
            }
        }
    }

    /**
     * Caches the adapter position and pixel offset of the first visible row, unless the list sits
     * exactly at its top. Example: row 3 with top -40 stores position 3 and offset -40. A list at
     * the very top stores nothing, so no new position is cached for restoreScrollPosition.
     */
    private void saveScrollPosition() {
        View firstView = layoutManager.getChildAt(0);
        if (firstView != null) {
            int topOffset = firstView.getTop();
            int firstVisibleItemPosition = layoutManager.getPosition(firstView);
            boolean isScrolledToTop = topOffset == 0 && firstVisibleItemPosition == 0;
            if (!isScrolledToTop) {
                BundleUtils.putCache("FragmentPlaylist_lastOffset", topOffset);
                BundleUtils.putCache("FragmentPlaylist_lastPosition", firstVisibleItemPosition);
            }
        }
    }

    protected void restoreScrollPosition() {
        // Scrolls only when both cached values are present. With position 3 and offset -40, row 3
        // is placed 40 px above the top edge.
        Integer firstVisibleItemPosition = (Integer) BundleUtils.getCache("FragmentPlaylist_lastPosition", true);
        Integer topOffset = (Integer) BundleUtils.getCache("FragmentPlaylist_lastOffset", true);
        if (firstVisibleItemPosition != null && topOffset != null) {
            layoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, topOffset);
        }
    }

    @Override
    public void refreshData() {
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_list;
    }

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu);
        // The navigation icon casts the host to MainActivity to toggle its drawer, so this
        // fragment needs a MainActivity host.
        toolbar.setNavigationOnClickListener(v -> ((MainActivity) activity).toggleDrawer());
        toolbar.inflateMenu(R.menu.menu_fragment_local);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.menu_search) {
                    if (FeatureUtil.isClickAllowed()) {
                        ActivitySearch.start(activity);
                    }
                } else if (itemId == R.id.menu_setting) {
                    AndroidUtil.start(activity, SettingActivity.class);
                } else if (itemId == R.id.menu_theme) {
                    ActivityBillingPurchase.start(activity);
                }
                return true;
            }
        });

        // The theme item uses a custom action view, which handles its own clicks. The vip icon
        // inside it therefore needs its own listener to open the same purchase screen as the menu
        // handler.
        toolbar.getMenu().findItem(R.id.menu_theme).getActionView().findViewById(R.id.vip_menu_icon).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityBillingPurchase.start(activity);                    }
                }
        );

        // Must exist before the adapter creates its first view holder, because onCreateViewHolder
        // builds the header view from it.
        headerController = new HeaderController((BaseActivity) activity);
        handler = new Handler();
        refreshRunnable = new RefreshRunnable();

        recyclerView = rootView.findViewById(R.id.recyclerview);
        // Adds extra space after the last row equal to the main_control_banner_height dimension.
        recyclerView.addItemDecoration(new DividerItemDecoration().setLastItemOffset(((BaseActivity) activity).getResources().getDimensionPixelSize(R.dimen.main_control_banner_height)));
        layoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PlaylistAdapter(getLayoutInflater());
        recyclerView.setAdapter(adapter);
        emptyStateHelper = new RecyclerEmptyModel(recyclerView,
                (ViewStub) rootView.findViewById(R.id.layout_list_empty));
        // The empty-state helper shows its progress until onDataLoaded hides it.
        emptyStateHelper.setProgressVisible(true);

        // the header at position 0 cannot be dragged
        new ItemTouchHelper(new ReorderItemTouchCallback(new ReorderItemTouchCallback.DragFilter() {
            @Override
            public boolean isDraggable(int position) {
                return position > 0;
            }
        })).attachToRecyclerView(recyclerView);

        refreshData();
    }

    @Override
    protected void onDataLoaded(Object param, Object result) {
        emptyStateHelper.setProgressVisible(false);
        PlaylistHeaderData data = (PlaylistHeaderData) result;
        if (adapter != null) {
            adapter.setData(data.items);

            // The header view is created only when the adapter first needs row 0, so it may not
            // exist yet. In that case the counts are applied once more after 100 ms.
            if (headerController.isCreated()) {
                applyHeaderData(data);
            } else {
                MainThreadExecutor.getInstance().postDelayed(() -> applyHeaderData(data), 100);
            }
        }
        // Runs after the new data is set, so the cached position refers to the rows just loaded.
        restoreScrollPosition();
    }

    @Override
    public void onThemeChanged(ColorTheme themeItem) {
        super.onThemeChanged(themeItem);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        super.onMusicChanged(music);
        MainThreadExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                BackgroundTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        final int countHistory = MusicDatabase.getInstance().countMusics(-11);
                        final int countRecent = MusicDatabase.getInstance().countMusics(-2);
                        ((BaseActivity) activity).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                headerController.setRecentCount(countRecent);
                                headerController.setHistoryCount(countHistory);
                            }
                        });
                    }
                });
            }
        }, 500);
    }

    @Override
    public void onDataChanged2(Object object) {
        super.onDataChanged2(object);
        // Both event types trigger a full reload of the counts and playlists.
        if (object instanceof MarkerHolder) {
            refreshData();
        } else if (object instanceof CountHolder) {
            refreshData();
        }
    }

    /**
     * Position 0 is the header; position p for p >= 1 shows items.get(p - 1).
     */
    private class PlaylistAdapter extends RecyclerView.Adapter implements OnItemMoveListener {
        private List items;

        private final LayoutInflater inflater;

        PlaylistAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // adapter positions include the header
            fromPosition -= 1;
            toPosition -= 1;
            if (items != null && fromPosition < getItemCount() && toPosition < getItemCount()) {
                Collections.swap(items, fromPosition, toPosition);
                // The order is snapshotted into a new list, and each set is numbered by its new
                // place starting at 1. Example: three sets get sorts 1, 2 and 3 in their current
                // order. The snapshot is what is saved off the UI thread.
                final List<MusicSet> copyList = new ArrayList<>(items);
                for (int i = 0; i < copyList.size(); i++) {
                    copyList.get(i).setSort(i + 1);
                }

                BackgroundTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        MusicDatabase.getInstance().saveSetSort(copyList);
                    }
                });
            }
        }

        public void setData(List items) {
            // Replaces the list reference and rebinds every row, header included.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One more than the number of playlists, for the header row.
            return CollectionUtils.sizeOf(items) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == 1) {
                ThemeManager.getInstance().applyTheme((holder).itemView);
                PlaylistItemHolder itemHolder = (PlaylistItemHolder) holder;

                MusicSet musicAlbum = (MusicSet) items.get(position - 1);
                ImageLoader.loadSetCover(itemHolder.albumView, musicAlbum, CoverUtil.getDefaultCover(musicAlbum.getId()));
                itemHolder.titleView.setText(musicAlbum.getName());
                itemHolder.artistView.setText(MusicSetUtil.formatSetTitle(musicAlbum));
                itemHolder.musicSet = musicAlbum;
            } else if (holder.getItemViewType() == 0) {
                if (headerController != null) {
                    headerController.refresh();
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new PlaylistHeaderHolder(headerController.createView(parent));

            } else {
                return new PlaylistItemHolder(inflater.inflate(R.layout.fragment_playlist_item, parent, false));
            }
        }
    }

    private class PlaylistHeaderHolder extends RecyclerView.ViewHolder {

        public PlaylistHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Item row. The reorder callbacks tint it through onItemSelected and clear the tint through
     * onItemClear; clicks open either the set's menu or its track list.
     */
    private class PlaylistItemHolder extends RecyclerView.ViewHolder implements ItemSelectionListener, OnClickListener {
        ImageView albumView;
        View menuView;
        TextView titleView;
        TextView artistView;
        MusicSet musicSet;

        public PlaylistItemHolder(View inflate) {
            super(inflate);
            albumView = inflate.findViewById(R.id.music_item_album);
            menuView = inflate.findViewById(R.id.music_item_menu);
            titleView = inflate.findViewById(R.id.music_item_title);
            artistView = inflate.findViewById(R.id.music_item_artist);
            menuView.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onItemClear() {
            // Posts refreshRunnable with no delay, so the full rebind runs after the current
            // callback and still waits out any layout pass.
            handler.postDelayed(refreshRunnable, 0);
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void onItemSelected() {
            // The tint is a faint white on dark themes and a faint black on light ones.
            if (ThemeManager.getInstance().getCurrentTheme().isDarkTheme()) {
                itemView.setBackgroundColor(0x0DFFFFFF);
            } else {
                itemView.setBackgroundColor(0x0D000000);
            }
        }

        @Override
        public void onClick(View v) {
            // The menu icon opens PlaylistMenuDialog under the click throttle. Any other click
            // saves the scroll position first, so that returning to this list can restore it, then
            // opens the playlist from the feature-ad callback.
            if (v == menuView) {
                if (FeatureUtil.isClickAllowed()) {
                    PlaylistMenuDialog.newInstance(musicSet).show(((BaseActivity) activity).getSupportFragmentManager(), null);
                }
            } else {
                saveScrollPosition();
                AdHelper.showFeatureAdWithCallback(activity, true, () -> {
                    ActivityPlaylistMusic.start(activity, musicSet);
                });
            }
        }
    }
}
