/*
 * Lists the play queue in DialogQueueList. Each row shows the song's number, title and artist,
 * with the playing row's title in themeColor; a tap plays that row, the cross removes it from the
 * queue, and pressing the handle starts a drag through the dialog's ItemTouchHelper. A move swaps
 * the rows here and in the queue, and the playing marker follows its song. selectedIndex is the
 * row being dragged, -1 for none.
 */
package app.dialog3;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.dialog.DialogQueueList;

import java.util.Collections;
import java.util.List;

import app.equalizer2.Music;
import app.task.PlayerQueueManager;
import app.ui.tasks.ItemMoveListener;
import app.ui.tasks.ItemTouchViewHolder;

/**
 * Feeds the dialog's RecyclerView from items, colouring rows by playingPosition and dimming the
 * row at selectedIndex. Drags from the dialog's ItemTouchHelper arrive in onItemMove, which swaps
 * items and PlayerQueueManager's queue at the same indices. Row taps and the remove cross call
 * PlayerQueueManager directly with the adapter position and leave items untouched. All of this
 * relies on items keeping the same order as the queue.
 */
public final class QueueListAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    public final DialogQueueList dialog;
    /**
     * May be null, in which case getItemCount returns 0 and nothing is bound.
     */
    public List items;
    public int selectedIndex = -1;
    public int playingPosition = -1;
    /**
     * These colours stay 0 until the dialog sets them, and onBindViewHolder uses them as they are.
     */
    public int themeColor;
    public int textColor1;
    public int textColor2;

    public QueueListAdapter(DialogQueueList dialog) {
        this.dialog = dialog;
    }

    /**
     * Moves the playing marker and redraws only the rows it left and reached.
     */
    public void setPlayingPosition(int position) {
        // For example, moving from 3 to 5 redraws rows 3 and 5, while moving from -1 to 2 redraws
        // only row 2.
        int previous = playingPosition;
        if (previous == position) {
            return;
        }
        playingPosition = position;
        // The bounds checks skip -1 and any index past the current list, so stale values cause no
        // notification.
        if (previous >= 0 && previous < getItemCount()) {
            notifyItemChanged(previous);
        }
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_queue_list_item, parent, false);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowHolder row = (RowHolder) holder;
        Music music = (Music) items.get(position);
        // Numbers start at 1: position 0 shows "1. " before the title.
        row.titleView.setText((position + 1) + ". " + music.title);
        row.artistView.setText(music.artist);
        row.titleView.setTextColor(position == playingPosition ? themeColor : textColor1);
        row.artistView.setTextColor(textColor2);
        // Uses the same alpha as onItemSelected, so a row rebound during a drag stays dimmed.
        row.itemView.setAlpha(position == selectedIndex ? 0.6f : 1.0f);
    }

    @Override
    public void onItemMove(int oldPosition, int newPosition) {
        // Indices outside the list are ignored, which also covers a null items list.
        if (oldPosition < 0 || newPosition < 0 || oldPosition >= getItemCount() || newPosition >= getItemCount()) {
            return;
        }
        // Because the move is a swap of two rows, the marker follows its song. If row 2 is
        // playing, 2→3 moves the marker to 3, and 3→2 moves it to 3 as well.
        if (playingPosition == oldPosition) {
            playingPosition = newPosition;
        } else if (playingPosition == newPosition) {
            playingPosition = oldPosition;
        }
        Collections.swap(items, oldPosition, newPosition);
        // Swapping the same indices keeps the player's queue in the same order as items, which tap
        // and remove positions depend on.
        PlayerQueueManager.getInstance().swapSongs(oldPosition, newPosition);
        notifyItemMoved(oldPosition, newPosition);
    }

    final class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener, ItemTouchViewHolder {
        final TextView titleView;
        final TextView artistView;
        final View removeView;

        RowHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.music_item_title);
            artistView = view.findViewById(R.id.music_item_artist);
            removeView = view.findViewById(R.id.music_item_remove);
            view.setOnClickListener(this);
            removeView.setOnClickListener(this);
            view.findViewById(R.id.music_item_drag).setOnTouchListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns a negative value while the holder is detached or being
            // removed; such taps are dropped.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (view == removeView) {
                // Only the queue is changed here; items is not edited in place.
                PlayerQueueManager.getInstance().removeAt(position);
            } else {
                PlayerQueueManager.getInstance().playWithFlags(position, 2, null);
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Only a press on the handle starts a drag, and returning true consumes that press.
            if (event.getAction() == MotionEvent.ACTION_DOWN && dialog.itemTouchHelper != null) {
                dialog.itemTouchHelper.startDrag(this);
                return true;
            }
            return false;
        }

        @Override
        public void onItemSelected() {
            // Records the dragged row so onBindViewHolder keeps it dimmed if it is rebound
            // mid-drag.
            selectedIndex = getAdapterPosition();
            itemView.setAlpha(0.6f);
        }

        @Override
        public void onItemClear() {
            // Clearing to -1 makes every later bind draw rows at full opacity.
            selectedIndex = -1;
            itemView.setAlpha(1.0f);
        }
    }
}
