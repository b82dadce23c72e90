/*
 * Shows the playing queue as a draggable list under a collapsing toolbar, with shuffle and loop
 * buttons, a position counter, and actions to select or delete queue entries. initViews builds the
 * views, creates the adapter and drag helper, then calls onStateReset and onDataRefresh and
 * scrolls to the current track. Later updates come through onEvent, which moves the highlight, and
 * onDataRefresh, which reloads the queue and resizes the toolbar. All queue data, position and
 * play mode are read from the PlayerQueueManager singleton rather than kept here.
 */
package com.prisario.music.activity.fragment;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.bumptech.glide.e;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.recycle.WrapContentLinearLayoutManager;
import com.prisario.music.view.recycle.MusicRecyclerView;

import app.loader.AppUtils;
import util.StringUtils;
import app.dialog.action2.DialogArgs;
import drawable.DrawableTint;
import event.QueueEvent;
import app.music.list.ActionClickListener;
import app.music.list.QueueAdapter;
import tint.ImageTint;
import app.ui.ViewUpdateTask;
import app.ui.tasks.EdgeSpacingDecoration;
import app.recycler.ReorderItemTouchCallback;
import mode.PlayMode;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.task.PlayerQueueManager;
import recycler.RecyclerUtils;
import app.settings.AppHelper;
import app.listeners.DismissTask;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.core2.ViewUtils;

import java.util.ArrayList;

public class FragmentQueue extends BaseFragment
        implements View.OnClickListener {


    /**
     * Built in initViews with drag enabled, so queue rows can be reordered by dragging.
     */
    public ItemTouchHelper itemTouchHelper;
    public boolean queueChanged;
    public QueueAdapter adapter;
    public CoordinatorLayout coordinatorLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public Toolbar toolbar;
    public ImageView randomIcon;
    public ImageView loopIcon;
    public MusicRecyclerView recyclerView;
    public WrapContentLinearLayoutManager layoutManager;
    public TextView positionText;
    public TextView countText;
    public View bannerLayout;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_queue;
    }

    /**
     * Runs on a Music event and only moves the adapter's highlight and the counter to the
     * manager's current position, without reloading the list.
     */
    @Override
    public final void onEvent(Music event) {
        int position = PlayerQueueManager.getInstance().getPosition();
        adapter.setCurrentPosition(position);
        updateCountText();
    }

    @Override
    public final void initViews(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        // The helper's returned view is kept because onDataRefresh posts a ViewUpdateTask to it
        // after each refresh.
        coordinatorLayout = (CoordinatorLayout) StringUtils.findToolbar(contentView, R.id.status_bar_space,
                R.id.coordinator_layout);
        collapsingToolbar = contentView.findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = contentView.findViewById(R.id.appbar_layout);
        toolbar = contentView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.playing_queue_2);
        toolbar.setNavigationOnClickListener(new ActionClickListener(0, this));
        toolbar.inflateMenu(R.menu.menu_fragment_queue);
        ThemeProvider theme = ThemeManager.getInstance().getTheme();
        Drawable d = toolbar.getNavigationIcon();
        if (d != null) {
            // The icon is mutated before tinting so the colour stays on this toolbar's copy and
            // not on the drawable state shared with other users of the resource.
            Drawable newD = d.mutate();
            DrawableTint.tint(newD, theme.getTextColorU());
            toolbar.setNavigationIcon(newD);
        }
        toolbar.setTitleTextColor(theme.getTextColorU());
        toolbar.setSubtitleTextColor(theme.getHighlightColor());
        // Both play-mode buttons live inside menu action views, so the menu must be inflated above
        // before they can be found.
        randomIcon = ((FrameLayout) toolbar.getMenu().findItem(R.id.menu_random).getActionView())
                .findViewById(R.id.random_icon);
        randomIcon.setOnClickListener(this);
        loopIcon = ((FrameLayout) toolbar.getMenu().findItem(R.id.menu_loop).getActionView())
                .findViewById(R.id.loop_icon);
        loopIcon.setOnClickListener(this);
        ImageTint.setTintList(loopIcon, ColorStateList.valueOf(theme.getTextColorU()));
        bannerLayout = contentView.findViewById(R.id.queue_banner_layout);
        positionText = contentView.findViewById(R.id.position_text);
        countText = contentView.findViewById(R.id.count_text);
        contentView.findViewById(R.id.current_list_select).setOnClickListener(this);
        contentView.findViewById(R.id.current_list_delete).setOnClickListener(this);
        recyclerView = contentView.findViewById(R.id.recyclerview);
        EdgeSpacingDecoration spacingDecoration = new EdgeSpacingDecoration(0, (byte) 0);
        // The 24dp margin is written to the decoration after construction, before it is attached
        // to the list.
        spacingDecoration.margin = ViewUtils.dpToPx(baseActivity, 24.0F);
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.setEmptyView(contentView.findViewById(R.id.layout_list_empty));
        layoutManager = new WrapContentLinearLayoutManager(RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter, the two icons and the count views must all exist before onStateReset and
        // onDataRefresh run below, because both write to them.
        adapter = new QueueAdapter(this, inflater);
        recyclerView.setAdapter(adapter);

        ReorderItemTouchCallback callback = new ReorderItemTouchCallback(null);
        callback.setLongPressDragEnabled(true);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        onStateReset();
        onDataRefresh();
        // After the first load the list opens at the current track, placed at the top edge of the
        // viewport.
        layoutManager.scrollToPositionWithOffset(PlayerQueueManager.getInstance().getPosition(), 0);
        layoutManager.setStackFromEnd(false);
    }

    /**
     * The counter is one-based: with 5 tracks and the manager at index 2 it reads "3" and "/5"; an
     * empty queue gives "0" and "/0" whatever getPosition returns.
     */
    public final void updateCountText() {
        int count = PlayerQueueManager.getInstance().getQueueSize();
        int position = (count == 0 ? 0 : PlayerQueueManager.getInstance().getPosition() + 1);
        positionText.setText(String.valueOf(position));
        countText.setText("/" + count);
    }

    @Override
    public final void applyTheme(ThemeProvider theme) {
        super.applyTheme(theme);
        collapsingToolbar.setExpandedTitleColor(theme.getPrimaryTextColor());
        collapsingToolbar.setCollapsedTitleTextColor(theme.getPrimaryTextColor());
        // The adapter is assigned only in initViews, so the row colours are skipped when it does
        // not exist yet; notifyDataSetChanged rebinds the rows already shown.
        if (adapter != null) {
            adapter.activePosition = theme.getAccentColor();
            adapter.textColor = theme.getPrimaryTextColor();
            adapter.extraTextColor = theme.getPrimaryColor();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.current_list_delete) {

            // An empty queue shows a toast and returns before the debounce check, so no dialog
            // opens for it.
            if (PlayerQueueManager.getInstance().getQueueSize() == 0) {
                ViewUtils.showToastFromResId(baseActivity, R.string.no_music_enqueue);
                return;
            }

            if (ViewUtils.checkDebounce()) {
                DialogArgs arguments = new DialogArgs();
                arguments.playlist = new MusicSet(-9);
                AppUtils.showBottomDialog(4, arguments, baseActivity);
            }

        } else if (viewId == R.id.current_list_select) {

            // Opens the editor on the queue only when it has entries; unlike delete, this path has
            // no debounce check.
            if (PlayerQueueManager.getInstance().getQueueSize() != 0) {
                ActivityEdit.launch(baseActivity,
                        new MusicSet(-9, baseActivity.getString(R.string.playing_queue), null),
                        null, 0);
            } else {
                ViewUtils.showToastFromResId(baseActivity, R.string.no_music_enqueue);
            }

        } else if (viewId == R.id.random_icon) {

            // Both play-mode buttons only hand a new mode to the manager; neither icon is redrawn
            // here, and onStateReset is what repaints them from playModeState.
            PlayerQueueManager.getInstance().setPlayMode(e.toggleShuffleMode());

        } else if (viewId == R.id.loop_icon) {

            PlayerQueueManager.getInstance()
                    .setPlayMode(e.nextRepeatMode());

        }
    }


    @Override
    public final void onDataRefresh() {
        // The adapter gets the manager's list directly before the list view is refreshed, then the
        // highlight and counter are brought up to date.
        ArrayList items = PlayerQueueManager.getInstance().getQueue(false);
        adapter.items = items;
        RecyclerUtils.refresh(((FragmentQueue) adapter.fragment).recyclerView);
        adapter.setCurrentPosition(PlayerQueueManager.getInstance().getPosition());
        updateCountText();
        boolean empty = adapter.getItemCount() == 0;
        ViewUtils.setGoneOrVisible(bannerLayout, empty);
        // The toolbar is the common title height and grows by 72dp when the queue has items,
        // making room for the counter row.
        int toolbarHeight = ViewUtils.getDimenOffset(baseActivity, R.dimen.common_title_height);
        if (!empty) {
            toolbarHeight += ViewUtils.dpToPx(baseActivity, 72.0F);
        }
        ViewGroup.LayoutParams layoutParams = collapsingToolbar.getLayoutParams();
        // Layout params are only reassigned when the height actually changes, which avoids a
        // relayout on every refresh; when it grows for a non-empty queue the list is scrolled back
        // to the current track.
        if (layoutParams.height != toolbarHeight) {
            layoutParams.height = toolbarHeight;
            collapsingToolbar.setLayoutParams(layoutParams);
            if (!empty) {
                layoutManager.scrollToPositionWithOffset(PlayerQueueManager.getInstance().getPosition(), 0);
                layoutManager.setStackFromEnd(false);
            }
        }
        collapsingToolbar.setTitleEnabled(!empty);
        ViewUtils.setGoneOrVisible(bannerLayout, empty);
        CoordinatorLayout coordinatorLayout = this.coordinatorLayout;
        // The post is skipped when initViews has not set the coordinator layout.
        if (coordinatorLayout == null) {
            return;
        }
        coordinatorLayout.post(new ViewUpdateTask(coordinatorLayout, !empty, 0));
    }

    @Override
    public final void onEventReceived(Object event) {
        if (event instanceof QueueEvent) {
            // A QueueEvent only has an effect while the fragment is not resumed; runOnReady then
            // queues a DismissTask for it.
            if (!this.isResumed) {
                this.runOnReady(new DismissTask(this));
            }
        }
    }

    @Override
    public final void onStateReset() {
        updateCountText();

        // The mode is read from the manager's queue holder, which is cast without a null check.
        PlayMode playMode = (PlayMode) PlayerQueueManager.getInstance().playlist.state;

        int textColor = ThemeManager.getInstance().getTheme().getTextColorU();

        // The shuffle icon uses the full text colour when shuffle is on and half its alpha when
        // off.
        ImageTint.setTintList(randomIcon, ColorStateList.valueOf(playMode.isShuffle() ? textColor : AppHelper.withAlpha(textColor, 0.5f)));

        loopIcon.setImageResource(e.repeatModeIcon(playMode));
    }
}
