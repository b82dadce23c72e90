/*
 * Shows the play queue as an overlay on the video player, with the queue name, item count,
 * play-order control and a draggable list of queue entries. createView inflates the layout, wires
 * the click targets and fills the adapter from PlayerManager. addToActivity then scrolls to the
 * current item, refreshes the order-mode label and icon, and sizes the panes for the current
 * orientation. Two event-bus handlers keep the list current: one rebinds the selection state of
 * every row, and the other swaps in a fresh queue copy.
 */
package video.overlay;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.music.list.MultiTypeAdapter;
import app.order.OrderMode;
import app.playback.PlayerManager;
import app.core2.ViewUtils;
import app.player2.VideoScaler;
import app.theme.ThemeProvider;
import app.recycler.ReorderItemTouchCallback;
import data.model.ConfigHolder;
import data.model.IntPair;
import bus.Subscribe;
import util.StringUtils;

import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.mode.video.view.VideoOverlayView;

import java.util.ArrayList;

public final class VideoQueueOverlay extends VideoOverlay implements View.OnClickListener {
    public int backgroundColor;
    public View outsideView;
    public LinearLayout rootView;
    public LinearLayout playerParent;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public MultiTypeAdapter adapter;
    public TextView sizeText, styleText;
    public ImageView styleImage;

    public VideoQueueOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    public final View createView() {
        backgroundColor = StringUtils.getPrimaryColor();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.video_overlay_queue, null);
        // The area around the panel is clickable too, and onClick treats a tap there differently
        // from the close button.
        view.findViewById(R.id.queue_overlay_outside).setOnClickListener(this);
        outsideView = view.findViewById(R.id.queue_overlay_outside);
        view.findViewById(R.id.image_close_queue).setOnClickListener(this);
        view.findViewById(R.id.layout_queue_style).setOnClickListener(this);
        styleText = view.findViewById(R.id.tv_queue_style);
        TextView queueName = view.findViewById(R.id.tv_queue_name);
        // The title comes from PlayerManager's queryText and is read only here, when the view is
        // created.
        queueName.setText(PlayerManager.getInstance().queryText);
        sizeText = view.findViewById(R.id.tv_list_size);
        // The count is written once at creation, for example "(12)" for a twelve-item queue;
        // onMusicListChanged reloads the rows but does not rewrite this text.
        sizeText.setText("(" + ((ArrayList) PlayerManager.getInstance().currentQueue.a).size() + ")");
        styleImage = view.findViewById(R.id.image_queue_style);
        // The label and icon are both derived from the queue's current OrderMode through the l1_2
        // helpers; addToActivity and onClick repeat the same pair so the two always match the
        // mode.
        styleText.setText(l1_2.l((OrderMode) PlayerManager.getInstance().currentQueue.c));
        styleImage.setImageResource(l1_2.m((OrderMode) PlayerManager.getInstance().currentQueue.c));
        rootView = view.findViewById(R.id.root_view);
        playerParent = view.findViewById(R.id.layout_player_queue_parent);
        recyclerView = view.findViewById(R.id.queue_overlay_recycler);
        // Orientation 1 is vertical, and false keeps the normal top-to-bottom item order.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MultiTypeAdapter(this, inflater, 1);
        recyclerView.setAdapter(adapter);
        // handle drag and drop operation,move item's order
        ItemTouchHelper helper = new ItemTouchHelper(new ReorderItemTouchCallback(null));
        helper.attachToRecyclerView(recyclerView);

        // Passes a message with minor -1, so the initial fill goes through the same branch that
        // list-change events use.
        onMusicListChanged(IntPair.of(1, -1));
        return view;
    }

    @Override
    public final void addToActivity() {
        super.addToActivity();
        // Scrolls only when the adapter has rows, so an empty queue never asks for a position that
        // does not exist.
        if (layoutManager != null && ViewUtils.sizeOf((ArrayList) adapter.items) > 0) {
            layoutManager.scrollToPosition(
                PlayerManager.getInstance().getCurrentIndex());
        }
        // Re-reads the mode on every show, because it may have changed while the overlay was
        // hidden; the null check covers views that were never created.
        if (styleText != null && styleImage != null) {
            styleText.setText(l1_2.l((OrderMode) PlayerManager.getInstance().currentQueue.c));
            styleImage.setImageResource(l1_2.m((OrderMode) PlayerManager.getInstance().currentQueue.c));
        }
        updateLayoutForOrientation(activity.getResources().getConfiguration());
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_close_queue) {
            hide();
        } else if (id == R.id.queue_overlay_outside) {
            hide();
            VideoScaler.setFullscreen(activity, false);
            VideoOverlayView overlayView = activity.controller.overlayView;
            if (overlayView != null) {
                overlayView.toggleOverlay();
            }
        } else if (id == R.id.layout_queue_style) { // change play order mode
            // Switches PlayerManager to the mode that l1_2.n() returns, then reads the mode back
            // from the queue for the toast, label and icon.
            PlayerManager.getInstance().setPlayMode(l1_2.n());
            ViewUtils.showToastFromResId(activity, l1_2.l((OrderMode) PlayerManager.getInstance().currentQueue.c));
            styleText.setText(l1_2.l((OrderMode) PlayerManager.getInstance().currentQueue.c));
            styleImage.setImageResource(l1_2.m((OrderMode) PlayerManager.getInstance().currentQueue.c));
        }
    }

    @Subscribe
    public void onMusicChanged(ConfigHolder settings) {
        // update selected music
        if (null != adapter) {
            // Passes the "updateSelect" payload to every row, so rows can be rebound partially to
            // move the selection highlight instead of being fully rebuilt.
            adapter.notifyItemRangeChanged(0, ViewUtils.sizeOf((ArrayList) adapter.items),
                "updateSelect");
        }
    }

    @Subscribe
    public void onMusicListChanged(IntPair message) {
        // Reloads only for active messages whose minor is -1 or -9; the rows are replaced with a
        // new copy of the queue rather than shared with the player.
        if (adapter != null && message.isActive() && (message.minor == -1 || message.minor == -9)) {
            adapter.items = PlayerManager.getInstance().getQueueCopy();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean needsTouchBlock() {
        return true;
    }

    /**
     * Splits the screen between the player pane and the outside area. Portrait stacks them
     * vertically and landscape places them side by side. The method returns early if createView
     * has not run yet.
     */
    public final void updateLayoutForOrientation(Configuration newConfig) {
        if (recyclerView == null) {
            return;
        }
        int width;
        int height;
        int recyclerWidth;
        int recyclerHeight;
        int smaller = ViewUtils.getSmallerSide(activity);
        int larger = ViewUtils.getLargerSide(activity, false);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootView.setOrientation(LinearLayout.VERTICAL);

            width = smaller;
            // Example in portrait with sides 1080 and 2340: width 1080, height 936 (2340 × 0.4,
            // truncated), recyclerWidth 1080, recyclerHeight 1404.
            height = (int) (larger * 0.4);
            recyclerWidth = smaller;
            recyclerHeight = (int) (larger * 0.6);
        } else {
            rootView.setOrientation(LinearLayout.HORIZONTAL);

            // In landscape the share is 30% of the longer side on arc devices and 50% otherwise;
            // for example, 2340 gives 702 or 1170.
            if (ViewUtils.isArcDevice()) {
                width = (int) (larger * 0.3f);
                height = larger;
                recyclerWidth = (int) (larger * 0.3);
                recyclerHeight = smaller;
            } else {
                width = (int) (larger * 0.5f);
                height = larger;
                recyclerWidth = (int) (larger * 0.5);
                recyclerHeight = smaller;
            }
        }

        LinearLayout.LayoutParams playerParams =
            (LinearLayout.LayoutParams) playerParent.getLayoutParams();
        LinearLayout.LayoutParams recyclerParams =
            (LinearLayout.LayoutParams) outsideView.getLayoutParams();

        // Continuing the portrait example, the player pane becomes 1080 wide and 1404 tall, while
        // the outside view gets a weight of 1080 and a height of 936.
        playerParams.width = width;
        playerParams.height = recyclerHeight;
        recyclerParams.weight = recyclerWidth;
        recyclerParams.height = height;

        playerParent.setLayoutParams(playerParams);
        outsideView.setLayoutParams(recyclerParams);
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object tag, View view) {
        return false;
    }
}
