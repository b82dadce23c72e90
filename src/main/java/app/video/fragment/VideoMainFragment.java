/*
 * Shows the device's video folders in a vertical list, with an optional last-played header row at
 * position 0 and native ad slots mixed in. loadData reads the permission and sync state, updates
 * the empty and loading view, and passes a (permissionGranted, syncing) pair to loadDataAsync.
 * loadInBackground reads the folders and, when enabled, the latest item; onDataLoaded receives the
 * same pair with the result. It stores the header item, tells nativeAd whether a header occupies a
 * row, and hands the folders to VideoFolderAdapter. The adapter translates between adapter
 * positions and folder indexes through nativeAd, so the header count and the folder list must be
 * updated together.
 */
package app.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import audio.mp3.music.player.R;

import app.color.NativeAdPositioner;
import app.config.DialogLauncher;
import app.image2.ImageLoader;
import app.image2.MediaItemImageSource;
import app.image2.MediaSetImageSource;
import app.media.MediaItemStore;
import app.media.VideoSourceSync;
import app.task.ThreadPools;
import app.ui.RoundOutlineUtils;
import app.video.files.ClickFilter;
import app.video.files.MediaUtils;
import app.video.files.VideoIconUtils;
import app.video.files.VideoIntentUtils;
import app.video.popup.VideoPopupMenu;
import player.TimeFormatter;
import app.video.ui.VideoSettings;
import app.video.ui.VideoUtils;
import app.widget.EmptyLoadingView;
import app.widget.ThemeViewDecorator;
import permission.PermissionUtils;
import data.model.IntPair;
import theme.ThemedFragment;
import theme.ColorTheme;
import theme.ThemeAware;
import app.image.transform.ThemeManager;

import com.lb.library.CollectionUtils;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.reflect.VideoPlayOpener;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.FolderVideoActivity;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.view.recycle.VideoRecyclerView;

import util.DensityUtils;
import app.util4.ToastUtil;
import util.MainThreadExecutor;

import bus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import result.ResultPair;

import com.prisario.music.view.SpacingItemDecoration;

public class VideoMainFragment extends ThemedFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Its swipe gesture calls onRefresh. onDataLoaded enables it and stops its spinner.
     */
    private SwipeRefreshLayout refreshLayout;
    private VideoFolderAdapter adapter;
    private VideoRecyclerView recyclerView;
    /**
     * Switches between the list, a loading state and an empty state. loadData and onDataLoaded
     * both drive it.
     */
    private EmptyLoadingView emptyViewHelper;
    /**
     * Null means no header row. getItemViewType reads it for position 0, and LastPlayedViewHolder
     * binds it.
     */
    private MediaItem lastPlayedItem;
    /**
     * Converts folder counts and indexes to adapter rows and back, and builds ad rows. Its header
     * count follows lastPlayedItem.
     */
    private NativeAdPositioner nativeAd;

    public static VideoMainFragment newInstance() {
        return new VideoMainFragment();
    }

    @Override
    protected ResultPair loadInBackground(Object requestParams) {
        // Index 0 of the pair built in loadData is the permission flag. The syncing flag at index
        // 1 is only read in onDataLoaded.
        boolean permissionGranted = (Boolean) ((ResultPair) requestParams).get(0);
        if (!permissionGranted) {
            // Without permission the store is not read. A null header and an empty list make
            // onDataLoaded show the empty state.
            return ResultPair.of(null, new ArrayList<MediaSet>());
        }
        List<MediaSet> folderList = MediaItemStore.loadAll();
        MediaItem lastItem = null;
        // The header item is fetched only when isDisabledFeature() is true. Otherwise it stays
        // null and no header row is shown.
        if (VideoSettings.getInstance().isDisabledFeature()) {
            // The same query LastPlayedViewHolder.onClick repeats; only its first element is used.
            List<MediaItem> list = MediaItemStore.loadItems(1, new MediaSet(-2), false);
            if (CollectionUtils.sizeOf(list) > 0) {
                lastItem = list.get(0);
            }
        }
        // onDataLoaded reads index 0 as the possibly null header item and index 1 as the folder
        // list, so this order must match.
        return ResultPair.of(lastItem, folderList);
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object key, View view) {
        return false;
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_fragment_main;
    }

    @Override
    protected void loadData() {
        // Permission check with argument 2 decides whether loadInBackground reads the store at
        // all.
        boolean permissionGranted = PermissionUtils.hasPermissions(activity, 2);
        boolean syncing = VideoSourceSync.getInstance().isSyncing();
        // The spinner shows only on a first load with permission and no sync running. With items
        // already shown, the list stays visible during the reload. Example: count 0, permission
        // true, syncing false gives true.
        boolean showLoading = adapter.getItemCount() == 0 && permissionGranted && !syncing;
        emptyViewHelper.setLoading(showLoading);
        emptyViewHelper.setEmpty(false);
        // The pair order (permission, syncing) is what loadInBackground and onDataLoaded unpack by
        // index.
        super.loadDataAsync(ResultPair.of(permissionGranted, syncing));
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // A title set in VideoMainActivity.pageTitle takes precedence over the default video title
        // string.
        if (VideoMainActivity.pageTitle != null) {
            ((BaseActivity) activity).setTitle(VideoMainActivity.pageTitle);
        } else {
            ((BaseActivity) activity).setTitle(R.string.video_videos);
        }
        // Created disabled, but it is still used for every count and position conversion in the
        // adapter.
        nativeAd = new NativeAdPositioner(activity, false);
        nativeAd.setEnabled(false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.video_main_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (VideoRecyclerView) view.findViewById(R.id.recyclerview);
        // The spacing decoration is added only for a positive padding value.
        int spacing = DialogLauncher.getItemPaddingPx(activity, 7);
        if (spacing > 0) {
            recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
        }
        emptyViewHelper = new EmptyLoadingView(recyclerView, view.findViewById(R.id.layout_list_empty));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new VideoFolderAdapter(inflater);
        // Stable ids come from getItemId, which returns the position itself.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        // Must run after adapter and emptyViewHelper are assigned, because loadData reads both.
        loadData();
    }

    @Override
    protected void onDataLoaded(Object requestParams, Object result) {
        ResultPair requestPair = (ResultPair) requestParams;
        boolean permissionGranted = (Boolean) requestPair.get(0);
        boolean syncing = (Boolean) requestPair.get(1);
        ResultPair resultPair = (ResultPair) result;
        lastPlayedItem = (MediaItem) resultPair.get(0);
        // The header count is set before setData, because setData's notifyDataSetChanged makes the
        // list re-query counts and positions through nativeAd.
        nativeAd.setHeaderCount(lastPlayedItem != null ? 1 : 0);
        adapter.setData((List<MediaSet>) resultPair.get(1));
        boolean isEmpty = adapter.getItemCount() == 0;
        // Example: an empty list with permission and no sync gives showLoading true, so the empty
        // view stays hidden. The same list while syncing gives false, so the empty view is shown.
        boolean showLoading = isEmpty && permissionGranted && !syncing;
        emptyViewHelper.setEmpty(!showLoading && isEmpty);
        emptyViewHelper.setLoading(showLoading);
        // Pull-to-refresh stays off on an empty list unless permission is granted and a sync is running
        refreshLayout.setEnabled(!isEmpty || (permissionGranted && syncing));
        // Ends the spinner a swipe may have started, whether or not the load produced rows.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void bindDialog(ColorTheme theme) {
        super.bindDialog(theme);
        // Reapplies the divider theme under its tag, then rebinds every row, since each holder
        // applies theme colours in bindData.
        ThemeManager.getInstance().applyTheme(recyclerView, ThemeViewDecorator.INSTANCE, "TAG_RECYCLER_DIVIDER");
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onThemeViewReady(View view) {
        // The menu opens only when ClickFilter.isNotRepeated() passes, so a burst of taps opens it
        // at most once per accepted tap.
        if (ClickFilter.isNotRepeated()) {
            VideoPopupMenu popupMenu = new VideoPopupMenu(activity, 7);
            popupMenu.show(view);
        }
    }

    @Override
    public void onDestroyView() {
        // The ad positioner is released together with the view it populated.
        nativeAd.destroy();
        super.onDestroyView();
    }

    @Subscribe
    public void reLoad(IntPair baseEvent) {
        // Events that are not active are ignored, so only active ones trigger a reload.
        if (baseEvent.isActive()) {
            loadData();
        }
    }


    /**
     * Builds three row types: the last-played header, native ads and folders. Counts and positions
     * pass through nativeAd, and items is the folder list from onDataLoaded.
     */
    private class VideoFolderAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        private List<MediaSet> items;
        /**
         * Passed to each FolderViewHolder.bindData. While false, the count view is hidden and the
         * count text goes above the path.
         */
        private boolean showFolderInfo;

        public VideoFolderAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        /**
         * Replaces the list reference and rebinds everything. A null list counts as zero folders
         * through CollectionUtils.sizeOf.
         */
        public void setData(List<MediaSet> list) {
            items = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The folder count is expanded by nativeAd into the number of adapter rows, including
            // any ad slots it places.
            return nativeAd.toAdapterCount(CollectionUtils.sizeOf(items));
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so an item's id changes when rows above it are inserted or
            // removed.
            return position;
        }

        // 1: last played header, 5000: native ad, 2: folder
        @Override
        public int getItemViewType(int position) {
            // The header takes position 0 only while lastPlayedItem is non-null. Every other
            // position is an ad slot or a folder, as nativeAd decides.
            boolean hasLastPlay = lastPlayedItem != null && position == 0;
            if (hasLastPlay) {
                return 1;
            } else {
                return nativeAd.isAdPosition(position) ? 5000 : 2;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Ad rows are recognised by view type and header rows by holder class. Only folder
            // rows need their position translated.
            if (holder.getItemViewType() == 5000) {
                ((NativeAdPositioner.NativeAdViewHolder) holder).bind(ThemeManager.getInstance().getTheme());
                return;
            }
            if (holder instanceof LastPlayedViewHolder) {
                ((LastPlayedViewHolder) holder).bindData(lastPlayedItem, false);
                return;
            }
            // Maps the adapter position back to an index into items, skipping the header and ad
            // rows before it.
            position = nativeAd.toPosition(position);
            ((FolderViewHolder) holder).bindData(items.get(position), showFolderInfo);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 5000) {
                return new NativeAdPositioner.NativeAdViewHolder(nativeAd.createAdContainer(R.layout.video_layout_native_banner_item));
            }
            if (viewType == 1) {
                return new LastPlayedViewHolder(inflater.inflate(R.layout.video_layout_video_list_item_last_played, parent, false));
            }
            return new FolderViewHolder(inflater.inflate(R.layout.video_layout_video_folder_list_item, parent, false));
        }
    }

    /**
     * The header row shows the last-played video's thumbnail, title, played and total time, and
     * resume percentage. A tap looks the item up again off the main thread and opens it.
     */
    private class LastPlayedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FrameLayout rootLayout;
        AppCompatImageView thumbImage;
        AppCompatImageView playedIcon;
        TextView nameText;
        TextView timeText;
        TextView lastPlay1Text;
        TextView lastPlay2Text;
        SeekBar progressBar;
        TextView percentText;
        /**
         * The item from the most recent bindData; null leaves the views unchanged.
         */
        private MediaItem item;

        public LastPlayedViewHolder(View itemView) {
            super(itemView);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.last_played_item_root);
            thumbImage = (AppCompatImageView) itemView.findViewById(R.id.video_image);
            playedIcon = (AppCompatImageView) itemView.findViewById(R.id.video_played_icon);
            progressBar = (SeekBar) itemView.findViewById(R.id.progressBar);
            nameText = (TextView) itemView.findViewById(R.id.video_name);
            timeText = (TextView) itemView.findViewById(R.id.video_play_time);
            lastPlay1Text = (TextView) itemView.findViewById(R.id.last_play1);
            lastPlay2Text = (TextView) itemView.findViewById(R.id.last_play2);
            percentText = (TextView) itemView.findViewById(R.id.txt_video_last_played_percent);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                // Sets 4dp top and bottom margins, only when the inflated row already carries
                // margin layout params.
                marginLayoutParams.topMargin = marginLayoutParams.bottomMargin = DensityUtils.dpToPx(activity, 4F);
                itemView.setLayoutParams(marginLayoutParams);
            }
            int defaultPadding = DialogLauncher.defaultPaddingPx(activity);
            if (defaultPadding > 0) {
                RoundOutlineUtils.setRoundedOutline(thumbImage, defaultPadding);
            }
            itemView.setOnClickListener(this);
        }

        public void bindData(MediaItem item, boolean playlistGrid) {
            this.item = item;
            ViewGroup.LayoutParams layoutParams = thumbImage.getLayoutParams();
            // onBindViewHolder always passes false here, giving a fixed 134x100dp thumbnail with
            // no padding. True uses the grid sizes with 8px vertical padding.
            if (playlistGrid) {
                layoutParams.width = VideoUtils.getGridItemSizes(activity)[0];
                layoutParams.height = VideoUtils.getGridItemSizes(activity)[1];
                rootLayout.setPadding(0, 8, 0, 8);
            } else {
                layoutParams.width = DensityUtils.dpToPx(activity, 134F);
                layoutParams.height = DensityUtils.dpToPx(activity, 100F);
                rootLayout.setPadding(0, 0, 0, 0);
            }
            thumbImage.setLayoutParams(layoutParams);
            if (this.item != null) {
                int defaultFrameIcon = ThemeManager.getInstance().getTheme().isDark() ? R.drawable.video_default_image_black : R.drawable.video_default_image_white;
                ImageLoader.display(thumbImage, new MediaItemImageSource(this.item).loadPlaceholder(defaultFrameIcon));
                // A non-positive size would make the division below invalid, so the bar is reset
                // to 0 instead.
                if (this.item.getSize() <= 0) {
                    progressBar.setProgress(0);
                } else {
                    // Integer percentage of position over duration. Example: 30000 of 120000 gives
                    // 3000000 / 120000 = 25.
                    progressBar.setProgress(this.item.getRotation() * 100 / this.item.getSize());
                }
                // An empty title shows the unknown-video string; otherwise VideoUtils supplies the
                // display name.
                this.nameText.setText(TextUtils.isEmpty(this.item.getTitle()) ? ((BaseActivity) VideoMainFragment.this.activity).getString(R.string.video_unknown) : VideoUtils.getDisplayName(this.item));
                String currentTime = TimeFormatter.formatDuration(this.item.getRotation());
                // Duration text falls back to the unknown string when the size is not positive.
                String totalTime = this.item.getSize() <= 0 ? getString(R.string.video_unknown) : TimeFormatter.formatDuration(this.item.getSize());
                // Resume details need a positive size, a positive position and the resume-status
                // setting on. Otherwise only the second last-play line is shown.
                if (this.item.getSize() > 0 && this.item.getRotation() > 0 && VideoSettings.getInstance().isResumeStatusOpen()) {
                    int percent = this.item.getRotation() * 100 / this.item.getSize();
                    progressBar.setProgress(percent);
                    // Integer division can round a small position down to 0%. In that case the
                    // bar, percent and first line hide, and the second line shows as if nothing
                    // had been played.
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
                // Shown as "played / total", for example a formatted position followed by " / "
                // and the unknown string when size is not positive.
                this.timeText.setText(currentTime + " / " + totalTime);
                ThemeManager.getInstance().applyTheme(itemView, (ThemeAware) VideoMainFragment.this.activity);
            }
        }

        @Override
        public void onClick(View view) {
            // The store query runs on the IO executor, and only the player launch is posted back
            // to the main thread. The latest item is re-read rather than taken from the bound
            // field.
            ThreadPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    List<MediaItem> list = MediaItemStore.loadItems(1, new MediaSet(-2), false);
                    // With no last-played item, a toast is shown and nothing opens.
                    if (list.isEmpty()) {
                        ToastUtil.show(activity, R.string.video_none_last_play_video);
                        return;
                    }
                    MediaItem lastItem = list.get(0);
                    // The player receives a one-item list built from that item, together with the
                    // item itself.
                    List<MediaItem> items = VideoUtils.getSingleItemList(lastItem);
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            VideoPlayOpener.doLastPlayClicked(activity, (List) items, lastItem);
                        }
                    });
                }
            });
        }
    }

    /**
     * A folder row whose body tap opens the folder's video list and whose more button opens the
     * edit dialog for that folder.
     */
    private class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ThemeAware {

        TextView nameText;
        TextView countText;
        ImageView folderImage;
        TextView pathText;
        TextView recentFlagText;
        ImageView moreButton;
        private MediaSet folder;

        public FolderViewHolder(View itemView) {
            super(itemView);
            folderImage = (ImageView) itemView.findViewById(R.id.video_folder_item_image);
            nameText = (TextView) itemView.findViewById(R.id.video_folder_item_name);
            countText = (TextView) itemView.findViewById(R.id.video_folder_item_count);
            pathText = (TextView) itemView.findViewById(R.id.video_folder_item_path);
            recentFlagText = (TextView) itemView.findViewById(R.id.tv_recent_add_flag);
            moreButton = (ImageView) itemView.findViewById(R.id.video_folder_item_more);
            moreButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
            int defaultPadding = DialogLauncher.defaultPaddingPx(activity);
            if (defaultPadding > 0) {
                RoundOutlineUtils.setRoundedOutline(folderImage, defaultPadding);
            }
        }

        @Override
        public boolean applyTheme(ColorTheme theme, Object key, View view) {
            return false;
        }

        public void bindData(MediaSet folder, boolean showFolderInfo) {
            this.folder = folder;
            // The title text comes from getThumbnail() and the path text below from getName(), as
            // the code reads them.
            nameText.setText(folder.getThumbnail());
            if (showFolderInfo) {
                countText.setVisibility(View.VISIBLE);
                countText.setText("(" + folder.getVideoCount() + ")");
                pathText.setText(folder.getName());
            } else {
                countText.setVisibility(View.GONE);
                // Example layout: the formatted video count on one line, then getName() on the
                // next.
                pathText.setText(VideoIntentUtils.getVideoCountText(activity, folder.getVideoCount()) + "\n" + folder.getName());
            }
            // The recent-added flag is visible only when at least one recent item is counted in
            // the folder.
            int recentCount = VideoUtils.countRecentItems(folder);
            this.recentFlagText.setVisibility(recentCount > 0 ? View.VISIBLE : View.GONE);
            ImageLoader.display(folderImage, new MediaSetImageSource(folder).loadPlaceholder(VideoIconUtils.getDefaultFrameIcon(false, false)));
            ThemeManager.getInstance().applyTheme(itemView, (ThemeAware) activity);
            // Runs after applyTheme, so the theme text colour it sets for the current folder is
            // not overwritten by that call.
            if (VideoSettings.getInstance().isMarkLastMedia() && MediaUtils.isCurrentSet(folder)) {
                nameText.setTextColor(ThemeManager.getInstance().getTheme().getTextColor());
            }
        }

        @Override
        public void onClick(View view) {
            // A tap on the more button opens the edit dialog anchored to that button; any other
            // tap on the row opens the folder.
            if (view == moreButton) {
                DialogLauncher.showMediaSetEditDialog((BaseActivity) activity, folder, view);
            } else {
                FolderVideoActivity.open(activity, folder);
            }
        }
    }

}
