/*
 * Hands out the tab layout mediator's own page callback (the pager's scroll and selection move the
 * tab indicator) and tab listener (a selected tab turns the pager), for TabManager's tab role,
 * which wires a tab layout to a pager outside this package.
 */
package com.google.android.material.tabs;

import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;

public final class TabMediatorParts {

    private TabMediatorParts() {
    }

    public static ViewPager2.OnPageChangeCallback pageCallback(TabLayout layout) {
        return new PageCallback(layout);
    }

    public static TabLayout.OnTabSelectedListener tabListener(ViewPager2 pager, boolean smoothScroll) {
        return new TabListener(pager, smoothScroll);
    }

    // The mediator's own callback is private: the same moves, on the layout's package methods.
    private static final class PageCallback extends ViewPager2.OnPageChangeCallback {
        private final WeakReference<TabLayout> layoutRef;
        private int previousScrollState;
        private int scrollState;

        PageCallback(TabLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            previousScrollState = scrollState;
            scrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            TabLayout layout = layoutRef.get();
            if (layout != null) {
                boolean updateText = scrollState != ViewPager2.SCROLL_STATE_SETTLING
                        || previousScrollState == ViewPager2.SCROLL_STATE_DRAGGING;
                boolean updateIndicator = !(scrollState == ViewPager2.SCROLL_STATE_SETTLING
                        && previousScrollState == ViewPager2.SCROLL_STATE_IDLE);
                layout.setScrollPosition(position, positionOffset, updateText, updateIndicator);
            }
        }

        @Override
        public void onPageSelected(int position) {
            TabLayout layout = layoutRef.get();
            if (layout != null && layout.getSelectedTabPosition() != position && position < layout.getTabCount()) {
                boolean updateIndicator = scrollState == ViewPager2.SCROLL_STATE_IDLE
                        || (scrollState == ViewPager2.SCROLL_STATE_SETTLING
                        && previousScrollState == ViewPager2.SCROLL_STATE_IDLE);
                layout.selectTab(layout.getTabAt(position), updateIndicator);
            }
        }
    }

    // A selected tab turns the pager to its page.
    private static final class TabListener implements TabLayout.OnTabSelectedListener {
        private final ViewPager2 pager;
        private final boolean smoothScroll;

        TabListener(ViewPager2 pager, boolean smoothScroll) {
            this.pager = pager;
            this.smoothScroll = smoothScroll;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            pager.setCurrentItem(tab.getPosition(), smoothScroll);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }
}
