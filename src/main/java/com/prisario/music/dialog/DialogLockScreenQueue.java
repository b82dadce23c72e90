/*
 * Shows the play queue in an immersive, full-screen-styled dialog, with a counter and a blurred
 * cover of the current song. onCreateView builds the RecyclerView with a PlaylistAdapter that is
 * handed this dialog. onViewCreated registers with PlayerQueueManager and then pulls the queue,
 * the current song and the position once. After that, onDataRefresh and onEvent keep the rows, the
 * counter and the cover in step with the manager. Row taps reach onItemClick, which removes, likes
 * or plays through the same manager, and p0 unregisters before its super call.
 */
package com.prisario.music.dialog;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PlaylistAdapter;
import audio.mp3.music.player.R;
import base.BaseActivity;
import app.base.OnlineListener;
import app.blur.BlurTransformation;
import app.settings.MultiHandler;
import app.equalizer2.Music;
import app.task.PlayerQueueManager;
import app.theme.ThemeProvider;
import app.core2.ViewUtils;

import app.listeners.NavigationClickListener;

import com.bumptech.glide.d_2;
import com.bumptech.glide.RequestBuilder;
import com.prisario.base.activity.BDialog;

import callback.DataCallback;

import java.util.ArrayList;

import com.bumptech.glide.load.DecodeFormat;

public class DialogLockScreenQueue extends BDialog<BaseActivity> implements DataCallback, OnlineListener {

    public TextView countText;
    public ImageView coverImage;
    public RecyclerView queueRecycler;
    public LinearLayoutManager layoutManager;
    public PlaylistAdapter adapter;

    @Override
    public final void onThemeChanged(ThemeProvider theme) {
    }

    @Override
    public final Drawable createBackgroundDrawable() {
        return new ColorDrawable(Color.GRAY);
    }

    @Override
    public final void applyWindowStyle(Window window) {
        View decorView = window.getDecorView();
        // Hides the navigation bar and lays content out behind system bars, and sticky immersive
        // lets the bars show briefly on swipe before hiding again.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Cutout settings exist from API 28 on, and changed params only apply once written back
        // through setAttributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public final float getDimAmount() {
        return 0.6f;
    }

    @Override
    public final int getWindowHeight(Configuration config) {
        int height = 0;
        // Landscape takes 72% of the smaller side and portrait 60% of the larger, e.g. 1080 px
        // gives 777 and 2400 px gives 1440.
        if (ViewUtils.isLandscapeConfig(config)) {
            height = (int) (0.72f * ViewUtils.getSmallerSide(baseActivity));
        } else {
            height = (int) (0.6f * ViewUtils.getLargerSide(baseActivity, false));
        }
        return height;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_lock_screen_queue, null);
        dialogView.findViewById(R.id.dialog_back).setOnClickListener(new NavigationClickListener(32, this));
        ImageView backgroundImage = dialogView.findViewById(R.id.dialog_background);
        backgroundImage.setImageResource(R.drawable.default_musicplay_album);
        coverImage = dialogView.findViewById(R.id.dialog_image);
        countText = dialogView.findViewById(R.id.dialog_count);
        queueRecycler = dialogView.findViewById(R.id.dialog_recycler);
        layoutManager = new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false);
        queueRecycler.setLayoutManager(layoutManager);
        adapter = new PlaylistAdapter(baseActivity, inflater);
        queueRecycler.setAdapter(adapter);
        // Gives the adapter a reference to this dialog as its DataCallback.
        adapter.query = this;
        return dialogView;
    }

    @Override
    public final void onQueueUpdated() {
        // The whole list is replaced and fully redrawn, so the rows always match the manager's
        // current queue.
        ArrayList queueList = PlayerQueueManager.getInstance().getQueue(false);
        adapter.items = queueList;
        adapter.notifyDataSetChanged();
        updateCount();
    }

    @Override
    public final void onSongChanged(Music event2) {
        updateCount();
        adapter.host = event2;
        // Rows are rebound with the "updateState" payload after the adapter is given the new
        // current song, and sizeOf supplies the item count for the range.
        adapter.notifyItemRangeChanged(0, ViewUtils.sizeOf(adapter.items), "updateState");
        // The cover is only loaded when d_2.isActivityDestroyed returns false for the activity.
        if (!d_2.isActivityDestroyed(baseActivity)) {
            // Load the current song's cover into the header image
            int size = ViewUtils.dpToPx(baseActivity, 60);
            BaseActivity host = baseActivity;
            RequestBuilder request = com.bumptech.glide.Glide.with(host)
                    .load(d_2.coverKey(event2))
                    .override(size, size)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .transform(BlurTransformation.INSTANCE);
            // The blurred 60dp cover is delivered into coverImage.
            request.into(coverImage);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is registered before the first pulls so no change is missed, and
        // onQueueUpdated runs before onSongChanged because onSongChanged sizes its rebind from
        // adapter.items.
        PlayerQueueManager.getInstance().addListener(this);
        onQueueUpdated();
        onSongChanged(PlayerQueueManager.getInstance().getCurrentSong());
        int position = PlayerQueueManager.getInstance().getPosition();
        // Skips scrolling for -1 or a position past the list, e.g. position 5 with 5 items returns
        // here.
        if (position < 0 || position >= ViewUtils.sizeOf(adapter.items)) {
            return;
        }
        layoutManager.scrollToPosition(position);
    }

    @Override
    public final void onItemClick(View itemView, int position, Object data) {
        Music music = (Music) data;
        if (itemView.getId() == R.id.music_item_remove) {
            PlayerQueueManager.getInstance().removeAt(position);
        } else if (itemView.getId() == R.id.music_item_favorite) {
            // The like animation plays only when toggleLike returns true.
            if (PlayerQueueManager.getInstance().toggleLike(music)) {
                MultiHandler.getInstance().applyAnimation(itemView);
            }
        } else {
            // A tap anywhere else on the row plays the queue from that position, with mode 2 and a
            // null extra.
            PlayerQueueManager.getInstance().playWithFlags(position, 2, null);
        }
    }

    @Override
    public final void onPlayStateChanged(boolean visibility) {
    }

    @Override
    public final void onDestroyView() {
        // Removes the listener added in onViewCreated so the manager stops calling into this
        // dialog.
        PlayerQueueManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    public final void updateCount() {
        // Position is zero-based, so position 2 in a queue of 10 shows "(3/10)". An empty queue
        // skips the increment and shows the raw position.
        int position = PlayerQueueManager.getInstance().getPosition();
        int size = PlayerQueueManager.getInstance().getQueueSize();
        if (size > 0) {
            position++;
        }
        countText.setText("(" + position + "/" + size + ")");
    }

    @Override
    public final void onPositionChanged(int event) {
    }

    @Override
    public final void onQueueChanged() {
    }

    @Override
    public final void onEvent(Object value) {
    }
}
