/*
 * Hands out the tab layout mediator's own page callback (the pager's scroll and selection move the
 * tab indicator) and tab listener (a selected tab turns the pager), for TabManager's tab role,
 * which wires a tab layout to a pager outside this package.
 */
package com.google.android.material.tabs;

import androidx.viewpager2.widget.ViewPager2;

public final class TabMediatorParts {

    private TabMediatorParts() {
    }

    public static ViewPager2.OnPageChangeCallback pageCallback(TabLayout layout) {
        return new TabLayoutMediator.TabLayoutOnPageChangeCallback(layout);
    }

    public static TabLayout.OnTabSelectedListener tabListener(ViewPager2 pager, boolean smoothScroll) {
        return new TabLayoutMediator.ViewPagerOnTabSelectedListener(pager, smoothScroll);
    }
}
