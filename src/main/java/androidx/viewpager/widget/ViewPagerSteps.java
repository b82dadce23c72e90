/*
 * Reaches the view pager's own steps from outside its package: setting the scroll state and
 * laying out the pages again, as the end of a scroll does.
 */
package androidx.viewpager.widget;

public final class ViewPagerSteps {

    private ViewPagerSteps() {
    }

    public static void setScrollState(ViewPager pager, int state) {
        pager.setScrollState(state);
    }

    public static void populate(ViewPager pager) {
        pager.populate();
    }
}
