/*
 * Row holder for the playing-queue dialog. It shows a track's title and artist, plays or removes
 * the item on tap, and starts a drag from the handle icon through the dialog's item touch helper.
 * While dragged, the row fades to 0.6 alpha; on release it returns to full alpha and runs the
 * dialog's queueUpdater. updateSelectedState marks the row as current by comparing its adapter
 * position with the player's current index.
 */
package video.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import media.MediaItem;
import app.playback.PlayerManager;
import app.image.transform.ThemeManager;
import app.ui.tasks.ItemTouchViewHolder;
import com.prisario.video.dialog.VideoDialogVideoQueueList;
import com.prisario.video.view.VideoPlayStateView;

public final class VideoQueueHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchViewHolder, View.OnTouchListener {
    public final VideoDialogVideoQueueList dialog;
    public final ImageView removeButton;
    public final TextView titleView;
    public final TextView artistView;
    public final VideoPlayStateView stateView;
    public MediaItem item;

    public VideoQueueHolder(VideoDialogVideoQueueList dialog, View view) {
        super(view);
        this.dialog = dialog;
        ImageView dragView = view.findViewById(R.id.current_list_drag);
        removeButton = view.findViewById(R.id.current_list_remove);
        titleView = view.findViewById(R.id.current_list_music_title);
        artistView = view.findViewById(R.id.current_list_item_artist);
        stateView = view.findViewById(R.id.music_item_state);
        removeButton.setOnClickListener(this);
        view.setOnClickListener(this);
        dragView.setOnTouchListener(this);
        dragView.setImageResource(R.drawable.vector_item_drag);
        dragView.setAlpha(0.7f);
        ThemeManager.getInstance().applyTheme(view, dialog);
    }

    @Override
    public void onItemClear() {
        itemView.setAlpha(1.0f);
        // queueUpdater runs once, when the drag is released.
        dialog.queueUpdater.run();
    }

    @Override
    public void onItemSelected() {
        itemView.setAlpha(0.6f);
    }

    public void updateSelectedState() {
        // While the row is unbound or pending, getAdapterPosition returns -1, which matches only
        // if the player also reports -1.
        int index = getAdapterPosition();
        if (index == PlayerManager.getInstance().getCurrentIndex()) {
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
        PlayerManager manager = PlayerManager.getInstance();
        // The remove button and the whole row share this listener, so the clicked view decides
        // between removing the item and playing it.
        if (view == removeButton) {
            manager.removeItem(item);
        } else {
            manager.playListAt(null, item, 2);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        VideoDialogVideoQueueList dialog = this.dialog;
        // A drag starts only on ACTION_DOWN, and only when both checks on the list view and its
        // item animator return false. Returning true then consumes the touch.
        if (!dialog.listView.isComputingLayout() && !dialog.listView.getItemAnimator().isRunning() && event.getAction() == MotionEvent.ACTION_DOWN) {
            dialog.itemTouchHelper.startDrag(this);
            return true;
        }
        return false;
    }
}
