/*
 * Row holder for the video queue list owned by a VideoQueueOverlay. The constructor binds the
 * row's views once and routes clicks on the row and on its remove button. refreshState marks the
 * row as the playing item by comparing the player's current index with the row's adapter position.
 */
package video.overlay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.ViewUtils;
import media.MediaItem;
import app.playback.PlayerManager;

import audio.mp3.music.player.R;

import com.prisario.video.view.VideoPlayStateView;

import java.util.ArrayList;

public final class QueueItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView thumbnail;
    public final TextView titleText;
    public final TextView durationText;
    public final TextView infoText;
    public final VideoPlayStateView stateView;
    public final VideoQueueOverlay adapter;

    public MediaItem queueItem;

    public QueueItemHolder(VideoQueueOverlay adapter, View view) {
        super(view);
        this.adapter = adapter;
        thumbnail = (ImageView) view.findViewById(R.id.item_queue_image);
        titleText = (TextView) view.findViewById(R.id.item_queue_title);
        durationText = (TextView) view.findViewById(R.id.item_queue_duration);
        stateView = view.findViewById(R.id.music_item_state);
        infoText = (TextView) view.findViewById(R.id.item_queue_info);
        ((ImageView) view.findViewById(R.id.remove)).setOnClickListener(this);
        view.setOnClickListener(this);
        ImageView queueDrag = (ImageView) view.findViewById(R.id.current_list_drag);
        queueDrag.setImageResource(R.drawable.vector_item_drag);
        queueDrag.setAlpha(0.7f);
        // Each color list is built from two colors, and refreshState toggles the selected state
        // that picks between them.
        titleText.setTextColor(ViewUtils.selectedColorStateList(0xCCFFFFFF, adapter.backgroundColor));
        durationText.setTextColor(ViewUtils.selectedColorStateList(-1, -1));
        infoText.setTextColor(ViewUtils.selectedColorStateList(0x80FFFFFF, adapter.backgroundColor));
    }

    public void refreshState() {
        // getAdapterPosition returns -1 while the row has no bound position, so such a row shows
        // as unselected unless the current index is also -1.
        boolean selected = PlayerManager.getInstance().getCurrentIndex() == this.getAdapterPosition();
        titleText.setSelected(selected);
        TextView textView = durationText;
        textView.setSelected(selected);
        infoText.setSelected(selected);
        stateView.setVisibility(selected);
        // On the playing row the duration is hidden and stateView is shown instead.
        textView.setVisibility((selected) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        VideoQueueOverlay adapter = this.adapter;
        if (id == R.id.remove) {
            // queueItem must be set before a remove click. After removal, the count label is
            // rewritten from the queue size, for example "(7)".
            PlayerManager.getInstance().removeItem(queueItem);
            adapter.sizeText.setText("(" + ((ArrayList<?>) PlayerManager.getInstance().currentQueue.a).size() + ")");
        } else {
            // Any other click passes this row's adapter position to replaceQueue and then closes
            // the overlay.
            PlayerManager.getInstance().replaceQueue(this.getAdapterPosition(), 2, null);
            adapter.hide();
        }
    }
}
