/*
 * Supplies a fixed list of fragments to a `ViewPager`. It batches per-page operations into one
 * pending transaction in `currentTransaction`. `instantiateItem` and `destroyItem` create that
 * transaction lazily and queue work on it, and `finishUpdate` commits it and clears it. Each page
 * fragment is tagged from the container id and position, so a fragment already held by the manager
 * is reused instead of taken from the list again. `currentPrimaryItem` tracks the page that got
 * `F0(true)`.
 */
package app.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import pager.BasePagerAdapter;

import com.google.android.gms.internal.ads.hq1;
import com.prisario.music.activity.base.BaseFragment;

import java.util.ArrayList;

public final class FragmentTabAdapter extends BasePagerAdapter {

    public androidx.fragment.app.a_2 currentTransaction = null;
    public final androidx.fragment.app.e0_2 fragmentManager;
    public boolean inTransaction;
    public androidx.fragment.app.p_2 currentPrimaryItem = null;
    public final ArrayList fragments;

    public FragmentTabAdapter(androidx.fragment.app.e0_2 manager, ArrayList fragments) {
        this.fragmentManager = manager;
        this.fragments = fragments;
    }

    @Override
    public final void destroyItem(ViewPager container, Object object) {
        androidx.fragment.app.p_2 fragment = (androidx.fragment.app.p_2) object;
        // The first add or remove in an update pass creates the transaction. Later calls in the
        // same pass reuse it until `finishUpdate`.
        if (this.currentTransaction == null) {
            androidx.fragment.app.e0_2 manager = this.fragmentManager;
            manager.getClass();
            this.currentTransaction = new androidx.fragment.app.a_2(manager);
        }
        androidx.fragment.app.a_2 transaction = this.currentTransaction;
        transaction.getClass();
        androidx.fragment.app.e0_2 attachedManager = fragment.J;
        // A fragment whose `J` is set to a different manager than the transaction's `q` is
        // rejected with an exception, and nothing is queued for it.
        if (attachedManager != null && attachedManager != transaction.q) {
            throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + fragment.toString() + " is already attached to a FragmentManager.");
        }
        transaction.b(new androidx.fragment.app.m0_2(6, fragment));
        // Forgets the primary page when it is removed, so `setPrimaryItem` will not call
        // `F0(false)` on it later.
        if (fragment.equals(this.currentPrimaryItem)) {
            this.currentPrimaryItem = null;
        }
    }

    @Override
    public final void finishUpdate() {
        androidx.fragment.app.a_2 transaction = this.currentTransaction;
        if (transaction != null) {
            // The `inTransaction` flag blocks a nested `finishUpdate` from committing the same
            // transaction again while the outer commit runs. The `finally` resets the flag even
            // when the commit throws.
            if (!inTransaction) {
                try {
                    inTransaction = true;
                    if (transaction.g) {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }
                    transaction.h = false;
                    transaction.q.x(transaction, true);
                } finally {
                    inTransaction = false;
                }
            }
            // Clearing the field lets the next pass start a fresh transaction. If the commit above
            // throws, this line is not reached.
            this.currentTransaction = null;
        }
    }

    @Override
    public final int getCount() {
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return ((BaseFragment) fragments.get(position)).getClass().getSimpleName();
    }

    @Override
    public final Object instantiateItem(ViewPager container, int position) {
        if (this.currentTransaction == null) {
            androidx.fragment.app.e0_2 fragmentManager = this.fragmentManager;
            fragmentManager.getClass();
            this.currentTransaction = new androidx.fragment.app.a_2(fragmentManager);
        }
        long itemId = (long) position;
        // Example: container id 42 at position 2 gives the tag `"android:switcher:42:2"`. The tag
        // is passed to `fragmentManager.A`, and a non-null result is queued on the transaction
        // instead of being taken from the list.
        String name = "android:switcher:" + container.getId() + ":" + itemId;
        androidx.fragment.app.p_2 fragment = this.fragmentManager.A(name);
        if (fragment != null) {
            androidx.fragment.app.a_2 transaction = this.currentTransaction;
            transaction.getClass();
            transaction.b(new androidx.fragment.app.m0_2(7, fragment));
        } else {
            fragment = (androidx.fragment.app.p_2) this.fragments.get(position);
            // The list fragment is added under the same tag, so a later pass can find it with `A`.
            this.currentTransaction.f(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + itemId, 1);
        }
        // Every page that is not primary gets `T` cleared and `F0(false)`. Only `setPrimaryItem`
        // turns these on.
        if (fragment != this.currentPrimaryItem) {
            if (fragment.T) {
                fragment.T = false;
            }
            fragment.F0(false);
        }
        return fragment;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return ((androidx.fragment.app.p_2) object).W == view;
    }

    @Override
    public final void setPrimaryItem(Object object) {
        androidx.fragment.app.p_2 fragment = (androidx.fragment.app.p_2) object;
        androidx.fragment.app.p_2 previous = this.currentPrimaryItem;
        // When the primary page changes, the old page gets `T` cleared and `F0(false)`, and the
        // new page gets `T` set and `F0(true)`. Repeating the same page changes nothing.
        if (fragment != previous) {
            if (previous != null) {
                if (previous.T) {
                    previous.T = false;
                }
                previous.F0(false);
            }
            if (!fragment.T) {
                fragment.T = true;
            }
            fragment.F0(true);
            this.currentPrimaryItem = fragment;
        }
    }

    @Override
    public final void startUpdate(ViewPager container) {
        // Fragment tags are built from the container id, so a container with id -1 (`View.NO_ID`)
        // makes this pass the message parts to `hq1.g`.
        if (container.getId() != -1) {
            return;
        }
        hq1.g(this, " requires a view id", "ViewPager with adapter ");
    }
}
