/*
 * Shows a set of videos in a RecyclerView as grid, detail or full-name rows. The list can also
 * have a header row, a last-played row and native ad slots placed by NativeAdPositioner.
 * onViewReady builds the views and the adapter, then loadData hands a (permission, syncing) pair
 * to loadDataAsync. loadInBackground reads the set's items plus the -2 set, and onDataLoaded
 * pushes them into VideoAdapter, switches the empty/loading view and scrolls. The header count
 * given to adsHelper must match the fixed rows that getItemViewType returns before it asks about
 * ads, so setShowLastPlayed and setSelectMode recompute it. Bus events reload the list or swap the
 * layout manager, and all holders share adapter.selectMode and adapter.selectedList for
 * multi-selection.
 */
package app.video.fragment;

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
import androidx.core.util.Pair;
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
import com.lb.library.CollectionUtils;

import app.color.NativeAdPositioner;
import app.config.DialogLauncher;
import app.image2.ImageLoader;
import app.image2.MediaItemImageSource;
import app.media.MediaItemStore;
import app.media.VideoSourceSync;
import app.playback.PlayerManager;
import app.task.ThreadPools;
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
import app.util4.DateUtil;
import util.MainThreadExecutor;
import util.DensityUtils;
import util.ScreenUtils;
import app.util4.ToastUtil;
import result.ResultPair;
import permission.PermissionUtils;
import playback.MediaItemRef;
import data.model.IntPair;
import theme.ColorTheme;
import theme.ThemeAware;
import app.image.transform.ThemeManager;
import subtitle.request.MediaItemHolder;
import theme.ThemedFragment;
import values.LayoutChangeEvent;
import app.value.ResumeStatusEvent;
import app.decoration.DividerDecoration;
import com.prisario.music.view.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends ThemedFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private EmptyLoadingView emptyLoadingView;
    private VideoRecyclerView recyclerView;
    private NativeAdPositioner adsHelper;
    /**
     * Public so code outside the fragment can reach it; the holders read selectMode, selectedList
     * and dataList through this field.
     */
    public VideoAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Kept in a field so onDataLoaded and bindDialog can remove it, change its settings and attach
     * it again.
     */
    private DividerDecoration decoration;
    private MediaSet mediaSet;
    /**
     * False until the first onDataLoaded finishes; it limits the selector-state preselect and
     * scroll to that first load.
     */
    private boolean dataLoaded;
    /**
     * Starts true and is overwritten by each background load that has permission; onDataLoaded
     * reads it to decide on the last-played row.
     */
    private boolean lastPlayFeatureOpen = true;
    /**
     * First item of the -2 list while the last-played row is shown, otherwise null;
     * LastPlayedHolder binds from it.
     */
    private MediaItem lastPlayItem = null;

    /**
     * The selector flag and the optional index travel in the fragment arguments. An index of -1
     * means no preselection, so the key is left out and getSelectIndex falls back to -1.
     */
    public static VideoListFragment newInstance(MediaSet set, boolean selectorState, int selectIndex) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("set", set);
        bundle.putBoolean("selector_state", selectorState);
        if (selectIndex != -1) {
            bundle.putInt("select_index", selectIndex);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Falls back to a set built by createAllVideosSet with id -1 when there are no arguments or no
     * "set" parcelable, so a fragment created without newInstance still gets a set.
     */
    private MediaSet getMediaSetArgument() {
        MediaSet set = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            set = bundle.getParcelable("set");
        }

        if (set == null) {
            set = VideoIconUtils.createAllVideosSet(activity, -1);
        }

        return set;
    }

    private int getSelectIndex() {
        if (getArguments() != null) {
            return getArguments().getInt("select_index", -1);
        }

        return -1;
    }

    private boolean isSelectorState() {
        if (getArguments() != null) {
            return getArguments().getBoolean("selector_state", false);
        }
        return false;
    }

    /**
     * Pull-to-refresh just reruns loadData; this listener is only registered outside selector
     * state.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_fragment_video;
    }

    /**
     * Folder mode depends only on the host activity. It forces the header row and a header count
     * of 1 in the adapter.
     */
    public boolean isFolderMode() {
        return activity instanceof FolderVideoActivity;
    }

    /**
     * Does nothing until onViewReady has found recyclerView. View type 0 gets a grid of 2 columns,
     * or 3 on a tablet or in landscape; any other type gets a single column. The adapter's view
     * type is updated before the new manager is attached, so the relaid rows ask for the matching
     * holder type.
     */
    public void updateLayoutManager(int viewType, Configuration configuration) {
        if (recyclerView != null) {
            if (viewType == 0) {
                int spanCount = 2;
                if (ScreenUtils.isTablet(activity) || ScreenUtils.isLandscape(configuration)) {
                    spanCount = 3;
                }
                layoutManager = new GridLayoutManager(activity, spanCount);
                // With 3 columns the header (type 7) fills all 3 cells and each video takes 1, so
                // videos fill rows of three below it. The lookup reads the adapter's current view
                // types, so it follows rows that appear or disappear.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = adapter.getItemViewType(position);
                        // last played row, header row and ad rows take the full width
                        if (type == 6 || type == 7 || type == 5000) {
                            return layoutManager.getSpanCount();
                        }
                        return 1;
                    }
                });

            } else {
                layoutManager = new GridLayoutManager(activity, 1);
            }
            adapter.setViewType(viewType);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * The spinner shows only when the adapter is empty, permission group 2 is granted and no
     * VideoSourceSync sync is running; otherwise the current rows stay visible during the reload.
     * The same two flags become the state pair that loadInBackground and onDataLoaded cast back.
     */
    @Override
    protected void loadData() {
        boolean hasPermission = PermissionUtils.hasPermissions(activity, 2);
        boolean syncing = VideoSourceSync.getInstance().isSyncing();
        boolean showLoading = adapter.getItemCount() == 0 && hasPermission && !syncing;
        emptyLoadingView.setLoading(showLoading);
        emptyLoadingView.setEmpty(false);
        super.loadDataAsync(ResultPair.of(hasPermission, syncing));
    }

    @Override
    protected Object loadInBackground(Object state) {
        // Index 0 of the state is the permission flag. Without permission, two empty lists come
        // back, so onDataLoaded shows the empty view without reading media.
        ResultPair pair = (ResultPair) state;
        if (!(Boolean) pair.get(0)) {
            return ResultPair.of(new ArrayList(0), new ArrayList(0));
        }

        // Stored in a field because onDataLoaded reads it afterwards to decide whether the
        // last-played row may appear.
        lastPlayFeatureOpen = VideoSettings.getInstance().isDisabledFeature();
        ResultPair newResult = new ResultPair(2);
        // Set id -14 loads through VideoFileManager.loadHiddenVideos, and every other set goes
        // through MediaItemStore. Index 1 always holds the -2 set, whose first item feeds the
        // last-played row.
        if (mediaSet.getId() == -14) {
            newResult.set(0, VideoFileManager.loadHiddenVideos());
        } else {
            newResult.set(0, MediaItemStore.loadItems(1, mediaSet, true));
        }

        newResult.set(1, MediaItemStore.loadItems(1, new MediaSet(-2), false));
        return newResult;
    }

    /**
     * The order matters. mediaSet must be assigned before NativeAdPositioner and VideoAdapter are
     * built, because the adapter constructor calls getAdsType, which reads mediaSet. The adapter
     * must also exist before updateLayoutManager and loadData touch it.
     */
    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle bundle) {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // A static title held by VideoMainActivity takes priority over the default video_videos
        // string.
        if (VideoMainActivity.pageTitle != null) {
            ((BaseActivity) activity).setTitle(VideoMainActivity.pageTitle);
        } else {
            ((BaseActivity) activity).setTitle(R.string.video_videos);
        }
        // In selector state pull-to-refresh is turned off and its listener is never registered.
        if (isSelectorState()) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(true);
            refreshLayout.setOnRefreshListener(this);
        }
        mediaSet = getMediaSetArgument();
        adsHelper = new NativeAdPositioner(activity, isFolderMode());
        recyclerView = rootView.findViewById(R.id.video_recyclerview);
        // A spacing decoration is added only when DialogLauncher reports a positive item padding.
        int padding = DialogLauncher.getItemPaddingPx(activity, 4);
        if (padding > 0) {
            recyclerView.addItemDecoration(new SpacingItemDecoration(padding));
        }
        decoration = new DividerDecoration(Color.TRANSPARENT, 0x0DF4F4F4);
        // The empty text is set once here; loadData and onDataLoaded only switch between the
        // loading and empty states.
        emptyLoadingView = new EmptyLoadingView(recyclerView, rootView.findViewById(R.id.layout_list_empty));
        emptyLoadingView.setEmptyTextRes(R.string.video_no_video_file_tips_main);
        emptyLoadingView.setLoading(true);
        adapter = new VideoAdapter(inflater);
        updateLayoutManager(VideoPreferences.getInstance().getSubVideoViewType(),
                getResources().getConfiguration());
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void onDataLoaded(Object state, Object data) {
        // Ignores a result that arrives before onViewReady has created the adapter.
        if (adapter == null) return;
        ResultPair pair = (ResultPair) state;
        boolean hasPermission = (Boolean) pair.get(0);
        boolean syncing = (Boolean) pair.get(1);

        ResultPair items = (ResultPair) data;
        List<MediaItem> list = (List<MediaItem>) items.get(0);
        List<MediaItem> lastPlayList = (List<MediaItem>) items.get(1);

        // The last-played row needs all of these: the flag from loadInBackground, a non-empty -2
        // list, the -1 set and no selector state. The flag is handed to the adapter before
        // setData, so the ad header count already includes the row when the adapter is notified.
        boolean showLastPlayed = lastPlayFeatureOpen && lastPlayList != null && !lastPlayList.isEmpty() && mediaSet.getId() == -1 && !isSelectorState();
        adapter.setShowLastPlayed(showLastPlayed);
        lastPlayItem = showLastPlayed ? lastPlayList.get(0) : null;

        // Only pair1.second is used, as the list for the one-time preselect below.
        Pair<Integer, List<MediaItem>> pair1 = new Pair(-1, list);
        adapter.setSelectMode(isSelectorState());
        adapter.setData(list);
        // For example, an empty list with permission and no sync keeps the spinner and hides the
        // empty view. An empty list while syncing or without permission hides the spinner and
        // shows the empty view.
        boolean empty = adapter.getItemCount() == 0;
        boolean loading = empty && hasPermission && !syncing;
        this.emptyLoadingView.setEmpty(!loading && empty);
        this.emptyLoadingView.setLoading(loading);
        if (!isSelectorState()) {
            // Pull-to-refresh stays usable whenever rows exist, or when the list is empty but
            // permission is granted and a sync is running.
            this.refreshLayout.setEnabled(!empty || hasPermission && syncing);
            this.refreshLayout.setRefreshing(false);
        }

        // On the first load in selector state, the item at select_index is preselected if the
        // index falls inside the list. Because dataLoaded is set at the end, later reloads don't
        // add it again.
        if (isSelectorState() && !dataLoaded) {
            int selectIndex = getSelectIndex();
            if (selectIndex != -1 && selectIndex < pair1.second.size()) {
                adapter.selectedList.add(pair1.second.get(selectIndex));
            }
            layoutManager.scrollToPosition(selectIndex);
        }
        // Removing before adding keeps a single copy attached. In between, the flags for the
        // last-played row and for a sub list are updated; a sub list means any set other than -1
        // inside VideoMainActivity.
        recyclerView.removeItemDecoration(decoration);
        decoration.setLastPlayedShown(showLastPlayed);
        decoration.setInMainSubList(activity instanceof VideoMainActivity && mediaSet.getId() != -1);
        recyclerView.addItemDecoration(decoration);

        // Inside VideoEditActivity, the selection UI and the title count are refreshed, and the
        // activity finishes once the list holds no items.
        if (activity instanceof VideoEditActivity) {
            adapter.notifySelectionChanged();
            if (adapter.getDataCopy().isEmpty()) {
                ((BaseActivity) activity).finish();
            }
        } else if (VideoSettings.getInstance().isScrollLastMedia()) {
            media.MediaItem item = PlayerManager.getInstance().getCurrentTrack();
            int position;
            if (!lastPlayList.isEmpty() && item.id == -1) {
                position = list.indexOf(lastPlayList.get(0));
            } else {
                position = list.indexOf(PlayerManager.getInstance().getCurrentTrack());
            }

            // One is always added, plus one more when the last-played row shows. List index 4 is
            // scrolled to as position 5, or as 6 with the row shown.
            position = showLastPlayed ? position + 1 : position;
            layoutManager.scrollToPosition(position + 1);
        }
        dataLoaded = true;
    }

    /**
     * On a theme change, the divider color is forced to transparent and the decoration is attached
     * again. Every row is then rebound, so holders re-apply the theme in their bind methods.
     */
    @Override
    public void bindDialog(ColorTheme theme) {
        super.bindDialog(theme);
        if (adapter != null) {
            recyclerView.removeItemDecoration(decoration);
            decoration.setDividerColor(Color.TRANSPARENT);
            recyclerView.addItemDecoration(decoration);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens VideoPopupMenu with mode 4, anchored to the given view, only when
     * ClickFilter.isNotRepeated() returns true.
     */
    @Override
    public void onThemeViewReady(View view) {
        if (ClickFilter.isNotRepeated()) {
            new VideoPopupMenu(activity, 4).show(view);
        }
    }

    /**
     * Only grid mode (type 0) is adjusted: the existing manager's span count follows the same
     * 2-or-3 rule as updateLayoutManager. Other types keep their single column.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (VideoPreferences.getInstance().getSubVideoViewType()
                == 0 && layoutManager != null) {
            int spanCount = (ScreenUtils.isTablet(activity) || ScreenUtils.isLandscape(newConfig)) ? 3 : 2;
            layoutManager.setSpanCount(spanCount);
        }
    }

    /**
     * The ad helper is destroyed before the superclass tears the view down.
     */
    @Override
    public void onDestroyView() {
        adsHelper.destroy();
        super.onDestroyView();
    }

    /**
     * Reloads only for events whose isActive() is true.
     */
    @Subscribe
    public void onMediaQueueChanged(IntPair listEvent) {
        if (listEvent.isActive()) {
            loadData();
        }
    }

    /**
     * Any resume-status change triggers a full reload, so progress badges match the new setting.
     */
    @Subscribe
    public void onResumeStatusChange(ResumeStatusEvent event) {
        loadData();
    }

    /**
     * Copies the updated fields into every equal item of the adapter's list in place. No notify
     * call is made, so the change appears when those rows are next bound.
     */
    @Subscribe
    public void onSubtitlePositionChanged(MediaItemHolder event) {
        MediaItem mediaItem = event.getMediaItem();
        List<MediaItem> items = adapter.dataList;
        if (mediaItem != null && items != null) {
            for (MediaItem item : items) {
                if (mediaItem.equals(item)) {
                    item.copyFrom(mediaItem);
                }
            }
        }
    }

    /**
     * A subtitle change goes through onRefresh, which reruns loadData.
     */
    @Subscribe
    public void onVideoSubtitleChange(MediaItemRef itemEvent) {
        onRefresh();
    }

    /**
     * Only events with target 1 change this fragment's layout. The current configuration is passed
     * in so the span count follows the orientation.
     */
    @Subscribe
    public void setupLayoutManager(LayoutChangeEvent event) {
        if (event.getTarget() == 1) {
            updateLayoutManager(event.getLayoutType(), ((BaseActivity) activity).getResources().getConfiguration());
        }
    }

    /**
     * Rows are an optional header (7) at 0, an optional last-played row (6) at 1, ad slots (5000)
     * from adsHelper, and videos whose type is viewType. adsHelper.toAdapterCount and toPosition
     * convert between list indexes and adapter positions, so each read of dataList goes through
     * toPosition.
     */
    public class VideoAdapter extends RecyclerView.Adapter {
        /**
         * Null until setData is first called; getDataCopy checks for that.
         */
        private List dataList;
        public boolean selectMode;
        private LayoutInflater inflater;
        public int viewType;
        /**
         * Created anew each time setSelectMode(true) runs, which drops any earlier selection; it
         * stays null if select mode was never switched on.
         */
        private List selectedList;
        public boolean showLastPlayedRow;

        /**
         * At construction selectMode and showLastPlayedRow are still false, so the first header
         * count depends only on folder mode and the set id.
         */
        public VideoAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
            adsHelper.setHeaderCount(getAdsType());
        }

        /**
         * Only acts in select mode; inside VideoEditActivity the title is updated with the number
         * of selected items.
         */
        private void notifySelectionChanged() {
            if (selectMode) {
                notifyDataSetChanged();
                if (activity instanceof VideoEditActivity) {
                    ((VideoEditActivity) activity).updateTitle(selectedList.size());
                }
            }
        }

        /**
         * Returns how many fixed rows come before the videos, which adsHelper uses as its header
         * count. It is 1 (header only) in select or folder mode, 2 for set -1 with the last-played
         * row, 1 for set -1 without it, and 0 for other sets, which have no header. It must agree
         * with the fixed rows in getItemViewType.
         */
        private int getAdsType() {
            if (selectMode || isFolderMode()) {
                return 1;
            } else {
                if (mediaSet.getId() == -1) {
                    return showLastPlayedRow ? 2 : 1;
                } else {
                    return 0;
                }
            }
        }

        /**
         * Returns a separate list that is empty before any data arrives. Dialogs, the player and
         * the header get this copy, so changing it leaves dataList untouched.
         */
        private List getDataCopy() {
            List list = new ArrayList();
            if (dataList != null) list.addAll(dataList);
            return list;
        }

        /**
         * The video count is turned into an adapter row count through adsHelper.
         */
        @Override
        public int getItemCount() {
            return adsHelper.toAdapterCount(CollectionUtils.sizeOf(dataList));
        }

        /**
         * Fixed rows are checked before ad slots, so position 0 and the last-played position can
         * never become ads. For example, in set -1 with the row shown, 0 gives 7, 1 gives 6, and
         * later positions ask adsHelper before falling back to viewType.
         */
        @Override
        public int getItemViewType(int position) {
            if (selectMode || isFolderMode()) {
                if (position == 0) return 7;
            } else {
                if (mediaSet.getId() == -1) {
                    if (position == 0) return 7;
                    if (showLastPlayedRow && position == 1) return 6;
                }
            }

            if (adsHelper.isAdPosition(position)) {
                return 5000;
            }
            return viewType;
        }

        public List getSelectedItems() {
            return selectedList;
        }

        /**
         * Replaces the list reference and rebinds everything. Callers set the last-played flag and
         * select mode first so the header count is already right.
         */
        public void setData(List data) {
            dataList = data;
            notifyDataSetChanged();
        }

        public void setShowLastPlayed(boolean show) {
            showLastPlayedRow = show;
            adsHelper.setHeaderCount(getAdsType());
        }

        /**
         * The header count is recomputed because select mode changes getAdsType. Ads are switched
         * off here and again in setViewType.
         */
        public void setSelectMode(boolean enable) {
            selectMode = enable;
            adsHelper.setHeaderCount(getAdsType());
            adsHelper.setEnabled(false);
            if (selectMode) {
                selectedList = new ArrayList();
            }
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
            adsHelper.setEnabled(false);
        }

        /**
         * Ad rows return before any cast. The branches mirror getItemViewType: position 0 is the
         * header in select or folder mode and in set -1, and position 1 is the last-played row
         * when shown. Video positions map through toPosition into dataList and bind with the
         * holder cast chosen by viewType (1 detail, 0 grid, others full).
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == 5000) {
                ((NativeAdPositioner.NativeAdViewHolder) holder).bind(ThemeManager.getInstance().getCurrentTheme());
                return;
            }
            if (!selectMode && !isFolderMode()) {
                if (mediaSet.getId() == -1) {
                    // View type 2 makes bindLastPlayed size the cover like a grid item.
                    if (position == 0) {
                        ((HeaderHolder) holder).bindHeader(getDataCopy());
                    } else if (showLastPlayedRow && position == 1) {
                        ((LastPlayedHolder) holder).bindLastPlayed(viewType == 2);
                    } else {
                        MediaItem item = (MediaItem) dataList.get(adsHelper.toPosition(position));
                        if (viewType == 1) {
                            ((DetailItemHolder) holder).bind(item);
                        } else if (viewType == 0) {
                            ((GridItemHolder) holder).bind(item);
                        } else {
                            ((FullItemHolder) holder).bind(item);
                        }
                    }
                } else {
                    MediaItem item = (MediaItem) dataList.get(adsHelper.toPosition(position));
                    if (viewType == 1) {
                        ((DetailItemHolder) holder).bind(item);
                    } else if (viewType == 0) {
                        ((GridItemHolder) holder).bind(item);
                    } else {
                        ((FullItemHolder) holder).bind(item);
                    }
                }
            } else {
                if (position == 0) {
                    ((HeaderHolder) holder).bindHeader(getDataCopy());
                } else {
                    MediaItem item = (MediaItem) dataList.get(adsHelper.toPosition(position));
                    if (viewType == 1) {
                        ((DetailItemHolder) holder).bind(item);
                    } else if (viewType == 0) {
                        ((GridItemHolder) holder).bind(item);
                    } else {
                        ((FullItemHolder) holder).bind(item);
                    }
                }
            }
        }

        /**
         * Types 5000, 6 and 7 are handled first. Among video types, 0 builds a grid holder, 1 a
         * detail holder and any other value a full-name holder, matching the casts in
         * onBindViewHolder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 5000) {
                return new NativeAdPositioner.NativeAdViewHolder(adsHelper.createAdContainer(R.layout.video_layout_native_banner_item));
            }
            if (viewType == 6) {
                return new LastPlayedHolder(inflater.inflate(R.layout.video_layout_video_list_item_last_played, parent, false));
            }
            if (viewType == 7) {
                return new HeaderHolder(inflater.inflate(R.layout.video_layout_video_list_item_top, parent, false));
            }
            if (viewType == 0) {
                return new GridItemHolder(inflater.inflate(R.layout.video_list_item_grid, parent, false));
            } else if (viewType == 1) {
                return new DetailItemHolder(inflater.inflate(R.layout.video_fragment_video_item, parent, false));
            } else {
                return new FullItemHolder(inflater.inflate(R.layout.video_list_item_full_name, parent, false));
            }
        }
    }

    /**
     * Shared click, long-click and selection logic for the three video row layouts. Each layout
     * needs image_more, tv_recent_add_flag and image_video_selector.
     */
    private abstract class BaseVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView moreImage, selectorImage;
        TextView flagText;
        MediaItem item;

        public BaseVideoHolder(View view) {
            super(view);
            moreImage = view.findViewById(R.id.image_more);
            flagText = view.findViewById(R.id.tv_recent_add_flag);
            selectorImage = view.findViewById(R.id.image_video_selector);
            view.setOnClickListener(this);
            moreImage.setOnClickListener(this);
            // Long-press editing is wired up only for sets with a negative id.
            if (mediaSet.getId() < 0) {
                view.setOnLongClickListener(this);
            }
        }

        /**
         * In select mode the more icon and the flag are hidden, and the selector shows whether
         * selectedList contains the item. Otherwise the flag shows for recently added items in
         * every set except -14. The theme is applied after the visibility changes.
         */
        void bind(MediaItem item) {
            this.item = item;
            moreImage.setVisibility(adapter.selectMode ? View.GONE : View.VISIBLE);
            selectorImage.setVisibility(adapter.selectMode ? View.VISIBLE : View.GONE);
            flagText.setVisibility(View.VISIBLE);
            if (adapter.selectMode) {
                flagText.setVisibility(View.GONE);
                selectorImage.setSelected(adapter.selectedList.contains(item));
            } else if (mediaSet.getId() != -14) {
                flagText.setVisibility(VideoUtils.isRecentlyAdded(item) ? View.VISIBLE : View.GONE);
            } else {
                flagText.setVisibility(View.GONE);
            }

            ThemeManager.getInstance().applyTheme(itemView, (ThemeAware) activity);
        }

        /**
         * There are three paths. In select mode the item is toggled in selectedList and the
         * selection UI refreshes. The more icon opens showMediaSortDialog for this item with a
         * copy of the list. Any other click stores the set title in PlayerManager.queryText and
         * opens playback with a copy of the whole list.
         */
        @Override
        public void onClick(View v) {
            if (adapter.selectMode) {
                if (selectorImage.isSelected()) {
                    selectorImage.setSelected(false);
                    adapter.selectedList.remove(item);
                } else {
                    selectorImage.setSelected(true);
                    adapter.selectedList.add(item);
                }
                adapter.notifySelectionChanged();
            } else if (v == moreImage) {
                DialogLauncher.showMediaSortDialog((BaseActivity) activity, mediaSet, adapter.getDataCopy(), item, 1, v);
            } else {
                PlayerManager.getInstance().queryText = VideoUtils.getSetTitle(mediaSet, item);
                VideoPlayOpener.doVideoItemClicked(activity, adapter.getDataCopy(), item);
            }
        }

        /**
         * Opens VideoEditActivity on this set at the item's index in dataList (-1 if absent) and
         * consumes the press. In select mode it returns false, so the press is not consumed.
         */
        @Override
        public boolean onLongClick(View v) {
            if (!adapter.selectMode) {
                int index = adapter.dataList.indexOf(item);
                VideoEditActivity.launch(activity, mediaSet, index);
                return true;
            }
            return false;
        }
    }

    /**
     * Grid cell with a thumbnail, a name, two info texts and a progress badge with percent text.
     */
    private class GridItemHolder extends BaseVideoHolder {
        TextView nameText, timeText, sizeText;
        ImageView frameImage;
        SeekBar progressBar;
        View percentLayout;
        TextView percentText;

        public GridItemHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_video_name);
            timeText = view.findViewById(R.id.tv_video_time);
            sizeText = view.findViewById(R.id.tv_video_size);
            frameImage = view.findViewById(R.id.image_video_frame);
            progressBar = view.findViewById(R.id.progressbar);
            percentText = view.findViewById(R.id.percent);
            percentLayout = view.findViewById(R.id.ll_percent);
            // Thumbnail corners are rounded only for a positive default padding.
            int padding = DialogLauncher.defaultPaddingPx(activity);
            if (padding > 0) {
                RoundOutlineUtils.setRoundedOutline(frameImage, padding);
            }
        }

        @Override
        public void bind(MediaItem item) {
            super.bind(item);
            // An empty title shows the video_unknown string instead of the display name.
            nameText.setText(TextUtils.isEmpty(item.getTitle())
                    ? getString(R.string.video_unknown) : VideoUtils.getDisplayName(item));
            // getSize() is printed through formatDuration and getDuration() through
            // formatFileSize. A non-positive value shows video_unknown.
            if (item.getSize() <= 0) {
                timeText.setText(getString(R.string.video_unknown));
            } else {
                timeText.setText(TimeFormatter.formatDuration(item.getSize()));
            }
            if (item.getDuration() > 0) {
                sizeText.setText(TimeFormatter.formatFileSize(activity, item.getDuration()));
            } else {
                sizeText.setText(getString(R.string.video_unknown));
            }

            // The percent is getRotation() * 100 / getSize() with integer division. It shows when
            // getRotation() is positive or the set is -2, and resume status is on; for example
            // 45000 and 180000 give 25, so the bar and text show 25%. A non-positive getSize()
            // hides the badge before any division.
            if (item.getSize() <= 0) {
                percentLayout.setVisibility(View.INVISIBLE);
            } else {

                if (item.getRotation() > 0 || mediaSet.getId() == -2) {
                    if (VideoSettings.getInstance().isResumeStatusOpen()) {
                        int duration = item.getRotation();
                        percentLayout.setVisibility(View.VISIBLE);
                        int percent = duration * 100 / item.getSize();
                        progressBar.setProgress(percent);
                        percentText.setText(percent + "%");
                    } else {
                        percentLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    percentLayout.setVisibility(View.INVISIBLE);
                }
            }
            // Loads the thumbnail, showing the default frame icon until it arrives.
            ImageLoader.display(frameImage, new MediaItemImageSource(item).loadPlaceholder(VideoIconUtils.getDefaultFrameIcon(false, false)));
            // With the mark-last-media setting on, the name of the item MediaUtils reports as
            // current takes the theme's text color.
            if (VideoSettings.getInstance().isMarkLastMedia()) {
                if (MediaUtils.isCurrentItem(item)) {
                    nameText.setTextColor(ThemeManager.getInstance().getCurrentTheme().getTextColor());
                }
            }
        }
    }

    /**
     * Name-only row with a progress badge and one info text, without a thumbnail.
     */
    private class FullItemHolder extends BaseVideoHolder {
        TextView nameText, timeText;
        SeekBar progressBar;
        View percentLayout;
        TextView percentText;

        public FullItemHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_video_name);
            timeText = view.findViewById(R.id.tv_video_time);
            progressBar = view.findViewById(R.id.progressbar);
            percentText = view.findViewById(R.id.percent);
            percentLayout = view.findViewById(R.id.ll_percent);
        }

        @Override
        public void bind(MediaItem item) {
            super.bind(item);
            nameText.setText(TextUtils.isEmpty(item.getTitle())
                    ? getString(R.string.video_unknown) : VideoUtils.getDisplayName(item));
            if (item.getSize() <= 0) {
                percentLayout.setVisibility(View.INVISIBLE);
            } else {
                // Same badge rule as the grid cell, with getRotation() read once before the check.
                int duration = item.getRotation();
                if (duration > 0 || mediaSet.getId() == -2) {
                    if (VideoSettings.getInstance().isResumeStatusOpen()) {
                        percentLayout.setVisibility(View.VISIBLE);
                        int percent = duration * 100 / item.getSize();
                        progressBar.setProgress(percent);
                        percentText.setText(percent + "%");
                    } else {
                        percentLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    percentLayout.setVisibility(View.INVISIBLE);
                }
            }

            // In select mode the single info text shows formatFileSize of getDuration(); otherwise
            // it shows formatDuration of getSize().
            if (adapter.selectMode) {
                if (item.getDuration() > 0) {
                    timeText.setText(TimeFormatter.formatFileSize(activity, item.getDuration()));
                } else {
                    timeText.setText(getString(R.string.video_unknown));
                }
            } else {
                if (item.getSize() > 0) {
                    timeText.setText(TimeFormatter.formatDuration(item.getSize()));
                } else {
                    timeText.setText(getString(R.string.video_unknown));
                }
            }

            if (VideoSettings.getInstance().isMarkLastMedia()) {
                if (MediaUtils.isCurrentItem(item)) {
                    nameText.setTextColor(ThemeManager.getInstance().getCurrentTheme().getTextColor());
                }
            }
        }
    }

    /**
     * Detail row with a thumbnail, name, date, two info texts and a bare progress bar; rounding
     * applies to the frame's container.
     */
    private class DetailItemHolder extends BaseVideoHolder {
        TextView nameText, dateText, timeText, sizeText;
        ImageView frameImage;
        SeekBar progressBar;

        public DetailItemHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_video_name);
            dateText = view.findViewById(R.id.tv_video_date);
            timeText = view.findViewById(R.id.tv_video_time);
            sizeText = view.findViewById(R.id.tv_video_size);
            frameImage = view.findViewById(R.id.image_video_frame);
            progressBar = view.findViewById(R.id.progressbar);
            int padding = DialogLauncher.defaultPaddingPx(activity);
            if (padding > 0) {
                RoundOutlineUtils.setRoundedOutline(view.findViewById(R.id.image_video_frame_layout), padding);
            }
        }

        @Override
        public void bind(MediaItem item) {
            super.bind(item);
            nameText.setText(TextUtils.isEmpty(item.getTitle())
                    ? getString(R.string.video_unknown) : VideoUtils.getDisplayName(item));
            if (item.getSize() <= 0) {
                timeText.setText(getString(R.string.video_unknown));
            } else {
                timeText.setText(TimeFormatter.formatDuration(item.getSize()));
            }
            if (item.getDuration() > 0) {
                sizeText.setText(TimeFormatter.formatFileSize(activity, item.getDuration()));
            } else {
                sizeText.setText(getString(R.string.video_unknown));
            }
            // A positive date added is formatted as yyyy-MM-dd; anything else shows video_unknown.
            if (item.getDateAdded() > 0) {
                dateText.setText(DateUtil.formatDate(item.getDateAdded(), "yyyy-MM-dd"));
            } else {
                dateText.setText(getString(R.string.video_unknown));
            }

            // The same show and hide rules as the grid badge, but with only the bar and no percent
            // text, hidden with GONE instead of INVISIBLE.
            if (item.getSize() <= 0) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (item.getRotation() > 0
                        || mediaSet.getId() == -2) {
                    if (VideoSettings.getInstance().isResumeStatusOpen()) {
                        int duration = item.getRotation();
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(duration * 100 / item.getSize());
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
            ImageLoader.display(frameImage, new MediaItemImageSource(item).loadPlaceholder(VideoIconUtils.getDefaultFrameIcon(false, false)));
            if (VideoSettings.getInstance().isMarkLastMedia()) {
                if (MediaUtils.isCurrentItem(item)) {
                    nameText.setTextColor(ThemeManager.getInstance().getCurrentTheme().getTextColor());
                }
            }
        }
    }

    /**
     * Header row showing the video count, a total and a select-all icon. Its ThemeAware applyTheme
     * hands off to MediaUtils.ignoreClick and returns false.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ThemeAware {
        TextView countText, sizeText;
        ImageView selectImage;

        public HeaderHolder(View view) {
            super(view);
            countText = view.findViewById(R.id.tv_video_count);
            sizeText = view.findViewById(R.id.tv_videos_size);
            selectImage = view.findViewById(R.id.image_video_selector);
            selectImage.setOnClickListener(this);
        }

        @Override
        public boolean applyTheme(ColorTheme theme, Object arg, View view) {
            MediaUtils.ignoreClick(theme, arg, view);
            return false;
        }

        /**
         * Exactly one item uses the singular string; any other count is formatted into
         * video_list_videos_count. The second text is VideoUtils.sumDuration formatted by
         * formatFileSize. The select icon is hidden in folder mode or for set -1 inside
         * VideoMainActivity. In selector state it is visible only in select mode and selected when
         * every item is chosen, for example 3 of 3.
         */
        void bindHeader(List items) {
            if (items.size() == 1) {
                countText.setText(R.string.video_list_video_count);
            } else {
                countText.setText(getString(R.string.video_list_videos_count, "" + items.size()));
            }
            sizeText.setText(TimeFormatter.formatFileSize(activity, VideoUtils.sumDuration(items)));
            if (isFolderMode()
                    || (activity instanceof VideoMainActivity && mediaSet.getId() == -1)) {
                selectImage.setVisibility(View.INVISIBLE);
            } else if (isSelectorState()) {
                selectImage.setVisibility(adapter.selectMode ? View.VISIBLE : View.INVISIBLE);
                selectImage.setSelected(adapter.selectedList.size() == adapter.getDataCopy().size());
            }
            ThemeManager.getInstance().applyTheme(itemView, (ThemeAware) activity);
        }

        /**
         * Clears the selection first, then either leaves it empty (the icon was selected) or adds
         * every item, and refreshes the selection UI.
         */
        @Override
        public void onClick(View v) {
            adapter.selectedList.clear();
            if (selectImage.isSelected()) {
                selectImage.setSelected(false);
            } else {
                selectImage.setSelected(true);
                adapter.selectedList.addAll(adapter.getDataCopy());
            }
            adapter.notifySelectionChanged();
        }
    }

    /**
     * Full-width row for lastPlayItem, with cover, name, played and total time, and progress; a
     * click reopens the newest last-played video.
     */
    private class LastPlayedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SeekBar progressBar;
        TextView txt_percent, nameText, timeText, tvLastPlay1, tvLastPlay2;
        AppCompatImageView coverImage, playIcon;
        FrameLayout rootLayout;

        public LastPlayedHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.last_played_item_root);
            coverImage = view.findViewById(R.id.video_image);
            playIcon = view.findViewById(R.id.video_played_icon);
            progressBar = view.findViewById(R.id.progressBar);
            nameText = view.findViewById(R.id.video_name);
            timeText = view.findViewById(R.id.video_play_time);
            tvLastPlay1 = view.findViewById(R.id.last_play1);
            tvLastPlay2 = view.findViewById(R.id.last_play2);
            txt_percent = view.findViewById(R.id.txt_video_last_played_percent);
            int padding = DialogLauncher.defaultPaddingPx(activity);
            if (padding > 0) {
                RoundOutlineUtils.setRoundedOutline(coverImage, padding);
            }
            view.setOnClickListener(this);
        }

        /**
         * True (view type 2) sizes the cover like a grid item with 8 px vertical padding; false
         * uses 134 by 100 dp with no padding. The size is applied before the null check, so the
         * row keeps its shape even without an item.
         */
        public void bindLastPlayed(boolean hiddenPlayTxt1) {
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            if (hiddenPlayTxt1) {
                layoutParams.width = VideoUtils.getGridItemSizes(activity)[0];
                layoutParams.height = VideoUtils.getGridItemSizes(activity)[1];
                rootLayout.setPadding(0, 8, 0, 8);
            } else {
                layoutParams.width = DensityUtils.dpToPx(activity, 134.0F);
                layoutParams.height = DensityUtils.dpToPx(activity, 100.0F);
                rootLayout.setPadding(0, 0, 0, 0);
            }
            coverImage.setLayoutParams(layoutParams);
            if (lastPlayItem == null) return;

            // The placeholder drawable follows whether the current theme is dark.
            int emptyRes = ThemeManager.getInstance().getCurrentTheme().isDark()
                    ? R.drawable.video_default_image_black : R.drawable.video_default_image_white;
            ImageLoader.display(coverImage, new MediaItemImageSource(lastPlayItem).loadPlaceholder(emptyRes));
            // The percent is 0 when getSize() is not positive, which avoids dividing by it; for
            // example 30000 of 120000 gives 25.
            int percent;
            if (lastPlayItem.getSize() <= 0) {
                percent = 0;
            } else {
                percent = lastPlayItem.getRotation() * 100 / lastPlayItem.getSize();
            }
            progressBar.setProgress(percent);
            nameText.setText(TextUtils.isEmpty(lastPlayItem.getTitle())
                    ? ((BaseActivity) activity).getString(R.string.video_unknown) : VideoUtils.getDisplayName(lastPlayItem));

            // timeText becomes "played / total", with video_unknown as the total when getSize() is
            // not positive.
            String playedTime = TimeFormatter.formatDuration(lastPlayItem.getRotation());
            String totalTime = lastPlayItem.getSize() <= 0 ? getString(R.string.video_unknown)
                    : TimeFormatter.formatDuration(lastPlayItem.getSize());

            // With resume status on, a percent that rounds down to 0 (for example 500 of 100000)
            // hides the bar and percent and shows tvLastPlay2 instead of tvLastPlay1.
            if (lastPlayItem.getSize() > 0 && lastPlayItem.getRotation() > 0) { //播放过的视频
                if (VideoSettings.getInstance().isResumeStatusOpen()) {
                    int duration = lastPlayItem.getRotation() * 100 / lastPlayItem.getSize();
                    progressBar.setProgress(duration);
                    progressBar.setVisibility(duration == 0 ? View.GONE : View.VISIBLE);
                    txt_percent.setText(duration + "%");
                    txt_percent.setVisibility(duration == 0 ? View.GONE : View.VISIBLE);
                    tvLastPlay1.setVisibility(duration == 0 ? View.GONE : View.VISIBLE);
                    tvLastPlay2.setVisibility(duration == 0 ? View.VISIBLE : View.GONE);
                } else {
                    tvLastPlay1.setVisibility(View.GONE);
                    tvLastPlay2.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    txt_percent.setVisibility(View.GONE);
                }
            } else {
                tvLastPlay1.setVisibility(View.GONE);
                tvLastPlay2.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                txt_percent.setVisibility(View.GONE);
            }
            timeText.setText(playedTime + " / " + totalTime);

            ThemeManager.getInstance().applyTheme(itemView, (ThemeAware) activity);
        }

        @Override
        public void onClick(View v) {
            // Reads the -2 set again on the IO executor instead of reusing lastPlayItem. An empty
            // result shows a toast and stops; otherwise playback opens on the main thread with a
            // one-item list.
            ThreadPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    List<MediaItem> lastPlayList = MediaItemStore.loadItems(1, new MediaSet(-2), false);
                    if (lastPlayList.isEmpty()) {
                        ToastUtil.show(activity, R.string.video_none_last_play_video);
                        return;
                    }

                    MediaItem item = lastPlayList.get(0);
                    List<MediaItem> playList = VideoUtils.getSingleItemList(item);
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            VideoPlayOpener.doLastPlayClicked(activity, (List) playList, item);
                        }
                    });
                }
            });
        }
    }

}
