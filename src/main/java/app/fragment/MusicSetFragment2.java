/*
 * Lists the songs of one MusicSet in a RecyclerView with one or two header rows and ad rows, and,
 * depending on the set id, drag reordering, a section index bar and a two-column grid in
 * landscape. onViewReady reads the set from the arguments, wires the adapter, empty-state model,
 * index helper and location button, then calls refreshData. loadInBackground reads the songs (and
 * for set id -4 the artist's albums), and onDataLoaded hands them to the adapter. listHelper
 * converts between adapter positions and list indices and is shared by the adapter, the grid span
 * lookup and the index bar. Playback, theme, sort and count events arrive through callbacks and
 * either rebind rows or reload the data.
 */
package app.fragment;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityMusicSelect;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.MusicItemImageView;
import com.prisario.music.view.MusicSetCoverLoader;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.index.RecyclerIndexBar;
import com.prisario.music.view.index.RecyclerIndexHelper;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.AndroidUtil;
import com.lb.library.CollectionUtils;

import adapter.ScrollIndexHelper;

import app.color.AppUtil;
import app.color.MusicPreferences;
import app.color.MusicSetUtil;
import app.color.NativeAdPositioner;
import app.color.TextAlignUtils;
import app.config.ActivityDialogs;
import app.dialog2.MusicBottomDialog;
import app.dialog2.SortMusicDialog;
import app.executor.MusicDatabase;
import app.image3.ImageLoader;
import app.model.CountHolder;
import app.model.IndexHolder;
import app.music.ui.RecyclerEmptyModel;
import app.recycler.DividerItemDecoration;
import app.recycler.ItemSelectionListener;
import app.recycler.OnItemMoveListener;
import app.recycler.RecyclerViewUtils;
import app.recycler.ReorderItemTouchCallback;
import res.DrawableLoader;
import app.sort.CustomSort;
import app.task.ThreadPools;
import theme.ColorTheme;
import theme.ThemeAware;
import app.image.transform.ThemeManager;
import app.ui.base.MusicFragment;
import app.ui2.LocationScrollListener;
import util.DensityUtils;
import app.util4.FeatureUtil;
import app.util4.LayoutUtils;
import app.util4.ToastUtil;
import app.util4.ViewUtils;
import util.DrawableUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import player.AudioController;
import player.TimeFormatter;
import app.task.MusicUtils;

public class MusicSetFragment2 extends MusicFragment {
    /**
     * Filled from the arguments in onViewReady; its numeric id selects most of the per-set
     * behaviour below.
     */
    public MusicSet musicSet;
    private MusicListAdapter adapter;
    private MusicRecyclerView recyclerView;
    private RecyclerEmptyModel emptyController;
    private RecyclerIndexHelper indexBarController;

    private MusicSetCoverLoader coverLoader;
    /**
     * Ignore-articles preference value used by the last accepted load; compared with the current
     * preference on resume.
     */
    private boolean ignoreArticles;
    /**
     * Set after the first accepted load, so checkIgnoreArticlesChanged never reloads before any
     * data exists.
     */
    private boolean hasLoaded;
    private LocationScrollListener fabController;
    /**
     * Converts between adapter positions and list indices around header and ad rows; every
     * position conversion in the adapter goes through it.
     */
    private NativeAdPositioner listHelper;

    /**
     * Result of loadInBackground carried to onDataLoaded. Albums are filled only for set id -4 and
     * stay null otherwise, and ignoreArticles is read during the same load as the songs.
     */
    private class ListBundle {
        List albums;
        List musics;
        boolean ignoreArticles;
    }

    /**
     * Stores the set under the "set" key that getMusicSetArgument reads back.
     */
    public static MusicSetFragment2 newInstance(MusicSet musicSet) {
        MusicSetFragment2 musicSetFragment = new MusicSetFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("set", musicSet);
        musicSetFragment.setArguments(bundle);
        return musicSetFragment;
    }

    /**
     * The list header row is always counted, and the album row adds one when coverLoader exists.
     * onViewReady creates coverLoader only for set id -4, so the count is 2 there and 1 elsewhere.
     */
    private int getHeaderCount() {
        return (coverLoader != null ? 1 : 0) + 1;
    }

    /**
     * Falls back to an all-songs set built by MusicSetUtil when there are no arguments or no
     * parcel, so the result is never null.
     */
    private MusicSet getMusicSetArgument() {
        MusicSet musicSetArg = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            musicSetArg = bundle.getParcelable("set");
        }
        return musicSetArg == null ? MusicSetUtil.createAllSongsSet(activity) : musicSetArg;
    }

    /**
     * Reloads only when the sort style is "title" or "artist" and the stored preference differs
     * from the value used by the last load.
     */
    private void checkIgnoreArticlesChanged() {
        if (hasLoaded && musicSet != null) {
            String sortStyle = MusicPreferences.getInstance().getSortStyle(musicSet.getId());
            if (("title".equals(sortStyle) || "artist".equals(sortStyle))
                    && MusicPreferences.getInstance().getBoolean("ignore_leading_articles", false) != ignoreArticles) {
                loadData();
            }
        }
    }

    /**
     * Only set id -1 gets the index layout: a two-column grid in landscape, where header and ad
     * rows span both columns, or a vertical list otherwise. The layout manager is replaced on
     * every call, and the index bar is resumed when one already existed. Other sets get a vertical
     * list once and keep it across orientation changes.
     */
    private void updateLayoutManager(boolean isLandscape) {
        boolean useIndexView;
        boolean hasLayoutManager = recyclerView.getLayoutManager() != null;
        if (musicSet.getId() == -1) {
            useIndexView = true;
        } else {
            useIndexView = false;
        }
        if (useIndexView) {
            if (isLandscape) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int i) {
                        return listHelper.isHeader(i) || listHelper.isAdPosition(i) ? 2 : 1;
                    }
                });
                recyclerView.setLayoutManager(gridLayoutManager);
            } else {
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            }
            if (hasLayoutManager) {
                indexBarController.resume();
                return;
            }
            return;
        }
        if (!hasLayoutManager) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        }
    }

    /**
     * Highlights the playing song, switches between the empty state and the content, and refreshes
     * the index bar with the current items. The emptiness check uses the adapter count from
     * listHelper.toAdapterCount, not the raw song count.
     */
    private void refreshAdapter() {
        adapter.updateSelection(AudioController.getInstance().getCurrentMusic());
        if (adapter.getItemCount() == 0) {
            emptyController.inflateAndShow();
            fabController.hideLocationView();
        } else {
            emptyController.showContent();
        }
        indexBarController.setMusicSetItems(musicSet, adapter.items);
    }

    /**
     * Returns the adapter's live list rather than a copy, or null before the view is built.
     */
    public List getListItems() {
        if (adapter != null) {
            return adapter.items;
        }
        return null;
    }

    @Override
    protected ListBundle loadInBackground(Object obj) {
        ListBundle listBundle = new ListBundle();
        listBundle.musics = MusicDatabase.getInstance().getMusics(musicSet);
        listBundle.ignoreArticles = MusicPreferences.getInstance().getBoolean("ignore_leading_articles", false);
        if (musicSet.getId() == -4) {
            listBundle.albums = MusicDatabase.getInstance().getAlbumsByArtist(musicSet.getName());
        }
        return listBundle;
    }

    @Override
    public void refreshData() {
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater layoutInflater, Bundle bundle) {
        musicSet = getMusicSetArgument();
        // Built before updateLayoutManager and the adapter because the span lookup and every
        // adapter position query go through it.
        listHelper = new NativeAdPositioner(activity, musicSet.getId() != -1);
        recyclerView = view.findViewById(R.id.recyclerview);
        updateLayoutManager(landscape);
        recyclerView.setHasFixedSize(true);
        adapter = new MusicListAdapter(layoutInflater);
        recyclerView.setAdapter(adapter);
        // The bottom offset after the last row keeps it clear of the control banner; set id -1
        // adds 24dp more.
        int dimensionPixelSize = ((BaseActivity) activity).getResources().getDimensionPixelSize(R.dimen.main_control_banner_height);
        if (musicSet.getId() == -1) {
            dimensionPixelSize += DensityUtils.dp2px(activity, 24.0f);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration().setLastItemOffset(dimensionPixelSize));
        emptyController = new RecyclerEmptyModel(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        // Positive ids and ids -3, -2 and -11 show the empty-playlist message.
        if (musicSet.getId() > 0 || musicSet.getId() == -3 || musicSet.getId() == -2 || musicSet.getId() == -11) {
            emptyController.setMessage(getString(R.string.music_empty_playlist));
        }
        // Positive ids and ids -1 and -3 get an action button. For -1 and -3 it opens a library
        // rescan with extra text; for the others it opens song selection for this set.
        if (musicSet.getId() > 0 || musicSet.getId() == -1 || musicSet.getId() == -3) {
            if (musicSet.getId() == -1 || musicSet.getId() == -3) {
                emptyController.setShowExtraText(true);
                emptyController.setButtonText(((BaseActivity) activity).getString(R.string.rescan_library));
            }
            emptyController.setShowButton(true);
            emptyController.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (musicSet.getId() == -1 || musicSet.getId() == -3) {
                        ScanMusicActivity.open(activity, true);
                    } else {
                        ActivityMusicSelect.launch(activity, musicSet);
                    }
                }
            });
        }
        // The progress indicator stays until onDataLoaded accepts a result.
        emptyController.setProgressVisible(true);
        if (AppUtil.isSpecialSet(musicSet)) {
            emptyController.setTopOffset(DensityUtils.dp2px(activity, 240.0f));
        }
        // Only positive ids get drag reordering, and listHelper is disabled for them before the
        // drag helper is attached.
        if (musicSet.getId() > 0) {
            listHelper.setEnabled(false);
            // Playlists can be reordered by dragging; header rows stay fixed
            new ItemTouchHelper(new ReorderItemTouchCallback(new ReorderItemTouchCallback.DragFilter() {
                @Override
                public boolean isDraggable(int position) {
                    // Evaluated on each drag, so the header count already includes the album row
                    // once coverLoader is set below.
                    return position >= getHeaderCount();
                }
            })).attachToRecyclerView(recyclerView);
        }
        // The location button is looked up in the activity layout, not in this fragment's view.
        ImageView locationView = (ImageView) ((BaseActivity) activity).findViewById(R.id.recyclerview_location);
        indexBarController = new RecyclerIndexHelper(recyclerView, (RecyclerIndexBar) view.findViewById(R.id.recyclerview_index));
        indexBarController.setSectionIndexer(listHelper);
        fabController = new LocationScrollListener(recyclerView, locationView, (BaseActivity) activity);
        // Must be created before setHeaderCount below, since getHeaderCount counts it.
        if (musicSet.getId() == -4) {
            coverLoader = new MusicSetCoverLoader((BaseActivity) activity);
        }
        listHelper.setHeaderCount(getHeaderCount());
        refreshData();
    }

    @Override
    protected void onDataLoaded(Object obj, Object obj2) {
        ListBundle listBundle = (ListBundle) obj2;
        // An empty result while the first library scan is still running is dropped.
        if (!(CollectionUtils.sizeOf(listBundle.musics) == 0 && Boolean.TRUE.equals(MusicUtils.enabled))) {
            // An accepted result records the preference value, marks the fragment loaded and
            // updates the set's count before the adapter refresh.
            emptyController.setProgressVisible(false);
            ignoreArticles = listBundle.ignoreArticles;
            hasLoaded = true;
            adapter.setItems(listBundle.musics);
            // Keeps the set's count current for onLongClick, which refuses to open the editor when
            // it is 0.
            musicSet.setMusicCount(CollectionUtils.sizeOf(listBundle.musics));
            refreshAdapter();
            if (coverLoader != null) {
                // Albums are null for sets other than -4, but coverLoader exists only for -4.
                coverLoader.setAlbums(listBundle.albums);
            }
        }
    }

    @Override
    protected void onLandscapeChanged(boolean isLandscape) {
        super.onLandscapeChanged(isLandscape);
        // The scroll position is captured before the layout manager is swapped and restored
        // afterwards, so rotating does not return the list to the top.
        Point scrollPosition = RecyclerViewUtils.getScrollPosition(recyclerView);
        updateLayoutManager(isLandscape);
        RecyclerViewUtils.scrollToPoint(recyclerView, scrollPosition);
    }

    @Override
    public void onThemeChanged(ColorTheme colorTheme) {
        super.onThemeChanged(colorTheme);
        if (adapter != null) {
            // The colors live on the adapter and are read at bind time, so a full rebind applies
            // them to every visible row.
            adapter.primaryColor = colorTheme.getPrimaryColor();
            adapter.textColor = colorTheme.getTextColor();
            adapter.extraTextColor = colorTheme.getExtraTextColor();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void resetFabStyle(CustomFloatingActionButton customFloatingActionButton) {
        if (customFloatingActionButton != null) {
            if (musicSet.getId() == -5) {
                TextUtils.isEmpty(musicSet.getDescription());
            } else if (musicSet.getId() != -4 && musicSet.getId() != -8 && musicSet.getId() != -6
                    && musicSet.getId() != -3 && musicSet.getId() != -2 && musicSet.getId() != -11) {
                musicSet.getId();
            }
            customFloatingActionButton.attach(null, null);
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        adapter.updateSelection(music);
        // Sets -2 and -11 always reload 500 ms after a song change, and other sets do so only when
        // sorted by "count". Every other case stops after moving the highlight.
        if (musicSet.getId() != -2 && musicSet.getId() != -11) {
            if (adapter == null || !"count".equals(adapter.sortKey)) {
                return;
            }
        }
        if (recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            }, 500);
        }
    }

    @Override
    public void onDestroyView() {
        // listHelper and the index helper are released before the base class tears down the view.
        listHelper.destroy();
        indexBarController.release();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        fabController.hideLocationView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A preference change made elsewhere while this fragment was paused triggers a reload
        // here.
        checkIgnoreArticlesChanged();
    }

    @Override
    public void onDataChanged2(Object obj) {
        super.onDataChanged2(obj);
        if (obj instanceof CountHolder) {
            // saveOrder dispatches a count of 1 after its own reorder, so that event does not
            // reload this list; any other count does.
            if (((CountHolder) obj).getCount() != 1) {
                refreshData();
            }
        } else if (obj instanceof IndexHolder) {
            // A sort change for this set rereads the sort key and refreshes the index bar without
            // reloading the items.
            if (((IndexHolder) obj).getIndex() == musicSet.getId()) {
                adapter.sortKey = MusicPreferences.getInstance().getSortStyle(musicSet.getId());
                indexBarController.setMusicSetItems(musicSet, adapter.items);
            }
        }
    }

    /**
     * Wraps the album view supplied by coverLoader; binding only applies the theme to it.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View view) {
            super(view);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ThemeAware {
        ImageView sortView;
        ImageView selectAllView;
        View shuffleView;
        View playAllView;
        TextView countText;

        public HeaderViewHolder(View view) {
            super(view);
            sortView = view.findViewById(R.id.music_item_sort);
            // Sets -2 and -11 hide the sort button; every other set can open the sort dialog.
            if (musicSet.getId() != -2 && musicSet.getId() != -11) {
                sortView.setVisibility(View.VISIBLE);
                sortView.setOnClickListener(this);
            } else {
                sortView.setVisibility(View.GONE);
            }
            selectAllView = view.findViewById(R.id.music_item_select_all);
            selectAllView.setOnClickListener(this);
            shuffleView = view.findViewById(R.id.shuffle);
            shuffleView.setOnClickListener(this);
            playAllView = view.findViewById(R.id.play_all);
            playAllView.setOnClickListener(this);
            View findViewById = view.findViewById(R.id.music_operation_layout);
            countText = view.findViewById(R.id.music_count_text);
            // The operation layout and the 16dp top padding appear only for set id -1.
            if (musicSet.getId() == -1) {
                findViewById.setVisibility(View.VISIBLE);
            } else {
                findViewById.setVisibility(View.GONE);
            }
            view.setPadding(0, musicSet.getId() == -1 ? DensityUtils.dp2px(activity, 16.0f) : 0, 0, 0);
        }

        @Override
        public boolean applyTheme(ColorTheme colorTheme, Object obj, View view) {
            // Only the view tagged "headerContainer" is themed here; this returns false for any
            // other view.
            if (!"headerContainer".equals(obj)) {
                return false;
            }
            // Translucent dark overlay on light themes, translucent light overlay otherwise
            ViewUtils.setBackground(view, DrawableUtils.createRoundDrawable(colorTheme.isLightTheme() ? 218103808 : 234881023, colorTheme.getAccentColor(), DensityUtils.dp2px(activity, 30.0f)));
            return true;
        }

        public void bindCount(int count) {
            // The theme is reapplied on every bind so the rounded header background follows theme
            // changes.
            ThemeManager.getInstance().applyTheme(itemView, this);
            countText.setText(MusicSetUtil.formatSongs(count));
        }

        @Override
        public void onClick(View view) {
            if (view == sortView) {
                if (FeatureUtil.isClickAllowed()) {
                    SortMusicDialog.newInstance(musicSet).show(((BaseActivity) activity).getSupportFragmentManager(), null);
                    return;
                }
                return;
            } else if (view == selectAllView) {
                ActivityEdit.launch(activity, musicSet, null, 0);
                return;
            } else if (view == shuffleView) {
                // Shuffle passes a copy of the items to playSet, while play-all passes the live
                // list starting at index 0; both do nothing on an empty list.
                if (CollectionUtils.sizeOf(adapter.items) > 0) {
                    AudioController.getInstance().playSet(musicSet, new ArrayList<>(adapter.items));
                    return;
                }
                return;
            } else if (view == playAllView) {
                if (CollectionUtils.sizeOf(adapter.items) > 0) {
                    AudioController.getInstance().setMusicFromList(adapter.items, 0);
                    return;
                }
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Song row that also receives drag callbacks through ItemSelectionListener.
     */
    private class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemSelectionListener, View.OnLongClickListener {
        Music music;
        MusicItemImageView coverImage;
        View menuView;
        TextView numberText;
        TextView titleText;
        TextView extraText;
        PlayStateView playStateView;
        TextView sizeText;

        public MusicViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.music_item_image);
            menuView = view.findViewById(R.id.music_item_menu);
            numberText = view.findViewById(R.id.music_item_number);
            titleText = view.findViewById(R.id.music_item_title);
            extraText = view.findViewById(R.id.music_item_extra);
            playStateView = view.findViewById(R.id.music_item_state);
            sizeText = view.findViewById(R.id.music_item_size);
            sizeText.setCompoundDrawablePadding(DensityUtils.dp2px(view.getContext(), 2.0f));
            TextAlignUtils.applyRtlAlignment(titleText, extraText);
            itemView.setOnClickListener(this);
            menuView.setOnClickListener(this);
            // Long-press editing is wired only for negative ids; positive ids use drag reordering
            // instead.
            if (musicSet.getId() < 0) {
                itemView.setOnLongClickListener(this);
            }
        }

        /**
         * Called when a drag ends; saveOrder writes only if onItemMove actually swapped something.
         */
        @Override
        public void onItemClear() {
            itemView.setAlpha(1.0f);
            adapter.saveOrder();
        }

        @Override
        public void onItemSelected() {
            itemView.setAlpha(0.8f);
        }

        public void bindMusic(Music music, boolean selected) {
            this.music = music;
            ImageLoader.loadCover(coverImage, music, 0);
            titleText.setText(music.getTitle());
            // Shows a single "<unknown>" when both artist and album are unknown, instead of
            // joining the two.
            if ("<unknown>".equals(music.getArtist()) && "<unknown>".equals(music.getAlbum())) {
                extraText.setText("<unknown>");
            } else {
                extraText.setText(music.getArtist() + " - " + music.getAlbum());
            }
            Drawable drawable;
            // The number column appears only for set id -5 sorted by "track"; a value of 0 or
            // below gets the placeholder icon.
            if (musicSet.getId() == -5 && "track".equals(adapter.sortKey)) {
                numberText.setTextColor(adapter.textColor);
                TextView textView = numberText;
                int track = music.getSourceType();
                if (track <= 0) {
                    // Songs without a track number show a tinted placeholder icon.
                    SpannableStringBuilder builder = new SpannableStringBuilder(" ");
                    Drawable numberIcon = DrawableLoader.getDrawable(textView.getContext(), R.drawable.vector_number_line);
                    numberIcon.setBounds(0, 0, numberIcon.getIntrinsicWidth(), numberIcon.getIntrinsicHeight());
                    numberIcon.setTint(adapter.textColor);
                    builder.setSpan(new ImageSpan(numberIcon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(builder);
                } else {
                    textView.setText(String.valueOf(track));
                }
                numberText.setVisibility(View.VISIBLE);
            } else {
                numberText.setVisibility(View.GONE);
            }
            // The secondary text follows adapter.sortKey. Each branch clears the compound drawable
            // except "count", which shows a tinted play-count icon, and unknown sort keys hide the
            // text.
            if ("size".equals(adapter.sortKey)) {
                sizeText.setText(TimeFormatter.formatFileSize(activity, music.getDateAdded()));
                sizeText.setVisibility(View.VISIBLE);
                sizeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            } else if ("date".equals(adapter.sortKey)) {
                sizeText.setText(TimeFormatter.formatDate(music.getLastPlayed()));
                sizeText.setVisibility(View.VISIBLE);
                sizeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            } else if ("duration".equals(adapter.sortKey)) {
                sizeText.setVisibility(View.VISIBLE);
                sizeText.setText(TimeFormatter.formatDuration(music.getDuration()));
                sizeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            } else if ("date_modified".equals(adapter.sortKey)) {
                sizeText.setText(TimeFormatter.formatDate(music.getArtistId()));
                sizeText.setVisibility(View.VISIBLE);
                sizeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            } else if ("count".equals(adapter.sortKey)) {
                sizeText.setText(String.valueOf(music.getGenreId()));
                sizeText.setVisibility(View.VISIBLE);
                drawable = DrawableLoader.getDrawable(sizeText.getContext(), R.drawable.vector_play_count_icon);
                if (drawable != null) {
                    // mutate keeps the tint from changing other users of the same drawable
                    // resource.
                    drawable = drawable.mutate();
                    drawable.setTint(adapter.extraTextColor);
                }
                sizeText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            } else {
                sizeText.setVisibility(View.GONE);
                sizeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            setSelectedStyle(selected);
        }

        public void setSelectedStyle(boolean selected) {
            if (selected) {
                // Both branches set every color again, since recycled holders still carry the
                // colors of the previous song.
                playStateView.setVisibility(true);
                playStateView.setColor(adapter.primaryColor);
                titleText.setTextColor(adapter.primaryColor);
            } else {
                playStateView.setVisibility(false);
                titleText.setTextColor(adapter.textColor);
            }
            coverImage.setImageSelected(selected);
            sizeText.setTextColor(adapter.extraTextColor);
            extraText.setTextColor(adapter.extraTextColor);
        }

        @Override
        public void onClick(View view) {
            if (view == menuView) {
                if (FeatureUtil.isClickAllowed()) {
                    MusicBottomDialog.newInstance(music, musicSet).show(((BaseActivity) activity).getSupportFragmentManager(), null);
                }
                return;
            }
            // A copy of the items becomes the play queue; the last argument is 1 when the
            // preference opens the player screen and 2 otherwise.
            ArrayList arrayList = new ArrayList<>(adapter.items);
            if (MusicPreferences.getInstance().isTrackClickOperation()) {
                AudioController.getInstance().setMusicList(musicSet, arrayList, music, 1);
                AndroidUtil.start(activity, MusicPlayActivity.class);
                return;
            }
            AudioController.getInstance().setMusicList(musicSet, arrayList, music, 2);
        }

        @Override
        public boolean onLongClick(View view) {
            // An empty set shows a toast and returns false, so the long press is not consumed.
            if (musicSet.getMusicCount() == 0) {
                ToastUtil.show(activity, R.string.list_is_empty);
                return false;
            }
            ActivityEdit.launch(activity, musicSet, music, view.getTop());
            return true;
        }
    }

    /**
     * Adapter over a raw song list with header and ad rows placed through listHelper;
     * selectedPosition holds an adapter position, or -1 when nothing is highlighted.
     */
    private class MusicListAdapter extends ScrollIndexHelper implements OnItemMoveListener {
        /**
         * Set by onItemMove and cleared by saveOrder, so a drag that moved nothing writes nothing.
         */
        private boolean orderChanged;
        private List items;
        private int primaryColor;
        private int textColor;
        private int extraTextColor;
        private int selectedPosition = -1;
        private LayoutInflater inflater;
        private String sortKey;

        MusicListAdapter(LayoutInflater layoutInflater) {
            inflater = layoutInflater;
            primaryColor = getResources().getColor(R.color.color_theme);
            textColor = ((BaseActivity) activity).getResources().getColor(R.color.item_text_color);
            extraTextColor = ((BaseActivity) activity).getResources().getColor(R.color.item_text_extra_color);
        }

        @Override
        public void onItemMove(int from, int to) {
            // Drag reports adapter positions, but the swap needs list indices; a move whose
            // converted index falls outside the list is ignored.
            int fromIndex = listHelper.toPosition(from);
            int toIndex = listHelper.toPosition(to);
            if (!CollectionUtils.isOutOfBounds(items, fromIndex) && !CollectionUtils.isOutOfBounds(items, toIndex)) {
                // The playing row is an adapter position (see updateSelection), not a list index.
                if (selectedPosition == from) {
                    selectedPosition = to;
                } else if (selectedPosition == to) {
                    selectedPosition = from;
                }
                Collections.swap(items, fromIndex, toIndex);
                orderChanged = true;
            }
        }

        @Override
        protected int getItemSpan(int viewType) {
            // The album row's height is the album recycler dimension plus 1; every other type,
            // headers and ads included, uses the song row height.
            if (viewType == 1) {
                return LayoutUtils.getDimensionOffset(activity, R.dimen.album_recycler_height) + 1;
            }
            return ActivityDialogs.musicListItemHeight(activity);
        }

        @Override
        public int getItemCount() {
            return listHelper.toAdapterCount(CollectionUtils.sizeOf(items));
        }

        @Override
        public long getItemId(int i) {
            // Negative ids use the adapter position as the stable id; positive ids use the base
            // class ids.
            if (musicSet.getId() < 0) {
                return (long) i;
            }
            return super.getItemId(i);
        }

        // 1: artist album row, 3: list header, 5000: native ad, 2: song
        @Override
        public int getItemViewType(int i) {
            if (listHelper.isHeader(i)) {
                return i == 0 && coverLoader != null ? 1 : 3;
            } else if (listHelper.isAdPosition(i)) {
                return 5000;
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // Headers show items.size(), the raw song count. The album row is only themed, and
            // song rows convert the adapter position back to a list index and are highlighted when
            // it equals selectedPosition.
            if (viewHolder.getItemViewType() == 5000) {
                ((NativeAdPositioner.NativeAdViewHolder) viewHolder).bind(ThemeManager.getInstance().getCurrentTheme());
            } else if (viewHolder.getItemViewType() == 3) {
                ((HeaderViewHolder) viewHolder).bindCount(items.size());
            } else {
                ThemeManager.getInstance().applyTheme(viewHolder.itemView);
                if (viewHolder.getItemViewType() == 1) {
                    return;
                }
                ((MusicViewHolder) viewHolder).bindMusic((Music) items.get(listHelper.toPosition(i)), i == selectedPosition);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 5000) {
                return new NativeAdPositioner.NativeAdViewHolder(MusicSetFragment2.this.listHelper.createAdContainer(R.layout.layout_native_banner_item));
            }
            if (viewType == 1) {
                // Type 1 occurs only at position 0 when coverLoader exists, so its single view is
                // used for one row.
                return new EmptyViewHolder(coverLoader.getView());
            } else if (viewType == 3) {
                return new HeaderViewHolder(inflater.inflate(R.layout.fragment_music_item_random, viewGroup, false));
            } else {
                return new MusicViewHolder(inflater.inflate(R.layout.fragment_music_item, viewGroup, false));
            }
        }

        /**
         * Marks the set as custom-sorted, writes a copy of the order on the IO executor and then
         * dispatches CountHolder(1), which onDataChanged2 skips.
         */
        public void saveOrder() {
            if (orderChanged) {
                orderChanged = false;
                CustomSort.markCustom(musicSet.getId());
                // The copy and the id are captured so later changes to items cannot alter the
                // background write.
                List arrayList = new ArrayList(items);
                int id = musicSet.getId();
                ThreadPools.getIoExecutor().execute(() -> {
                    MusicDatabase.getInstance().reorderPlaylist(arrayList, id);
                    AudioController.getInstance().dispatchEvent(new CountHolder(1));
                });
            }
        }

        /**
         * A new list clears the selection and rereads the sort key before a full rebind;
         * refreshAdapter then restores the highlight.
         */
        public void setItems(List list) {
            items = list;
            selectedPosition = -1;
            sortKey = MusicPreferences.getInstance().getSortStyle(musicSet.getId());
            notifyDataSetChanged();
        }

        /**
         * Rebinds only the old and new rows, each only when it lies within 0 to getItemCount() -
         * 1; passing -1 just clears the old highlight.
         */
        void setSelectedPosition(int i) {
            int i2 = selectedPosition;
            if (i2 != i) {
                selectedPosition = i;
                if (i2 >= 0 && i2 < getItemCount()) {
                    notifyItemChanged(i2);
                }
                i2 = selectedPosition;
                if (i2 >= 0 && i2 < getItemCount()) {
                    notifyItemChanged(i2);
                }
            }
        }

        void updateSelection(Music music) {
            if (items == null || items.isEmpty()) {
                fabController.onPositionChanged(-1);
                setSelectedPosition(-1);
                return;
            }
            // indexOf gives -1 for a song that is not in the list. listHelper.toIndex turns the
            // list index into the adapter position stored as selectedPosition, and the location
            // button follows that value.
            setSelectedPosition(listHelper.toIndex(items.indexOf(music)));
            fabController.onPositionChanged(selectedPosition);
        }
    }
}
