/*
 * A small int-keyed store: entries maps each key to its value. The video player's TrackHolder
 * keeps one (kind 0) for the values it holds per track.
 */
package store;

import android.util.SparseArray;

public final class SparseStore {
    public final int kind;
    public SparseArray entries;

    public SparseStore(int kind) {
        this.kind = kind;
    }
}
