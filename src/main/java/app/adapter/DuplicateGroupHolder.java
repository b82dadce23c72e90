/*
 * Header row for one group of duplicate songs. Tapping it flips the group's enabled flag, which
 * the adapter reads as expanded, and tells the adapter to insert or remove that many child rows
 * directly below the header. When expanding, it scrolls the list if the first new child lies past
 * the last fully visible row.
 */
package app.adapter;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collect.KeyedWrapper;

import audio.mp3.music.player.R;

import java.util.ArrayList;

public final class DuplicateGroupHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    public final ImageView albumImage;
    public final TextView titleText;
    public final TextView artistText;
    public final DuplicateFinderAdapter adapter;
    /**
     * Set by DuplicateFinderAdapter.bindHeaderViewHolder. onClick reads it without a null check,
     * so the holder must be bound before it can be clicked.
     */
    public KeyedWrapper groupData;


    public DuplicateGroupHolder(DuplicateFinderAdapter dfAdapter, View view) {
        super(view);
        adapter = dfAdapter;
        albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        titleText = (TextView) view.findViewById(R.id.music_item_title);
        artistText = (TextView) view.findViewById(R.id.music_item_artist);
        ImageView menu = (ImageView) view.findViewById(R.id.music_item_menu);
        view.setOnClickListener(this);
    }


    @Override
    public final void onClick(View view) {
        KeyedWrapper wrapper = groupData;
        boolean wasEnabled = wrapper.enabled;
        wrapper.enabled = !wasEnabled;

        // The flag flips even for an empty group, but no notification is sent then, because the
        // adapter reports zero children for it either way.
        ArrayList items = wrapper.items;
        int count = items == null ? 0 : items.size();

        if (count > 0) {
            DuplicateFinderAdapter dfAdapter = adapter;
            // The adapter's cache is emptied before any range notification, because the toggle has
            // just changed how many rows this group occupies.
            dfAdapter.cache.clear();
            // Children start right after the header. For example, a header at position 4 with 3
            // items inserts or removes positions 5 to 7.
            int pos = getAdapterPosition() + 1;
            if (!wasEnabled) {
                dfAdapter.notifyItemRangeInserted(pos, count);
                ViewParent parent = itemView.getParent();
                if (parent instanceof RecyclerView) {
                    RecyclerView rv = (RecyclerView) parent;
                    if (rv.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager llm = (LinearLayoutManager) rv.getLayoutManager();
                        // Scroll so the first expanded child becomes visible
                        if (pos > llm.findLastCompletelyVisibleItemPosition()) {
                            llm.scrollToPosition(pos);
                            return;
                        }
                    }
                }
            } else {
                dfAdapter.notifyItemRangeRemoved(pos, count);
            }
        }
    }
}
