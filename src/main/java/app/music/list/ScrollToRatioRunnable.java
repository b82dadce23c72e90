/*
 * Scrolls the mine page so that the point at the given fraction of the content height lines up
 * with the bottom edge of the visible area.
 */
package app.music.list;

import com.prisario.music.activity.fragment.FragmentMainMine;

public final class ScrollToRatioRunnable implements Runnable {
    public final FragmentMainMine fragment;
    public final float ratio;
    public ScrollToRatioRunnable(FragmentMainMine fragmentMainMine, float f) {
        this.fragment = fragmentMainMine;
        this.ratio = f;
    }

    @Override
    public final void run() {
        FragmentMainMine fragmentMainMine = this.fragment;
        int height = fragmentMainMine.scrollView.getHeight();
        // The target y is content height times ratio minus viewport height, truncated to int. For
        // example, content 2000, ratio 0.5 and viewport 800 give 1000 - 800 = 200.
        fragmentMainMine.scrollView.scrollTo(0, (int) ((((float) fragmentMainMine.scrollView.getChildAt(0).getHeight()) * this.ratio) - ((float) height)));
    }
}
