/*
 * Shows the music sets of one type, chosen by the "setId" argument, as a list or grid. Header
 * rows, an optional recent row, ad slots and a folder footer are mixed in through a
 * NativeAdPositioner. onViewReady reads setId, sets the header and footer counts, then builds the
 * adapter and the layout manager before the first load. loadInBackground fills a SetData, which
 * onDataLoaded casts back and hands to SetAdapter; the adapter maps adapter positions to list
 * indexes through sectionHelper. The header's view-as toggle stores a preference and calls
 * refreshLayoutManager. Resume, data-change events and track changes trigger full or partial
 * reloads.
 */
package app.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import adapter.ScrollIndexHelper;

import app.color.MusicSetUtil;

import app.color.MusicPreferences;

import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.ActivityHiddenFolders;
import com.prisario.music.activity.ActivityMusicDirectory;
import com.prisario.music.activity.ActivityMusicSetEdit;
import com.prisario.music.activity.ActivityPlaylistMusic;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.SpacingItemDecoration;
import com.prisario.music.view.index.RecyclerIndexBar;
import com.prisario.music.view.index.RecyclerIndexHelper;
import com.prisario.music.view.recycle.MusicRecyclerView;

import com.lb.library.CollectionUtils;

import app.dialog2.AlbumSortDialog;
import app.dialog2.ArtistSortDialog;
import app.dialog2.FolderSortDialog;
import app.dialog2.PlaylistMenuDialog;
import app.dialog2.SortGenreDialog;

import util.DensityUtils;
import app.util4.FileUtil;
import app.util4.FeatureUtil;
import util.MainThreadExecutor;
import util.ScreenUtils;
import app.util4.ViewUtils;

import java.util.List;

import player.TimeFormatter;
import app.task.MusicUtils;
import com.lb.library.AndroidUtil;

import app.color.NativeAdPositioner;
import app.color.TextAlignUtils;
import app.color.AdHelper;

import app.recycler.GridBottomSpacingItemDecoration;
import app.recycler.ScrollPositionHolder;

import app.config.ActivityDialogs;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.menu.MusicSetPopup;
import app.model.BooleanHolder;
import app.model.FlagHolder;
import app.music.ui.RecyclerEmptyModel;
import app.image3.CoverUtil;
import app.image3.ImageLoader;
import app.ui.base.MusicFragment;
import ui.FolderFooterHolder;
import ui.FolderHeaderHolder;
import ui.RecentMusicHolder;
import theme.ColorTheme;
import app.image.transform.ThemeManager;

public class MusicSetListFragment extends MusicFragment {
    /**
     * Each row holds two colour ints: the first fills an artist's letter badge, the second colours
     * its text. Rows are picked by the order that assignColorIndexes stores on each set, so that
     * order must stay in 0 to length-1.
     */
    public static final int[][] COLOR_PAIRS = {
            {1305822690, -755457}, {1299098111, -9512705}, {1297734342, -9765691},
            {1308583197, -11748}, {1308612896, -6024}, {1297531977, -10034856}, {1303541246, -43577}
    };


    /**
     * Count header row, shown for view type 100. Its controls depend on setId: a sort dialog, the
     * view-as toggle and the select-all icon.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView countText;
        private final ImageView viewAsIcon;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            countText = (TextView) itemView.findViewById(R.id.count_tv);
            viewAsIcon = itemView.findViewById(R.id.music_item_view_as);
            // Opens the sort dialog that matches setId (-5, -4, -6 or -8). Any other id does
            // nothing. isClickAllowed gates the click so repeated taps don't stack dialogs.
            itemView.findViewById(R.id.sort_icon).setOnClickListener(v -> {
                if (FeatureUtil.isClickAllowed()) {
                    if (getOuter().setId == -5) {
                        AlbumSortDialog.newInstance().show(((BaseActivity) getOuter().activity).getSupportFragmentManager(), null);
                    } else if (getOuter().setId == -4) {
                        ArtistSortDialog.newInstance().show(((BaseActivity) getOuter().activity).getSupportFragmentManager(), null);
                    } else if (getOuter().setId == -6) {
                        FolderSortDialog.newInstance().show(((BaseActivity) getOuter().activity).getSupportFragmentManager(), null);
                    } else if (getOuter().setId == -8) {
                        SortGenreDialog.newInstance().show(((BaseActivity) getOuter().activity).getSupportFragmentManager(), null);
                    }
                }
            });
            // The view-as toggle exists only for -5, -4 and -8. Folders (-6) are always shown as a
            // list by refreshLayoutManager, so the icon is hidden there.
            if (getOuter().setId == -5 || getOuter().setId == -4
                    || getOuter().setId == -8) {
                viewAsIcon.setSelected(MusicPreferences.getInstance().getViewAs(getOuter().setId) == 0);
                viewAsIcon.setOnClickListener(v -> {
                    // The scroll position is saved before the layout manager is replaced and
                    // restored afterwards. Swapping managers would otherwise drop the user back to
                    // the top.
                    getOuter().selectionController.saveScrollPosition(getOuter().recyclerView);
                    // Flips the stored mode between 0 (list) and 1 (grid): (0+1)%2 = 1 and (1+1)%2
                    // = 0. The icon shows as selected while in list mode.
                    int viewAs = (MusicPreferences.getInstance().getViewAs(getOuter().setId) + 1) % 2;
                    MusicPreferences.getInstance().setViewAs(getOuter().setId, viewAs);
                    viewAsIcon.setSelected(viewAs == 0);
                    getOuter().refreshLayoutManager();
                    getOuter().selectionController.restoreScrollPosition(getOuter().recyclerView);
                });
            } else {
                viewAsIcon.setVisibility(View.GONE);
            }
            View selectAllIcon = itemView.findViewById(R.id.select_all_icon);
            ViewUtils.setGone(selectAllIcon, getOuter().setId != -6);
            selectAllIcon.setOnClickListener(v -> {
                // Opens the edit screen with the full current list, no preselected set and a zero
                // vertical offset.
                ActivityMusicSetEdit.start(getOuter().activity, getOuter().setId, getOuter().adapter.sets, null, 0);
            });
        }


        /**
         * Shows the total set count, followed by a type label for -6, -5, -4 and -8. Any other
         * setId shows the bare number.
         */
        public void bindCount(int count) {
            String countT = String.valueOf(count);
            if (getOuter().setId == -6) {
                countT += " " + ((BaseActivity) getOuter().activity).getString(R.string.folders);
            } else if (getOuter().setId == -5) {
                countT += " " + ((BaseActivity) getOuter().activity).getString(R.string.albums);
            } else if (getOuter().setId == -4) {
                countT += " " + ((BaseActivity) getOuter().activity).getString(R.string.artists);
            } else if (getOuter().setId == -8) {
                countT += " " + ((BaseActivity) getOuter().activity).getString(R.string.genres);
            }
            countText.setText(countT);
        }

        private MusicSetListFragment getOuter() {
            return MusicSetListFragment.this;
        }
    }

    /**
     * Adapter for the sets list, with header, ad and footer slots placed by sectionHelper.
     * gridMode picks the item layout and view type 2. sets and recentSets are replaced together
     * through setData.
     */
    private class SetAdapter extends ScrollIndexHelper {
        private boolean gridMode;
        private List sets;
        private List recentSets;
        private LayoutInflater inflater;

        SetAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        /**
         * Returns a size in pixels for a row. Grid items (type 2) use one column's width; every
         * other type uses the standard list item height.
         */
        @Override
        protected int getItemSpan(int viewType) {
            if (viewType == 2) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    int v_span = ((GridLayoutManager) layoutManager).getSpanCount();
                    int margin_sum;
                    int paddingh_sum;
                    if (landscape) {
                        margin_sum = DensityUtils.dpToPx(activity, 10 + 6) * 2;
                        paddingh_sum = DensityUtils.dpToPx(activity, 4 + 4) * 2;
                    } else {
                        margin_sum = DensityUtils.dpToPx(activity, 2) * 2;
                        paddingh_sum = DensityUtils.dpToPx(activity, 2) * 2;
                    }
                    // In portrait the margin and padding sums cancel out, so the size is just
                    // width/span: 1080/2 = 540. In landscape at density 1, with width 1920 and
                    // span 3, the size is 640 - 32 + 16 = 624.
                    return ScreenUtils.getScreenWidth(activity) / v_span - margin_sum + paddingh_sum;
                }
            }
            return ActivityDialogs.musicListItemHeight(activity);
        }

        /**
         * Turns the raw set count into the adapter count. That count includes the positions
         * getItemViewType treats as header, ad or footer. A null list counts as zero sets.
         */
        @Override
        public int getItemCount() {
            return sectionHelper.toAdapterCount(CollectionUtils.sizeOf(sets));
        }

        /**
         * Ids are adapter positions. With stable ids turned on, the id of a row changes whenever
         * rows before it shift.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Header positions come first. For -6, position 0 is the count header (100) and the next
         * header is the folder header (13). For -4 and -5, position 0 is the recent row (15 or 14)
         * and position 1 is the count header. For -8, the only header is the count header. Then
         * come ad slots (5000), the footer (12) and finally set rows.
         */
        @Override
        public int getItemViewType(int position) {
            if (sectionHelper.isHeader(position)) {
                if (setId == -6) {
                    if (position == 0) {
                        return 100; // Header
                    }
                    return 13; // Folder Header
                } else {
                    if (position == 0) {
                        if (setId == -4) {
                            return 15;
                        } else if (setId == -5) {
                            return 14;
                        }
                    }
                    return 100; // Header
                }
            }
            if (sectionHelper.isAdPosition(position)) {
                return 5000;
            } else if (sectionHelper.isFooter(position, CollectionUtils.sizeOf(sets))) {
                return 12;
            } else {
                if (gridMode) {
                    return 2;
                }
                return super.getItemViewType(position);
            }
        }

        /**
         * Replaces both lists and rebinds every row. The count header and the recent row read
         * these fields at bind time.
         */
        public void setData(List sets, List recentSets) {
            this.sets = sets;
            this.recentSets = recentSets;
            notifyDataSetChanged();
        }

        /**
         * Only stores the flag. Rows created earlier keep their layout until the layout manager is
         * swapped, which recreates them.
         */
        void setGridMode(boolean gridMode) {
            this.gridMode = gridMode;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Ad holders are bound once when created, so there is nothing to bind per position.
            if (holder.getItemViewType() == 5000) {
                return;
            }
            // The folder header and the footer return before applyTheme. They handle their own
            // styling.
            if (holder.getItemViewType() == 13) { // Header
                ((FolderHeaderHolder) holder).updateVisibility();
                return;
            }
            if (holder.getItemViewType() == 12) { // Footer
                ((FolderFooterHolder) holder).bind(ThemeManager.getInstance().getCurrentTheme());
                return;
            }
            // Theme is applied on every bind, so onThemeChanged only has to rebind all rows.
            ThemeManager.getInstance().applyTheme(holder.itemView);
            if (holder.getItemViewType() == 100) { // Header
                ((HeaderViewHolder) holder).bindCount(CollectionUtils.sizeOf(sets));
                return;
            }
            if (holder.getItemViewType() == 14) { // Recent
                ((RecentMusicHolder) holder).bindItems(recentSets);
                return;
            }
            if (holder.getItemViewType() == 15) { // Recent
                ((RecentMusicHolder) holder).bindItems(recentSets);
                return;
            }

            SetViewHolder setHolder = (SetViewHolder) holder;
            // Turns the adapter position into an index in sets, skipping the header and ad
            // positions before it.
            MusicSet set = (MusicSet) sets.get(sectionHelper.toPosition(position));
            if (set.getId() == -6) {
                ImageLoader.loadCover(setHolder.imageView, set, CoverUtil.getFolderCover(FileUtil.isOutsideStorage(set.getName())));
            } else if (set.getId() == -4) {
                // The colour row comes from the order that assignColorIndexes set during loading.
                // For example, an order of 3 uses the fourth pair.
                int[] pair = COLOR_PAIRS[set.getOrder()];
                GradientDrawable bg = new GradientDrawable();
                // Both gradient stops get the same colour, so the badge is a solid rounded
                // rectangle.
                bg.setColors(new int[]{pair[0], pair[0]});
                bg.setCornerRadius(DensityUtils.dpToPx(activity, 10));
                setHolder.albumText.setBackground(bg);
                setHolder.albumText.setTextColor(pair[1]);
                if (!TextUtils.isEmpty(set.getName())) {
                    // The badge shows the name's first character. An empty or null name leaves
                    // whatever text the reused view already had.
                    setHolder.albumText.setText(set.getName().substring(0, 1));
                }
                // The image is shown and the letter badge is hidden at first. loadCoverWithText
                // then decides which of them stays.
                setHolder.albumText.setVisibility(View.INVISIBLE);
                setHolder.imageView.setVisibility(View.VISIBLE);
                // The literal name "<unknown>" is the only case that passes true to
                // loadCoverWithText.
                if ("<unknown>".equals(set.getName())) {
                    ImageLoader.loadCoverWithText(setHolder.imageView, setHolder.albumText, set, CoverUtil.getDefaultCover(set.getId(), gridMode), true);
                } else {
                    ImageLoader.loadCoverWithText(setHolder.imageView, setHolder.albumText, set, CoverUtil.getDefaultCover(set.getId(), gridMode), false);
                }
            } else {

                ImageLoader.loadCoverImage(setHolder.imageView, set, CoverUtil.getDefaultCover(set.getId(), gridMode));
            }
            // Sets -14 and -16 change the artist line and the menu button. onClick sends them to
            // their own screens, and onLongClick ignores them.
            boolean showArtist = set.getId() == -14 || set.getId() == -16;
            ViewUtils.setGone(setHolder.artistView, showArtist);
            ViewUtils.setGone(setHolder.menuButton, showArtist);
            if (setHolder.descriptionView != null) ViewUtils.setGone(setHolder.descriptionView, true);
            setHolder.titleView.setText(MusicSetUtil.getSetDisplayPath(set));
            if (set.getId() == -6) {
                setHolder.artistView.setText(MusicSetUtil.formatSongs(set.getMusicCount()));
            } else {
                setHolder.artistView.setText(MusicSetUtil.formatSetTitle(set));
            }
            // The holder is the click listener for both the row and the menu button. onClick tells
            // them apart by comparing the view.
            setHolder.menuButton.setOnClickListener(setHolder);
            setHolder.set = set;
        }

        /**
         * Creates the holder for each view type from getItemViewType. Types 14 and 15 share the
         * recent-row layout, and RecentMusicHolder receives setId. Ad and footer holders get the
         * current theme right away.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 100) {
                return new HeaderViewHolder(inflater.inflate(R.layout.fragment_album_header, parent, false));
            }
            if (viewType == 14) { // Recent
                return new RecentMusicHolder((BaseActivity) activity, inflater.inflate(R.layout.fragment_album_recent_item, parent, false), setId);
            }
            if (viewType == 15) { // Recent
                return new RecentMusicHolder((BaseActivity) activity, inflater.inflate(R.layout.fragment_album_recent_item, parent, false), setId);
            }
            if (viewType == 5000) { // BannerAdViewHolder
                NativeAdPositioner.NativeAdViewHolder holder = new NativeAdPositioner.NativeAdViewHolder(sectionHelper.createAdContainer(R.layout.layout_native_banner_item));
                holder.bind(ThemeManager.getInstance().getCurrentTheme());
                return holder;
            }
            if (viewType == 13) { // Header
                return new FolderHeaderHolder(inflater.inflate(R.layout.fragment_folder_header, parent, false), activity);
            }
            if (viewType == 12) {
                FolderFooterHolder holder = new FolderFooterHolder(inflater.inflate(R.layout.fragment_folder_footer, parent, false));
                holder.bind(ThemeManager.getInstance().getCurrentTheme());
                return holder;
            }
            // Set rows use the grid layout in grid mode, whatever the type. Otherwise the list
            // layout depends on setId.
            int layout;
            if (gridMode) {
                layout = R.layout.fragment_artist_grid_item;
            } else {
                if (setId == -6) {
                    layout = R.layout.fragment_folder_list_item;
                } else if (setId == -4) {
                    layout = R.layout.fragment_artist_list_item;
                } else {
                    layout = R.layout.fragment_album_list_item;
                }
            }
            return new SetViewHolder(inflater.inflate(layout, parent, false));
        }
    }

    /**
     * Row for one set. set is reassigned on every bind, and the click handlers read it when the
     * user taps.
     */
    private class SetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        MusicSet set;
        ImageView imageView;
        TextView albumText;
        TextView titleView;
        TextView artistView;
        TextView descriptionView;
        ImageView menuButton;

        SetViewHolder(View view) {
            super(view);
            // The letter badge view is looked up only when setId is -4.
            if (setId == -4) {
                albumText = (TextView) view.findViewById(R.id.music_item_album_text);
            }
            imageView = (ImageView) view.findViewById(R.id.music_item_image);
            menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
            titleView = (TextView) view.findViewById(R.id.music_item_title);
            artistView = view.findViewById(R.id.music_item_artist);
            TextAlignUtils.applyRtlAlignment(titleView, artistView);
            descriptionView = (TextView) view.findViewById(R.id.music_item_des);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // For -5 the second line is cut in the middle; for all other types it is cut at the
            // end.
            if (setId == -5) {
                artistView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else {
                artistView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        /**
         * A tap on the menu button opens the playlist menu for this set. A tap on the row itself
         * opens a screen chosen by the set's id.
         */
        @Override
        public void onClick(View v) {
            if (v == menuButton) {
                if (FeatureUtil.isClickAllowed()) {
                    PlaylistMenuDialog.newInstance(set).show(((BaseActivity) activity).getSupportFragmentManager(), null);
                }
            } else {
                if (set.getId() == -16) {
                    AndroidUtil.start(activity, ActivityMusicDirectory.class);
                } else if (set.getId() == -14) {
                    ActivityHiddenFolders.start(activity);
                } else if (set.getId() == -6) {
                    // Folders and ordinary sets go through showFeatureAdWithCallback. The target
                    // screen opens only inside its callback.
                    AdHelper.showFeatureAdWithCallback(activity, true, () -> ActivityPlaylistMusic.start(getOuter().activity, set));
                } else {
                    AdHelper.showFeatureAdWithCallback(activity, true, () -> {
                        ActivityAlbumMusic.launch(getOuter().activity, set, false, false);
                    });
                }
            }
        }

        /**
         * Opens the multi-select edit screen with this set preselected. The row's top offset is
         * passed along. The long press is always reported as handled.
         */
        @Override
        public boolean onLongClick(View v) {
            if (set.getId() == -14 || set.getId() == -16){
                return true;
            }
            ActivityMusicSetEdit.start(activity, setId, adapter.sets, set, v.getTop());
            return true;
        }

        private MusicSetListFragment getOuter() {
            return MusicSetListFragment.this;
        }
    }

    private SetAdapter adapter;
    /**
     * Set type for this fragment, read from the arguments in onViewReady and -5 when absent.
     * Almost every branch in the adapters and holders depends on it.
     */
    public int setId;
    /**
     * The ignore-leading-articles preference as it was at the last load. refreshIfSortChanged
     * compares the current preference against it.
     */
    private boolean ignoreArticles;
    /**
     * Becomes true after the first non-dropped load. Until then, refreshIfSortChanged does
     * nothing.
     */
    private boolean loaded;
    private ScrollPositionHolder selectionController;
    /**
     * Decides header, footer and ad positions. It also converts adapter positions to data indexes
     * and acts as the index bar's section indexer.
     */
    private NativeAdPositioner sectionHelper;
    private GridBottomSpacingItemDecoration bannerDecoration;
    private MusicRecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Grid spacing decoration currently added to recyclerView. Kept so that it can be removed
     * before a new one is added.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerIndexHelper indexBarController;
    private RecyclerEmptyModel emptyView;

    /**
     * Builds grid spacing for 3 columns in landscape or 2 in portrait. Spacing starts after the
     * header rows so headers get none. Callers remove the old decoration first; otherwise the
     * spacing would stack.
     */
    private void updateDecoration() {
        int margin;
        int padding;
        if (landscape) {
            margin = DensityUtils.dpToPx(activity, 10 + 6);
            padding = DensityUtils.dpToPx(activity, 4 + 4);
        } else {
            margin = DensityUtils.dpToPx(activity, 2 + 4);
            padding = DensityUtils.dpToPx(activity, 1 + 2);
        }
        SpacingItemDecoration decoration = new SpacingItemDecoration(landscape ? 3 : 2, margin, padding);
        itemDecoration = decoration;
        decoration.setStartPosition(sectionHelper.getHeaderCount());
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Stores setId in the arguments so that onViewReady can read it back.
     */
    public static MusicSetListFragment newInstance(int setId) {
        MusicSetListFragment fragment = new MusicSetListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("setId", setId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Result of one background load. The ignoreArticles value is captured with the data so that
     * onDataLoaded records the preference the list was built with.
     */
    private class SetData {
        List sets;
        List recentSets;
        boolean ignoreArticles;
    }

    /**
     * Used only for -4 when sorted by the "artist" style. The list reloads if the
     * ignore-leading-articles preference changed since the last load.
     */
    private void refreshIfSortChanged() {
        if (loaded && setId == -4) {
            String style = MusicPreferences.getInstance().getArtistSortStyle();
            if ("artist".equals(style)) {
                boolean articles = MusicPreferences.getInstance().getBoolean("ignore_leading_articles", false);
                if (articles != ignoreArticles) {
                    loadData();
                }
            }
        }
    }

    // Picks a color pair per set by name, never repeating the previous set's pair.
    private void assignColorIndexes(List sets) {
        // h lies in 0 to 6. If a name lands on the previous set's row, it moves to the next row,
        // and 6 wraps to 0. Equal names give equal rows unless they follow each other.
        int last = -1;
        for (MusicSet s : (List<MusicSet>) sets) {
            int h = Math.abs(s.getName().hashCode() % COLOR_PAIRS.length);
            if (h == last) h = (h + 1) % COLOR_PAIRS.length;
            last = h;
            s.setOrder(last);
        }
    }

    @Override
    public void refreshData() {
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    /**
     * Reads the sets of this type from the database. Artists (-4) get badge colours. Albums (-5)
     * and artists also load up to 10 recent sets, coloured the same way.
     */
    @Override
    protected SetData loadInBackground(Object arg) {
        SetData holder = new SetData();
        holder.sets = MusicDatabase.getInstance().getMusicSetsByType(setId);
        holder.ignoreArticles = MusicPreferences.getInstance().getBoolean("ignore_leading_articles", false);
        if (setId == -4) {
            assignColorIndexes(holder.sets);
        }
        if (setId == -5 || setId == -4) {
            List recent = MusicDatabase.getInstance().getAlbumSets(setId, 10);
            assignColorIndexes(recent);
            holder.recentSets = recent;
        }
        return holder;
    }

    /**
     * Setup order matters. sectionHelper must exist before the decorations and
     * refreshLayoutManager read its header count, and the adapter must exist before
     * refreshLayoutManager calls setGridMode.
     */
    @Override
    public void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            setId = bundle.getInt("setId", -5);
        } else {
            setId = -5;
        }
        selectionController = new ScrollPositionHolder();
        sectionHelper = new NativeAdPositioner(activity, true);
        // Only folders get a footer row.
        if (setId == -6) {
            sectionHelper.setFooterCount(1);
        }
        // Two header rows for -6, -5 and -4, one for -8, and none for other types. These counts
        // must match the header cases in getItemViewType.
        if (setId == -6 || setId == -5 || setId == -4) {
            sectionHelper.setHeaderCount(2);
        } else if (setId == -8) {
            sectionHelper.setHeaderCount(1);
        }

        recyclerView = view.findViewById(R.id.recyclerview);
        // Adds bottom spacing of the banner height after the header rows.
        bannerDecoration = new GridBottomSpacingItemDecoration(((BaseActivity) activity).getResources().getDimensionPixelSize(R.dimen.main_control_banner_height))
                .setStartPosition(sectionHelper.getHeaderCount());
        recyclerView.addItemDecoration(bannerDecoration);

        adapter = new SetAdapter(inflater);
        adapter.setHasStableIds(true);
        refreshLayoutManager();
        recyclerView.setAdapter(adapter);

        emptyView = new RecyclerEmptyModel(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        emptyView.setShowExtraText(true);
        emptyView.setShowButton(true);
        emptyView.setButtonText(((BaseActivity) activity).getString(R.string.rescan_library));
        emptyView.setButtonClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ScanMusicActivity.open(activity, true);
            }
        });
        // The progress indicator stays until onDataLoaded accepts a result.
        emptyView.setProgressVisible(true);

        RecyclerIndexBar indexBar = (RecyclerIndexBar) view.findViewById(R.id.recyclerview_index);
        indexBarController = new RecyclerIndexHelper(recyclerView, indexBar);
        indexBarController.setSectionIndexer(sectionHelper);

        // Starts the first load as soon as the views are ready.
        refreshData();
    }

    /**
     * Stores the loaded lists in the adapter. It then shows either the empty view with its rescan
     * button or the content, and feeds the index bar the new sets.
     */
    @Override
    protected void onDataLoaded(Object arg, Object object) {
        SetData data = (SetData) object;
        // An empty result while the first library scan is still running is dropped.
        if (CollectionUtils.sizeOf(data.sets) == 0 && Boolean.TRUE.equals(MusicUtils.enabled)) return;
        emptyView.setProgressVisible(false);
        ignoreArticles = data.ignoreArticles;
        loaded = true;
        if (adapter != null) {
            adapter.setData(data.sets, data.recentSets);
            // The count includes header and footer slots. The empty view therefore appears only
            // when the list and the slots all come to zero.
            if (adapter.getItemCount() == 0) {
                emptyView.inflateAndShow();
            } else {
                emptyView.showContent();
            }
            indexBarController.setItemsByType(setId, data.sets);
        }
    }

    /**
     * Reads the stored view mode and replaces the layout manager. Mode 1 gives a grid with spacing
     * and full-width headers and ads; anything else gives a vertical list. Folders always use the
     * list. Does nothing before recyclerView exists.
     */
    public void refreshLayoutManager() {
        if (recyclerView != null) {
            int viewAs;
            if (setId == -6) {
                viewAs = 0;
            } else {
                viewAs = MusicPreferences.getInstance().getViewAs(setId);
            }

            // The previous spacing is removed in both modes, so list mode never keeps grid gaps.
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }

            if (viewAs == 1) { // grid
                updateDecoration();
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, landscape ? 3 : 2);
                // Ad and header positions take a whole row, and every other position takes one
                // column.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (!sectionHelper.isAdPosition(position) && !sectionHelper.isHeader(position)) {
                            return 1;
                        }
                        return gridLayoutManager.getSpanCount();
                    }
                });
                layoutManager = gridLayoutManager;
                adapter.setGridMode(true);
            } else {
                // Padding is cleared for list mode.
                recyclerView.setPadding(0, 0, 0, 0);
                layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                adapter.setGridMode(false);
            }
            recyclerView.setLayoutManager(layoutManager);

            // The index bar controller is resumed after each manager swap. On the first call from
            // onViewReady it does not exist yet and is skipped.
            if (indexBarController != null) {
                indexBarController.resume();
            }
        }
    }

    /**
     * Rebinding every row reapplies the theme through onBindViewHolder.
     */
    @Override
    public void onThemeChanged(ColorTheme theme) {
        super.onThemeChanged(theme);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The floating button follows this list's scrolling only when the shuffle-button preference is
     * on for this setId. Otherwise it is detached from any list.
     */
    @Override
    public void resetFabStyle(CustomFloatingActionButton fab) {
        if (fab != null) {
            if (MusicPreferences.getInstance().isShowShuffleButton(setId)) {
                fab.attach(recyclerView, null);
            } else {
                fab.attach(null, null);
            }
        }
    }

    /**
     * Shows the set popup anchored on the given view, with the list from the last load.
     */
    @Override
    public void initView(View view) {
        new MusicSetPopup((BaseActivity) activity, setId, adapter.sets).show(view);
    }

    /**
     * Only albums and artists have a recent row. About 500 ms after a track change, the recent
     * sets are reloaded on a background task. The result is applied on the UI thread, and only
     * position 0, the recent row, is rebound.
     */
    @Override
    public void onMusicChanged(Music music) {
        super.onMusicChanged(music);
        if (setId != -5 && setId != -4) return;
        MainThreadExecutor.getInstance().postDelayed(new Runnable() {
            public void run() {
                BackgroundTask.execute(new Runnable() {
                    public void run() {
                        List sets = MusicDatabase.getInstance().getAlbumSets(setId, 10);
                        assignColorIndexes(sets);
                        ((BaseActivity) activity).runOnUiThread(new Runnable() {
                            public void run() {
                                adapter.recentSets = sets;
                                adapter.notifyItemChanged(0);
                            }
                        });
                    }
                });
            }
        }, 500);
    }

    /**
     * In grid mode a rotation rebuilds the spacing for the new orientation. It also sets the span
     * to 3 in landscape or 2 in portrait, and keeps the current manager.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null && adapter.gridMode) {
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }
            updateDecoration();
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setSpanCount(landscape ? 3 : 2);
            }
        }
    }

    /**
     * Releases the ad positioner and the index bar before the view goes away.
     */
    @Override
    public void onDestroyView() {
        sectionHelper.destroy();
        indexBarController.release();
        super.onDestroyView();
    }

    /**
     * Coming back from settings can change the article preference, so it is checked on each
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshIfSortChanged();
    }

    /**
     * A BooleanHolder or FlagHolder event triggers a full reload. Other events are left to the
     * base class.
     */
    @Override
    public void onDataChanged2(Object obj) {
        super.onDataChanged2(obj);
        if (obj instanceof BooleanHolder || obj instanceof FlagHolder) {
            loadData();
        }
    }
}
