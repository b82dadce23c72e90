/*
 * Base adapter for a playlist list with multi-selection and drag reordering. setItems may insert
 * an entry with id 0 before the first set whose id is above 1. getItemViewType then splits the
 * rows into that entry (type 1), sets with id 1 or below (type 0) and sets above id 1 (type 100).
 * Only sets above id 1 show a drag handle and are counted in the header. Selection lives in
 * selectedSets and is reported to the SelectionListener after refreshState, refreshItem and
 * removeSets. A drag swaps items at once; the new order is renumbered 1500 ms later and saved on a
 * background task.
 */
package adapter;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.color.MusicSetUtil;
import app.model.MarkerHolder;
import app.recycler.ItemSelectionListener;
import app.recycler.OnItemMoveListener;
import app.task.KeyedMainHandler;

import audio.mp3.music.player.R;

import com.prisario.music.entity.MusicSet;
import com.lb.library.CollectionUtils;

import app.util4.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import theme.ColorTheme;
import theme.ThemeAware;
import app.image.transform.ThemeManager;

import player.AudioController;

public abstract class MusicSetAdapter2 extends ObjectListAdapter implements OnItemMoveListener, ThemeAware {
    private androidx.recyclerview.widget.ItemTouchHelper itemTouchHelper;
    private RecyclerView recyclerView;
    
    /**
     * The number of rows isAllSelected compares against. setItems sets it to the list size before
     * any id 0 entry is inserted, and removeSets recomputes it.
     */
    private int selectableCount;
    /**
     * Insertion-ordered set of MusicSet objects; membership drives each row's checkbox in
     * updateState.
     */
    protected final Set selectedSets = new LinkedHashSet();
    
    private SelectionListener selectionListener;

    public MusicSetAdapter2(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    @Override 
    public boolean applyTheme(ColorTheme colorTheme, Object tag, View view) {
        return false;
    }

    /**
     * Adds without refreshing, so rows and the listener are not updated until refreshState runs.
     */
    public void selectAll(List playLists) {
        this.selectedSets.addAll(playLists);
    }

    public void clearSelection() {
        this.selectedSets.clear();
        refreshState();
    }

    /**
     * Counts only sets with id above 1; for example, three such sets give "(3)".
     */
    protected String getHeaderText() {
        int count = 0;
        List list = this.items;
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (((MusicSet) it.next()).getId() > 1) {
                    count++;
                }
            }
        }
        return "(" + count + ")";
    }

    public Set getSelectedSets() {
        return this.selectedSets;
    }

    public boolean isSetItem(int position) {
        return position >= 0 && position < this.items.size() && getItemViewType(position) == 100;
    }

    public boolean isAllSelected() {
        // False when nothing is selectable; with selectableCount 4 and 4 sets selected it returns
        // true.
        return this.selectableCount > 0 && this.selectedSets.size() == this.selectableCount;
    }

    /**
     * Also returns true for an empty selection.
     */
    public boolean isAllMultiSets() {
        for (MusicSet next : (Set<MusicSet>) this.selectedSets) {
            if (next.getId() <= 1) {
                return false;
            }
        }
        return true;
    }

    public void removeSets(List list) {
        this.selectedSets.removeAll(list);
        if (this.items != null) {
            this.items.removeAll(list);
            // When no set above id 1 remains, the id 0 entry is removed too and every remaining
            // row counts. Otherwise one row is left out for the id 0 entry. Example: [1, 0, 5]
            // minus 5 becomes [1], with a selectableCount of 1.
            if (CollectionUtils.indexOfFirst(this.items, musicSet -> {
                return ((MusicSet) musicSet).getId() > 1;
            }) == -1) {
                CollectionUtils.removeIf(this.items, musicSet2 -> {
                    return ((MusicSet) musicSet2).getId() == 0;
                });
                this.selectableCount = CollectionUtils.sizeOf(this.items);
            } else {
                this.selectableCount = CollectionUtils.sizeOf(this.items) - 1;
            }
            notifyDataSetChanged();
        }
        SelectionListener selectionListener2 = this.selectionListener;
        if (selectionListener2 != null) {
            selectionListener2.onSelectionCountChanged(this.selectedSets.size());
        }
    }

    public void setSelectionListener(SelectionListener selectionListener2) {
        this.selectionListener = selectionListener2;
    }

    /**
     * Every row except the id 0 entry is selected.
     */
    public void setAllSelected(boolean selected) {
        this.selectedSets.clear();
        if (selected) {
            for (MusicSet next : (List<MusicSet>) this.items) {
                if (next.getId() != 0) {
                    this.selectedSets.add(next);
                }
            }
        }
        refreshState();
    }

    public void attachRecycler(RecyclerView recyclerView, androidx.recyclerview.widget.ItemTouchHelper touchHelper) {
        this.recyclerView = recyclerView;
        this.itemTouchHelper = touchHelper;
    }

    public void updateMusicCounts(SparseIntArray sparseIntArray) {
        List list = this.items;
        if (list != null) {
            for (MusicSet musicSet : (List<MusicSet>) list) {
                // SparseIntArray.get returns 0 for an id that has no entry, so sets missing from
                // the array show zero songs.
                musicSet.setMusicCount(sparseIntArray.get(musicSet.getId()));
            }
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    public void replaceSet(MusicSet musicSet) {
        List list = this.items;
        if (list != null && musicSet != null) {
            // indexOf uses equals, so the new instance must equal the one in the list; a set that
            // is not found is ignored.
            int indexOf = list.indexOf(musicSet);
            if (indexOf >= 0) {
                this.items.set(indexOf, musicSet);
                notifyItemChanged(indexOf);
            }
        }
    }

    @Override 
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves with either position out of range are ignored.
        if (!CollectionUtils.isOutOfBounds(this.items, fromPosition) && !CollectionUtils.isOutOfBounds(this.items, toPosition)) {
            Collections.swap(this.items, fromPosition, toPosition);
            final MusicSetAdapter2 adapter = this;
            // The runnable reads adapter.items when it runs, so it saves the order as it stands
            // 1500 ms after this move.
            KeyedMainHandler.postReplacing("updateListSort", new Runnable() {
                @Override 
                public void run() {
                    if (adapter.items != null) {
                        final ArrayList arrayList = new ArrayList();
                        for (MusicSet musicSet : (List<MusicSet>) adapter.items) {
                            // Sort numbers restart at 1 and count only sets above id 1; for
                            // example, [1, 0, 7, 5] gives set 7 sort 1 and set 5 sort 2.
                            if (musicSet != null && musicSet.getId() > 1) {
                                arrayList.add(musicSet);
                                musicSet.setSort(arrayList.size());
                            }
                        }
                        BackgroundTask.execute(new Runnable() {
                            @Override 
                            public void run() {
                                // The database write and the MarkerHolder event dispatch both run
                                // off the main thread.
                                MusicDatabase.getInstance().saveSetSort(arrayList);
                                AudioController.getInstance().dispatchEvent(new MarkerHolder());
                            }
                        });
                    }
                }
            }, 1500);
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is the row position, so it follows the position rather than the set.
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        MusicSet musicSet = (MusicSet) this.items.get(position);
        if (musicSet.getId() == 0) {
            return 1;
        }
        return musicSet.getId() <= 1 ? 0 : 100;
    }

    @Override
    public void refreshState() {
        super.refreshState();
        SelectionListener selectionListener2 = this.selectionListener;
        if (selectionListener2 != null) {
            selectionListener2.onSelectionCountChanged(this.selectedSets.size());
        }
    }

    @Override
    public void refreshItem(int position) {
        super.refreshItem(position);
        SelectionListener selectionListener2 = this.selectionListener;
        if (selectionListener2 != null) {
            selectionListener2.onSelectionCountChanged(this.selectedSets.size());
        }
    }

    @Override
    public void setItems(List list) {
        // Counted before any insertion, so an inserted id 0 entry is not included.
        this.selectableCount = CollectionUtils.sizeOf(list);
        int indexOfFirst = CollectionUtils.indexOfFirst(list, musicSet -> {
            return ((MusicSet) musicSet).getId() == 0;
        });
        // Inserts only when there is no id 0 entry and the first set above id 1 has something
        // before it. [1, 5, 7] becomes [1, 0, 5, 7], while [5, 7] is left as is. The caller's list
        // itself is modified.
        if (indexOfFirst == -1 && (indexOfFirst = CollectionUtils.indexOfFirst(list, musicSet2 -> {
            return ((MusicSet) musicSet2).getId() > 1;
        })) > 0) {
            list.add(indexOfFirst, new MusicSet(0, "disable list", 0, "disable list"));
        }
        super.setItems(list);
    }

    public static abstract class MusicSetViewHolder extends ObjectHolder implements ItemSelectionListener, View.OnTouchListener {
        public final ImageView checkBox;
        public final ImageView dragHandle;
        public final TextView extraText;
        /**
         * Rebuilds the whole list, but while the RecyclerView is computing layout, where notifying
         * would throw, it retries every 100 ms. It removes any pending copy first, so only one
         * retry waits. It does nothing before attachRecycler.
         */
        public Runnable refreshRunnable = new Runnable() {
            @Override 
            public void run() {
                MusicSetAdapter2 musicSetAdapter = (MusicSetAdapter2) MusicSetViewHolder.this.getAdapter();
                if (musicSetAdapter.recyclerView != null) {
                    if (!musicSetAdapter.recyclerView.isComputingLayout()) {
                        musicSetAdapter.notifyDataSetChanged();
                        return;
                    }
                    musicSetAdapter.recyclerView.removeCallbacks(this);
                    musicSetAdapter.recyclerView.postDelayed(this, 100);
                }
            }
        };
        public final ImageView albumImage;
        public final TextView titleText;

        public MusicSetViewHolder(MusicSetAdapter2 musicSetAdapter, View view) {
            super(musicSetAdapter, view);
            this.checkBox = view.findViewById(R.id.music_item_checkbox);
            this.checkBox.setClickable(false);
            this.dragHandle = view.findViewById(R.id.music_item_drag);
            this.albumImage = view.findViewById(R.id.music_item_album);
            this.titleText = view.findViewById(R.id.music_item_title);
            this.extraText = view.findViewById(R.id.music_item_extra);
            view.setOnClickListener(this);
            this.dragHandle.setOnTouchListener(this);
            ThemeManager.getInstance().applyTheme(view, musicSetAdapter);
        }

        @Override 
        public void onItemSelected() {
            this.itemView.setAlpha(0.8f);
        }

        /**
         * When a drag ends, the row's alpha is restored and the whole list is refreshed.
         */
        @Override 
        public void onItemClear() {
            this.itemView.setAlpha(1.0f);
            this.refreshRunnable.run();
        }

        @Override
        public void updateState() {
            this.checkBox.setSelected(((MusicSetAdapter2) getAdapter()).selectedSets.contains(this.item));
        }

        public void bindSet(MusicSet musicSet) {
            this.titleText.setText(musicSet.getName());
            this.extraText.setText(MusicSetUtil.formatSongs(musicSet.getMusicCount()));
            // The drag handle is hidden for sets with id 1 or below.
            ViewUtils.setGone(this.dragHandle, musicSet.getId() <= 1);
        }

        @Override 
        public void onClick(View view) {
            MusicSetAdapter2 musicSetAdapter = (MusicSetAdapter2) getAdapter();
            // Toggles membership according to the checkbox, which updateState keeps in step with
            // selectedSets.
            if (!this.checkBox.isSelected()) {
                musicSetAdapter.selectedSets.add((MusicSet) this.item);
            } else {
                musicSetAdapter.selectedSets.remove(this.item);
            }
            musicSetAdapter.refreshItem(getAdapterPosition());
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only the down event is acted on; other events are returned unhandled.
            if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            MusicSetAdapter2 musicSetAdapter = (MusicSetAdapter2) getAdapter();
            if (!(musicSetAdapter.recyclerView == null || musicSetAdapter.itemTouchHelper == null)) {
                RecyclerView.ItemAnimator itemAnimator = musicSetAdapter.recyclerView.getItemAnimator();
                // A drag starts only when an item animator exists and is idle, yet the down event
                // is consumed either way.
                if (itemAnimator != null && !itemAnimator.isRunning()) {
                    musicSetAdapter.itemTouchHelper.startDrag(this);
                }
            }
            return true;
        }
    }

    public static class MusicSetHeaderViewHolder extends ObjectHolder {
        public final TextView countText;

        public MusicSetHeaderViewHolder(MusicSetAdapter2 musicSetAdapter, View view) {
            super(musicSetAdapter, view);
            this.countText = view.findViewById(R.id.item_count);
            ((TextView) view.findViewById(R.id.item_name)).setText(R.string.my_playlists);
            ThemeManager.getInstance().applyTheme(view, musicSetAdapter);
        }

        @Override 
        public void updateState() {
        }

        @Override
        public void bindItem(Object o) {
            bindHeader((MusicSet) o);
        }

        public void bindHeader(MusicSet musicSet) {
            // The bound set is ignored; the row shows the adapter's count of sets above id 1.
            this.countText.setText(((MusicSetAdapter2) getAdapter()).getHeaderText());
        }
    }
}
