/*
 * Recycling pager adapter whose pages carry a title (for the tab strip above the pager). Pages
 * are PageHolders made by the subclass for the pager they are shown in; a page that leaves the
 * pager is kept and bound again to the next position that needs one.
 */
package titlepager;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.prisario.music.view.viewpager.RecyclingPagerAdapter;

public abstract class TitledPagerAdapter extends RecyclingPagerAdapter {

    public static abstract class PageHolder extends RecyclingPagerAdapter.PagerItem {
        public PageHolder(View view) {
            super(view);
        }
    }

    private ViewGroup container;

    public abstract int getItemCount();

    public abstract CharSequence getPageTitle(int position);

    public abstract boolean isItemValid(PageHolder holder);

    public abstract void bindItem(PageHolder holder);

    public abstract PageHolder createItem(ViewGroup parent, int type);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public boolean isItemValid(PagerItem pagerItem) {
        return isItemValid((PageHolder) pagerItem);
    }

    @Override
    public void bindItem(PagerItem pagerItem) {
        bindItem((PageHolder) pagerItem);
    }

    @Override
    public PagerItem createItem(int position) {
        return createItem(container, 0);
    }

    @Override
    public PagerItem instantiateItem(ViewGroup container, int position) {
        this.container = container;
        return super.instantiateItem(container, position);
    }

    /** The pages now in the pager, as PageHolders. */
    @Override
    public List getActiveItems() {
        return super.getActiveItems();
    }

    public void notifyDataSetChanged() {
        notifyDataChanged();
    }
}
