/*
 * Shows the videos of one media set in a RecyclerView that can switch between grid, detail and
 * full-name row layouts, with an optional header row and ad rows placed by a NativeAdPositioner.
 * onViewReady builds the views and the adapter, then calls loadData. loadData sets the loading
 * state and passes a permission/sync pair to loadDataAsync; loadInBackground turns it into the
 * set's items plus a last-played list, and onDataLoaded feeds both to the adapter, the empty view,
 * the divider and the scroll position. Event-bus subscribers reload the list or patch items in
 * place. The nested holders share fragment state: mediaSet, listAdapter.editMode and
 * listAdapter.selectedItems.
 */
package app.video.list;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.reflect.VideoPlayOpener;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.FolderVideoActivity;
import com.prisario.video.activity.VideoEditActivity;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.view.recycle.VideoRecyclerView;

import theme.ThemedFragment;
import app.color.NativeAdPositioner;
import app.config.DialogLauncher;
import app.media.MediaItemStore;
import app.media.VideoSourceSync;
import app.playback.PlayerManager;
import app.decoration.DividerDecoration;
import com.prisario.music.view.SpacingItemDecoration;
import app.recycler.GridBottomSpacingItemDecoration;
import app.task.ThreadPools;
import theme.ColorTheme;
import theme.ThemeAware;
import app.image.transform.ThemeManager;
import app.image2.ImageLoader;
import app.image2.MediaItemImageSource;
import app.ui.RoundOutlineUtils;
import app.video.files.ClickFilter;
import app.video.files.MediaUtils;
import app.video.files.VideoFileManager;
import app.video.files.VideoIconUtils;
import app.video.files.VideoPreferences;
import app.video.popup.VideoPopupMenu;
import player.TimeFormatter;
import app.video.ui.VideoSettings;
import app.video.ui.VideoUtils;
import app.widget.EmptyLoadingView;
import bus.Subscribe;
import permission.PermissionUtils;
import playback.MediaItemRef;
import data.model.IntPair;
import result.ResultPair;
import subtitle.request.MediaItemHolder;
import app.util4.DateUtil;
import util.DensityUtils;
import util.MainThreadExecutor;
import util.ScreenUtils;
import app.util4.ToastUtil;
import values.LayoutChangeEvent;
import app.value.ResumeStatusEvent;

import com.lb.library.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends ThemedFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Cleared only by a load that had permission, so the last-played header can appear on the
     * first permitted load and never on a later one.
     */
    private boolean firstLoad = true;
    /**
     * Public because the nested holders read its editMode, items and selectedItems directly.
     */
    public VideoAdapter listAdapter;
    private SwipeRefreshLayout refreshLayout;
    private VideoRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private MediaSet mediaSet;
    /**
     * Set at the end of every onDataLoaded, so the select-index selection and scroll in selector
     * state run for the first delivered result only.
     */
    private boolean loaded;
    private EmptyLoadingView emptyState;
    /**
     * Maps between adapter positions and item indexes, with room for header and ad rows. It must
     * exist before VideoAdapter is built, because the adapter constructor already reports its
     * header count to it. It is destroyed in onDestroyView.
     */
    private NativeAdPositioner videoAdapter;
    /**
     * First entry of the last-played list while that header is shown, otherwise null;
     * LastPlayedHolder binds from this field instead of from the adapter items.
     */
    private MediaItem lastPlayedItem = null;
    /**
     * Removed and re-added on every load and theme change, so only one instance is ever attached
     * and it picks up the new flags each time.
     */
    private DividerDecoration dividerDecoration;


    /**
     * select_index is written only when it is not -1; getSelectIndex returns -1 for a missing key
     * anyway, so newInstance(set, true, -1) and a bundle without the key behave the same. For
     * example, newInstance(set, true, 3) stores 3, and the first load selects and scrolls to item
     * 3.
     */
    public static VideoListFragment newInstance(MediaSet mediaSet, boolean selectorState, int selectIndex) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("set", mediaSet);
        bundle.putBoolean("selector_state", selectorState);
        if (selectIndex != -1) {
            bundle.putInt("select_index", selectIndex);
        }
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Falls back to VideoIconUtils.createAllVideosSet(activity, -1) when there are no arguments or
     * no "set" parcelable, so callers never get null. The fallback set has id -1, the id that
     * enables the last-played header.
     */
    private MediaSet getMediaSet() {
        MediaSet data = null;
        if (getArguments() != null)
            data = getArguments().getParcelable("set");
        return data == null ? VideoIconUtils.createAllVideosSet(activity, -1) : data;
    }

    private int getSelectIndex() {
        return getArguments() != null ? getArguments().getInt("select_index", -1) : -1;
    }


    /**
     * True means edit mode on the adapter, pull-to-refresh disabled, no last-played header, and an
     * initial selection taken from select_index.
     */
    private boolean isSelectorState() {
        return getArguments() != null && getArguments().getBoolean("selector_state", false);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_fragment_video;
    }

    public boolean isFolderMode() {
        return activity instanceof FolderVideoActivity;
    }


    /**
     * Does nothing until recyclerView exists. Type 0 builds a grid with 3 spans on tablets or in
     * landscape and 2 otherwise; any other type uses a single column. The adapter's view type is
     * updated before the new manager is attached, so rows are created with the matching holder.
     */
    public void updateLayoutManager(int type, Configuration configuration) {
        if (recyclerView != null) {
            if (type == 0) {//grid
                int spanCount = ScreenUtils.isTablet(activity) || ScreenUtils.isLandscape(configuration) ? 3 : 2;
                layoutManager = new GridLayoutManager(activity, spanCount);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The lookup reads listAdapter when each row is laid out, so listAdapter
                        // must be created before this manager is used. Header (7), last-played (6)
                        // and ad (5000) rows take the full width. Example: on a landscape phone
                        // there are 3 spans, so the header at position 0 takes 3 and each video
                        // takes 1.
                        int itemViewType = VideoListFragment.this.listAdapter.getItemViewType(position);
                        return itemViewType == 6 || itemViewType == 7 || itemViewType == 5000 ? VideoListFragment.this.layoutManager.getSpanCount() : 1;
                    }
                });
            } else {
                layoutManager = new GridLayoutManager(activity, 1);
            }
            listAdapter.setViewType(type);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    protected void loadData() {
        // The spinner is shown only when the list is still empty, permission is granted and no
        // source sync is running. For example: count 0, permission granted, not syncing gives
        // loading true. The empty flag is cleared until the result arrives. Both flags travel with
        // the request so onDataLoaded can read them back.
        boolean hasPermission = PermissionUtils.hasPermissions(activity, 2);
        boolean loading = VideoSourceSync.getInstance().isSyncing();
        boolean showLoading = (listAdapter.getItemCount() == 0 && hasPermission && !loading);
        emptyState.setLoading(showLoading);
        emptyState.setEmpty(false);
        super.loadDataAsync(ResultPair.of(hasPermission, loading));
    }


    @Override
    protected Object loadInBackground(Object param) {
        ResultPair pair = (ResultPair) param;
        if (!((boolean) pair.get(0))) {
            return ResultPair.of(new ArrayList<>(0), new ArrayList<>(0));
        }
        ResultPair result = new ResultPair(2);
        // For a set id of -14, items come from VideoFileManager.loadHiddenVideos instead of
        // MediaItemStore.
        if (mediaSet.getId() == -14) {
            result.set(0, VideoFileManager.loadHiddenVideos());
        } else {
            result.set(0, MediaItemStore.loadItems(1, mediaSet, true));
        }
        result.set(1, MediaItemStore.loadItems(1, new MediaSet(-2), false));
        return result;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // The static VideoMainActivity.pageTitle wins when it is set; otherwise the default videos
        // title is used.
        if (null != VideoMainActivity.pageTitle) {
            ((BaseActivity) activity).setTitle(VideoMainActivity.pageTitle);
        } else {
            ((BaseActivity) activity).setTitle(R.string.video_videos);
        }
        if (isSelectorState()) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(true);
            refreshLayout.setOnRefreshListener(VideoListFragment.this);
        }
        mediaSet = getMediaSet();
        videoAdapter = new NativeAdPositioner(activity, isFolderMode());
        recyclerView = view.findViewById(R.id.video_recyclerview);
        // Adds bottom spacing equal to the main control banner height, taken from a dimension
        // resource.
        recyclerView.addItemDecoration(new GridBottomSpacingItemDecoration(((BaseActivity) activity).getResources().getDimensionPixelSize(R.dimen.main_control_banner_height)));
        int spacing = DialogLauncher.getItemPaddingPx(activity, 4);
        // The spacing decoration is added only for a positive padding, so a zero setting adds no
        // decoration.
        if (spacing > 0) recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
        dividerDecoration = new DividerDecoration(Color.TRANSPARENT, 234157300);
        // Starts in the loading state so the list area shows progress until the first
        // onDataLoaded.
        emptyState = new EmptyLoadingView(recyclerView, view.findViewById(R.id.layout_list_empty));
        emptyState.setEmptyTextRes(R.string.video_no_video_file_tips_main);
        emptyState.setLoading(true);
        listAdapter = new VideoAdapter(inflater);
        updateLayoutManager(VideoPreferences.getInstance().getSubVideoViewType(), getResources().getConfiguration());
        recyclerView.setAdapter(listAdapter);
        loadData();
    }


    @Override
    protected void onDataLoaded(Object except, Object param) {
        if (listAdapter == null) {
            return;
        }
        ResultPair specialResult = (ResultPair) except;
        boolean hasPermission = (boolean) specialResult.get(0);
        boolean isLoading = (boolean) specialResult.get(1);

        ResultPair param1 = (ResultPair) param;
        List itemList = (List) param1.get(0);
        List lastPlayList = (List) param1.get(1);

        // The header needs all of the following: first permitted load, a non-empty last-played
        // list, set id -1 and not selector state. It is pushed to the adapter before setItems, so
        // the header count is already right when setItems calls notifyDataSetChanged.
        boolean showLastPlayed = firstLoad && lastPlayList != null && !lastPlayList.isEmpty() && mediaSet.getId() == -1 && !isSelectorState();
        listAdapter.setShowLastPlayed(showLastPlayed);
        lastPlayedItem = showLastPlayed ? (MediaItem) lastPlayList.get(0) : null;
        if (hasPermission) {
            firstLoad = false;
        }

        androidx.core.util.Pair<Integer, List<MediaItem>> pair = new androidx.core.util.Pair(-1, itemList);
        // Also called before setItems. In selector state each load replaces selectedItems with an
        // empty list, then the select-index step below may add one item back.
        listAdapter.setEditMode(isSelectorState());
        listAdapter.setItems(pair.second);
        boolean isEmpty = listAdapter.getItemCount() == 0;
        // The same rule as in loadData, applied to the real result. Empty, with permission and not
        // syncing keeps the spinner. Empty while syncing, or without permission, shows the empty
        // text.
        boolean loading = (isEmpty && hasPermission && !isLoading);
        emptyState.setEmpty(!loading && isEmpty);
        emptyState.setLoading(loading);
        if (!isSelectorState()) {
            // Refresh stays enabled while there are items, or while a sync is running with
            // permission. The refreshing indicator is always stopped.
            refreshLayout.setEnabled(!isEmpty || (hasPermission && isLoading));
            refreshLayout.setRefreshing(false);
        }
        // Runs only on the first result. A select index inside the list adds that item to the
        // selection. For example, index 2 of 5 items selects items[2] and scrolls there.
        if (isSelectorState() && !loaded) {
            int selectIndex = getSelectIndex();
            if (selectIndex != -1 && selectIndex < pair.second.size()) {
                listAdapter.selectedItems.add(pair.second.get(selectIndex));
            }

            layoutManager.scrollToPosition(selectIndex);

        }
        // The decoration is detached before its flags change and re-attached after, so it is never
        // added twice.
        recyclerView.removeItemDecoration(dividerDecoration);
        dividerDecoration.setLastPlayedShown(showLastPlayed);
        dividerDecoration.setInMainSubList(activity instanceof VideoMainActivity && mediaSet.getId() != -1);
        recyclerView.addItemDecoration(dividerDecoration);
        // In the edit activity, the rows and the title count are refreshed, and the activity
        // finishes once the reloaded set has no items left.
        if (activity instanceof VideoEditActivity) {
            listAdapter.notifyEditChanged();
            if (listAdapter.getItemsCopy().isEmpty()) {
                ((BaseActivity) activity).finish();
            }
        } else {
            // When a current track with id -1 exists and there is a last-played list, the first
            // last-played item is the target; otherwise the current track is. One is added when
            // the header occupies position 0. For example, a target at item index 4 with the
            // header shown scrolls to position 5.
            if (VideoSettings.getInstance().isScrollLastMedia()) {
                int scrollPosition;
                media.MediaItem item = PlayerManager.getInstance().getCurrentTrack();
                if (!lastPlayList.isEmpty() && item.id == -1) {
                    scrollPosition = itemList.indexOf(lastPlayList.get(0));
                } else {
                    scrollPosition = itemList.indexOf(PlayerManager.getInstance().getCurrentTrack());
                }
                layoutManager.scrollToPosition(showLastPlayed ? scrollPosition + 1 : scrollPosition);
            }
        }
        loaded = true;
    }

    @Override
    public void bindDialog(ColorTheme colorControl) {
        super.bindDialog(colorControl);
        if (listAdapter != null) {
            recyclerView.removeItemDecoration(dividerDecoration);
            dividerDecoration.setDividerColor(Color.TRANSPARENT);
            recyclerView.addItemDecoration(dividerDecoration);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onThemeViewReady(View view) {
        // ClickFilter drops repeated taps, so rapid clicks open only one VideoPopupMenu anchored
        // to the tapped view.
        if (ClickFilter.isNotRepeated()) {
            new VideoPopupMenu(activity, 4).show(view);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (VideoPreferences.getInstance().getSubVideoViewType() == 0 && layoutManager != null) {
            int spanCount = ScreenUtils.isTablet(activity) || ScreenUtils.isLandscape(config) ? 3 : 2;
            layoutManager.setSpanCount(spanCount);
        }
    }

    @Override
    public void onDestroyView() {
        // The positioner is released before the base class tears down the view.
        videoAdapter.destroy();
        super.onDestroyView();
    }

    @Subscribe
    public void onMediaQueueChanged(IntPair playActionFilter) {
        if (playActionFilter.isActive()) {
            loadData();
        }
    }

    @Subscribe
    public void onResumeStatusChange(ResumeStatusEvent statusEvent) {
        loadData();
    }

    @Subscribe
    public void onSubtitlePositionChanged(MediaItemHolder itemHolder) {
        MediaItem item = itemHolder.getMediaItem();
        List<MediaItem> items = listAdapter.items;
        if (item == null || items == null) {
            return;
        }
        for (MediaItem item1 : items) {
            if (item.equals(item1)) {
                item1.copyFrom(item);
            }
        }

    }

    @Subscribe
    public void onVideoSubtitleChange(MediaItemRef event) {
        onRefresh();
    }

    @Subscribe
    public void setupLayoutManager(LayoutChangeEvent event) {
        if (event.getTarget() != 1) {
            return;
        }
        updateLayoutManager(event.getLayoutType(), ((BaseActivity) activity).getResources().getConfiguration());
    }

    /**
     * Adapter positions include an optional header row at 0 and ad rows chosen by the positioner.
     * videoAdapter.toPosition turns an adapter position back into an index in items, and
     * toAdapterCount turns the item count into the row count.
     */
    public class VideoAdapter extends RecyclerView.Adapter {
        public int viewType;
        public boolean editMode;
        public boolean showLastPlayed;
        private List items, selectedItems;
        private LayoutInflater inflater;

        /**
         * Reports the initial header count right away. This relies on the fragment's mediaSet
         * already being set.
         */
        public VideoAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
            videoAdapter.setHeaderCount(getHeaderCount());
        }

        /**
         * Does nothing outside edit mode. In edit mode it rebinds every row, so item selectors and
         * the header's select-all state match selectedItems, and it passes the selection size to
         * VideoEditActivity's title.
         */
        private void notifyEditChanged() {
            if (editMode) {
                notifyDataSetChanged();
                if (activity instanceof VideoEditActivity) {
                    ((VideoEditActivity) activity).updateTitle(selectedItems.size());
                }
            }
        }

        /**
         * Must agree with getItemViewType's position-0 checks. It is 1 in edit or folder mode; 1
         * for set id -1 while last-played is shown; 0 otherwise.
         */
        private int getHeaderCount() {
            if (editMode || isFolderMode()) {
                return 1;
            } else if (mediaSet.getId() == -1) {
                return showLastPlayed ? 1 : 0;
            } else {
                return 0;
            }

        }

        /**
         * Returns a new list, so callers such as playback and the sort dialog get their own
         * snapshot. It is empty when items is null.
         */
        private List getItemsCopy() {
            List list = new ArrayList();
            if (items != null) {
                list.addAll(items);
            }
            return list;
        }

        /**
         * A null items list counts as zero items before the positioner adds header and ad rows.
         */
        public int getItemCount() {
            return videoAdapter.toAdapterCount(CollectionUtils.sizeOf(items));
        }

        @Override
        public int getItemViewType(int position) {
            if (editMode || isFolderMode()) {
                if (position == 0) {
                    return 7;
                }
            } else if (mediaSet.getId() == -1) {
                if (showLastPlayed && position == 0) {
                    return 6;
                }
            }
            return videoAdapter.isAdPosition(position) ? 5000 : this.viewType;
        }

        public void setItems(List items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * The header count is recomputed, so the positioner's mapping shifts by one when the
         * last-played row appears or disappears.
         */
        public void setShowLastPlayed(boolean showLastPlayed) {
            this.showLastPlayed = showLastPlayed;
            videoAdapter.setHeaderCount(getHeaderCount());
        }

        /**
         * selectedItems is replaced only when edit mode turns on; outside edit mode it keeps its
         * old value, which may be null.
         */
        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
            videoAdapter.setHeaderCount(getHeaderCount());
            videoAdapter.setEnabled(false);
            if (editMode) {
                selectedItems = new ArrayList();
            }
        }

        /**
         * The new type takes effect on the next create and bind; updateLayoutManager calls this
         * before attaching a fresh manager.
         */
        public void setViewType(int viewType) {
            this.viewType = viewType;
            videoAdapter.setEnabled(false);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == 5000) {
                ((NativeAdPositioner.NativeAdViewHolder) holder).bind(ThemeManager.getInstance().getCurrentTheme());
                return;
            }
            if (editMode || isFolderMode()) {
                if (position == 0) {
                    ((VideoHeaderHolder) holder).bind(getItemsCopy());
                } else {
                    MediaItem item = (MediaItem) items.get(videoAdapter.toPosition(position));
                    if (viewType == 1) {
                        ((DetailVideoHolder) holder).bind(item);
                    } else if (viewType == 0) {
                        ((GridVideoHolder) holder).bind(item);
                    } else {
                        ((FullVideoHolder) holder).bind(item);
                    }
                }
            } else {
                if (mediaSet.getId() == -1) {
                    // The last-played row takes the grid-style thumbnail size only when viewType
                    // is 2.
                    if (showLastPlayed && position == 0) {
                        ((LastPlayedHolder) holder).bind(viewType == 2);
                    } else {
                        MediaItem item = (MediaItem) items.get(videoAdapter.toPosition(position));
                        if (viewType == 1) {
                            ((DetailVideoHolder) holder).bind(item);
                        } else if (viewType == 0) {
                            ((GridVideoHolder) holder).bind(item);
                        } else {
                            ((FullVideoHolder) holder).bind(item);
                        }
                    }
                } else {
                    MediaItem item = (MediaItem) items.get(videoAdapter.toPosition(position));
                    if (viewType == 1) {
                        ((DetailVideoHolder) holder).bind(item);
                    } else if (viewType == 0) {
                        ((GridVideoHolder) holder).bind(item);
                    } else {
                        ((FullVideoHolder) holder).bind(item);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 5000) {
                return new NativeAdPositioner.NativeAdViewHolder(videoAdapter.createAdContainer(R.layout.video_layout_native_banner_item));
            } else if (viewType == 6) {
                return new LastPlayedHolder(this.inflater.inflate(R.layout.video_layout_video_list_item_last_played, parent, false));
            } else if (viewType == 7) {
                return new VideoHeaderHolder(this.inflater.inflate(R.layout.video_layout_video_list_item_top, parent, false));
            } else {
                if (viewType == 0)
                    return new GridVideoHolder(this.inflater.inflate(R.layout.video_list_item_grid, parent, false));
                if (viewType == 1)
                    return new DetailVideoHolder(this.inflater.inflate(R.layout.video_fragment_video_item, parent, false));
                return new FullVideoHolder(this.inflater.inflate(R.layout.video_list_item_full_name, parent, false));
            }
        }
    }

    /**
     * The header row shows the item count, a total computed by VideoUtils.sumDuration and
     * formatted with formatFileSize, and a select-all toggle.
     */
    private class VideoHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ThemeAware {
        TextView countText, sizeText;
        ImageView selectorView;

        public VideoHeaderHolder(View view) {
            super(view);
            countText = view.findViewById(R.id.tv_video_count);
            sizeText = view.findViewById(R.id.tv_videos_size);
            selectorView = view.findViewById(R.id.image_video_selector);
            selectorView.setOnClickListener(this);
        }

        @Override
        public boolean applyTheme(ColorTheme colorControl, Object item, View itemView) {
            MediaUtils.ignoreClick(colorControl, item, itemView);
            return false;
        }

        void bind(List itemList) {
            // Exactly one item uses the singular string. Any other count, including 0, is inserted
            // into the plural format; for example, 5 items give the text for "5".
            if (itemList.size() == 1) {
                countText.setText(R.string.video_list_video_count);
            } else {
                countText.setText(VideoListFragment.this.getString(R.string.video_list_videos_count, "" + itemList.size()));
            }
            sizeText.setText(TimeFormatter.formatFileSize(activity, VideoUtils.sumDuration(itemList)));
            // The selector is hidden in folder mode and for set id -1 on the main activity. In
            // selector state it is visible only in edit mode, and it shows selected when every
            // item is selected, for example 3 of 3.
            if (isFolderMode() || (activity instanceof VideoMainActivity && mediaSet.getId() == -1)) {
                selectorView.setVisibility(View.INVISIBLE);
            } else if (isSelectorState()) {
                selectorView.setVisibility(listAdapter.editMode ? View.VISIBLE : View.INVISIBLE);
                selectorView.setSelected(listAdapter.selectedItems.size() == listAdapter.getItemsCopy().size());
            }
            ThemeManager.getInstance().applyTheme(itemView, (ThemeAware) activity);
        }

        @Override
        public void onClick(View v) {
            // The selection is cleared first, then either left empty (deselect all) or refilled
            // with a snapshot of all items. notifyEditChanged then rebinds the rows and the title.
            listAdapter.selectedItems.clear();
            if (selectorView.isSelected()) {
                selectorView.setSelected(false);
            } else {
                selectorView.setSelected(true);
                listAdapter.selectedItems.addAll(listAdapter.getItemsCopy());
            }
            listAdapter.notifyEditChanged();
        }
    }


    /**
     * Base for the three item layouts. It keeps the bound item for its click handlers. Long-press
     * editing is registered only when the set id is negative.
     */
    private abstract class VideoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        MediaItem item;
        TextView newFlag;
        ImageView moreButton, selectorView;

        public VideoItemHolder(View view) {
            super(view);
            moreButton = view.findViewById(R.id.image_more);
            newFlag = view.findViewById(R.id.tv_recent_add_flag);
            selectorView = view.findViewById(R.id.image_video_selector);
            view.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            if (mediaSet.getId() < 0) {
                view.setOnLongClickListener(this);
            }
        }

        /**
         * Edit mode swaps the more button for the selector and hides the new flag. Outside edit
         * mode the flag follows VideoUtils.isRecentlyAdded, except for set id -14, where it is
         * always hidden. The theme is applied after the visibility changes.
         */
        void bind(MediaItem data) {
            this.item = data;
            moreButton.setVisibility(listAdapter.editMode ? View.GONE : View.VISIBLE);
            selectorView.setVisibility(listAdapter.editMode ? View.VISIBLE : View.GONE);
            newFlag.setVisibility(View.VISIBLE);
            if (listAdapter.editMode) {
                newFlag.setVisibility(View.GONE);
                selectorView.setSelected(listAdapter.selectedItems.contains(data));
            } else {
                if (mediaSet.getId() != -14) {
                    newFlag.setVisibility(VideoUtils.isRecentlyAdded(data) ? View.VISIBLE : View.GONE);
                } else {
                    newFlag.setVisibility(View.GONE);
                }
            }
            ThemeManager.getInstance().applyTheme(itemView, (ThemeAware) activity);
        }

        @Override
        public void onClick(View v) {
            if (listAdapter.editMode) {
                if (selectorView.isSelected()) {
                    selectorView.setSelected(false);
                    listAdapter.selectedItems.remove(item);
                } else {
                    selectorView.setSelected(true);
                    listAdapter.selectedItems.add(item);
                }
                listAdapter.notifyEditChanged();
            } else if (v == moreButton) {
                DialogLauncher.showMediaSortDialog((BaseActivity) activity, mediaSet, listAdapter.getItemsCopy(), item, 1, v);
            } else {
                PlayerManager.getInstance().queryText = VideoUtils.getSetTitle(mediaSet, item);
                VideoPlayOpener.doVideoItemClicked(activity, listAdapter.getItemsCopy(), item);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (listAdapter.editMode) {
                return false;
            }
            int position = listAdapter.items.indexOf(item);
            VideoEditActivity.launch(activity, mediaSet, position);
            return true;
        }
    }

    /**
     * Full-name row: title, time text and a progress percentage, with no thumbnail.
     */
    private class FullVideoHolder extends VideoItemHolder {
        TextView nameText, timeText, percentText;
        SeekBar progressBar;
        View percentLayout;

        public FullVideoHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_video_name);
            timeText = view.findViewById(R.id.tv_video_time);
            progressBar = view.findViewById(R.id.progressbar);
            percentText = view.findViewById(R.id.percent);
            percentLayout = view.findViewById(R.id.ll_percent);
        }

        @Override
        void bind(MediaItem item) {
            super.bind(item);
            nameText.setText(TextUtils.isEmpty(item.getTitle()) ? VideoListFragment.this.getString(R.string.video_unknown) : VideoUtils.getDisplayName(item));
            // Progress shows when getSize is positive, getRotation is positive or the set id is
            // -2, and resume status is on. The percentage is getRotation × 100 / getSize, computed
            // in long so the product cannot overflow an int. For example, 45000 and 180000 give
            // 25%. The positive-size check also rules out division by zero.
            if (item.getSize() > 0 && (item.getRotation() > 0 || mediaSet.getId() == -2) && VideoSettings.getInstance().isResumeStatusOpen()) {
                int duration = item.getRotation();
                percentLayout.setVisibility(View.VISIBLE);
                int percent = (int) (duration * 100L / item.getSize());
                progressBar.setProgress(percent);
                percentText.setText(percent + "%");
            } else {
                percentLayout.setVisibility(View.INVISIBLE);
            }
            // In edit mode the time text shows getDuration through formatFileSize; otherwise it
            // shows getSize through formatDuration. A non-positive value shows "unknown".
            if (listAdapter.editMode) {
                if (item.getDuration() > 0) {
                    timeText.setText(TimeFormatter.formatFileSize(activity, item.getDuration()));
                } else {
                    timeText.setText(VideoListFragment.this.getString(R.string.video_unknown));
                }
            } else {
                if (item.getSize() <= 0) {
                    timeText.setText(VideoListFragment.this.getString(R.string.video_unknown));
                } else {
                    timeText.setText(TimeFormatter.formatDuration(item.getSize()));
                }
            }

            // The title takes the theme's accent color only when marking the last media is on and
            // this item is the current one.
            if (VideoSettings.getInstance().isMarkLastMedia() && MediaUtils.isCurrentItem(item)) {
                nameText.setTextColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
            }
        }
    }

    /**
     * Grid cell: thumbnail, title, two value texts and the same progress rule as the full-name
     * row. The thumbnail outline is rounded only for a positive padding setting.
     */
    private class GridVideoHolder extends VideoItemHolder {
        TextView nameText, timeText, sizeText, percentText;
        ImageView frameImage;
        SeekBar progressBar;
        View percentLayout;

        public GridVideoHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_video_name);
            timeText = view.findViewById(R.id.tv_video_time);
            sizeText = view.findViewById(R.id.tv_video_size);
            frameImage = view.findViewById(R.id.image_video_frame);
            progressBar = view.findViewById(R.id.progressbar);
            percentText = view.findViewById(R.id.percent);
            percentLayout = view.findViewById(R.id.ll_percent);
            int paddingPx = DialogLauncher.defaultPaddingPx(activity);
            if (paddingPx > 0) {
                RoundOutlineUtils.setRoundedOutline(frameImage, paddingPx);
            }
        }

        @Override
        public void bind(MediaItem item) {
            super.bind(item);
            nameText.setText(TextUtils.isEmpty(item.getTitle()) ? VideoListFragment.this.getString(R.string.video_unknown) : VideoUtils.getDisplayName(item));
            if (item.getSize() <= 0) {
                timeText.setText(VideoListFragment.this.getString(R.string.video_unknown));
            } else {
                timeText.setText(TimeFormatter.formatDuration(item.getSize()));
            }

            if (item.getDuration() > 0) {
                sizeText.setText(TimeFormatter.formatFileSize(activity, item.getDuration()));
            } else {
                sizeText.setText(VideoListFragment.this.getString(R.string.video_unknown));
            }

            if (item.getSize() > 0 && (item.getRotation() > 0 || mediaSet.getId() == -2) && VideoSettings.getInstance().isResumeStatusOpen()) {
                int duration = item.getRotation();
                percentLayout.setVisibility(View.VISIBLE);
                int percent = (int) (duration * 100L / item.getSize());
                progressBar.setProgress(percent);
                percentText.setText(percent + "%");
            } else {
                percentLayout.setVisibility(View.INVISIBLE);
            }
            // The thumbnail loads through ImageLoader, with the default frame icon as placeholder
            // while it loads.
            ImageLoader.display(frameImage, new MediaItemImageSource(item).loadPlaceholder(VideoIconUtils.getDefaultFrameIcon(false, false)));
            if (VideoSettings.getInstance().isMarkLastMedia() && MediaUtils.isCurrentItem(item)) {
                nameText.setTextColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
            }
        }
    }


    /**
     * Detail row. Its whole frame layout gets the rounded outline; the date-added text shows in
     * yyyy-MM-dd form, or "unknown" when not positive. Progress is shown as a bar only, with no
     * percent text, and is hidden with GONE.
     */
    private class DetailVideoHolder extends VideoItemHolder {
        TextView nameText, timeText, dateText, sizeText;
        SeekBar progressBar;
        ImageView frameImage;

        public DetailVideoHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_video_name);
            dateText = view.findViewById(R.id.tv_video_date);
            timeText = view.findViewById(R.id.tv_video_time);
            sizeText = view.findViewById(R.id.tv_video_size);
            frameImage = view.findViewById(R.id.image_video_frame);
            progressBar = view.findViewById(R.id.progressbar);
            int paddingPx = DialogLauncher.defaultPaddingPx(activity);
            if (paddingPx > 0) {
                RoundOutlineUtils.setRoundedOutline(view.findViewById(R.id.image_video_frame_layout), paddingPx);
            }
        }

        @Override
        public void bind(MediaItem item) {
            super.bind(item);
            nameText.setText(TextUtils.isEmpty(item.getTitle()) ? VideoListFragment.this.getString(R.string.video_unknown) : VideoUtils.getDisplayName(item));
            if (item.getSize() <= 0) {
                timeText.setText(VideoListFragment.this.getString(R.string.video_unknown));
            } else {
                timeText.setText(TimeFormatter.formatDuration(item.getSize()));
            }

            if (item.getDuration() > 0) {
                sizeText.setText(TimeFormatter.formatFileSize(activity, item.getDuration()));
            } else {
                sizeText.setText(VideoListFragment.this.getString(R.string.video_unknown));
            }
            if (item.getDateAdded() <= 0) {
                dateText.setText(VideoListFragment.this.getString(R.string.video_unknown));
            } else {
                dateText.setText(DateUtil.formatDate(item.getDateAdded(), "yyyy-MM-dd"));
            }
            if (item.getSize() > 0 && (item.getRotation() > 0 || mediaSet.getId() == -2) && VideoSettings.getInstance().isResumeStatusOpen()) {
                int duration = item.getRotation();
                progressBar.setVisibility(View.VISIBLE);
                int percent = (int) (duration * 100L / item.getSize());
                progressBar.setProgress(percent);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            ImageLoader.display(frameImage, new MediaItemImageSource(item).loadPlaceholder(VideoIconUtils.getDefaultFrameIcon(false, false)));
            if (VideoSettings.getInstance().isMarkLastMedia() && MediaUtils.isCurrentItem(item)) {
                nameText.setTextColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
            }
        }
    }

    /**
     * The "last played" row at the top of set -1. Its content comes from the fragment's
     * lastPlayedItem, not from the adapter items.
     */
    private class LastPlayedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText, playTimeText;
        SeekBar progressBar;
        AppCompatImageView thumbnail, playedIcon;
        FrameLayout root;
        TextView lastPlay1Text, lastPlay2Text;
        TextView percentText;

        public LastPlayedHolder(View view) {
            super(view);
            root = view.findViewById(R.id.last_played_item_root);
            thumbnail = view.findViewById(R.id.video_image);
            playedIcon = view.findViewById(R.id.video_played_icon);
            progressBar = view.findViewById(R.id.progressBar);
            nameText = view.findViewById(R.id.video_name);
            playTimeText = view.findViewById(R.id.video_play_time);
            lastPlay1Text = view.findViewById(R.id.last_play1);
            lastPlay2Text = view.findViewById(R.id.last_play2);
            percentText = view.findViewById(R.id.txt_video_last_played_percent);
            int paddingPx = DialogLauncher.defaultPaddingPx(activity);
            if (paddingPx > 0) {
                RoundOutlineUtils.setRoundedOutline(thumbnail, paddingPx);
            }
            view.setOnClickListener(this);
        }


        /**
         * Grid style uses the grid item size from VideoUtils and 8 px vertical padding; otherwise
         * the thumbnail is fixed at 134 × 100 dp with no padding. The content is bound only when
         * lastPlayedItem is set, and the placeholder follows whether the theme is dark.
         */
        public void bind(boolean gridType) {
            ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
            if (gridType) {
                params.width = VideoUtils.getGridItemSizes(activity)[0];
                params.height = VideoUtils.getGridItemSizes(activity)[1];
                root.setPadding(0, 8, 0, 8);
            } else {
                params.width = DensityUtils.dp2px(activity, 134);
                params.height = DensityUtils.dp2px(activity, 100);
                root.setPadding(0, 0, 0, 0);
            }
            thumbnail.setLayoutParams(params);
            if (lastPlayedItem != null) {
                int id = ThemeManager.getInstance().getCurrentTheme().isDarkTheme() ? R.drawable.video_default_image_black : R.drawable.video_default_image_white;
                ImageLoader.display(thumbnail, new MediaItemImageSource(lastPlayedItem).loadPlaceholder(id));
                if (lastPlayedItem.getSize() <= 0) {
                    progressBar.setProgress(0);
                } else {
                    progressBar.setProgress((int) (lastPlayedItem.getRotation() * 100L / lastPlayedItem.getSize()));
                }
                nameText.setText(TextUtils.isEmpty(lastPlayedItem.getTitle()) ? ((BaseActivity) activity).getString(R.string.video_unknown) : VideoUtils.getDisplayName(lastPlayedItem));
                String durationText = TimeFormatter.formatDuration(lastPlayedItem.getRotation());
                String sizeText = lastPlayedItem.getSize() <= 0 ? VideoListFragment.this.getString(R.string.video_unknown) : TimeFormatter.formatDuration(lastPlayedItem.getSize());
                // The same percentage formula as the list rows, for example 30000 × 100 / 120000 =
                // 25%. A result of 0, such as 500 of 600000 after integer division, hides the bar
                // and percent text and shows the second label instead of the first.
                if (lastPlayedItem.getSize() > 0 && lastPlayedItem.getRotation() > 0 && VideoSettings.getInstance().isResumeStatusOpen()) {
                    int percent = (int) (lastPlayedItem.getRotation() * 100L / lastPlayedItem.getSize());
                    progressBar.setProgress(percent);
                    progressBar.setVisibility(percent == 0 ? View.GONE : View.VISIBLE);
                    percentText.setText(percent + "%");
                    percentText.setVisibility(percent == 0 ? View.GONE : View.VISIBLE);
                    lastPlay1Text.setVisibility(percent == 0 ? View.GONE : View.VISIBLE);
                    lastPlay2Text.setVisibility(percent == 0 ? View.VISIBLE : View.GONE);
                } else {
                    lastPlay1Text.setVisibility(View.GONE);
                    lastPlay2Text.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    percentText.setVisibility(View.GONE);
                }
                // The text reads as a played time over a total, with "unknown" as the total when
                // getSize is not positive.
                playTimeText.setText(durationText + " / " + sizeText);
                ThemeManager.getInstance().applyTheme(itemView, (ThemeAware) activity);
            }
        }

        @Override
        public void onClick(View v) {
            ThreadPools.getIoExecutor().execute(new Runnable() {
                public void run() {
                    List items = MediaItemStore.loadItems(1, new MediaSet(-2), false);
                    if (items.isEmpty()) {
                        ToastUtil.show(activity, R.string.video_none_last_play_video);
                        return;
                    }
                    final MediaItem item = (MediaItem) items.get(0);
                    final List itemList = VideoUtils.getSingleItemList(item);
                    MainThreadExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            VideoPlayOpener.doLastPlayClicked(activity, itemList, item);
                        }
                    });
                }
            });
        }
    }

}
