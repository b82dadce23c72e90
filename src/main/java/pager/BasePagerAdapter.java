/*
 * Base pager adapter that reports data changes to two audiences. One is a single directly set
 * observer guarded by the adapter's lock; the other is every observer registered on the shared
 * DataSetObservable.
 */
package pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

public abstract class BasePagerAdapter {
    public final DataSetObservable observable = new DataSetObservable();
    public DataSetObserver observer;

    public BasePagerAdapter() {
    }

    public abstract RecycleHolder instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, Object view);

    public abstract int getCount();

    public final void notifyDataChanged() {
        // The lock is held while onChanged runs, so a concurrent setObserver waits for it to
        // return; the observable is notified only after the lock is released.
        synchronized (this) {
            if (observer != null) {
                observer.onChanged();
            }
        }
        observable.notifyChanged();
    }

    public final void setObserver(DataSetObserver observer) {
        synchronized (this) {
            this.observer = observer;
        }
    }

}
