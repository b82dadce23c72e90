/*
 * Reads one of the recycler view's prefetch tasks from outside its package, under the letters the
 * task ordering of SortComparator type 2 uses: a immediate, b view velocity, c distance to the
 * item, d the recycler view (null for an unused task).
 */
package androidx.recyclerview.widget;

public final class PrefetchTask {
    public final boolean a;
    public final int b;
    public final int c;
    public final RecyclerView d;

    public PrefetchTask(Object task) {
        GapWorker.Task prefetch = (GapWorker.Task) task;
        this.a = prefetch.immediate;
        this.b = prefetch.viewVelocity;
        this.c = prefetch.distanceToItem;
        this.d = prefetch.view;
    }
}
