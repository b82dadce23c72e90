/*
 * Row holder for HiddenFolderAddAdapter that finds its icon, selector and three text views, and
 * turns a tap anywhere on the row into a selection toggle. The tapped item comes from the item
 * field, which the adapter sets on every bind. The toggle edits the adapter's shared selectedItems
 * list before reporting its size.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.search.SearchItem;

public final class HiddenFolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final HiddenFolderAddAdapter adapter;
    public final ImageView albumView;
    public final TextView artistView;
    public final TextView descView;
    public SearchItem item;
    public final ImageView selectView;
    public final TextView titleView;

    public HiddenFolderViewHolder(HiddenFolderAddAdapter hiddenFolderAddAdapter, View view) {
        super(view);
        this.adapter = hiddenFolderAddAdapter;
        this.albumView = (ImageView) view.findViewById(R.id.music_item_album);
        this.selectView = (ImageView) view.findViewById(R.id.music_item_select);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.descView = (TextView) view.findViewById(R.id.music_item_des);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // The selector's own state decides whether to add or remove, and each bind sets that state
        // from selectedItems, so the two stay in step; remove drops only the first equal item.
        this.selectView.setSelected(!this.selectView.isSelected());
        if (this.selectView.isSelected()) {
            this.adapter.selectedItems.add(this.item);
        } else {
            this.adapter.selectedItems.remove(this.item);
        }
        // The listener is optional; without it the selection still changes, but no count is
        // reported.
        if (this.adapter.selectionListener != null) {
            this.adapter.selectionListener.onCountChanged(this.adapter.selectedItems.size());
        }
    }
}
