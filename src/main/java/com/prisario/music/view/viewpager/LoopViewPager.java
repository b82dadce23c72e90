/*
 * A ViewPager whose pages wrap around: swiping on from the last page shows the first, and back
 * from the first shows the last. Wrapping needs more pages than the pager keeps at once
 * (2 * offscreenPageLimit + 1), so that no page stands in two places; with fewer it pages like a
 * plain ViewPager (callers double a two-song list for this). Selections also go to
 * pager.OnItemSelectedListener listeners.
 */
package com.prisario.music.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.task3.RunnableTask;
import pager.OnItemSelectedListener;

public class LoopViewPager extends ViewPager {

    /** The page-change listener of the looping pager; same calls as ViewPager's. */
    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public static class LayoutParams extends ViewPager.LayoutParams {
        public LayoutParams() {
            super();
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private final ArrayList<OnItemSelectedListener> itemSelectedListeners = new ArrayList<>();
    private boolean loopEnabled = true;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Runnable createEndScrollTask() {
        return new RunnableTask(4, this);
    }

    @Override
    protected boolean isLooping() {
        int count = adapter == null ? 0 : adapter.getCount();
        return loopEnabled && count > 1 && count >= 2 * getOffscreenPageLimit() + 1;
    }

    /** Turns wrapping on or off; the pages are laid out again. */
    public void setLoopEnabled(boolean enabled) {
        if (loopEnabled != enabled) {
            loopEnabled = enabled;
            if (adapter != null) {
                dataSetChanged();
            }
        }
    }

    public boolean isLoopEnabled() {
        return loopEnabled;
    }

    public void setPageTransformer(PageTransformer transformer) {
        setPageTransformer(false, transformer);
    }

    /**
     * How much a sideways move must outweigh the vertical one to start a drag: the drag starts
     * when dx * ratio exceeds dy (0.5 by default).
     */
    public void setScrollODirectionRatio(float ratio) {
        if (ratio > 0f) {
            scrollDirectionRatio = ratio;
        }
    }

    public void addOnItemSelectedListener(OnItemSelectedListener listener) {
        if (listener != null && !itemSelectedListeners.contains(listener)) {
            itemSelectedListeners.add(listener);
        }
    }

    public void removeOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListeners.remove(listener);
    }

    @Override
    protected void dispatchSelected(int position, boolean fromUser) {
        super.dispatchSelected(position, fromUser);
        for (OnItemSelectedListener l : new ArrayList<>(itemSelectedListeners)) {
            l.onItemSelected(position, fromUser);
        }
    }

    @Override
    protected ViewPager.LayoutParams newLayoutParams(ViewGroup.LayoutParams source) {
        return source == null ? new LayoutParams() : new LayoutParams(source);
    }

    @Override
    protected ViewPager.LayoutParams newLayoutParams(Context context, AttributeSet attrs) {
        return new LayoutParams(context, attrs);
    }

    @Override
    protected boolean isOwnLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}
