/*
 * Binds one row of the play-queue list and sends the row's gestures back to FragmentPlayQueue and
 * the PlayerQueueManager singleton. A press on the drag handle hands this holder to the fragment's
 * itemTouchHelper. When the drag ends, onItemClear commits the reordered queue, but only if the
 * fragment's scrollPending flag was set in the meantime. A row tap plays the item through the
 * manager, and the menu button opens a queue menu for whatever Music is in the music field, so
 * that field must be set before a menu click. setHighlighted switches the text colours and the
 * play-state indicator between the current item and the other rows.
 */
package app.music.list;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.task.PlayerQueueManager;
import app.image.transform.ThemeManager;
import app.ui.tasks.ItemTouchViewHolder;
import app.support.DelayedTaskRunner;
import app.ui2.TaskRunnable;

import audio.mp3.music.player.R;

import mode.PlayMode;
import event.QueueChangedEvent;

import com.prisario.music.activity.fragment.FragmentPlayQueue;
import com.prisario.music.dialog.DialogQueueMenu;
import com.prisario.music.view.PlayStateView;

import app.equalizer2.Music;

public final class PlayQueueViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder, View.OnClickListener, View.OnTouchListener {

    public final ImageView qualityFlagView;
    public final TextView durationView;
    public final PlayStateView playStateView;
    public final TextView artistView;
    public final TextView titleView;
    public final View menuButton;
    public final ImageView dragHandle;
    public final FragmentPlayQueue playQueueFragment;
    public final TaskRunnable refreshTask;
    public Music music;

    /**
     * Every view is looked up once here and the listeners are attached here, so rebinding only
     * needs to assign music and call setHighlighted; the theme is applied to the whole inflated
     * row.
     */
    public PlayQueueViewHolder(FragmentPlayQueue fragmentPlayQueue, View view) {
        super(view);
        this.refreshTask = new TaskRunnable(16, this);
        this.playQueueFragment = fragmentPlayQueue;
        this.dragHandle = (ImageView) view.findViewById(R.id.music_item_drag);
        this.menuButton = view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.durationView = (TextView) view.findViewById(R.id.music_item_duration);
        PlayStateView playStateView = (PlayStateView) view.findViewById(R.id.music_item_state);
        this.playStateView = playStateView;
        this.qualityFlagView = (ImageView) view.findViewById(R.id.music_item_quality_flag);
        playStateView.setNum(4);
        this.itemView.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        this.dragHandle.setOnTouchListener(this);
        ThemeManager.getInstance().applyTheme(view);
    }

    @Override
    public final void onItemClear() {
        this.itemView.setAlpha(1.0F);
        FragmentPlayQueue fragmentPlayQueue = this.playQueueFragment;
        // The flag is cleared before anything else, so a repeated clear callback for the same drag
        // does nothing; all the commit work below runs once per time the flag is set.
        if (fragmentPlayQueue.scrollPending) {
            fragmentPlayQueue.scrollPending = false;
            // The queue is not written at once; queueSaver is posted to run 2000 ms later under
            // the "QueueSaver" name.
            DelayedTaskRunner.schedule("QueueSaver", PlayerQueueManager.getInstance().queueSaver, 2000L);
            fragmentPlayQueue.updateCountText();
            // onQueueUpdated is called only when the playlist's play mode is not shuffle; in shuffle
            // mode the list is left as it is.
            if (!((PlayMode) PlayerQueueManager.getInstance().playlist.state).isShuffle()) {
                fragmentPlayQueue.onQueueUpdated();
            }
            PlayerQueueManager manager = PlayerQueueManager.getInstance();
            // The widget is given the current music and index again, because moving rows can
            // change the index of the current item.
            manager.widgetUpdater.setIndex(manager.getPosition(), manager.getQueueSize(), true);
            PlayerQueueManager.getInstance().notifyListeners(new QueueChangedEvent());
            this.refreshTask.run();
        }
    }

    @Override
    public final void onItemSelected() {
        this.itemView.setAlpha(0.8F);
    }

    /**
     * true marks the row as the current item: both lines use the adapter's textColor and the
     * play-state view is shown; false switches to the other adapter colours and hides that view.
     */
    public final void setHighlighted(boolean highlighted) {
        FragmentPlayQueue fragmentPlayQueue = this.playQueueFragment;
        if (highlighted) {
            this.titleView.setTextColor(fragmentPlayQueue.queueAdapter.textColor);
            this.artistView.setTextColor(this.playQueueFragment.queueAdapter.textColor);
            this.playStateView.setVisibility(View.VISIBLE);
            return;
        }
        this.titleView.setTextColor(fragmentPlayQueue.queueAdapter.extraTextColor);
        this.artistView.setTextColor(this.playQueueFragment.queueAdapter.currentPosition);
        this.playStateView.setVisibility(View.GONE);
    }

    @Override
    public final void onClick(View view) {
        // The menu opens only when ViewUtils.checkDebounce() returns true; otherwise the tap is
        // ignored.
        if (view == this.menuButton) {
            if (ViewUtils.checkDebounce()) {
                DialogQueueMenu.newInstance(this.music).show(((BaseActivity) this.playQueueFragment.baseActivity).getSupportFragmentManager(), null);
            }
        } else {
            // Any other click comes from the row itself. getAdapterPosition() gives the holder's
            // current position, so moves made since the row was bound are taken into account.
            PlayerQueueManager.getInstance().playWithFlags(getAdapterPosition(), 2, null);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        FragmentPlayQueue fragmentPlayQueue = this.playQueueFragment;
        // A drag starts only on a press (MotionEvent.ACTION_DOWN) and only when both
        // recyclerView checks return false. Returning true then consumes the press; every other
        // event returns false and passes on.
        if (!fragmentPlayQueue.recyclerView.isComputingLayout() && !fragmentPlayQueue.recyclerView.getItemAnimator().isRunning()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!fragmentPlayQueue.recyclerView.getItemAnimator().isRunning()) {
                    fragmentPlayQueue.itemTouchHelper.startDrag(this);
                }
                return true;
            }
        }
        return false;
    }
}
