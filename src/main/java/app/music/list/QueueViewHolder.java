/*
 * Row holder for the editable queue list. A tap plays that row, the menu button opens the queue
 * item menu, and touching the drag handle starts a drag through the fragment's touch helper.
 * During a drag, the adapter's onItemMove swaps songs and sets the fragment's queueChanged.
 * onItemSelected clears that flag at the start and onItemClear acts on it at the end, so the
 * follow-up work runs once per drag rather than once per step. updateSelectedState styles the row
 * from the adapter's currentPosition and colors.
 */
package app.music.list;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.fragment.FragmentQueue;
import com.prisario.music.dialog.DialogQueueMenu;
import com.prisario.music.view.MusicItemImageView;
import com.prisario.music.view.PlayStateView;

import app.recycler.RecyclerViewUtils;
import event.QueueChangedEvent;
import app.ui.tasks.ItemTouchViewHolder;
import app.equalizer2.Music;
import app.base.BaseActivity;
import app.task.PlayerQueueManager;
import app.task.StartupTask;
import mode.PlayMode;
import app.ui2.TaskRunnable;
import app.support.DelayedTaskRunner;
import app.core2.ViewUtils;

public final class QueueViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder, View.OnClickListener, View.OnTouchListener {
    public Music item;
    public final MusicItemImageView thumbnail;
    public final PlayStateView stateView;
    public final TextView titleView;
    public final TextView extraView;
    public final TextView timeView;
    public final View menuButton;
    public final FragmentQueue queue;
    public final TaskRunnable dragCallback = new TaskRunnable(17, this);

    public QueueViewHolder(FragmentQueue fragmentQueue, View view) {
        super(view);
        this.queue = fragmentQueue;
        this.thumbnail = (MusicItemImageView) view.findViewById(R.id.music_item_image);
        // The drag handle is not kept in a field; it only needs the touch listener.
        View dragHandle = (ImageView) view.findViewById(R.id.music_item_drag);
        this.menuButton = view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.extraView = (TextView) view.findViewById(R.id.music_item_extra);
        this.timeView = (TextView) view.findViewById(R.id.music_item_time);
        this.stateView = (PlayStateView) view.findViewById(R.id.music_item_state);
        this.itemView.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        dragHandle.setOnTouchListener(this);
    }

    @Override
    public final void onItemSelected() {
        // Dims the dragged row and resets queueChanged, so the end-of-drag work follows only moves
        // made in this drag.
        this.itemView.setAlpha(0.6f);
        this.queue.queueChanged = false;
    }

    @Override
    public final void onItemClear() {
        this.itemView.setAlpha(1.0f);
        FragmentQueue fragmentQueue = this.queue;
        // When the drag ended without a swap, only the alpha is restored.
        if (fragmentQueue.queueChanged) {
            StartupTask startupTask = PlayerQueueManager.getInstance().queueSaver;
            startupTask.getClass();
            // Saving the queue is scheduled 2000 ms later under the "QueueSaver" key rather than
            // done at once.
            DelayedTaskRunner.schedule("QueueSaver", startupTask, 2000L);
            fragmentQueue.updateCountText();
            // onBackgroundTick is called only while the play mode is not shuffle.
            if (!((PlayMode) PlayerQueueManager.getInstance().playlist.state).isShuffle()) {
                ((BaseActivity) fragmentQueue.baseActivity).onBackgroundTick();
            }
            PlayerQueueManager playerQueueManager = PlayerQueueManager.getInstance();
            playerQueueManager.widgetUpdater.setIndex(playerQueueManager.getPosition(), playerQueueManager.getQueueSize(), true);
            this.dragCallback.run();
            // The flag is cleared before listeners hear of the change, and the recycler's adapter
            // is refreshed once layout allows, last.
            fragmentQueue.queueChanged = false;
            PlayerQueueManager.getInstance().notifyListeners(new QueueChangedEvent());
            RecyclerViewUtils.notifyDataSetChangedSafely(fragmentQueue.recyclerView);
        }
    }

    public final void updateSelectedState() {
        int currentPosition = this.queue.adapter.currentPosition;
        MusicItemImageView musicImageView = this.thumbnail;
        PlayStateView stateView = this.stateView;
        TextView textView = this.titleView;
        // Compares this holder's adapter position with the adapter's currentPosition. The matching
        // row's title takes the adapter's activePosition value as its color, other rows take
        // textColor, and the secondary text always gets extraTextColor.
        if (getAdapterPosition() == currentPosition) {
            textView.setTextColor(this.queue.adapter.activePosition);
            stateView.setVisibility(true);
            musicImageView.setImageSelected(true);
        } else {
            textView.setTextColor(this.queue.adapter.textColor);
            stateView.setVisibility(false);
            musicImageView.setImageSelected(false);
        }
        this.extraView.setTextColor(this.queue.adapter.extraTextColor);
    }

    @Override
    public final void onClick(View view) {
        if (view == this.menuButton) {
            // The menu opens only when ViewUtils.checkDebounce allows it. A tap elsewhere on the
            // row plays the song at this row's current adapter position.
            if (ViewUtils.checkDebounce()) {
                DialogQueueMenu.newInstance(this.item).show(((BaseActivity) this.queue.baseActivity).getSupportFragmentManager(), null);
                return;
            }
            return;
        }
        PlayerQueueManager.getInstance().playWithFlags(getAdapterPosition(), 2, null);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        FragmentQueue fragmentQueue = this.queue;
        // Starts a drag only on ACTION_DOWN (action 0), and only while the recycler is neither
        // computing a layout nor running item animations. The event is consumed in that case;
        // otherwise false is returned and normal handling continues.
        if (!fragmentQueue.recyclerView.isComputingLayout() && !fragmentQueue.recyclerView.getItemAnimator().isRunning() && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (!fragmentQueue.recyclerView.getItemAnimator().isRunning()) {
                fragmentQueue.itemTouchHelper.startDrag(this);
                return true;
            }
            return true;
        }
        return false;
    }
}
