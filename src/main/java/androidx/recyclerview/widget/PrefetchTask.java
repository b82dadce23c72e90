/*
 * Reads one of the recycler view's prefetch tasks from outside its package, for the task ordering
 * of SortComparator type 2; view is null for an unused task.
 */
package androidx.recyclerview.widget;

public final class PrefetchTask {
    public final boolean immediate;
    public final int viewVelocity;
    public final int distanceToItem;
    public final RecyclerView view;

    public PrefetchTask(Object task) {
        GapWorker.Task prefetch = (GapWorker.Task) task;
        this.immediate = prefetch.immediate;
        this.viewVelocity = prefetch.viewVelocity;
        this.distanceToItem = prefetch.distanceToItem;
        this.view = prefetch.view;
    }
}
