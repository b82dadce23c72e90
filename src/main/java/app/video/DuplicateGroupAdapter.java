/*
 * Lists groups of duplicate media, and each row hosts a nested DuplicateMediaAdapter for that
 * group's items. A single selection set is passed by reference to every nested adapter, so all
 * rows read and toggle the same set. After each selection change, the code calls refreshState
 * where rows need redrawing and then reports the new count to the optional listener. updateGroups
 * removes deleted items and drops groups that are left with fewer than two entries.
 */
package app.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import adapter.ObjectListAdapter;
import adapter.SelectionListener;

import com.prisario.mediaplayer.entity.MediaItem;

import util.DensityUtils;
import util.DrawableUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.duplicate.DuplicateGroup;

import app.image.transform.ThemeManager;

import listener.OnItemClickListener;

public class DuplicateGroupAdapter extends ObjectListAdapter {

    private SelectionListener selectionListener;

    /**
     * Keeps insertion order. Nested adapters hold this exact instance, so it must be changed in
     * place and never replaced.
     */
    private final Set<MediaItem> selectedItems = new LinkedHashSet<>();

    public DuplicateGroupAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    private void notifySelectionChanged() {
        if (selectionListener != null) {
            selectionListener.onSelectionCountChanged(selectedItems.size());
        }
    }

    public void clearSelection() {
        selectedItems.clear();
        refreshState();
        notifySelectionChanged();
    }

    public void updateGroups(List<MediaItem> itemToRemove) {
        // Before any items are set, nothing happens and the current selection stays as it is.
        if (items == null) return;

        List<DuplicateGroup> newGroups = new ArrayList<>();
        // Groups are changed in place. A group of three that loses two items has size 1 and is
        // dropped.
        for (DuplicateGroup group : (List<DuplicateGroup>) items) {
            group.removeItems(itemToRemove);
            if (group.getSize() > 1) {
                newGroups.add(group);
            }
        }
        // The whole selection is cleared, not just the removed items.
        selectedItems.clear();
        setItems(newGroups);
        notifySelectionChanged();
    }

    public Set<MediaItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Adds up getDuration of every selected item. The rows show this same value formatted as a
     * file size.
     */
    public long getSelectedSize() {
        long totalSize = 0;
        for (MediaItem item : selectedItems) {
            totalSize += item.getDuration();
        }
        return totalSize;
    }

    @Override
    public DuplicateGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.video_duplicate_group_item, parent, false);
        return new DuplicateGroupViewHolder(this, view);
    }

    /**
     * For a group [a,b,c], passing true selects b and c and passing false selects a and b. A group
     * with one item contributes nothing in either case.
     */
    public void selectDuplicates(boolean selectExceptFirst) {
        selectedItems.clear();
        if (items != null) {
            for (DuplicateGroup group : (List<DuplicateGroup>) items) {
                List<MediaItem> mediaItems = group.getItems();
                if (selectExceptFirst) {
                    // 标记除第一个外的所有文件
                    for (int i = 1; i < mediaItems.size(); i++) {
                        selectedItems.add(mediaItems.get(i));
                    }
                } else {
                    // 标记除最后一个外的所有文件
                    for (int i = 0; i < mediaItems.size() - 1; i++) {
                        selectedItems.add(mediaItems.get(i));
                    }
                }
            }
        }
        refreshState();
        notifySelectionChanged();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public static class DuplicateGroupViewHolder extends ObjectListAdapter.ObjectHolder implements OnItemClickListener {

        private final DuplicateMediaAdapter adapter2;

        public DuplicateGroupViewHolder(DuplicateGroupAdapter adapter, View view) {
            super(adapter, view);

            RecyclerView recyclerView = view.findViewById(R.id.item_recycler);

            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Passes the outer adapter's own set, so checkbox state here and the outer selection
            // stay the same.
            adapter2 = new DuplicateMediaAdapter(adapter.inflater, adapter.selectedItems);
            adapter2.setClickListener(this);
            recyclerView.setAdapter(adapter2);
            // Gives the nested list a rounded 8dp background whose fill depends on whether the
            // current theme is dark.
            int color = ThemeManager.getInstance().getTheme().isDark() ? -1 : 0x0DFFFFFF;
            recyclerView.setBackground(DrawableUtils.createRoundedBackground(DensityUtils.dpToPx(recyclerView.getContext(), 8.0F), color));
        }

        @Override
        public void onItemClick(Object item, View view, int position) {
            onMediaItemClick((MediaItem) item, view, position);
        }

        @Override
        public void updateState() {
            // Passes the outer refreshState down so that every nested checkbox re-reads the shared
            // set.
            adapter2.refreshState();
        }

        @Override
        public void bindItem(Object item) {
            bindGroup((DuplicateGroup) item);
        }

        public void onMediaItemClick(MediaItem item, View view, int position) {
            DuplicateGroupAdapter parentAdapter = (DuplicateGroupAdapter) getAdapter();
            // Toggles the item: remove returns false when the item is absent, and only then is it
            // added.
            if (!parentAdapter.selectedItems.remove(item)) {
                parentAdapter.selectedItems.add(item);
            }
            // Only the clicked row is redrawn before the new count is reported.
            adapter2.refreshItem(position);
            parentAdapter.notifySelectionChanged();
        }

        public void bindGroup(DuplicateGroup group) {
            adapter2.setItems(group.getItems());
        }

    }
}
