/*
 * Supplies a fixed list of fragments to a `ViewPager`. It batches per-page operations into one
 * pending transaction in `currentTransaction`. `instantiateItem` and `destroyItem` create that
 * transaction lazily and queue work on it, and `finishUpdate` commits it and clears it. Each page
 * fragment is tagged from the container id and position, so a fragment already held by the manager
 * is reused instead of taken from the list again. `currentPrimaryItem` tracks the page that got
 * `setUserVisibleHint(true)`.
 */
package app.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import android.view.ViewGroup;

import com.google.android.gms.internal.ads.hq1;
import com.prisario.music.activity.base.BaseFragment;

import java.util.ArrayList;

public final class FragmentTabAdapter extends androidx.viewpager.widget.PagerAdapter {

    public androidx.fragment.app.FragmentTransaction currentTransaction = null;
    public final androidx.fragment.app.FragmentManager fragmentManager;
    public boolean inTransaction;
    public androidx.fragment.app.Fragment currentPrimaryItem = null;
    public final ArrayList fragments;

    public FragmentTabAdapter(androidx.fragment.app.FragmentManager manager, ArrayList fragments) {
        this.fragmentManager = manager;
        this.fragments = fragments;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) object;
        // The first add or remove in an update pass creates the transaction. Later calls in the
        // same pass reuse it until `finishUpdate`.
        if (this.currentTransaction == null) {
            androidx.fragment.app.FragmentManager manager = this.fragmentManager;
            manager.getClass();
            this.currentTransaction = manager.beginTransaction();
        }
        androidx.fragment.app.FragmentTransaction transaction = this.currentTransaction;
        transaction.getClass();
        androidx.fragment.app.FragmentManager attachedManager = fragment.isAdded() ? fragment.getParentFragmentManager() : null;
        // A fragment attached to a different manager than this adapter's is
        // rejected with an exception, and nothing is queued for it.
        if (attachedManager != null && attachedManager != this.fragmentManager) {
            throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + fragment.toString() + " is already attached to a FragmentManager.");
        }
        transaction.detach(fragment);
        // Forgets the primary page when it is removed, so `setPrimaryItem` will not call
        // `setUserVisibleHint(false)` on it later.
        if (fragment.equals(this.currentPrimaryItem)) {
            this.currentPrimaryItem = null;
        }
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        androidx.fragment.app.FragmentTransaction transaction = this.currentTransaction;
        if (transaction != null) {
            // The `inTransaction` flag blocks a nested `finishUpdate` from committing the same
            // transaction again while the outer commit runs. The `finally` resets the flag even
            // when the commit throws.
            if (!inTransaction) {
                try {
                    inTransaction = true;
                    transaction.commitNowAllowingStateLoss();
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
    public final Object instantiateItem(ViewGroup container, int position) {
        if (this.currentTransaction == null) {
            androidx.fragment.app.FragmentManager fragmentManager = this.fragmentManager;
            fragmentManager.getClass();
            this.currentTransaction = fragmentManager.beginTransaction();
        }
        long itemId = (long) position;
        // Example: container id 42 at position 2 gives the tag `"android:switcher:42:2"`. The tag
        // is passed to `findFragmentByTag`, and a non-null result is queued on the transaction
        // instead of being taken from the list.
        String name = "android:switcher:" + container.getId() + ":" + itemId;
        androidx.fragment.app.Fragment fragment = this.fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            androidx.fragment.app.FragmentTransaction transaction = this.currentTransaction;
            transaction.getClass();
            transaction.attach(fragment);
        } else {
            fragment = (androidx.fragment.app.Fragment) this.fragments.get(position);
            // The list fragment is added under the same tag, so a later pass can find it by tag.
            this.currentTransaction.add(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + itemId);
        }
        // Every page that is not primary gets its menu hidden and `setUserVisibleHint(false)`. Only `setPrimaryItem`
        // turns these on.
        if (fragment != this.currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return ((androidx.fragment.app.Fragment) object).getView() == view;
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) object;
        androidx.fragment.app.Fragment previous = this.currentPrimaryItem;
        // When the primary page changes, the old page gets its menu hidden and `setUserVisibleHint(false)`, and the
        // new page gets its menu shown and `setUserVisibleHint(true)`. Repeating the same page changes nothing.
        if (fragment != previous) {
            if (previous != null) {
                previous.setMenuVisibility(false);
                previous.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            this.currentPrimaryItem = fragment;
        }
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        // Fragment tags are built from the container id, so a container with id -1 (`View.NO_ID`)
        // makes this pass the message parts to `hq1.g`.
        if (container.getId() != -1) {
            return;
        }
        hq1.g(this, " requires a view id", "ViewPager with adapter ");
    }
}
