/*
 * Shows the video play queue as an overlay split between a list panel and a tappable outside area.
 * The view is inflated once. Each attach scrolls to the current row, refreshes the play-mode label
 * and re-splits the screen for the current orientation. The RecyclerView adapter mirrors
 * VideoController's play list. Drag reorders swap both the local list and the controller. Bus
 * events, received between register and unregister, refresh either the selection highlight or the
 * whole list. Row clicks start playback at that position and close the overlay. The mode button
 * cycles play modes, and the outside area closes the panel and toggles the player controls.
 */
package com.prisario.video.mode.video.view;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.view.VideoPlayStateView;

import app.player.VideoController;

import app.config.DialogLauncher;

import app.events.MainThreadBus;

import app.image2.ImageLoader;
import app.image2.MediaItemImageSource;

import app.playmode.PlayModes;

import app.recycler.OnItemMoveListener;
import app.recycler.ReorderItemTouchCallback;

import app.video.files.VideoIconUtils;

import player.TimeFormatter;
import app.video.ui.VideoDisplayHelper;
import app.video.ui.VideoUtils;

import app.color.ColorUtils;
import util.ScreenUtils;
import app.util4.ToastUtil;

import bus.Subscribe;

import java.util.Collections;
import java.util.List;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import playback.MediaItemHolder;
import playback.PlayModeFilter;

import com.lb.library.CollectionUtils;

public class QueueOverlay extends BaseOverlay implements View.OnClickListener {
    private LinearLayoutManager layoutManager;
    private RecyclerView queueList;
    private QueueAdapter adapter;
    private TextView nameText;
    private ImageView styleImage;
    private TextView styleText;
    private TextView sizeText;
    private LinearLayout rootView;
    private View outsideView;
    private LinearLayout queueParent;
    /**
     * Holds the theme accent colour read at view creation. Every row holder mixes it into its
     * title and info text colours, so it must be set before the adapter creates holders.
     */
    private int playMode;

    public QueueOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object posion, View view) {
        return false;
    }

    @Override
    protected void attachView() {
        super.attachView();
        // Scrolls to the row whose adapter position equals VideoController.getTotalCount(), the
        // same value updateSelection treats as the playing row. This is skipped while the list is
        // empty or before the first createView.
        if (layoutManager != null && adapter.getItemCount() > 0) {
            layoutManager.scrollToPosition(VideoController.getInstance().getTotalCount());
        }
        if (styleText != null && styleImage != null) {
            // The mode may have changed while the overlay was hidden, so the label and icon are
            // refreshed on every attach, not only at inflation.
            styleText.setText(PlayModes.getModeNameRes(VideoController.getInstance().getCurrentMode()));
            styleImage.setImageResource(PlayModes.getModeIconRes(VideoController.getInstance().getCurrentMode()));
        }
        // The split is recomputed on attach because the orientation may have changed while the
        // overlay was detached and missed onConfigurationChanged.
        updateLayout(activity.getResources().getConfiguration());
    }

    @Override
    protected View createView() {
        // Read before any holder exists, because QueueItemHolder's constructor uses it for text
        // colours.
        playMode = ThemeManager.getInstance().getTheme().getAccentColor();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.video_overlay_queue, null);
        outsideView = view.findViewById(R.id.queue_overlay_outside);
        outsideView.setOnClickListener(this);
        view.findViewById(R.id.image_close_queue).setOnClickListener(this);
        view.findViewById(R.id.layout_queue_style).setOnClickListener(this);
        styleText = (TextView) view.findViewById(R.id.tv_queue_style);
        nameText = (TextView) view.findViewById(R.id.tv_queue_name);
        nameText.setText(VideoController.getInstance().getSourceTag());
        sizeText = (TextView) view.findViewById(R.id.tv_list_size);
        // The count shows once at inflation, and again after the remove button in a row is used.
        sizeText.setText("(" + VideoController.getInstance().getQueueSize() + ")");
        styleImage = (ImageView) view.findViewById(R.id.image_queue_style);
        styleText.setText(PlayModes.getModeNameRes(VideoController.getInstance().getCurrentMode()));
        styleImage.setImageResource(PlayModes.getModeIconRes(VideoController.getInstance().getCurrentMode()));

        rootView = (LinearLayout) view.findViewById(R.id.root_view);
        queueParent = (LinearLayout) view.findViewById(R.id.layout_player_queue_parent);
        queueList = (RecyclerView) view.findViewById(R.id.queue_overlay_recycler);
        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        queueList.setLayoutManager(layoutManager);
        adapter = new QueueAdapter(inflater);
        queueList.setAdapter(adapter);

        // The lambda returns true for every holder, so any row can be dragged.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ReorderItemTouchCallback(viewHolder -> true));
        itemTouchHelper.attachToRecyclerView(queueList);
        // The first fill goes through the same bus handler, so the list is loaded only when
        // PlayModeFilter.of(1, -1) passes its isRepeating and matches(-9) checks.
        onMusicListChanged(PlayModeFilter.of(1, -1));
        return view;
    }

    @Override
    protected boolean isTouchBlocking() {
        return true;
    }

    @Override
    public void register() {
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void unregister() {
        MainThreadBus.getInstance().unregister(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping outside the panel closes it, leaves full-screen mode and toggles the player's
        // overlay controls if they exist.
        if (id == R.id.queue_overlay_outside) {
            hide();
            VideoDisplayHelper.setFullScreen(activity, false);
            VideoOverlayView videoOverlayView = activity.controller.overlayView;
            if (videoOverlayView != null) {
                videoOverlayView.toggleOverlay();
            }
        } else if (id == R.id.layout_queue_style) {
            // Advances to the next play mode and applies it to the controller. The toast, label
            // and icon then all read back the controller's current mode.
            VideoController.getInstance().setQueueMode(PlayModes.nextPlayMode());
            ToastUtil.showRes(activity, PlayModes.getModeNameRes(VideoController.getInstance().getCurrentMode()));
            styleText.setText(PlayModes.getModeNameRes(VideoController.getInstance().getCurrentMode()));
            styleImage.setImageResource(PlayModes.getModeIconRes(VideoController.getInstance().getCurrentMode()));
        } else if (id == R.id.image_close_queue) {
            hide();
        }
    }

    @Subscribe
    public void onMusicChanged(MediaItemHolder holder) {
        if (adapter != null) {
            // The "updateSelect" payload makes each visible row take the partial bind path. There
            // only the highlight is recomputed, and the cover and texts are not rebound.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "updateSelect");
        }
    }

    @Subscribe
    public void onMusicListChanged(PlayModeFilter filter) {
        if (adapter != null) {
            // Only events whose filter both repeats and matches -9 reload the list. Other list
            // events leave the adapter untouched.
            if (filter.isRepeating() && filter.matches(-9)) {
                List<MediaItem> musicList = VideoController.getInstance().getPlayList(false);
                adapter.setItems(musicList);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A null queueList inside updateLayout makes this a no-op before the view is first
        // created.
        updateLayout(newConfig);
    }

    // Splits the screen between the queue panel and the tappable outside area.
    private void updateLayout(Configuration newConfig) {
        if (queueList == null) {
            return;
        }
        // Width and height come from ScreenUtils at call time, not from newConfig.
        int width = ScreenUtils.getScreenWidth(activity);
        int height = ScreenUtils.getScreenHeight(activity);

        int linearWidth;
        int listWidth;
        int listHeight;
        int linearHeight;

        // Portrait stacks the panels vertically. On a 1080x1920 screen the list gets 1080x1152
        // (60%) and the outside area 1080x768 (40%).
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootView.setOrientation(LinearLayout.VERTICAL);
            listWidth = width;
            listHeight = (int) (height * 0.6);
            linearWidth = width;
            linearHeight = (int) (0.4 * height);
        } else {
            rootView.setOrientation(LinearLayout.HORIZONTAL);
            // Landscape puts them side by side with widths taken from the screen height. For a
            // height of 1200, a tablet list is 360px wide (30%), and a phone list is 600px wide
            // (50%).
            if (ScreenUtils.isTablet(activity)) {
                listWidth = (int) (height * 0.3F);
                listHeight = height;
                linearWidth = (int) (height * 0.3);
                linearHeight = height;
            } else {
                linearWidth = (int) (height * 0.5);
                linearHeight = height;
                listWidth = (int) (height * 0.5F);
                listHeight = height;
            }
        }

        LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) queueParent.getLayoutParams();
        LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) outsideView.getLayoutParams();

        listParams.width = listWidth;
        listParams.height = listHeight;
        // The outside view takes linearWidth as its layout weight, not as a width, and
        // linearHeight as its height.
        viewParams.weight = linearWidth;
        viewParams.height = linearHeight;

        queueParent.setLayoutParams(listParams);
        outsideView.setLayoutParams(viewParams);
    }

    private class QueueAdapter extends RecyclerView.Adapter implements OnItemMoveListener {
        private LayoutInflater inflater;
        private List items;

        public QueueAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public void onItemMove(int startPos, int endPos) {
            // Positions outside 0..count-1 are ignored. Valid moves swap the two entries locally
            // and ask the controller to move the same pair, keeping both lists in step.
            if (startPos > -1 && startPos < getItemCount() && endPos > -1 && endPos < getItemCount()) {
                Collections.swap(items, startPos, endPos);
                VideoController.getInstance().moveItem(startPos, endPos);
            }
        }

        public void bindItem(QueueItemHolder holder, int position) {
            holder.bind((MediaItem) items.get(position));
        }

        /**
         * A non-empty payload list, as sent by onMusicChanged, only refreshes the selection. An
         * empty one goes to RecyclerView's default, which calls the two-argument onBindViewHolder
         * and does a full bindItem.
         */
        public void bindPartial(QueueItemHolder holder, int position, List payloads) {
            if (CollectionUtils.sizeOf(payloads) > 0) {
                holder.updateSelection();
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public QueueItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new QueueItemHolder(inflater.inflate(R.layout.video_overlay_queue_item, parent, false));
        }

        public void setItems(List items) {
            // Stores the controller's list itself and redraws every row. Later swaps in onItemMove
            // edit this same list object.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.sizeOf(items);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((QueueItemHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindPartial((QueueItemHolder) holder, position, payloads);
        }
    }

    private class QueueItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MediaItem item;
        private ImageView coverImage;
        private TextView titleText;
        private TextView durationText;
        private VideoPlayStateView stateView;
        private TextView infoText;
        private ImageView removeButton;

        /**
         * Row click and remove clicks share this holder's onClick, and the drag handle takes its
         * icon and alpha from DialogLauncher.
         */
        public QueueItemHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.item_queue_image);
            titleText = (TextView) view.findViewById(R.id.item_queue_title);
            durationText = (TextView) view.findViewById(R.id.item_queue_duration);
            stateView = (VideoPlayStateView) view.findViewById(R.id.music_item_state);
            infoText = (TextView) view.findViewById(R.id.item_queue_info);
            removeButton = (ImageView) view.findViewById(R.id.remove);
            removeButton.setOnClickListener(this);
            view.setOnClickListener(this);
            ImageView dragHandle = (ImageView) view.findViewById(R.id.current_list_drag);
            dragHandle.setImageResource(DialogLauncher.dragIconResId());
            dragHandle.setAlpha(DialogLauncher.defaultAlpha());

            // Title and info text blend white tones with the accent colour held in playMode.
            // Duration text mixes white with white.
            titleText.setTextColor(ColorUtils.mixColor(0xCCFFFFFF, playMode));
            durationText.setTextColor(ColorUtils.mixColor(0xFFFFFFFF, 0xFFFFFFFF));
            infoText.setTextColor(ColorUtils.mixColor(0x80FFFFFF, playMode));
        }

        public void bind(MediaItem item) {
            this.item = item;
            // The cover loads asynchronously, with the default video frame icon shown as the
            // placeholder.
            ImageLoader.display(coverImage, new MediaItemImageSource(item).loadPlaceholder(VideoIconUtils.getDefaultFrameIcon(false, false)));
            titleText.setText(VideoUtils.getDisplayName(item));
            // This MediaItem's getSize() holds the duration and getDuration() the file size.
            durationText.setText(TimeFormatter.formatDuration(item.getSize()));
            infoText.setText(TimeFormatter.formatFileSize(activity, item.getDuration()));
            updateSelection();
        }

        public void updateSelection() {
            // A row counts as selected when its adapter position equals
            // VideoController.getTotalCount(). The selected row shows the play-state view and
            // hides its duration text.
            boolean selected = VideoController.getInstance().getTotalCount() == getAdapterPosition();
            titleText.setSelected(selected);
            durationText.setSelected(selected);
            infoText.setSelected(selected);
            stateView.setVisibility(selected);
            durationText.setVisibility(selected ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            // The remove button passes this row's item to playItem and then refreshes the size
            // label from the controller.
            if (view.getId() == R.id.remove) {
                VideoController.getInstance().playItem(item);
                sizeText.setText("(" + VideoController.getInstance().getQueueSize() + ")");
            } else {
                // Any other click on the row calls setPlayList with a null list and the row's
                // adapter position, then closes the overlay.
                VideoController.getInstance().setPlayList(null, getAdapterPosition());
                hide();
            }
        }
    }
}
