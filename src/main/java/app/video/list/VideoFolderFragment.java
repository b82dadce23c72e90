/*
 * Lists video folders in a vertical RecyclerView, with an optional leading "last played" row and
 * ad slots whose positions NativeAdPositioner (listHelper) maps. loadData reads the permission and
 * sync state on the calling thread and passes them as params. loadInBackground then loads the
 * folder list and, when VideoSettings.isDisabledFeature is true, the first item of MediaSet -2.
 * onDataLoaded receives the same params and sets the listHelper header count, the adapter items,
 * the empty or loading view and pull-to-refresh. The adapter and both row holders read the
 * fragment's lastPlayedItem and listHelper. reLoad repeats the load for active IntPair events.
 */
package app.video.list;

import android.content.Context;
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

import app.config.DialogLauncher;
import app.color.AdHelper;
import app.color.NativeAdPositioner;
import app.image2.ImageLoader;
import app.image2.MediaItemImageSource;
import app.image2.MediaSetImageSource;
import app.media.MediaItemStore;
import app.media.VideoSourceSync;
import app.recycler.GridBottomSpacingItemDecoration;
import app.task.ThreadPools;
import app.ui.RoundOutlineUtils;
import app.video.files.ClickFilter;
import app.video.files.MediaUtils;
import app.video.files.VideoIconUtils;
import app.video.popup.VideoPopupMenu;
import player.TimeFormatter;
import app.video.ui.VideoSettings;
import app.video.ui.VideoUtils;
import app.widget.EmptyLoadingView;
import app.widget.ThemeViewDecorator;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.reflect.VideoPlayOpener;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.video.activity.FolderVideoActivity;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.view.recycle.VideoRecyclerView;
import com.lb.library.CollectionUtils;

import util.DensityUtils;
import util.MainThreadExecutor;
import app.util4.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import theme.ColorTheme;
import theme.ThemeAware;
import app.image.transform.ThemeManager;

import data.model.IntPair;

import permission.PermissionUtils;

import result.ResultPair;

import com.prisario.music.view.SpacingItemDecoration;

import bus.Subscribe;

import theme.ThemedFragment;

public class VideoFolderFragment extends ThemedFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Every count and position lookup goes through listHelper, which adds the header and ad slots
     * around the raw items list.
     */
    private class FolderAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;

        private List items;
        private boolean showCountDetail;

        public FolderAdapter(LayoutInflater layoutInflater) {
            this.inflater = layoutInflater;
        }

        /**
         * The id is just the position, so with stable ids on, a row's id changes whenever a header
         * or ad shifts it.
         */
        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public long getItemId(int i) {
            return i;
        }

        /**
         * The list is kept by reference and the whole adapter is refreshed, which also re-reads
         * the header count set just before on listHelper.
         */
        public void setItems(List mediaSets) {
            this.items = mediaSets;
            notifyDataSetChanged();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            // The raw item count is converted by listHelper into the adapter count, which includes
            // the header and ad slots.
            return listHelper.toAdapterCount(CollectionUtils.sizeOf(this.items));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemViewType(int i) {
            // Position 0 becomes the last-played row only while lastPlayedItem is set. Because
            // this check runs before the ad check, the header wins position 0. Folder rows use
            // type 2.
            if (lastPlayedItem != null && i == 0) {
                return 1;
            }
            // 0x1388 marks a native ad slot
            if (listHelper.isAdPosition(i)) {
                return 0x1388;
            }
            return 2;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // Ad rows are checked by view type first and take the current theme. The header is
            // then recognized by its holder class.
            if (viewHolder.getItemViewType() == 0x1388) {
                ((NativeAdPositioner.NativeAdViewHolder) viewHolder).bind(ThemeManager.getInstance().getCurrentTheme());
                return;
            }
            if (viewHolder instanceof LastPlayedViewHolder) {
                ((LastPlayedViewHolder) viewHolder).bind(lastPlayedItem, false);
                return;
            }
            // listHelper converts the adapter position back to an index in items, leaving out the
            // header and ad slots, before the entry is cast to MediaSet.
            int realSetPosition = listHelper.toPosition(i);
            ((FolderViewHolder) viewHolder).bind((MediaSet) items.get(realSetPosition), showCountDetail);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Holder creation mirrors getItemViewType: type 0x1388 gets a listHelper ad container,
            // type 1 the last-played layout, and any other type a folder row.
            if (i == 0x1388) {
                return new NativeAdPositioner.NativeAdViewHolder(listHelper.createAdContainer(R.layout.video_layout_native_banner_item));
            }
            if (i == 1) {
                return new LastPlayedViewHolder(this.inflater.inflate(R.layout.video_layout_video_list_item_last_played, viewGroup, false));
            }
            return new FolderViewHolder(this.inflater.inflate(R.layout.custom_video_layout_video_folder_list_item, viewGroup, false));
        }
    }

    /**
     * Clicks on the more button open the set's edit dialog; clicks anywhere else on the row open
     * the folder.
     */
    private class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ThemeAware {
        ImageView coverImage;
        TextView countText;
        ImageView moreButton;
        TextView nameText;
        TextView pathText;
        TextView recentFlag;
        private MediaSet mediaSet;

        public FolderViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.video_folder_item_image);
            nameText = view.findViewById(R.id.video_folder_item_name);
            countText = view.findViewById(R.id.video_folder_item_count);
            pathText = view.findViewById(R.id.video_folder_item_path);
            recentFlag = view.findViewById(R.id.tv_recent_add_flag);
            moreButton = view.findViewById(R.id.video_folder_item_more);
            moreButton.setOnClickListener(this);
            itemView.setOnClickListener(this);

            // The cover's corners are rounded only for a positive padding value; at 0 the outline
            // is left as is.
            int paddingPx = DialogLauncher.defaultPaddingPx(activity);
            if (paddingPx > 0) {
                RoundOutlineUtils.setRoundedOutline(coverImage, paddingPx);
            }
        }

        /**
         * The name text takes mediaSet.getThumbnail(). With showCountDetail, the count appears in
         * parentheses and the path line shows getName(). Otherwise the count view is hidden and
         * the path line shows the formatted count.
         */
        public void bind(MediaSet mediaSet, boolean showCountDetail) {
            this.mediaSet = mediaSet;
            nameText.setText(mediaSet.getThumbnail());
            if (showCountDetail) {
                countText.setVisibility(View.VISIBLE);
                countText.setText("(" + mediaSet.getVideoCount() + ")");
                pathText.setText(mediaSet.getName());
            } else {
                countText.setVisibility(View.GONE);
                pathText.setText(formatVideoCount(activity, mediaSet.getVideoCount()));
            }

            // The recent flag is visible only when at least one recent item is counted in the set.
            int recentCount = VideoUtils.countRecentItems(mediaSet);
            recentFlag.setVisibility(recentCount > 0 ? View.VISIBLE : View.GONE);

            ImageLoader.display(coverImage, new MediaSetImageSource(mediaSet).loadPlaceholder(VideoIconUtils.getDefaultFrameIcon(false, false)));
            // The theme is applied to the whole row first. The name is recolored to the accent
            // afterwards, and only when last-media marking is on and this set is the current one.
            ThemeManager.getInstance().applyTheme(itemView, (ThemeAware) activity);
            if (VideoSettings.getInstance().isMarkLastMedia() && MediaUtils.isCurrentSet(mediaSet)) {
                nameText.setTextColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
            }
        }

        @Override
        public void onClick(View view) {
            // The more button is checked first because it shares this listener with the row
            // itself.
            if (view == moreButton) {
                DialogLauncher.showMediaSetEditDialog((BaseActivity) activity, mediaSet, view);
                return;
            }
            // Opening the folder runs as the callback of AdHelper.showFeatureAdWithCallback rather
            // than directly.
            AdHelper.showFeatureAdWithCallback(activity, true, () -> {
                FolderVideoActivity.open(activity, mediaSet);
            });
        }

        @Override
        public boolean applyTheme(ColorTheme colorTheme, Object obj, View view) {
            // Returns false for every item, so this holder adds no special theming of its own.
            return false;
        }
    }

    /**
     * Switches between the recycler and the empty layout, and shows the loading state.
     */
    private EmptyLoadingView emptyController;
    private FolderAdapter folderAdapter;
    /**
     * Set from each load result. A non-null value adds the header row through listHelper's header
     * count.
     */
    private MediaItem lastPlayedItem;
    private NativeAdPositioner listHelper;
    private SwipeRefreshLayout swipeRefresh;
    private VideoRecyclerView videoRecycler;
    private class LastPlayedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FrameLayout rootLayout;
        AppCompatImageView coverImage;
        AppCompatImageView playedIcon;
        com.prisario.music.view.SeekBar progressBar;
        TextView lastPlay1Text;
        TextView percentText;
        TextView lastPlay2Text;
        TextView nameText;
        TextView timeText;
        /**
         * This field shadows the fragment's lastPlayedItem and holds whatever the last bind
         * received.
         */
        private MediaItem lastPlayedItem;

        public LastPlayedViewHolder(View view) {
            super(view);

            this.rootLayout = view.findViewById(R.id.last_played_item_root);
            this.coverImage = view.findViewById(R.id.video_image);
            this.playedIcon = view.findViewById(R.id.video_played_icon);
            this.progressBar = view.findViewById(R.id.progressBar);
            this.nameText = view.findViewById(R.id.video_name);
            this.timeText = view.findViewById(R.id.video_play_time);
            this.lastPlay1Text = view.findViewById(R.id.last_play1);
            this.lastPlay2Text = view.findViewById(R.id.last_play2);
            this.percentText = view.findViewById(R.id.txt_video_last_played_percent);

            // Top and bottom margins of 4dp are set only when the row's params support margins.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                int margin = DensityUtils.dpToPx(activity, 4.0f);
                marginLayoutParams.topMargin = margin;
                marginLayoutParams.bottomMargin = margin;
                view.setLayoutParams(marginLayoutParams);
            }

            int paddingPx = DialogLauncher.defaultPaddingPx(activity);
            if (paddingPx > 0) {
                RoundOutlineUtils.setRoundedOutline(coverImage, paddingPx);
            }
            view.setOnClickListener(this);
        }

        /**
         * With disFolder false, the only value the adapter passes, the cover is fixed at 134x100dp
         * with no padding. With true it takes the width and height from getGridItemSizes and 8 raw
         * pixels of vertical padding.
         */
        public void bind(MediaItem mediaItem, boolean disFolder) {
            this.lastPlayedItem = mediaItem;
            ViewGroup.LayoutParams layoutParams = this.coverImage.getLayoutParams();

            if (!disFolder) {
                layoutParams.width = DensityUtils.dpToPx(activity, 134.0f);
                layoutParams.height = DensityUtils.dpToPx(activity, 100.0f);
                this.rootLayout.setPadding(0, 0, 0, 0);
            } else {
                layoutParams.width = VideoUtils.getGridItemSizes(activity)[0];
                layoutParams.height = VideoUtils.getGridItemSizes(activity)[1];
                this.rootLayout.setPadding(0, 8, 0, 8);
            }

            this.coverImage.setLayoutParams(layoutParams);

            // With a null item only the cover size changes, and the texts keep their previous
            // values.
            if (this.lastPlayedItem != null) {
                int fallbackRes = ThemeManager.getInstance().getCurrentTheme().isDarkTheme() ? R.drawable.video_default_image_black : R.drawable.video_default_image_white;
                ImageLoader.display(this.coverImage, new MediaItemImageSource(this.lastPlayedItem).loadPlaceholder(fallbackRes));
                // Progress is getRotation()*100/getSize(), with 100L forcing long math so the
                // product doesn't overflow int. For example, 30000 and 120000 give 25. A size of 0
                // or less sets 0, which also avoids dividing by zero.
                if (this.lastPlayedItem.getSize() <= 0) {
                    this.progressBar.setProgress(0);
                } else {
                    int length = (int) (this.lastPlayedItem.getRotation() * 100L / this.lastPlayedItem.getSize());
                    this.progressBar.setProgress(length);
                }
                this.nameText.setText(TextUtils.isEmpty(this.lastPlayedItem.getTitle()) ? ((BaseActivity) activity).getString(R.string.video_unknown) : VideoUtils.getDisplayName(this.lastPlayedItem));

                String playTime = TimeFormatter.formatDuration(this.lastPlayedItem.getRotation());
                // A size of 0 or less shows the unknown string as the total time.
                String totalTime = this.lastPlayedItem.getSize() <= 0 ? getString(R.string.video_unknown) : TimeFormatter.formatDuration(this.lastPlayedItem.getSize());

                // The resume display needs a positive size, a positive position and the resume
                // status setting on. If the percent rounds down to 0, for example 500 of 120000
                // giving 0, the bar, the percent and lastPlay1 are hidden and lastPlay2 is shown.
                // In every other case lastPlay2 is shown and the bar and percent are hidden.
                if (lastPlayedItem.getSize() > 0 && lastPlayedItem.getRotation() > 0
                        && VideoSettings.getInstance().isResumeStatusOpen()) {
                    int itemSize = (int) (this.lastPlayedItem.getRotation() * 100L / this.lastPlayedItem.getSize());

                    progressBar.setProgress(itemSize);
                    progressBar.setVisibility(itemSize == 0 ? View.GONE : View.VISIBLE);

                    percentText.setText(String.valueOf(itemSize) + "%");
                    percentText.setVisibility(itemSize == 0 ? View.GONE : View.VISIBLE);

                    lastPlay1Text.setVisibility(itemSize == 0 ? View.GONE : View.VISIBLE);
                    lastPlay2Text.setVisibility(itemSize == 0 ? View.VISIBLE : View.GONE);
                } else {
                    lastPlay1Text.setVisibility(View.GONE);
                    lastPlay2Text.setVisibility(View.VISIBLE);

                    progressBar.setVisibility(View.GONE);
                    percentText.setVisibility(View.GONE);
                }

                // Shows "played / total", with the total possibly the unknown string.
                this.timeText.setText(playTime + " / " + totalTime);
                ThemeManager.getInstance().applyTheme(itemView, (ThemeAware) activity);
            }
        }

        @Override
        public void onClick(View view) {
            // The tap ignores the bound item. It reloads set -2 on the IO executor and takes its
            // first entry, so it plays whatever is first at tap time.
            ThreadPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    List mediaItems = MediaItemStore.loadItems(1, new MediaSet(-2), false);
                    // An empty result shows a toast and stops without opening anything.
                    if (mediaItems.isEmpty()) {
                        ToastUtil.show(activity, R.string.video_none_last_play_video);
                        return;
                    }

                    MediaItem mediaItem = (MediaItem) mediaItems.get(0);

                    List list = VideoUtils.getSingleItemList(mediaItem);
                    // Playback is posted to the main thread because the load ran on the IO
                    // executor. list and mediaItem are captured as they were when loaded.
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            VideoPlayOpener.doLastPlayClicked(activity, list, mediaItem);
                        }
                    });
                }
            });
        }
    }

    public static VideoFolderFragment newInstance() {
        return new VideoFolderFragment();
    }

    /**
     * A count of exactly 1 uses the singular string. Any other count, 0 included, uses the plural
     * string with the number; 5, for example, passes "5".
     */
    public String formatVideoCount(Context context, int videoCount) {
        return videoCount == 1 ? context.getString(R.string.video_list_video_count_2) : context.getString(R.string.video_list_videos_count_2, String.valueOf(videoCount));
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object item, View icon) {
        return false;
    }
    @Override
    protected ResultPair loadInBackground(Object param) {
        // param is the ResultPair from loadData, and its first value is the permission state.
        // Without permission, the store is not touched and the result is a null item with an empty
        // list.
        boolean hasPermission = (Boolean) ((ResultPair) param).get(0);
        if (!hasPermission) {
            return ResultPair.of(null, new ArrayList<>());
        }
        List mediaItems = MediaItemStore.loadAll();
        MediaItem lastMedia = null;
        // The last-played item is loaded only while isDisabledFeature is true; otherwise it stays
        // null and no header row appears.
        if (VideoSettings.getInstance().isDisabledFeature()) {
            List recentItems = MediaItemStore.loadItems(1, new MediaSet(-2), false);
            lastMedia = CollectionUtils.sizeOf(recentItems) > 0 ? (MediaItem) recentItems.get(0) : null;
        }
        return ResultPair.of(lastMedia, mediaItems);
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
        // Both flags are read now and travel as params to onDataLoaded, so the result is judged by
        // the state at the moment the load started.
        boolean hasPermission = PermissionUtils.hasPermissions(activity, 2);
        boolean isSyncing = VideoSourceSync.getInstance().isSyncing();
        // The spinner shows only when the adapter is empty, permission is held and no sync runs. A
        // list that is already filled keeps showing while it reloads.
        boolean needLoading = folderAdapter.getItemCount() == 0 && hasPermission && !isSyncing;
        emptyController.setLoading(needLoading);
        emptyController.setEmpty(false);
        // folderAdapter and emptyController must already exist, so this may run only after
        // onViewReady has built them.
        super.loadDataAsync(ResultPair.of(hasPermission, isSyncing));
    }
    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // A non-null static VideoMainActivity.pageTitle overrides the default title.
        String title = VideoMainActivity.pageTitle;
        if (title != null) {
            ((BaseActivity) activity).setTitle(title);
        } else {
            ((BaseActivity) activity).setTitle(R.string.video_videos);
        }
        // The ad positioner is created and then disabled through setEnabled(false).
        listHelper = new NativeAdPositioner(activity, false);
        listHelper.setEnabled(false);
        swipeRefresh = view.findViewById(R.id.video_main_refresh);
        swipeRefresh.setOnRefreshListener(this);
        videoRecycler = view.findViewById(R.id.recyclerview);
        // Adds bottom spacing equal to the main control banner height.
        videoRecycler.addItemDecoration(new GridBottomSpacingItemDecoration(((BaseActivity) activity).getResources().getDimensionPixelSize(R.dimen.main_control_banner_height)));

        // The spacing decoration is added only for a positive padding value.
        int folderPaddingPx = DialogLauncher.getItemPaddingPx(activity, 7);
        if (folderPaddingPx > 0) {
            videoRecycler.addItemDecoration(new SpacingItemDecoration(folderPaddingPx));
        }
        emptyController = new EmptyLoadingView(videoRecycler, view.findViewById(R.id.layout_list_empty));
        videoRecycler.setHasFixedSize(true);
        videoRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        folderAdapter = new FolderAdapter(inflater);
        // Stable ids rely on getItemId, which returns the position.
        folderAdapter.setHasStableIds(true);
        videoRecycler.setAdapter(folderAdapter);
        // The first load runs last, once the adapter and emptyController are set, because loadData
        // reads both.
        loadData();
    }

    @Override
    protected void onDataLoaded(Object params, Object data) {
        // params are the ResultPair built in loadData, so the flags match the state from when the
        // load began.
        boolean hasPermission = (Boolean) ((ResultPair) params).get(0);
        boolean isSyncing = (Boolean) ((ResultPair) params).get(1);
        ResultPair resultPair = (ResultPair) data;
        lastPlayedItem = (MediaItem) resultPair.get(0);
        // The header count is set before setItems, because setItems triggers notifyDataSetChanged,
        // which re-reads counts and positions through listHelper.
        listHelper.setHeaderCount(lastPlayedItem != null ? 1 : 0);
        folderAdapter.setItems((List) resultPair.get(1));
        boolean emptyList = folderAdapter.getItemCount() == 0;
        // An empty list with permission and no sync keeps the spinner. Any other empty case shows
        // the empty view instead. For example, an empty list with permission during a sync shows
        // the empty view and keeps pull-to-refresh on.
        boolean showLoading = emptyList && hasPermission && !isSyncing;
        emptyController.setEmpty(!showLoading && emptyList);
        emptyController.setLoading(showLoading);
        // pull-to-refresh is off only for an empty list without permission or without a running sync
        swipeRefresh.setEnabled(!(emptyList && (!hasPermission || !isSyncing)));
        // Any refresh started by the swipe gesture is ended on every load result.
        swipeRefresh.setRefreshing(false);
    }
    @Override
    public void bindDialog(ColorTheme theme) {
        // After the recycler's divider is themed, every row is rebound so each one re-applies the
        // new theme.
        super.bindDialog(theme);
        ThemeManager.getInstance().applyTheme(videoRecycler, ThemeViewDecorator.INSTANCE, "TAG_RECYCLER_DIVIDER");
        if (folderAdapter != null) {
            folderAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onThemeViewReady(View view) {
        // The popup opens only when ClickFilter.isNotRepeated returns true.
        if (ClickFilter.isNotRepeated()) {
            new VideoPopupMenu(activity, 7).show(view);
        }
    }
    @Override
    public void onDestroyView() {
        // The ad positioner is destroyed before super tears down the views.
        listHelper.destroy();
        super.onDestroyView();
    }
    @Subscribe
    public void reLoad(IntPair event) {
        // Inactive events are ignored, and only active ones start a new load.
        if (event.isActive()) {
            loadData();
        }
    }
}
