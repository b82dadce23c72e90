/*
 * Shows the player's play queue as a reorderable list under a collapsing toolbar, with a banner
 * giving the current position and count and toolbar toggles for shuffle and loop. Song data and
 * the play index are read from AudioController: refreshData loads them into QueueAdapter, and
 * onPlayListChanged, onMusicChanged and onThemeChanged update the toggles, the highlighted row and
 * the colours as events arrive. When a row is dragged, onItemMove swaps the song in both the
 * adapter list and the controller queue and sets the shared queueChanged flag, and the holder's
 * onItemClear then publishes the new order once. onViewReady creates the views and the adapter
 * that the other methods use, so it has to run first.
 */
package app.fragment;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.recycle.WrapContentLinearLayoutManager;
import com.prisario.music.view.MusicItemImageView;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.index.RecyclerLocationView;
import com.prisario.music.view.recycle.MusicRecyclerView;

import app.dialog2.MusicBottomDialog2;

import app.appbar.AppBarHelper;

import app.color.ColorUtils;
import app.color.MusicSetUtil;

import app.config.ActivityDialogs;

import app.image3.ImageLoader;

import app.model.IndexPair;

import app.playmode2.PlayMode;
import app.playmode2.PlayModes;

import app.recycler.DividerItemDecoration;
import app.recycler.ItemSelectionListener;
import app.recycler.OnItemMoveListener;
import app.recycler.RecyclerViewUtils;
import app.recycler.ReorderItemTouchCallback;

import app.selection.MusicSelection;

import app.taskqueue.TaskQueue;

import app.ui.base.MusicFragment;

import util.DensityUtils;
import app.util4.FeatureUtil;
import app.util4.LayoutUtils;
import util.ScreenUtils;
import app.util4.StatusBarUtil;
import app.util4.ToastUtil;
import app.util4.ViewUtils;

import java.util.Collections;
import java.util.List;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import player.AudioController;
import player.TimeFormatter;

public class QueueFragment extends MusicFragment implements View.OnClickListener {

    private TextView positionText;
    private TextView countText;
    private ImageView randomIcon;
    private ImageView loopIcon;
    private View queueBannerLayout;
    private CoordinatorLayout coordinatorLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private ItemTouchHelper itemTouchHelper;
    private WrapContentLinearLayoutManager layoutManager;
    private MusicRecyclerView recyclerView;
    private QueueAdapter adapter;
    private DividerItemDecoration itemDecoration;

    /**
     * Set by onItemMove whenever a swap happens, and cleared by onItemSelected at the start of a
     * drag and by onItemClear after it publishes the change, so the work done on drop runs only if
     * this drag actually moved something.
     */
    private boolean queueChanged;

    /**
     * Pulls the list and index from AudioController, then sizes the collapsing toolbar: title
     * height alone for an empty queue, or title height plus 72dp for the banner otherwise. The
     * title, the banner and app bar dragging are switched off together when the queue is empty.
     */
    @Override
    public void refreshData() {
        List<Music> songs = AudioController.getInstance().getPlayList(false);
        adapter.setSongs(songs);
        adapter.setCurrentIndex(AudioController.getInstance().getPlayIndex());
        updatePositionText();
        boolean empty = adapter.getItemCount() == 0;
        ViewUtils.setGone(queueBannerLayout, empty);

        int height = LayoutUtils.getDimensionOffset(activity, R.dimen.common_title_height);
        // For example, with a 56dp title height a non-empty queue gives 56 + 72 = 128dp, converted
        // to pixels.
        if (!empty) height += DensityUtils.dp2px(activity, 72.0f);
        ViewGroup.LayoutParams layoutParams = collapsingToolbar.getLayoutParams();
        // Layout params are reassigned only when the height really changes, so a refresh with the
        // same queue state does not relayout the toolbar. Scrolling to the current song also
        // happens only on that change.
        if (layoutParams.height != height) {
            layoutParams.height = height;
            collapsingToolbar.setLayoutParams(layoutParams);
            if (!empty) scrollToCurrent();
        }
        collapsingToolbar.setTitleEnabled(!empty);
        ViewUtils.setGone(queueBannerLayout, empty);
        AppBarHelper.setDragEnabled(coordinatorLayout, !empty);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_queue;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        StatusBarUtil.setViewStatusBarPadding(view.findViewById(R.id.status_bar_space));
        coordinatorLayout = view.findViewById(R.id.coordinator_layout);
        collapsingToolbar = view.findViewById(R.id.collapsing_toolbar);
        appBarLayout = view.findViewById(R.id.appbar_layout);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.playing_queue_2);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
        toolbar.inflateMenu(R.menu.menu_fragment_queue);
        ColorTheme manager = ThemeManager.getInstance().getCurrentTheme();
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            // Mutating first gives this toolbar its own drawable state, so the tint does not
            // spread to other users of the same resource drawable.
            navigationIcon = navigationIcon.mutate();
            DrawableCompat.setTint(navigationIcon, manager.getToolbarTextColor());
            toolbar.setNavigationIcon(navigationIcon);
        }
        toolbar.setTitleTextColor(manager.getToolbarTextColor());
        toolbar.setSubtitleTextColor(manager.getToolbarSubtitleColor());
        // The shuffle and loop menu items use action views, so their icons are found inside each
        // FrameLayout and their clicks come to this fragment's onClick.
        FrameLayout frameLayout = (FrameLayout) toolbar.getMenu().findItem(R.id.menu_random).getActionView();
        randomIcon = frameLayout.findViewById(R.id.random_icon);
        randomIcon.setOnClickListener(this);
        frameLayout = (FrameLayout) toolbar.getMenu().findItem(R.id.menu_loop).getActionView();
        loopIcon = frameLayout.findViewById(R.id.loop_icon);
        loopIcon.setOnClickListener(this);
        ImageViewCompat.setImageTintList(loopIcon, ColorStateList.valueOf(manager.getToolbarTextColor()));
        queueBannerLayout = view.findViewById(R.id.queue_banner_layout);
        positionText = view.findViewById(R.id.position_text);
        countText = view.findViewById(R.id.count_text);
        view.findViewById(R.id.current_list_select).setOnClickListener(this);
        view.findViewById(R.id.current_list_delete).setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recyclerview);
        // The 24dp offset after the last item leaves room below the final row.
        itemDecoration = new DividerItemDecoration().setLastItemOffset(DensityUtils.dp2px(activity, 24.0f));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setEmptyView(view.findViewById(R.id.layout_list_empty));
        layoutManager = new WrapContentLinearLayoutManager(RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new QueueAdapter(inflater);
        recyclerView.setAdapter(adapter);

        // Long-press dragging is enabled here, and the drag handle's onTouch also starts a drag at
        // once through the same itemTouchHelper.
        ReorderItemTouchCallback touchCallback = new ReorderItemTouchCallback(null);
        touchCallback.setLongPressDragEnabled(true);
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Toggle icons and position text are set before refreshData fills the list.
        // scrollToCurrent is called again afterwards because refreshData only scrolls when the
        // toolbar height changes.
        onPlayListChanged();
        refreshData();

        scrollToCurrent();
    }

    @Override
    public void onPlayListChanged() {
        updatePositionText();
        PlayMode mode = AudioController.getInstance().getAudioMode();
        int textColor = ThemeManager.getInstance().getCurrentTheme().getToolbarTextColor();
        ImageViewCompat.setImageTintList(randomIcon, ColorStateList.valueOf(mode.isInOrder() ? textColor :
                ColorUtils.withAlpha(textColor, 0.5f)));
        loopIcon.setImageResource(PlayModes.getLoopIcon(mode));
    }

    @Override
    public void onThemeChanged(ColorTheme theme) {
        super.onThemeChanged(theme);
        collapsingToolbar.setExpandedTitleColor(theme.getTextColor());
        collapsingToolbar.setCollapsedTitleTextColor(theme.getTextColor());
        if (adapter != null) {
            adapter.selectedColor = theme.getThemeColor();
            adapter.textColor = theme.getTextColor();
            adapter.extraTextColor = theme.getExtraTextColor();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        if (music != null) {
            int newIndex = AudioController.getInstance().getPlayIndex();
            adapter.setCurrentIndex(newIndex);
            updatePositionText();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.random_icon:
                AudioController.getInstance().setAudioMode(PlayModes.nextShuffleMode());
                break;
            case R.id.loop_icon:
                AudioController.getInstance().setAudioMode(PlayModes.nextLoopMode());
                break;
            case R.id.current_list_select:
                if (AudioController.getInstance().getPlayCount() != 0) {
                    ActivityEdit.launch(this.activity, MusicSetUtil.createPlayingQueueSet(this.activity), null, 0);
                } else {
                    ToastUtil.show(activity, R.string.no_music_enqueue);
                }
                break;
            case R.id.current_list_delete:
                if (AudioController.getInstance().getPlayCount() != 0) {
                    if (FeatureUtil.isClickAllowed()) {
                        ActivityDialogs.showDialogWithData(4, new MusicSelection().setMusicSet(new MusicSet(-9)), activity);
                    }
                } else {
                    ToastUtil.show(activity, R.string.no_music_enqueue);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDataChanged2(Object data) {
        super.onDataChanged2(data);
        if (data instanceof IndexPair && !resumed) {
            runTaskWhenReady(new TaskQueue.KeyedTask("refreshQueueList") {
                @Override
                public void run() {
                    refreshData();
                }
            }, true);
        }
    }

    /**
     * Puts the current song at the top of the list with zero offset, or shows a toast when nothing
     * is queued.
     */
    public void locateCurrentSong() {
        if (AudioController.getInstance().getPlayCount() == 0)
            ToastUtil.show(activity, R.string.no_music_enqueue);
        else
            layoutManager.scrollToPositionWithOffset(AudioController.getInstance().getPlayIndex(), 0);
    }

    public void scrollToCurrent() {
        layoutManager.scrollToPositionWithOffset(AudioController.getInstance().getPlayIndex(), 0);
        // Called after the scroll so the list keeps laying out from the top rather than stacking
        // from the end.
        layoutManager.setStackFromEnd(false);
    }

    /**
     * Shows a 1-based position: play index 4 in a queue of 10 gives "5" and "/10", and an empty
     * queue gives "0" and "/0".
     */
    public void updatePositionText() {
        int size = AudioController.getInstance().getPlayCount();
        int position = size == 0 ? 0 : AudioController.getInstance().getPlayIndex() + 1;
        positionText.setText(String.valueOf(position));
        countText.setText("/" + size);
    }

    /**
     * Holds the list handed over by refreshData and tracks the highlighted row in currentIndex,
     * separately from the controller. It implements OnItemMoveListener, so onItemMove keeps the
     * adapter list and the controller queue in the same order.
     */
    private class QueueAdapter extends RecyclerView.Adapter implements OnItemMoveListener {
        private List<Music> songs;
        private LayoutInflater layoutInflater;
        /**
         * Starts at 0 until setCurrentIndex or onItemMove changes it.
         */
        private int currentIndex;
        private int selectedColor;
        private int textColor;
        /**
         * Set to 1 in landscape and 2 otherwise. Every row returns this same type, so all rows
         * share one layout and one view pool.
         */
        private int itemType;
        private int extraTextColor;

        /**
         * The colours come from resources here until onThemeChanged replaces them.
         */
        QueueAdapter(LayoutInflater layoutInflater) {
            this.layoutInflater = layoutInflater;
            this.itemType = ScreenUtils.isLandscape(activity) ? 1 : 2;
            selectedColor = getResources().getColor(R.color.color_theme);
            textColor = ((BaseActivity) activity).getResources().getColor(R.color.item_text_color);
            extraTextColor = ((BaseActivity) activity).getResources().getColor(R.color.item_text_extra_color);
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            if (songs != null && fromPosition < getItemCount() && toPosition < getItemCount() && fromPosition > -1 && toPosition > -1) {
                if (currentIndex == fromPosition) {
                    currentIndex = toPosition;
                } else if (currentIndex == toPosition) {
                    currentIndex = fromPosition;
                }
                Collections.swap(songs, fromPosition, toPosition);
                // The controller queue is swapped in the same step as the local list, so adapter
                // positions stay valid as play indices for onClick and updateState.
                AudioController.getInstance().swapMusic(fromPosition, toPosition);
                queueChanged = true;
            }
        }

        @Override
        public int getItemCount() {
            return songs != null ? songs.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return itemType;
        }

        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongViewHolder(layoutInflater.inflate(R.layout.fragment_queue_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((SongViewHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindPartial((SongViewHolder) holder, position, payloads);
        }

        public void setSongs(List<Music> songs) {
            this.songs = songs;
            RecyclerViewUtils.notifyDataSetChangedSafely(recyclerView);
        }

        /**
         * Only the old and new rows get an "updateState" payload, and only when they are inside
         * the list: moving from 2 to 5 rebinds rows 2 and 5, while an index of -1 or past the end
         * is skipped.
         */
        public void setCurrentIndex(int currentIndex) {
            if (this.currentIndex != currentIndex) {
                int old = this.currentIndex;
                this.currentIndex = currentIndex;
                if (old >= 0 && old < getItemCount())
                    notifyItemChanged(old, "updateState");
                if (currentIndex >= 0 && currentIndex < getItemCount())
                    notifyItemChanged(currentIndex, "updateState");
            }
        }

        /**
         * Fills a row from songs at position. updateState runs last so the highlight matches
         * currentIndex.
         */
        public void bindItem(final SongViewHolder holder, int position) {
            if (activity instanceof ActivityQueue) {
                ThemeManager.getInstance().applyTheme(holder.itemView);
            } else {
                ThemeManager.getInstance().applyTheme(holder.itemView);
            }
            holder.song = songs.get(position);
            holder.titleText.setText(holder.song.getTitle());
            holder.extraText.setText(holder.song.getArtist());
            holder.timeText.setText(TimeFormatter.formatDuration(holder.song.getDuration()));
            ImageLoader.loadMusicCover(holder.coverImage, holder.song, 0);
            holder.updateState();
        }

        /**
         * The "updateState" payload only recolours the row. Any other payload goes to the base
         * Adapter method, which falls back to the full onBindViewHolder(holder, position).
         */
        public void bindPartial(final SongViewHolder holder, int position, List<Object> payloads) {
            if (payloads.contains("updateState")) {
                holder.updateState();
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }

    }

    /**
     * One queue row. It handles the row click, the menu button and the drag handle, and its
     * ItemSelectionListener callbacks begin and end each drag.
     */
    private class SongViewHolder extends RecyclerView.ViewHolder implements ItemSelectionListener, View.OnClickListener, View.OnTouchListener {
        Music song;
        TextView titleText;
        TextView extraText;
        TextView timeText;
        MusicItemImageView coverImage;
        View menuView;
        ImageView dragHandle;
        PlayStateView stateView;
        // Refreshes the list, retrying later while the RecyclerView is still computing its layout.
        private Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                if (!recyclerView.isComputingLayout()) adapter.notifyDataSetChanged();
                else {
                    recyclerView.removeCallbacks(this);
                    recyclerView.postDelayed(this, 100);
                }
            }
        };

        public SongViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.music_item_image);
            dragHandle = view.findViewById(R.id.music_item_drag);
            menuView = view.findViewById(R.id.music_item_menu);
            titleText = view.findViewById(R.id.music_item_title);
            extraText = view.findViewById(R.id.music_item_extra);
            timeText = view.findViewById(R.id.music_item_time);
            stateView = view.findViewById(R.id.music_item_state);
            itemView.setOnClickListener(this);
            menuView.setOnClickListener(this);
            dragHandle.setOnTouchListener(this);
        }

        @Override
        public void onItemSelected() {
            itemView.setAlpha(0.6f);
            queueChanged = false;
        }

        @Override
        public void onItemClear() {
            itemView.setAlpha(1.0f);
            if (queueChanged) {
                AudioController.getInstance().clearQueueCache();
                updatePositionText();
                if (!AudioController.getInstance().getAudioMode().isInOrder())
                    ((BaseActivity) activity).onPlayListChanged();
                AudioController.getInstance().refreshNotification();
                updateRunnable.run();
                queueChanged = false;
                AudioController.getInstance().dispatchEvent(new IndexPair(0));
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Compares the holder's current adapter position with adapter.currentIndex, so the
         * highlight follows drags and partial rebinds and does not depend on the position given at
         * bind time.
         */
        public void updateState() {
            if (getAdapterPosition() == adapter.currentIndex) {
                titleText.setTextColor(adapter.selectedColor);
                stateView.setVisibility(true);
                coverImage.setImageSelected(true);
            } else {
                titleText.setTextColor(adapter.textColor);
                stateView.setVisibility(false);
                coverImage.setImageSelected(false);
            }
            extraText.setTextColor(adapter.extraTextColor);
        }

        @Override
        public void onClick(View v) {
            if (v == menuView) {
                if (FeatureUtil.isClickAllowed()) {
                    MusicBottomDialog2.newInstance(song).show(((BaseActivity) activity).getSupportFragmentManager(), null);
                }
            } else {
                AudioController.getInstance().setMusicFromList(null, getAdapterPosition());
            }
        }

        // Touching the drag handle starts reordering the item right away.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // No drag starts while the list is computing layout or animating. Returning false
            // leaves the event to other handlers.
            if (recyclerView.isComputingLayout() || recyclerView.getItemAnimator().isRunning())
                return false;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!recyclerView.getItemAnimator().isRunning())
                    itemTouchHelper.startDrag(this);
                // Returning true on ACTION_DOWN consumes the touch, so the handle does not also
                // trigger the row's click or long-press drag.
                return true;
            }
            return false;
        }
    }
}
