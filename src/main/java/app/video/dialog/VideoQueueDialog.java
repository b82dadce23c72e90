/*
 * Shows the player's current queue as a bottom sheet half the screen tall, with the play-mode icon
 * and label, the item count and the current item highlighted. Tapping a row plays it, and each row
 * also has a remove button and a drag handle for reordering. createContentView builds a
 * RecyclerView with QueueAdapter and an ItemTouchHelper, then calls the three bus handlers
 * directly before registering on MainThreadBus, so the first render needs no event; onDestroyView
 * unregisters. Rows come from a copy of the queue from PlayerManager. A drag swaps the adapter
 * list, moves the item in PlayerManager, and later posts a list-changed event that reloads the
 * copy.
 */
package app.video.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import bus.Subscribe;
import app.config.DialogLauncher;
import theme.ThemedDialogFragment;
import app.events.MainThreadBus;
import app.playback.PlayerManager;
import data.model.ConfigHolder;
import data.model.IntPair;
import app.order.OrderMode;
import com.google.android.gms.internal.play_billing.l1_2;
import playerevent.PlayModeChangedEvent;
import app.recycler.ItemSelectionListener;
import app.recycler.OnItemMoveListener;
import app.recycler.ReorderItemTouchCallback;
import app.task.KeyedMainHandler;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.video.view.VideoPlayStateView;
import com.lb.library.CollectionUtils;

import util.ScreenUtils;
import app.color.ColorUtils;

import theme.ColorTheme;
import theme.ThemeColors;
import app.image.transform.ThemeManager;

import java.util.Collections;
import java.util.List;

public class VideoQueueDialog extends ThemedDialogFragment implements View.OnClickListener {

    public static VideoQueueDialog newInstance() {
        return new VideoQueueDialog();
    }

    /**
     * RecyclerView rejects notify calls while it is computing a layout, so this retries every 100
     * ms until layout is done. Removing callbacks first keeps at most one retry pending.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!recyclerView.isComputingLayout()) {
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.removeCallbacks(this);
                recyclerView.postDelayed(this, 100L);
            }
        }
    };

    private TextView nameView;
    private TextView styleView;
    private TextView sizeView;
    private LinearLayout layoutQueueStyle;
    private ImageView styleImage;
    private QueueAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ItemTouchHelper itemTouchHelper;

    /**
     * The count comes from the adapter rather than PlayerManager, so it matches the rows shown and
     * is 0 before any items are set.
     */
    private void updateTitle() {
        OrderMode mode = (OrderMode) PlayerManager.getInstance().currentQueue.c;

        styleView.setText(l1_2.l(mode));
        int songCount = adapter.getItemCount();
        sizeView.setText(songCount + "");
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object obj, View view) {
        // Returns true for these two tags so super's handling is skipped for them, unlike other
        // tags.
        if ("favoriteItemView".equals(obj)) {
            View currentView = view;
            ImageViewCompat.setImageTintList((ImageView) currentView, ColorUtils.createSelectedColorStateList(ThemeColors.getIconColor(isDarkMode()), -42406));
            return true;
        } else if ("dialogDividerColor".equals(obj)) {
            // The alpha byte 0x0D is about 5% opacity and 0x1A about 10%.
            view.setBackgroundColor(isDarkMode() ? 0x0D000000 : 0x1AFFFFFF);
            return true;
        }
        return super.applyTheme(colorTheme, obj, view);
    }

    @Override
    protected int getSheetHeight(Configuration configuration) {
        return (int) (ScreenUtils.getScreenHeight(activity) * 0.5F);
    }

    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_dialog_video_queue_list, container, false);
        nameView = view.findViewById(R.id.tv_queue_name);
        styleView = view.findViewById(R.id.tv_queue_style);
        sizeView = view.findViewById(R.id.tv_list_size);
        layoutQueueStyle = view.findViewById(R.id.layout_queue_style);
        styleImage = view.findViewById(R.id.image_queue_style);
        layoutQueueStyle.setOnClickListener(this);
        view.findViewById(R.id.image_close_queue).setOnClickListener(this);
        // 播放队列
        recyclerView = view.findViewById(R.id.current_list_listview);
        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new QueueAdapter();
        recyclerView.setAdapter(adapter);

        ReorderItemTouchCallback callback = new ReorderItemTouchCallback(null);
        // With long-press dragging off, a drag starts only from the handle's touch listener
        // calling startDrag.
        callback.setLongPressDragEnabled(false);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // The pair (0, -9) passes the filter in onMusicListChanged and loads the queue; the drag
        // code posts the same pair.
        onMusicListChanged(IntPair.of(0, -9));
        onModeChanged(new PlayModeChangedEvent());
        onMusicChanged(new ConfigHolder(PlayerManager.getInstance().getCurrentTrack()));

        // Works because the adapter was filled by the call above, so the current index is already
        // a valid row.
        layoutManager.scrollToPosition(PlayerManager.getInstance().getCurrentIndex());
        // Registered only after the direct calls, so the bus handlers never run before the views
        // they use exist.
        MainThreadBus.getInstance().register(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_queue_style) {
            // The icon and label change only through onModeChanged, when a PlayModeChangedEvent is
            // posted.
            PlayerManager.getInstance().setPlayMode(l1_2.n());
        } else if (id == R.id.image_close_queue) {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        MainThreadBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onModeChanged(PlayModeChangedEvent event) {
        OrderMode mode = (OrderMode) PlayerManager.getInstance().currentQueue.c;
        styleImage.setImageResource(l1_2.m(mode));
        updateTitle();
    }

    @Subscribe
    public void onMusicChanged(ConfigHolder event) {
        if (adapter == null) {
            return;
        }
        media.MediaItem MediaItem = event.config;
        if (MediaItem != null) {
            adapter.refreshSelection();
            updateTitle();
        }
    }

    @Subscribe
    public void onMusicListChanged(IntPair event) {
        if (event.major != 1 && (event.minor == -1 || event.minor == -9)) {
            if (null != adapter) {
                adapter.setItems(PlayerManager.getInstance().getQueueCopy());
                updateTitle();
            }
        }
    }

    /**
     * Holds its own list reference set by setItems and keeps PlayerManager's order in step when
     * rows are dragged.
     */
    private class QueueAdapter extends RecyclerView.Adapter implements OnItemMoveListener {

        private LayoutInflater inflater;
        private List items;

        QueueAdapter() {
            this.inflater = LayoutInflater.from(activity);
        }


        @Override
        public QueueItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new QueueItemHolder(inflater.inflate(R.layout.video_dialog_video_queue_list_item, parent, false));
        }

        @Override
        public void onItemMove(int oldPosition, int newPosition) {
            if (items != null) {
                if (oldPosition < getItemCount() && newPosition < getItemCount() && oldPosition > -1 && newPosition > -1) {
                    Collections.swap(items, oldPosition, newPosition);
                    PlayerManager.getInstance().moveQueueItem(oldPosition, newPosition);
                    updateTitle();

                    KeyedMainHandler.postReplacing("onMusicListChanged", new Runnable() {
                        @Override
                        public void run() {
                            MainThreadBus.getInstance().post(IntPair.of(0, -9));
                        }
                    }, 500L);
                }
            }
        }

        /**
         * Replaces the reference and rebinds every row.
         */
        void setItems(List items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.items != null ? this.items.size() : 0;
        }

        /**
         * The non-empty payload sends each row down the updateSelectState path in the
         * three-argument onBindViewHolder instead of a full bind.
         */
        public void refreshSelection() {

            notifyItemRangeChanged(0, getItemCount(), "updateSelect");

        }

        public void bindItem(QueueItemHolder viewHolder, int position) {
            media.MediaItem MediaItem = (media.MediaItem) items.get(position);
            viewHolder.bind(MediaItem);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((QueueItemHolder) viewHolder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
            if (CollectionUtils.sizeOf(payloads) > 0) {
                ((QueueItemHolder) viewHolder).updateSelectState();
            } else {
                super.onBindViewHolder(viewHolder, position, payloads);
            }
        }

    }

    /**
     * Row view: binds one media item, shows its highlight, starts drags from the handle and dims
     * itself while being dragged.
     */
    private class QueueItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemSelectionListener, View.OnTouchListener {
        TextView artistView;
        TextView titleView;
        media.MediaItem mediaItem;
        ImageView dragHandle;
        ImageView removeButton;
        VideoPlayStateView stateView;

        QueueItemHolder(View view) {
            super(view);
            dragHandle = view.findViewById(R.id.current_list_drag);
            removeButton = view.findViewById(R.id.current_list_remove);
            titleView = view.findViewById(R.id.current_list_music_title);
            artistView = view.findViewById(R.id.current_list_item_artist);
            stateView = view.findViewById(R.id.music_item_state);
            removeButton.setOnClickListener(this);
            view.setOnClickListener(this);
            this.dragHandle.setOnTouchListener(this);

            this.dragHandle.setImageResource(DialogLauncher.dragIconResId());
            this.dragHandle.setAlpha(DialogLauncher.defaultAlpha());
            ThemeManager.getInstance().applyTheme(view, VideoQueueDialog.this);
        }

        /**
         * After a drag ends, full opacity is restored and every row is rebound through
         * refreshRunnable, which waits out any layout in progress.
         */
        @Override
        public void onItemClear() {
            itemView.setAlpha(1.0F);
            refreshRunnable.run();
        }

        @Override
        public void onItemSelected() {
            // Dims the row while it is being dragged; onItemClear restores it.
            itemView.setAlpha(0.6F);
        }

        /**
         * Only the title is shown; the artist line is always hidden.
         */
        public void bind(media.MediaItem MediaItem) {
            this.mediaItem = MediaItem;
            this.titleView.setText(mediaItem.title);
            this.artistView.setVisibility(View.GONE);

            updateSelectState();
        }


        /**
         * Compares the row's position, not its item, with PlayerManager's current index: with
         * index 3, only the row at position 3 is selected and shows the play-state view.
         */
        public void updateSelectState() {
            if (getAdapterPosition() == (PlayerManager.getInstance().getCurrentIndex())) {
                titleView.setSelected(true);
                artistView.setSelected(true);
                stateView.setVisibility(true);
            } else {
                titleView.setSelected(false);
                artistView.setSelected(false);
                stateView.setVisibility(false);
            }
        }

        @Override
        public void onClick(View view) {
            // The remove button removes this row's item from the player; a tap anywhere else on
            // the row plays it.
            if (view == removeButton) {
                PlayerManager.getInstance().removeItem(mediaItem);
            } else {
                PlayerManager.getInstance().playListAt(null, mediaItem, 1);
            }

        }

        /**
         * A drag starts only on ACTION_DOWN, and only when the list is neither computing a layout
         * nor animating items. The touch is then consumed; otherwise it passes through.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (!recyclerView.isComputingLayout() && !recyclerView.getItemAnimator().isRunning() && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startDrag(this);
                return true;
            }
            return false;
        }
    }
}
