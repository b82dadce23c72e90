/*
 * Feeds the feedback attachment list. It copies the given items into its own list and may append
 * an add-tile placeholder before handing that list to the base adapter.
 */
package app.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import java.util.ArrayList;
import java.util.List;

public final class AttachmentAdapter extends BaseListAdapter {

    // Placeholder entry that shows the "add" button
    public static final Uri emptyUri = Uri.EMPTY;
    public final ArrayList items2;

    public AttachmentAdapter(LayoutInflater inflater) {
        super(inflater);
        this.items2 = new ArrayList();
    }

    @Override
    public final void setItems(List items) {
        items2.clear();
        if (items != null) {
            items2.addAll(items);
        }
        // The placeholder is added only while fewer than five entries exist. For example, two URIs
        // give three rows, with the add tile last. A null list gives only the add tile. Five or
        // more URIs give no add tile.
        if (items2.size() < 5) {
            items2.add(emptyUri);
        }
        super.setItems(items2);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttachmentHolder(this, inflater.inflate(R.layout.activity_feedback_attachment_item, parent, false));
    }
}
