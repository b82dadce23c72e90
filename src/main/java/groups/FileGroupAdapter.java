/*
 * The list of duplicate video groups on the duplicate-finder screen: one row per FileGroup (a
 * PlaylistItemHolder3 holding the group's videos in an inner FileEntryAdapter). selectedItems is
 * the one selection of the screen, shared with every inner list; onSelectionChanged tells the
 * screen's itemListener, so it can show how many files are chosen and their size.
 */
package groups;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;

import app.adapter.BaseListAdapter;
import app.adapter.PlaylistItemHolder3;
import audio.mp3.music.player.R;
import itemevents.ItemEventListener;

public class FileGroupAdapter extends BaseListAdapter {
    public final LinkedHashSet selectedItems = new LinkedHashSet();
    public ItemEventListener itemListener;

    public FileGroupAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.video_duplicate_group_item, parent, false);
        return new PlaylistItemHolder3(this, view);
    }

    // Repaints every group's inner rows against the current selection.
    public void refreshItems() {
        notifyItemRangeChanged(0, getItemCount(), "state");
    }

    public void onSelectionChanged() {
        if (itemListener != null) {
            itemListener.onSelectionChanged(selectedItems);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, java.util.List payloads) {
        if (!payloads.isEmpty() && holder instanceof PlaylistItemHolder3) {
            ((PlaylistItemHolder3) holder).updateSelectionState();
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }
}
