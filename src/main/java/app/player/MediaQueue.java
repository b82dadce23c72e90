/*
 * The first video engine's play queue: the items, the index of the current one and the play mode
 * that picks the next and previous index. Each change answers with a QueueResult that tells
 * VideoController whether the current item and whether the list changed. It follows the newer
 * engine's queue (PlayerManager with its queue ge_2): stop clears the queue, playAt and playItems
 * take items out, collect keeps only the given items, and updateItem/updateItems hand each queued
 * copy of an item to a callback.
 */
package app.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.playmode.PlayMode;

public class MediaQueue {

    private final ArrayList items = new ArrayList();
    private int index;
    private PlayMode mode;

    public MediaQueue(PlayMode mode) {
        this.mode = mode;
    }

    /** Brings the current index back inside the items: past either end it goes to 0. */
    private void fixIndex() {
        if (index < 0 || index >= items.size()) {
            index = 0;
        }
    }

    public Object current() {
        if (items.isEmpty()) {
            return null;
        }
        fixIndex();
        return items.get(index);
    }

    public List items() {
        return items;
    }

    public int itemCount() {
        return items.size();
    }

    /** The index of the current item, 0 for an empty queue (QueueOverlay marks that row). */
    public int count() {
        if (items.isEmpty()) {
            return 0;
        }
        fixIndex();
        return index;
    }

    public int queueSize() {
        return items.size();
    }

    public PlayMode mode() {
        return mode;
    }

    public void setMode(PlayMode mode) {
        this.mode = mode;
    }

    public boolean isLast() {
        return !items.isEmpty() && index == items.size() - 1;
    }

    /** Empties the queue. */
    public QueueResult stop() {
        if (items.isEmpty()) {
            return QueueResult.EMPTY;
        }
        items.clear();
        index = 0;
        mode.reset();
        return QueueResult.of(true, true);
    }

    /** Keeps the items and moves to index. */
    public QueueResult playIndex(int index) {
        mode.reset();
        this.index = index;
        return QueueResult.of(true, false);
    }

    /** Puts list in place of the items and moves to index; the list changed when they differ. */
    public QueueResult playList(List list, int index) {
        boolean changed = !items.equals(list);
        items.clear();
        items.addAll(list);
        mode.reset();
        this.index = index;
        return QueueResult.of(true, changed);
    }

    /**
     * Steps to the next item. When an item ended on its own (completed), the play mode decides: it
     * may repeat the item, wrap, or end (an index of -1, which gives EMPTY). A step that the user
     * asked for always wraps.
     */
    public QueueResult next(boolean completed) {
        if (items.isEmpty()) {
            return QueueResult.EMPTY;
        }
        fixIndex();
        int next = completed ? mode.next(index, items.size()) : mode.nextCyclic(index, items.size());
        if (next < 0 || next >= items.size()) {
            return QueueResult.EMPTY;
        }
        index = next;
        return QueueResult.of(true, false);
    }

    /** Steps back to the previous item, wrapping from the first to the last. */
    public QueueResult previous() {
        if (items.isEmpty()) {
            return QueueResult.EMPTY;
        }
        fixIndex();
        int previous = mode.previous(index, items.size());
        if (previous < 0) {
            previous += items.size();
        }
        index = previous;
        return QueueResult.of(true, false);
    }

    /**
     * Takes out the item at position; taking out an item before the current one moves the index
     * back, and taking out the current one makes the next item current.
     */
    public QueueResult playAt(int position) {
        if (position < 0 || position >= items.size()) {
            return QueueResult.EMPTY;
        }
        items.remove(position);
        if (position < index) {
            index--;
            return QueueResult.of(false, true);
        }
        return QueueResult.of(position == index, true);
    }

    /** Takes every copy of each given item out of the queue. */
    public QueueResult playItems(List list) {
        boolean currentChanged = false;
        boolean listChanged = false;
        for (Object item : list) {
            if (item == null || items.isEmpty()) {
                continue;
            }
            int position = 0;
            for (Iterator it = items.iterator(); it.hasNext(); position++) {
                if (it.next().equals(item)) {
                    it.remove();
                    if (position <= index) {
                        if (position != index) {
                            index--;
                        }
                        fixIndex();
                        currentChanged = true;
                    }
                    listChanged = true;
                    position--;
                }
            }
        }
        return QueueResult.of(currentChanged, listChanged);
    }

    /** Swaps the items at the two positions; the index moves with its item. */
    public QueueResult move(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return QueueResult.EMPTY;
        }
        Collections.swap(items, from, to);
        if (index == from) {
            index = to;
        } else if (index == to) {
            index = from;
        }
        return QueueResult.of(false, false);
    }

    /** Keeps only the items that list holds; the current item stays current where it is kept. */
    public QueueResult collect(List list) {
        if (list == null) {
            return QueueResult.EMPTY;
        }
        Object current = current();
        if (!items.retainAll(list)) {
            return QueueResult.of(false, false);
        }
        int position = Math.max(0, items.indexOf(current));
        boolean currentChanged = index != position || items.indexOf(current) < 0;
        index = position;
        return QueueResult.of(currentChanged, true);
    }

    /** Hands each queued copy of item, with item, to the callback. */
    public QueueResult updateItem(Object item, ItemCallback callback) {
        if (item == null || items.isEmpty()) {
            return QueueResult.EMPTY;
        }
        fixIndex();
        boolean currentChanged = false;
        boolean listChanged = false;
        for (int i = 0; i < items.size(); i++) {
            if (item.equals(items.get(i))) {
                callback.apply(items.get(i), item);
                currentChanged |= i == index;
                listChanged = true;
            }
        }
        return QueueResult.of(currentChanged, listChanged);
    }

    /** Hands each queued item that list also holds, with the item of the list, to the callback. */
    public QueueResult updateItems(List list, ItemCallback callback) {
        if (list == null || list.isEmpty() || items.isEmpty()) {
            return QueueResult.EMPTY;
        }
        Object current = current();
        for (Object queued : items) {
            for (Object given : list) {
                if (queued.equals(given)) {
                    callback.apply(queued, given);
                }
            }
        }
        return QueueResult.of(list.contains(current), false);
    }

    /** Receives a queued item and the item it matched. */
    public interface ItemCallback<T> {
        void apply(T existing, T newItem);
    }

    /**
     * Outcome of a queue change: whether it took place, whether the current item changed and
     * whether the list changed. EMPTY reports a change that did not take place.
     */
    public static class QueueResult {
        public static final QueueResult EMPTY = new QueueResult(false, false, false);

        private final boolean changed;
        private final boolean itemChanged;
        private final boolean listChanged;

        private QueueResult(boolean changed, boolean itemChanged, boolean listChanged) {
            this.changed = changed;
            this.itemChanged = itemChanged;
            this.listChanged = listChanged;
        }

        public static QueueResult of(boolean itemChanged, boolean listChanged) {
            return new QueueResult(true, itemChanged, listChanged);
        }

        public boolean isChanged() {
            return changed;
        }

        public boolean isItemChanged() {
            return itemChanged;
        }

        public boolean isListChanged() {
            return listChanged;
        }

        @Override
        public String toString() {
            return "QueueResult{changed=" + changed + ", itemChanged=" + itemChanged + ", listChanged=" + listChanged + "}";
        }
    }
}
