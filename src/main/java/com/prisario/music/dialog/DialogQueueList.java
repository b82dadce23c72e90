/*
 * Shows the play queue as a bottom sheet with a "(current/total)" title, a play-mode button and
 * save, delete and close actions. createContentView builds the list, attaches drag support, loads
 * the queue and registers the dialog as a PlayerQueueManager listener; onDestroyView removes that
 * listener again. onDataRefresh reloads the whole queue, while onEvent only moves the playing
 * marker. Both end in onStateReset, which redraws the mode icon and the title from the manager's
 * current state. Saving hands a copy of the queue to DialogPlaylistSelect.
 */
package com.prisario.music.dialog;

import app.task.PlayerQueueManager;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import audio.mp3.music.player.R;

import app.dialog.action2.DialogArgs;

import app.background.task.ActionRunnable;

import com.bumptech.glide.e;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.base.BaseBottomDialog;
import com.prisario.music.view.recycle.MusicRecyclerView;

import app.dialog3.QueueListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.loader.AppUtils;

import mode.PlayMode;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import app.recycler.ReorderItemTouchCallback;

import app.core2.ViewUtils;

public class DialogQueueList extends BaseBottomDialog implements View.OnClickListener {

    public QueueListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public TextView titleText;
    public ImageView modeImage;
    public MusicRecyclerView recyclerView;

    public ItemTouchHelper itemTouchHelper;
    public boolean scrollToCurrent;

    public final ActionRunnable playbackListener = new ActionRunnable(15, this);

    @Override
    public final void onDataRefresh() {
        if (adapter != null) {
            // The list comes straight from the manager. selectedIndex is reset to -1 so no stale
            // row stays selected after a reload.
            adapter.items = PlayerQueueManager.getInstance().getQueue(false);
            adapter.selectedIndex = -1;
            adapter.notifyDataSetChanged();
            Music current = PlayerQueueManager.getInstance().getCurrentSong();
            List items = adapter.items;
            if (items == null) {
                adapter.setPlayingPosition(-1);
            } else {
                // indexOf returns -1 when the current song is not in the queue, so then no row is
                // marked as playing.
                adapter.setPlayingPosition(items.indexOf(current));
            }
        }
        // Runs even when adapter is null. It dereferences modeImage and titleText, so it relies on
        // the view having been created.
        onStateReset();
    }

    @Override
    public final void onEvent(Music music) {
        // Only moves the playing marker to the given song; the list itself is not reloaded.
        if (adapter != null) {
            List items = adapter.items;
            if (items == null) {
                adapter.setPlayingPosition(-1);
            } else {
                adapter.setPlayingPosition(items.indexOf(music));
            }
        }
        onStateReset();
    }

    @Override
    public final void applyTheme(ThemeProvider theme) {
        if (adapter != null) {
            // The colours are copied into the adapter before super.applyTheme so the rows redraw
            // in the new theme. The null check covers calls made before the view exists.
            adapter.themeColor = theme.getAccentColor();
            adapter.textColor1 = theme.getSecondaryIconColor();
            adapter.textColor2 = theme.getDisabledColor();
            adapter.notifyDataSetChanged();
        }
        super.applyTheme(theme);
    }

    @Override
    public final void onVisibilityChanged(boolean visibility) {

    }

    @Override
    public final int getSheetHeight(Configuration configuration) {
        // Sixty percent of the screen height, truncated: 1800 px gives 1080.
        return (int) (ViewUtils.getScreenHeight(baseActivity) * 0.6f);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.dialog_queue_list, container, false);

        titleText = content.findViewById(R.id.current_list_title);
        modeImage = content.findViewById(R.id.current_list_mode);
        modeImage.setOnClickListener(this);
        content.findViewById(R.id.current_list_save).setOnClickListener(this);
        content.findViewById(R.id.current_list_delete).setOnClickListener(this);
        content.findViewById(R.id.current_list_close).setOnClickListener(this);

        recyclerView = content.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(content.findViewById(R.id.layout_list_empty));

        layoutManager = new LinearLayoutManager(content.getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter must exist before onDataRefresh below, which leaves the list untouched while
        // adapter is null.
        adapter = new QueueListAdapter(this);
        recyclerView.setAdapter(adapter);

        ReorderItemTouchCallback callback = new ReorderItemTouchCallback(null);
        // Dragging is switched on so queue rows can be moved by dragging.
        callback.setLongPressDragEnabled(true);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        onDataRefresh();
        // onDataRefresh already ends in onStateReset, so this call repeats the same redraw.
        onStateReset();
        // Scrolls so the current queue position is visible when the sheet opens.
        layoutManager.scrollToPosition(PlayerQueueManager.getInstance().getPosition());

        // Registered after the views exist, because the callbacks touch modeImage and titleText.
        // onDestroyView removes the listener so no callback reaches a destroyed view.
        PlayerQueueManager.getInstance().addListener(this);
        applyTheme(ThemeManager.getInstance().getTheme());
        return content;
    }

    public final void updateTitle() {
        int count = adapter.getItemCount();
        // The manager's position is zero-based, hence the +1. Position 4 in a 10-song queue shows
        // " (5/10)", and an empty queue shows " (0/0)" whatever the position.
        int position = count == 0 ? 0 : PlayerQueueManager.getInstance().getPosition() + 1;
        titleText.setText(" (" + position + "/" + count + ")");
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.current_list_mode) {
            PlayerQueueManager.getInstance().setPlayMode(e.nextPlayMode());
            return;
        }
        if (id == R.id.current_list_save) {
            // A copy of the items is passed so the playlist dialog keeps its own list even if the
            // queue changes. Favorites are included as targets.
            if (adapter.getItemCount() > 0) {
                ArrayList arrayList = new ArrayList(adapter.items);
                int noValue = ActivityPlaylistSelect.NO_VALUE;
                DialogPlaylistSelect.show(baseActivity, arrayList, true);
                return;
            }
            ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
            return;
        }
        if (id == R.id.current_list_delete) {
            // An empty queue only shows a toast. Otherwise a bottom dialog opens with a MusicSet
            // of id -9 as its playlist argument.
            if (adapter.getItemCount() > 0) {
                DialogArgs args = new DialogArgs();
                args.playlist = new MusicSet(-9);
                AppUtils.showBottomDialog(4, args, baseActivity);
                return;
            }
            ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
            return;
        }
        if (id == R.id.current_list_close) {
            dismissSafely();
        }
    }

    @Override
    public final void onDestroyView() {
        // Unregisters before the base class tears down the view, matching the addListener call in
        // createContentView.
        PlayerQueueManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public final void onEventReceived(Object event) {

    }

    @Override
    public final void onStateReset() {
        // The mode is read from the manager's queue holder on every redraw, so the icon follows
        // the manager rather than a local copy.
        PlayMode playMode = (PlayMode) PlayerQueueManager.getInstance().playlist.state;
        modeImage.setImageResource(e.playModeIcon(playMode));
        updateTitle();
    }

    @Override
    public final void onValueChanged(int playbackPosition) {

    }
}
