/*
 * Adapter for selecting and reordering playlists. setItems inserts a separator MusicSet with id 0
 * before the first user playlist when none is present. View types split rows into the separator
 * (1), fixed lists with id 1 or lower (0) and user lists (100). Moves swap entries in the list and
 * schedule the "updateListSort" task. Selection lives in an insertion-ordered set whose size goes
 * to the activity after each refresh.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.core2.ViewUtils;
import app.equalizer2.MusicSet;
import app.support.DelayedTaskRunner;
import app.theme.FragmentHost;
import app.theme.ThemeProvider;
import app.ui.tasks.DeferredTask;
import app.ui.tasks.ItemMoveListener;
import app.recycler.OnItemMoveListener;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityPlaylistEdit;
import com.prisario.music.view.recycle.MusicRecyclerView;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public final class PlaylistEditAdapter
        extends BaseListAdapter
        implements ItemMoveListener, OnItemMoveListener, FragmentHost {

    /**
     * Insertion order is kept, and adding the same playlist twice has no effect.
     */
    public final LinkedHashSet selectedItems = new LinkedHashSet();
    public ItemTouchHelper itemTouchHelper;
    /**
     * The playlists in items, the separator row left out.
     */
    public int itemCount;
    public MusicRecyclerView recyclerView4;
    public ActivityPlaylistEdit activity;


    public PlaylistEditAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }


    @Override
    public final void onItemMove(int pos, int hPos) {
        // Both positions must lie inside items, or the move is ignored entirely.
        if (ViewUtils.isOutOfBounds(pos, items) || ViewUtils.isOutOfBounds(hPos, items)) {
            return;
        }
        // A long drag arrives as a series of such swaps, each between the two given positions.
        Collections.swap(items, pos, hPos);
        // Each swap hands DelayedTaskRunner the "updateListSort" key and a 1500 ms delay.
        DelayedTaskRunner.schedule("updateListSort", new DeferredTask(11, this), 1500L);
    }


    @Override
    public final void refreshItems() {
        super.refreshItems();
        ActivityPlaylistEdit ctx = activity;
        if (ctx != null) {
            ctx.onCountChanged(selectedItems.size());
        }
    }


    @Override
    public final long getItemId(int position) {
        // Ids are positions, so a swap leaves the ids in place while the playlists move.
        return position;
    }


    @Override
    public final int getItemViewType(int position) {
        // Worked example: id 0 gives type 1, id -2 gives type 0, id 5 gives type 100.
        int id = ((MusicSet) items.get(position)).id;
        if (id == 0) {
            return 1;
        }
        if (id <= 1) {
            return 0;
        }
        return 100;
    }


    @Override
    public final void setItems(List list) {
        itemCount = list.size();
        // Finding an existing separator skips the insertion, so repeated setItems calls never add
        // a second one.
        int disablePos = -1;
        int i = 0;
        for (Object o : list) {
            if (((MusicSet) o).id == 0) {
                disablePos = i;
                break;
            }
            i++;
        }
        if (disablePos == -1) {
            // Insert the separator row before the first user playlist
            int insertPos = -1;
            int j = 0;
            for (Object o : list) {
                int id = ((MusicSet) o).id;
                boolean isUserList = id > 1;
                if (isUserList) {
                    insertPos = j;
                    break;
                }
                j++;
            }
            // insertPos must be above 0, so no separator is added when the first entry is already
            // a user list or there is none. For ids [1, -2, -3, 7, 9] it goes in at index 3. The
            // passed list itself gains the entry.
            if (insertPos > 0) {
                list.add(insertPos, new MusicSet(0, "disable list", "disable list"));
            }
        } else {
            // The list already holds the separator (a rebuilt screen's saved list), which is no
            // playlist.
            itemCount--;
        }
        super.setItems(list);
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 gets the count-row layout; all other types get the editable playlist row.
        return viewType == 1 ? new PlaylistItemHolder3(this, inflater.inflate(R.layout.activity_playlist_edit_count_item, viewGroup, false)) : new PlaylistEditItemHolder(this, inflater.inflate(R.layout.activity_playlist_edit_item, viewGroup, false));
    }


    @Override
    public final boolean applyThemeToView(ThemeProvider aVar, Object obj, View view) {
        // Returns false for every event.
        return false;
    }
}
