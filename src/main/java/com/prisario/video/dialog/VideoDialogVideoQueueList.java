/*
 * Dialog listing the video play queue: its name, item count and play-order control over a list of
 * queue entries (MultiTypeAdapter mode 3, rows are VideoQueueHolder) that can be reordered by their
 * drag handles. Tapping the order control switches to the next order mode. Two bus handlers keep
 * it current: a change of the playing item rebinds the rows' selection state, and a change of the
 * queue swaps in a fresh copy. queueUpdater refreshes the rows once the list is not laying out.
 */
package com.prisario.video.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.video.activity.base.VideoBaseDialog;

import java.util.ArrayList;

import app.core2.ViewUtils;
import app.events.MainThreadBus;
import app.music.list.MultiTypeAdapter;
import app.order.OrderMode;
import app.playback.PlayerManager;
import app.task4.TaskRunner;
import app.recycler.ReorderItemTouchCallback;
import audio.mp3.music.player.R;
import bus.Subscribe;
import data.model.ConfigHolder;
import data.model.IntPair;

public class VideoDialogVideoQueueList extends VideoBaseDialog implements View.OnClickListener {
    public RecyclerView listView;
    public LinearLayoutManager layoutManager;
    public MultiTypeAdapter queueAdapter;
    public ItemTouchHelper itemTouchHelper;
    /** Refreshes the rows, or retries in 100 ms while the list is laying out (TaskRunner 27). */
    public final Runnable queueUpdater = new TaskRunner(27, this);
    public TextView nameText;
    public TextView styleText;
    public TextView sizeText;
    public ImageView styleImage;

    @Override
    public int getWindowHeight(Configuration configuration) {
        return (int) (ViewUtils.getScreenHeight(baseActivity) * 0.5f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_dialog_video_queue_list, container, false);
        nameText = view.findViewById(R.id.tv_queue_name);
        styleText = view.findViewById(R.id.tv_queue_style);
        sizeText = view.findViewById(R.id.tv_list_size);
        styleImage = view.findViewById(R.id.image_queue_style);
        view.findViewById(R.id.layout_queue_style).setOnClickListener(this);
        view.findViewById(R.id.image_close_queue).setOnClickListener(this);

        listView = view.findViewById(R.id.current_list_listview);
        layoutManager = new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        queueAdapter = new MultiTypeAdapter(this);
        listView.setAdapter(queueAdapter);
        // Rows are dragged only by their handles (VideoQueueHolder starts the drag), not by a long
        // press.
        ReorderItemTouchCallback callback = new ReorderItemTouchCallback(null);
        callback.setLongPressDragEnabled(false);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(listView);

        reloadQueue();
        layoutManager.scrollToPosition(PlayerManager.getInstance().getCurrentIndex());
        MainThreadBus.getInstance().register(this);
        return view;
    }

    /** Writes the queue name, the item count and the order mode's label and icon. */
    public void updateQueueInfo() {
        if (sizeText == null) {
            return;
        }
        PlayerManager manager = PlayerManager.getInstance();
        nameText.setText(manager.queryText);
        sizeText.setText("(" + queueAdapter.getItemCount() + ")");
        OrderMode mode = (OrderMode) manager.currentQueue.c;
        styleText.setText(l1_2.l(mode));
        styleImage.setImageResource(l1_2.m(mode));
    }

    private void reloadQueue() {
        queueAdapter.items = PlayerManager.getInstance().getQueueCopy();
        queueAdapter.notifyDataSetChanged();
        updateQueueInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_queue_style) {
            PlayerManager.getInstance().setPlayMode(l1_2.n());
            updateQueueInfo();
        } else if (id == R.id.image_close_queue) {
            dismissSafely();
        }
    }

    @Subscribe
    public void onMusicChanged(ConfigHolder item) {
        if (queueAdapter != null) {
            queueAdapter.notifyItemRangeChanged(0, ViewUtils.sizeOf((ArrayList) queueAdapter.items), "updateSelect");
            updateQueueInfo();
        }
    }

    @Subscribe
    public void onMusicListChanged(IntPair message) {
        // Same filter as the queue overlay: active messages for the whole library (-1) or the
        // queue (-9).
        if (queueAdapter != null && message.isActive() && (message.minor == -1 || message.minor == -9)) {
            reloadQueue();
        }
    }

    @Override
    public void onDestroyView() {
        MainThreadBus.getInstance().unregister(this);
        if (listView != null) {
            listView.removeCallbacks(queueUpdater);
        }
        super.onDestroyView();
    }
}
