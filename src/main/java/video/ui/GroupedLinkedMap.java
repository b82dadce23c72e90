/*
 * Keeps lists of values grouped by key in a circular doubly linked list anchored by the head
 * entry, with a HashMap from key to entry for lookup. get moves a key's entry to the front and
 * pops its last value, put links new keys at the tail, and removeEldest pops from the tail end,
 * dropping entries it finds empty. The three-argument constructor instead stores a dialog and a
 * spinner in keyMap and head. Only onPopupStateChanged and the default path of toString apply to that
 * use.
 */
package video.ui;

import android.app.Dialog;

import app.task4.TaskRunner;
import com.prisario.video.dialog.DialogPlaybackDisplay;
import com.prisario.video.view.CustomInterfaceSpinner;

import java.util.ArrayList;
import java.util.HashMap;

import pool.Evictable;
import pool.LinkedEntry;

/**
 * Either a map-like structure with more than one value per key whose entries are kept
 * in least-recently-used order (kind 1), or a cancel callback for a playback dialog.
 */
public final class GroupedLinkedMap implements CustomInterfaceSpinner.OnPopupStateChangeListener {
    public final Object keyMap;
    public final Object head;
    public final int kind;

    /**
     * head is the anchor entry that the walks in removeEldest and toString stop at; it never holds
     * values of its own.
     */
    public GroupedLinkedMap() {
        kind = 1;
        head = new LinkedEntry(null);
        keyMap = new HashMap<>();
    }

    /**
     * put, get and removeEldest cast keyMap to HashMap and head to LinkedEntry, so they apply only
     * to the no-argument form.
     */
    public GroupedLinkedMap(Object obj, int i, Object obj2) {
        kind = i;
        keyMap = obj;
        head = obj2;
    }

    public void put(Evictable key, Object value) {
        HashMap map = (HashMap) keyMap;
        LinkedEntry linkedEntry = (LinkedEntry) map.get(key);
        // An existing key keeps its list position, and evict() is called on the passed-in key,
        // since the map keeps the key object it first stored.
        if (linkedEntry == null) {
            linkedEntry = new LinkedEntry(key);
            linkedEntry.prev = linkedEntry;
            // Append the new entry at the tail of the list.
            LinkedEntry linkedEntry2 = (LinkedEntry) head;
            linkedEntry.prev = linkedEntry2.prev;
            linkedEntry.next = linkedEntry2;
            linkedEntry2.prev = linkedEntry;
            linkedEntry.prev.next = linkedEntry;
            map.put(key, linkedEntry);
        } else {
            key.evict();
        }
        // values is created lazily, so an entry created by get holds null until a put for that
        // key.
        if (linkedEntry.values == null) {
            linkedEntry.values = new ArrayList();
        }
        // Values are added at the end, and get and removeEldest take from the end, so each key's
        // values come back last-in first-out: put(k, a), put(k, b), then get(k) returns b.
        linkedEntry.values.add(value);
    }

    public Object get(Evictable key) {
        HashMap map = (HashMap) keyMap;
        LinkedEntry entry = (LinkedEntry) map.get(key);
        // A miss still registers the key and places its empty entry at the front, where it stays
        // until removeEldest reaches it.
        if (entry == null) {
            entry = new LinkedEntry(key);
            map.put(key, entry);
        } else {
            key.evict();
        }
        // Move the entry to the front of the list.
        LinkedEntry prev = entry.prev;
        prev.next = entry.next;
        entry.next.prev = prev;
        LinkedEntry linkedEntry = (LinkedEntry) head;
        entry.prev = linkedEntry;
        entry.next = linkedEntry.next;
        entry.next.prev = entry;
        entry.prev.next = entry;
        ArrayList values = entry.values;
        // A null or empty list gives null rather than an exception.
        int size = values != null ? values.size() : 0;
        if (size > 0) {
            return entry.values.remove(size - 1);
        }
        return null;
    }

    /**
     * Walks from the tail, the least recently used end, toward head. It returns the last value of
     * the first entry that yields a non-null one. Entries that yield nothing are unlinked, removed
     * from the map and their key evicted.
     */
    public Object removeEldest() {
        LinkedEntry headEntry = (LinkedEntry) head;
        LinkedEntry tail = headEntry.prev;

        while (!tail.equals(headEntry)) {
            Object key = tail.key;
            Object v = null;
            ArrayList values = tail.values;
            int size = values != null ? values.size() : 0;
            if (size > 0) {
                v = tail.values.remove(size - 1);
            }
            if (v != null) {
                return v;
            }

            // Remove empty entries.
            LinkedEntry prev = tail.prev;
            prev.next = tail.next;
            tail.next.prev = prev;
            ((HashMap) keyMap).remove(key);
            ((Evictable) key).evict();

            // The unlinked entry's own prev pointer is left unchanged, so this still steps to the
            // next older entry.
            tail = tail.prev;
        }
        // Reached only after every visited entry has been dropped and the walk is back at head.
        return null;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
                LinkedEntry headEntry = (LinkedEntry) head;
                boolean hadAtLeastOneItem = false;
                // Walks front to back, most recent first. For example, with key a holding 2 values
                // and key b holding none, where a was used last, the result is "GroupedLinkedMap(
                // {a:2}, {b:0} )".
                for (LinkedEntry entry = headEntry.next; !entry.equals(headEntry); entry = entry.next) {
                    hadAtLeastOneItem = true;
                    sb.append('{').append(entry.key).append(':').append(entry.values != null ? entry.values.size() : 0).append("}, ");
                }

                if (hadAtLeastOneItem) {
                    // Removes the trailing ", " left by the last item; an empty map prints
                    // "GroupedLinkedMap(  )".
                    sb.delete(sb.length() - 2, sb.length());
                }
                return sb.append(" )").toString();
            default:
                return super.toString();
        }
    }

    @Override
    public void onPopupStateChanged(boolean cancelable) {
        // true only stops touches outside the dialog from cancelling it, and does nothing if the
        // dialog is null. false instead posts TaskRunner(22, this) on the spinner after 360
        // ms.
        if (cancelable) {
            final Dialog dialog = ((DialogPlaybackDisplay) keyMap).getDialog();
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false);
                return;
            }
            return;
        }
        ((CustomInterfaceSpinner) head).postDelayed(new TaskRunner(22, this), 360L);
    }
}
