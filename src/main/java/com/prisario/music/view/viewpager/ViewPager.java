/*
 * Horizontal pager over a pager.BasePagerAdapter: each page is a RecycleHolder the adapter makes
 * for a position, one page fills the pager's width, and offscreenPageLimit pages are kept on each
 * side of the current one. Pages are dragged and flung with the finger and settle on a page; a
 * page transformer sees every page's position relative to the view (0 centred, -1 one page to the
 * left). Selection goes to selectionListeners (pager.OnSelectionChangeListener) and to page-change
 * listeners, with a flag telling whether the user made it. setEnabled(false) turns swiping off.
 *
 * Pages stand in slots: a page in slot s starts s page-widths from the left, and the view scrolls
 * to slot * pageWidth. Here a slot is the adapter position; LoopViewPager lets the slots run past
 * both ends and wraps them onto the adapter's positions. ItemInfo.startOffset holds a page's slot.
 * A data change keeps the pages the adapter still finds current (pager.RecyclingPagerAdapter
 * isViewFor false, or POSITION_UNCHANGED from the older RecyclingPagerAdapter) and makes the rest
 * again. Children whose class carries @pager.PagerMarker are decor views: they stay in place at
 * their gravity's edge and take their room from the pages.
 */
package com.prisario.music.view.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

import app.task3.RunnableTask;
import pager.BasePagerAdapter;
import pager.ItemInfo;
import pager.OnSelectionChangeListener;
import pager.PagerMarker;

/**
 * Page placement and scrolling share one unit: a page's left edge is paddingLeft + slot *
 * clientWidth, and a scrollX of slot * clientWidth brings that slot into view. Each method that
 * moves or places pages relies on this.
 */
public class ViewPager extends ViewGroup {

    /**
     * These states reach onPageScrollStateChanged through setScrollState, which reports a state
     * only when it differs from the current one.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * offscreenPageLimit never drops below this, because setOffscreenPageLimit raises smaller
     * values to 1.
     */
    private static final int DEFAULT_OFFSCREEN_PAGES = 1;
    /**
     * Caps the duration of every smoothScrollTo, whatever the distance or velocity.
     */
    private static final int MAX_SETTLE_DURATION = 600; // ms
    /**
     * Scaled by density in init; a release counts as a fling only when the finger also travelled
     * more than this in total.
     */
    private static final int MIN_DISTANCE_FOR_FLING = 25; // dp
    /**
     * Scaled by density in init, so at density 2.0 a fling needs more than 800 px/s.
     */
    private static final int MIN_FLING_VELOCITY = 400; // dp/s
    /**
     * A touch during a settle catches the page only when more than this distance is still left to
     * run.
     */
    private static final int CLOSE_ENOUGH = 2; // dp
    private static final int INVALID_POINTER = -1;

    /**
     * Quintic ease-out, (t - 1)^5 + 1: it runs from 0 at t = 0 to 1 at t = 1 and starts fast, so t
     * = 0.5 already gives 0.96875.
     */
    private static final Interpolator INTERPOLATOR = t -> {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    };

    /** Hears page scrolls, selections (with whether the user made them) and scroll-state changes. */
    public interface OnPageChangeListener {
        /**
         * Filled in by pageScrolled: position is the adapter position of the slot at the left
         * edge, and positionOffset (0 to 1) and positionOffsetPixels give how far past that slot
         * the view is.
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /**
         * fromUser is true when the release of a drag picked the page; setCurrentItem and data
         * changes pass false.
         */
        void onPageSelected(int position, boolean fromUser);

        void onPageScrollStateChanged(int state);
    }

    /** Moves, scales or fades a page; position is its distance from the view's left, in pages. */
    public interface PageTransformer {
        /**
         * pageScrolled computes position as (page left - paddingLeft - scrollX) / clientWidth, so
         * 1 means one page to the right.
         */
        void transformPage(View page, float position);
    }

    /**
     * The no-argument constructor fills both ways (MATCH_PARENT). The XML constructor reads only
     * layout_gravity and defaults it to TOP.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /** A decor view stays in place while the pages scroll. */
        public boolean isDecor;
        /** Where a decor view sits (Gravity). */
        public int gravity;
        /** Share of the pager's width a page takes; set to 1 by the pager. */
        public float widthFactor;
        /** Set when a page was added during layout and still has to be measured. */
        public boolean needsMeasure;
        /** Adapter position of the page. */
        public int position;
        /** Index among the pager's children, as drawn. */
        public int childIndex;

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // The attribute array holds the single layout_gravity entry, so index 0 is that entry.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_gravity});
            gravity = a.getInteger(0, Gravity.TOP);
            a.recycle();
        }

        /**
         * Only width and height are taken from the source; isDecor, gravity and the other fields
         * start at their defaults.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * While null there are no pages, and most of the methods below return early.
     */
    public BasePagerAdapter adapter;
    /** Adapter position of the current page. */
    public int curItem;
    /** Slot of the current page. */
    protected int curSlot;
    /**
     * Set when the finger lets go, until the settle ends: pages are not made or dropped while the
     * view settles.
     */
    public boolean populatePending;
    /** Made on first use by whoever adds to it. */
    public ArrayList<OnSelectionChangeListener> selectionListeners;

    /**
     * One entry per live page, kept sorted by slot: populate inserts new entries at their sorted
     * index and only ever removes entries. performDrag and determineTargetSlot read the first and
     * last entries as bounds.
     */
    protected final ArrayList<ItemInfo> items = new ArrayList<>();
    private final ArrayList<OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    /**
     * Children in drawing order, rebuilt by sortChildDrawingOrder and used only while a page
     * transformer is set.
     */
    private final ArrayList<View> drawingOrderedChildren = new ArrayList<>();
    /**
     * Comes from the overridable createEndScrollTask, so a subclass supplies its own task.
     * completeScroll either runs it at once or posts it.
     */
    private final Runnable endScrollRunnable;
    /**
     * A change and an invalidation both lead to the same dataSetChanged pass.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };

    /**
     * Drives settles with INTERPOLATOR; computeScroll steps the view along it on each frame.
     */
    private Scroller scroller;
    private int offscreenPageLimit = DEFAULT_OFFSCREEN_PAGES;
    private PageTransformer pageTransformer;
    private boolean reverseDrawingOrder;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * True until onLayout finishes, and set again on attach and on setAdapter. While it is true,
     * setCurrentSlotInternal only records the slot and leaves the jump to the next layout.
     */
    private boolean firstLayout = true;
    /**
     * True while onMeasure runs populate. Children added then go through addViewInLayout with
     * needsMeasure set, and populate skips requestLayout.
     */
    private boolean inLayout;
    /** A drag starts when the sideways move times this ratio exceeds the vertical one. */
    protected float scrollDirectionRatio = 0.5f;

    private boolean isBeingDragged;
    /**
     * Set when the gesture turns vertical or a child can scroll it. Later moves are then not
     * intercepted until an up, cancel or down resets it.
     */
    private boolean isUnableToDrag;
    private int touchSlop;
    /**
     * Where the gesture went down. A drag's total distance and the vertical test are measured from
     * here, while lastMotionX follows the finger.
     */
    private float initialMotionX;
    private float initialMotionY;
    private float lastMotionX;
    private float lastMotionY;
    /**
     * The pointer whose x drives the drag; INVALID_POINTER between gestures.
     */
    private int activePointerId = INVALID_POINTER;
    private VelocityTracker velocityTracker;
    private int minimumVelocity;
    private int maximumVelocity;
    private int flingDistance;
    private int closeEnough;

    public ViewPager(Context context) {
        super(context);
        endScrollRunnable = createEndScrollTask();
        init();
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        endScrollRunnable = createEndScrollTask();
        init();
    }

    /** The task posted when a settle ends: back to idle, then the pages are brought up to date. */
    protected Runnable createEndScrollTask() {
        return new RunnableTask(5, this);
    }

    private void init() {
        setWillNotDraw(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        Context context = getContext();
        scroller = new Scroller(context, INTERPOLATOR);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The slop comes already in pixels, while the dp constants are multiplied by density by
        // hand.
        touchSlop = configuration.getScaledPagingTouchSlop();
        minimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        flingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
        closeEnough = (int) (CLOSE_ENOUGH * density);
    }

    // ---- slots -------------------------------------------------------------------------------

    /** Whether slots run past both ends and wrap onto the adapter's positions. */
    protected boolean isLooping() {
        // The base pager never wraps; LoopViewPager overrides this.
        return false;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Adapter position shown in the slot. */
    protected final int positionOfSlot(int slot) {
        int count = count();
        if (isLooping() && count > 0) {
            // floorMod keeps the result in 0..count-1 for negative slots as well: with 5 pages,
            // slot -1 shows position 4 and slot 7 shows position 2.
            return Math.floorMod(slot, count);
        }
        return slot;
    }

    /** The slot nearest to the current one that shows the adapter position. */
    protected final int slotForPosition(int position) {
        int count = count();
        if (!isLooping() || count <= 0) {
            return position;
        }
        // Takes the shorter way round from the current page. With count 5, curItem 4 and curSlot
        // 9, position 0 gives delta 1 and slot 10. Position 2 gives delta 3, which is more than 2,
        // so delta becomes -2 and the slot is 7. With an even count, a tie (delta == count / 2)
        // goes forward.
        int delta = Math.floorMod(position - curItem, count);
        if (delta > count / 2) {
            delta -= count;
        }
        return curSlot + delta;
    }

    private int clientWidth() {
        // Both the page width and the slot spacing; 0 or negative before the first measure.
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private static int slotOf(ItemInfo ii) {
        // The slot is stored in startOffset and cast back to int here.
        return (int) ii.startOffset;
    }

    // ---- adapter -----------------------------------------------------------------------------

    public void setAdapter(BasePagerAdapter newAdapter) {
        // The old adapter is torn down first: its observer is detached, each page is destroyed and
        // page children are removed. The view then goes back to slot 0 at scroll 0, while decor
        // views stay.
        if (adapter != null) {
            adapter.setObserver(null);
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.view);
            }
            items.clear();
            removeNonDecorViews();
            curItem = 0;
            curSlot = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.setObserver(observer);
            populatePending = false;
            // firstLayout is set again either way, so the next onLayout jumps to curSlot without
            // animation. If a layout has already happened, pages are made now; otherwise
            // onMeasure's populate makes them.
            boolean wasFirstLayout = firstLayout;
            firstLayout = true;
            if (!wasFirstLayout) {
                populate();
            } else {
                requestLayout();
            }
        }
    }

    public BasePagerAdapter getAdapter() {
        return adapter;
    }

    private void removeNonDecorViews() {
        // Walks backwards so that removing by index does not skip the child that slides into the
        // freed place.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!((LayoutParams) child.getLayoutParams()).isDecor) {
                removeViewAt(i);
            }
        }
    }

    /** Whether the page must be made again after a data change. */
    private boolean isStale(ItemInfo ii, int count) {
        // A page past the new end is always made again.
        if (ii.position >= count) {
            return true;
        }
        // The pager.RecyclingPagerAdapter is checked before the same-named class in this package;
        // isViewFor true marks the page as stale.
        if (adapter instanceof pager.RecyclingPagerAdapter) {
            return ((pager.RecyclingPagerAdapter) adapter).isViewFor(ii.view);
        }
        if (adapter instanceof RecyclingPagerAdapter) {
            return ((RecyclingPagerAdapter) adapter).getItemPosition(ii.view) != RecyclingPagerAdapter.POSITION_UNCHANGED;
        }
        // Any other adapter has every page made again.
        return true;
    }

    /**
     * Count and looping as seen by the last populate or data change; -1 before either has run.
     * dataSetChanged compares against them to decide on a full remap.
     */
    private int lastCount = -1;
    private boolean lastLooping;

    void dataSetChanged() {
        int count = count();
        boolean looping = isLooping();
        // With wrapped slots, a new count or a change of looping moves every page: all are made
        // again, from the current position's own slot.
        boolean remapAll = looping != lastLooping || (looping && count != lastCount);
        lastCount = count;
        lastLooping = looping;
        // Pages are also wanted when fewer are live than the window holds and the adapter has
        // more. With limit 1, count 5 and only 2 live pages, this is true.
        boolean needPopulate = items.size() < offscreenPageLimit * 2 + 1 && items.size() < count;
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if (remapAll || isStale(ii, count)) {
                items.remove(i);
                adapter.destroyItem(this, ii.view);
                needPopulate = true;
            }
        }
        // curItem is clamped into the new range: curItem 7 with count 3 becomes 2, and count 0
        // gives 0.
        int newCurItem = count == 0 ? 0 : Math.max(0, Math.min(curItem, count - 1));
        // Without looping the slot equals the position. With looping and an unchanged mapping,
        // curSlot stays, so the scroll does not jump.
        if (remapAll || !looping) {
            curSlot = newCurItem;
        }
        if (remapAll) {
            // After a remap the view jumps to the new slot without animation.
            scrollTo(curSlot * pageWidthWithMargin(), getScrollY());
        }
        if (needPopulate || newCurItem != curItem) {
            for (int i = 0; i < getChildCount(); i++) {
                LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                if (!lp.isDecor) {
                    // widthFactor 0 tells populate to set widthFactor and position again for this
                    // page.
                    lp.widthFactor = 0f;
                }
            }
            // always = true makes the call go through even when the slot is unchanged, so populate
            // runs and remakes the destroyed pages.
            setCurrentItemInternal(newCurItem, 0, false, true, false);
            requestLayout();
        }
    }

    // ---- current item ------------------------------------------------------------------------

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        // Clears a pending settle flag so that the populate inside setCurrentSlotInternal is not
        // skipped. Before the first layout the jump is immediate; afterwards it animates.
        populatePending = false;
        setCurrentItemInternal(item, 0, !firstLayout, false, false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        populatePending = false;
        setCurrentItemInternal(item, 0, smoothScroll, false, false);
    }

    /**
     * Moves to the adapter position. velocity steers a smooth settle's speed; always re-applies
     * the same position; fromUser is handed to the listeners.
     */
    public void setCurrentItemInternal(int item, int velocity, boolean smoothScroll, boolean always, boolean fromUser) {
        int count = count();
        // With no pages the request is dropped, not stored.
        if (count <= 0) {
            return;
        }
        if (!isLooping()) {
            // Without looping the item is clamped, so -3 becomes 0. With looping it is wrapped, so
            // 7 of 5 becomes 2, and slotForPosition then picks the nearest slot that shows it.
            item = Math.max(0, Math.min(item, count - 1));
        }
        setCurrentSlotInternal(slotForPosition(isLooping() ? Math.floorMod(item, count) : item), velocity, smoothScroll, always, fromUser);
    }

    private void setCurrentSlotInternal(int slot, int velocity, boolean smoothScroll, boolean always, boolean fromUser) {
        int count = count();
        if (adapter == null || count <= 0) {
            return;
        }
        // A repeated request for the current slot is ignored unless always is set or no pages
        // exist yet.
        if (!always && curSlot == slot && !items.isEmpty()) {
            return;
        }
        if (!isLooping()) {
            slot = Math.max(0, Math.min(slot, count - 1));
        }
        // Selection is reported when either the slot or the position it shows changed, for example
        // when a shrink left curItem out of date.
        boolean dispatchSelected = curSlot != slot || curItem != positionOfSlot(slot);
        // Before the first layout only the state is stored; onLayout later scrolls there without a
        // second selection event.
        if (firstLayout) {
            curSlot = slot;
            curItem = positionOfSlot(slot);
            if (dispatchSelected) {
                dispatchSelected(curItem, fromUser);
            }
            requestLayout();
        } else {
            // Pages around the target are made before the scroll starts, so the target page exists
            // when it comes into view.
            populate(slot);
            scrollToSlot(slot, smoothScroll, velocity, dispatchSelected, fromUser);
        }
    }

    private void scrollToSlot(int slot, boolean smoothScroll, int velocity, boolean dispatchSelected, boolean fromUser) {
        // For example, slot 3 at width 1080 gives 3240; with looping, slot -1 gives -1080.
        int destX = slot * pageWidthWithMargin();
        if (smoothScroll) {
            // With a smooth scroll, listeners hear the selection as the settle starts, not when it
            // ends.
            smoothScrollTo(destX, velocity);
            if (dispatchSelected) {
                dispatchSelected(curItem, fromUser);
            }
        } else {
            if (dispatchSelected) {
                dispatchSelected(curItem, fromUser);
            }
            // Stops any running settle and runs the end task synchronously before the jump, so the
            // jump is not overridden.
            completeScroll(false);
            scrollTo(destX, 0);
            pageScrolled(destX);
        }
    }

    private int pageWidthWithMargin() {
        return Math.max(clientWidth(), 0);
    }

    /**
     * Pages are marked selected by slot, not by position, because with looping two pages can show
     * the same position. The listener lists are copied, so a listener may remove itself during the
     * call.
     */
    protected void dispatchSelected(int position, boolean fromUser) {
        for (ItemInfo ii : items) {
            ii.selected = slotOf(ii) == curSlot;
        }
        if (selectionListeners != null) {
            for (OnSelectionChangeListener l : new ArrayList<>(selectionListeners)) {
                l.onSelectionChanged(position, fromUser);
            }
        }
        for (OnPageChangeListener l : new ArrayList<>(pageChangeListeners)) {
            l.onPageSelected(position, fromUser);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // null and duplicates are ignored.
        if (listener != null && !pageChangeListeners.contains(listener)) {
            pageChangeListeners.add(listener);
        }
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public void setOffscreenPageLimit(int limit) {
        // Values below 1 become 1, so 0 gives 1.
        limit = Math.max(limit, DEFAULT_OFFSCREEN_PAGES);
        if (limit != offscreenPageLimit) {
            offscreenPageLimit = limit;
            // A new limit can switch LoopViewPager's looping, which needs count >= 2 * limit + 1.
            // In that case a full data-change pass remaps the pages; otherwise populate only
            // resizes the window.
            if (isLooping() != lastLooping) {
                dataSetChanged();
            } else {
                populate();
            }
        }
    }

    /** reverseDrawingOrder draws the pages from the last slot to the first. */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        boolean hadTransformer = pageTransformer != null;
        // Pages are refreshed only when a transformer appears or goes, or when the order flips;
        // swapping one transformer for another keeps them.
        boolean needsPopulate = hadTransformer != (transformer != null) || this.reverseDrawingOrder != reverseDrawingOrder;
        pageTransformer = transformer;
        this.reverseDrawingOrder = reverseDrawingOrder;
        // The custom order in getChildDrawingOrder is used only while a transformer is set.
        setChildrenDrawingOrderEnabled(transformer != null);
        if (needsPopulate) {
            populate();
        }
    }

    public int getScrollState() {
        return scrollState;
    }

    public void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        for (OnPageChangeListener l : new ArrayList<>(pageChangeListeners)) {
            l.onPageScrollStateChanged(newState);
        }
    }

    // ---- populate ----------------------------------------------------------------------------

    private ItemInfo infoForSlot(int slot) {
        // A linear search, over at most 2 * offscreenPageLimit + 1 entries.
        for (ItemInfo ii : items) {
            if (slotOf(ii) == slot) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            // ii.view is a holder; the child view is its view field.
            if (ii.view != null && ii.view.view == child) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo addNewItem(int slot, int index) {
        ItemInfo ii = new ItemInfo();
        // The position comes from the slot through the wrap, and the page spans from slot to slot
        // + 1.
        ii.position = positionOfSlot(slot);
        ii.startOffset = slot;
        ii.endOffset = slot + 1;
        ii.view = adapter.instantiateItem(this, ii.position);
        // Inserting at the given index keeps items sorted by slot.
        items.add(index, ii);
        return ii;
    }

    /** Brings the pages around the current one up to date. */
    public void populate() {
        populate(curSlot);
    }

    void populate(int newSlot) {
        // Also when the slot stays but a shrunken data set left curItem past its end.
        if (curSlot != newSlot || curItem != positionOfSlot(newSlot)) {
            curSlot = newSlot;
            curItem = positionOfSlot(newSlot);
        }
        if (adapter == null) {
            sortChildDrawingOrder();
            return;
        }
        if (populatePending) {
            // Pages are left as they are until the settle ends.
            sortChildDrawingOrder();
            return;
        }
        // Nothing is made while detached; the onMeasure after attach populates.
        if (getWindowToken() == null) {
            return;
        }
        int count = adapter.getCount();
        // Records what this pass saw, so a later dataSetChanged can tell whether the count or
        // looping changed.
        lastCount = count;
        lastLooping = isLooping();
        if (count == 0) {
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.view);
            }
            items.clear();
            return;
        }
        // The window spans limit slots each side. With limit 1, curSlot 0 and 5 pages, a plain
        // pager keeps 0..1, while a looping one keeps -1..1, where slot -1 shows position 4.
        int start = curSlot - offscreenPageLimit;
        int end = curSlot + offscreenPageLimit;
        if (!isLooping()) {
            start = Math.max(0, start);
            end = Math.min(count - 1, end);
        }
        // Pages outside the window go first, walking backwards so removal does not shift the
        // entries still to be checked.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            int slot = slotOf(ii);
            if (slot < start || slot > end) {
                items.remove(i);
                adapter.destroyItem(this, ii.view);
            }
        }
        for (int slot = start; slot <= end; slot++) {
            if (infoForSlot(slot) == null) {
                int index = 0;
                // The insertion index is the first entry whose slot is not below the new slot.
                while (index < items.size() && slotOf(items.get(index)) < slot) {
                    index++;
                }
                addNewItem(slot, index);
            }
        }
        for (ItemInfo ii : items) {
            ii.selected = slotOf(ii) == curSlot;
        }
        // Child indexes are refreshed, and new or reset pages (widthFactor 0) take a full width
        // and their adapter position.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.childIndex = i;
            if (!lp.isDecor && lp.widthFactor == 0f) {
                ItemInfo ii = infoForChild(child);
                if (ii != null) {
                    lp.widthFactor = 1f;
                    lp.position = ii.position;
                }
            }
        }
        sortChildDrawingOrder();
        // Inside onMeasure the measure pass itself follows, so no further layout is requested.
        if (!inLayout) {
            requestLayout();
        }
    }

    private void sortChildDrawingOrder() {
        if (pageTransformer == null) {
            return;
        }
        drawingOrderedChildren.clear();
        for (int i = 0; i < getChildCount(); i++) {
            drawingOrderedChildren.add(getChildAt(i));
        }
        // Pages sort before decor views, so decor views draw on top. Pages go by ascending slot,
        // and a child with no ItemInfo comes after every page.
        Collections.sort(drawingOrderedChildren, (a, b) -> {
            LayoutParams la = (LayoutParams) a.getLayoutParams();
            LayoutParams lb = (LayoutParams) b.getLayoutParams();
            if (la.isDecor != lb.isDecor) {
                return la.isDecor ? 1 : -1;
            }
            ItemInfo ia = infoForChild(a);
            ItemInfo ib = infoForChild(b);
            int sa = ia == null ? Integer.MAX_VALUE : slotOf(ia);
            int sb = ib == null ? Integer.MAX_VALUE : slotOf(ib);
            return Integer.compare(sa, sb);
        });
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The list is sorted again when the child count changed since the last sort. If the sizes
        // still differ, the plain index is used.
        if (drawingOrderedChildren.size() != childCount) {
            sortChildDrawingOrder();
        }
        if (drawingOrderedChildren.size() != childCount) {
            return i;
        }
        // With reverse order the sorted list is read from its end, so the highest slot draws
        // first.
        int index = reverseDrawingOrder ? childCount - 1 - i : i;
        int result = indexOfChild(drawingOrderedChildren.get(index));
        // A child no longer in the group gives -1, and the plain index is used instead.
        return result < 0 ? i : result;
    }

    // ---- children ----------------------------------------------------------------------------

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Foreign params are converted through newLayoutParams, which keeps only width and height.
        if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        LayoutParams lp = (LayoutParams) params;
        // |= keeps an isDecor set earlier, and the annotation on the child's class also makes it a
        // decor view.
        lp.isDecor |= child.getClass().isAnnotationPresent(PagerMarker.class);
        if (inLayout) {
            // A page added during layout skips another layout request and is measured in onLayout
            // instead.
            lp.needsMeasure = true;
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public void removeView(View view) {
        if (inLayout) {
            removeViewInLayout(view);
        } else {
            super.removeView(view);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return newLayoutParams(null);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return newLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Goes through isOwnLayoutParams, so LoopViewPager can require its own subclass.
        return p != null && isOwnLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return newLayoutParams(getContext(), attrs);
    }

    /** The LayoutParams type of this pager; LoopViewPager makes its own. */
    protected LayoutParams newLayoutParams(ViewGroup.LayoutParams source) {
        return source == null ? new LayoutParams() : new LayoutParams(source);
    }

    protected LayoutParams newLayoutParams(Context context, AttributeSet attrs) {
        return new LayoutParams(context, attrs);
    }

    protected boolean isOwnLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    // ---- measure / layout --------------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 takes the spec size for AT_MOST and EXACTLY, and 0
        // for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childHeightSize = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // This first pass measures only decor views, so the pages later get what is left.
            if (lp == null || !lp.isDecor) {
                continue;
            }
            int hgrav = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vgrav = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            // A top or bottom decor view takes the full width exactly and its height at most; a
            // left or right one does the opposite. For example, a BOTTOM view with WRAP_CONTENT
            // height gets width EXACTLY and height AT_MOST.
            boolean consumeVertical = vgrav == Gravity.TOP || vgrav == Gravity.BOTTOM;
            boolean consumeHorizontal = hgrav == Gravity.LEFT || hgrav == Gravity.RIGHT;
            int widthMode = consumeVertical ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
            int heightMode = consumeHorizontal ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
            int widthSize = childWidthSize;
            int heightSize = childHeightSize;
            // An explicit size or MATCH_PARENT makes that side EXACTLY, with the explicit value
            // replacing the available size.
            if (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                widthMode = MeasureSpec.EXACTLY;
                if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                    widthSize = lp.width;
                }
            }
            if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                heightMode = MeasureSpec.EXACTLY;
                if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                    heightSize = lp.height;
                }
            }
            child.measure(MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec.makeMeasureSpec(heightSize, heightMode));
            // Each decor view's size comes off the pages' room: 1920 high with a 200 px bottom
            // view leaves 1720. A view that is both vertical and horizontal takes only height.
            if (consumeVertical) {
                childHeightSize -= child.getMeasuredHeight();
            } else if (consumeHorizontal) {
                childWidthSize -= child.getMeasuredWidth();
            }
        }
        // Clamped at 0 when the decor views need more than the pager has.
        int pageWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(childWidthSize, 0), MeasureSpec.EXACTLY);
        int pageHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(childHeightSize, 0), MeasureSpec.EXACTLY);
        // Children added by this populate go through addViewInLayout.
        inLayout = true;
        populate();
        inLayout = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp == null || !lp.isDecor) {
                // Every page gets the same exact size, and a child without params is treated as a
                // page.
                child.measure(pageWidthSpec, pageHeightSpec);
                if (lp != null) {
                    lp.needsMeasure = false;
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skipped before the first layout, since onLayout places the view then.
        if (w != oldw && !firstLayout) {
            // Keeps the current page in view at the new width.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            // The scroll is rescaled to the new width: slot 2 at 1080 px is at 2160, and at 720 px
            // it moves to 1440.
            int width = w - getPaddingLeft() - getPaddingRight();
            scrollTo(curSlot * width, getScrollY());
            completeScroll(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int scrollX = getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (!lp.isDecor) {
                continue;
            }
            int hgrav = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vgrav = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int childLeft;
            int childTop;
            // LEFT and RIGHT decor views push the padding inward, so later decor views and the
            // page width in pageWidth step around them. Centred views never start inside the
            // padding.
            switch (hgrav) {
                case Gravity.LEFT:
                    childLeft = paddingLeft;
                    paddingLeft += child.getMeasuredWidth();
                    break;
                case Gravity.CENTER_HORIZONTAL:
                    childLeft = Math.max((width - child.getMeasuredWidth()) / 2, paddingLeft);
                    break;
                case Gravity.RIGHT:
                    childLeft = width - paddingRight - child.getMeasuredWidth();
                    paddingRight += child.getMeasuredWidth();
                    break;
                default:
                    childLeft = paddingLeft;
                    break;
            }
            switch (vgrav) {
                case Gravity.TOP:
                    childTop = paddingTop;
                    paddingTop += child.getMeasuredHeight();
                    break;
                case Gravity.CENTER_VERTICAL:
                    childTop = Math.max((height - child.getMeasuredHeight()) / 2, paddingTop);
                    break;
                case Gravity.BOTTOM:
                    childTop = height - paddingBottom - child.getMeasuredHeight();
                    paddingBottom += child.getMeasuredHeight();
                    break;
                default:
                    childTop = paddingTop;
                    break;
            }
            // Decor views move with the scroll so that they stay in place on screen.
            childLeft += scrollX;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
        // Pages are measured with the room left by decor views, but spaced by clientWidth, the
        // same unit scrollToSlot scrolls by.
        int pageWidth = width - paddingLeft - paddingRight;
        int slotWidth = clientWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.isDecor) {
                continue;
            }
            ItemInfo ii = infoForChild(child);
            if (ii == null) {
                continue;
            }
            // A page added during layout is measured here with the space left after decor views.
            if (lp.needsMeasure) {
                lp.needsMeasure = false;
                child.measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height - paddingTop - paddingBottom, MeasureSpec.EXACTLY));
            }
            // For example, slot 2 at width 1080 with no padding starts at 2160, and looping slot
            // -1 starts at -1080.
            int childLeft = getPaddingLeft() + slotOf(ii) * slotWidth;
            child.layout(childLeft, paddingTop, childLeft + child.getMeasuredWidth(), paddingTop + child.getMeasuredHeight());
        }
        if (firstLayout) {
            // On the first layout the view jumps to curSlot with no animation and no selection
            // event.
            scrollToSlot(curSlot, false, 0, false, false);
        }
        firstLayout = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new attach makes the next layout place the current page again without animation.
        firstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a posted end task and stops any settle so that neither runs after detach.
        removeCallbacks(endScrollRunnable);
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
        super.onDetachedFromWindow();
    }

    // ---- scrolling ---------------------------------------------------------------------------

    private void smoothScrollTo(int x, int velocity) {
        if (getChildCount() == 0) {
            return;
        }
        // Starts from where a running settle is now, not where the view last scrolled.
        int sx = scroller.isFinished() ? getScrollX() : scroller.getCurrX();
        scroller.abortAnimation();
        int dx = x - sx;
        // Already in place: the settle ends at once, pages are brought up to date and the state
        // goes back to idle.
        if (dx == 0) {
            completeScroll(false);
            populate();
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        // max 1 keeps the divisions below from dividing by zero.
        int width = Math.max(clientWidth(), 1);
        int halfWidth = width / 2;
        float distanceRatio = Math.min(1f, Math.abs(dx) / (float) width);
        // distance = half + half * sin((ratio - 0.5) * 0.15π). At width 1080 and a full page, that
        // is 540 + 540 * 0.233, about 666.
        float distance = halfWidth + halfWidth * distanceInfluenceForSnapDuration(distanceRatio);
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            // Velocity is in px/s: 666 px at 2000 px/s gives 333 ms, times 4 is 1332, capped to
            // 600. At 8000 px/s the result is 332 ms.
            duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
        } else {
            float pageDelta = Math.abs(dx) / (float) width;
            // Without a velocity the time grows with the distance: 1.5 pages gives 250 ms, and
            // half a page gives 150.
            duration = (int) ((pageDelta + 1) * 100);
        }
        duration = Math.min(duration, MAX_SETTLE_DURATION);
        scroller.startScroll(sx, 0, dx, 0, duration);
        // computeScroll then steps the animation on each frame.
        postInvalidateOnAnimation();
    }

    private static float distanceInfluenceForSnapDuration(float f) {
        f -= 0.5f;
        f *= 0.3f * (float) Math.PI / 2.0f;
        return (float) Math.sin(f);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset advances the animation. While it runs, the view follows it and asks
        // for another frame; once it ends, completeScroll posts the end task.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int x = scroller.getCurrX();
            if (oldX != x) {
                scrollTo(x, 0);
                pageScrolled(x);
            }
            postInvalidateOnAnimation();
            return;
        }
        // Also reached on every frame with no settle running; completeScroll then does nothing
        // unless it was settling or a release is pending.
        completeScroll(true);
    }

    private void completeScroll(boolean postEvents) {
        // Read before populatePending is cleared below.
        boolean needPopulate = scrollState == SCROLL_STATE_SETTLING || populatePending;
        if (scrollState == SCROLL_STATE_SETTLING) {
            // A settle cut short jumps to its final x.
            scroller.abortAnimation();
            int oldX = getScrollX();
            int x = scroller.getFinalX();
            if (oldX != x) {
                scrollTo(x, 0);
                pageScrolled(x);
            }
        }
        populatePending = false;
        if (needPopulate) {
            if (postEvents) {
                // From computeScroll the end task waits for the next animation frame; other
                // callers run it at once.
                postOnAnimation(endScrollRunnable);
            } else {
                endScrollRunnable.run();
            }
        }
    }

    /** Tells the listeners and the page transformer where the view stands. */
    private void pageScrolled(int xpos) {
        int width = clientWidth();
        if (width <= 0) {
            return;
        }
        // floorDiv handles negative scrolls: xpos -300 at width 1080 gives slot -1, offsetPixels
        // 780 and offset 0.722.
        int slot = Math.floorDiv(xpos, width);
        int offsetPixels = xpos - slot * width;
        float offset = (float) offsetPixels / width;
        int position = positionOfSlot(slot);
        for (OnPageChangeListener l : new ArrayList<>(pageChangeListeners)) {
            l.onPageScrolled(position, offset, offsetPixels);
        }
        if (pageTransformer != null) {
            int scrollX = getScrollX();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (lp.isDecor) {
                    continue;
                }
                // With scrollX 3240 and width 1080, the page in slot 3 gets 0, slot 4 gets 1 and
                // slot 2 gets -1.
                float transformPos = (float) (child.getLeft() - getPaddingLeft() - scrollX) / width;
                pageTransformer.transformPage(child, transformPos);
            }
        }
    }

    private boolean performDrag(float x) {
        // A finger moving left gives a positive delta and scrolls forward.
        float deltaX = lastMotionX - x;
        lastMotionX = x;
        float scrollX = getScrollX() + deltaX;
        int width = clientWidth();
        if (items.isEmpty() || width <= 0) {
            return false;
        }
        // The drag cannot go past the first or last page made, so with limit 1 it reaches at most
        // one page either way.
        float leftBound = slotOf(items.get(0)) * (float) width;
        float rightBound = slotOf(items.get(items.size() - 1)) * (float) width;
        scrollX = Math.max(leftBound, Math.min(scrollX, rightBound));
        // The fraction is carried in lastMotionX so that no movement is lost.
        lastMotionX += scrollX - (int) scrollX;
        scrollTo((int) scrollX, getScrollY());
        pageScrolled((int) scrollX);
        return false;
    }

    private int determineTargetSlot(int currentSlot, float pageOffset, int velocity, int deltaX) {
        int target;
        // A fling needs both the distance and the speed. A positive velocity (finger moving right)
        // settles on the slot at the left edge; a negative one settles on the next slot.
        if (Math.abs(deltaX) > flingDistance && Math.abs(velocity) > minimumVelocity) {
            target = velocity > 0 ? currentSlot : currentSlot + 1;
        } else {
            // A page is passed once 60% of it is crossed. For example, with curSlot 2, a view at
            // slot 2 + 0.65 goes to 3. A view back at slot 1 + 0.3 (0.7 of a page back) gives
            // (int) 0.9 = 0 and lands on slot 1.
            float truncator = currentSlot >= curSlot ? 0.4f : 0.6f;
            target = currentSlot + (int) (pageOffset + truncator);
        }
        if (!items.isEmpty()) {
            int first = slotOf(items.get(0));
            int last = slotOf(items.get(items.size() - 1));
            // The target is clamped to the pages that exist.
            target = Math.max(first, Math.min(target, last));
        }
        return target;
    }

    // ---- touch -------------------------------------------------------------------------------

    /** Whether a child under (x, y) can scroll itself by dx. */
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Hit-tests from the topmost child down, and recurses with coordinates moved into the
        // child's space, including its scroll.
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScroll(child, true, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        // The pager passes checkV false so that only its children count. A finger moving right (dx
        // > 0) needs content that can scroll toward the left.
        return checkV && v.canScrollHorizontally(-dx);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (adapter == null) {
            return false;
        }
        // A looping pager can scroll either way once it has more than one page.
        if (isLooping()) {
            return count() > 1;
        }
        int width = clientWidth();
        int scrollX = getScrollX();
        if (direction < 0) {
            return scrollX > 0;
        } else if (direction > 0) {
            // For example, with 5 pages at width 1080 it can scroll forward while scrollX < 4320.
            return scrollX < (count() - 1) * width;
        }
        return false;
    }

    private void resetTouch() {
        activePointerId = INVALID_POINTER;
        isBeingDragged = false;
        isUnableToDrag = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void requestParentDisallowInterceptTouchEvent(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void startDrag(float x, float y) {
        isBeingDragged = true;
        requestParentDisallowInterceptTouchEvent(true);
        setScrollState(SCROLL_STATE_DRAGGING);
        // Starts the drag one touch slop from the start point, so the page does not jump by the
        // slop.
        lastMotionX = x - initialMotionX > 0 ? initialMotionX + touchSlop : initialMotionX - touchSlop;
        lastMotionY = y;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled pager never intercepts, so touches go to the children.
        if (!isEnabled()) {
            return false;
        }
        int action = ev.getActionMasked();
        // An up or cancel ends the gesture and clears all touch state.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }
        // Once the gesture is decided, later events are answered without testing again.
        if (action != MotionEvent.ACTION_DOWN) {
            if (isBeingDragged) {
                return true;
            }
            if (isUnableToDrag) {
                return false;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == INVALID_POINTER) {
                    break;
                }
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    break;
                }
                float x = ev.getX(pointerIndex);
                float dx = x - lastMotionX;
                float xDiff = Math.abs(dx);
                float y = ev.getY(pointerIndex);
                float yDiff = Math.abs(y - initialMotionY);
                // A child that can scroll in the same direction keeps the gesture, and the pager
                // leaves the rest of it alone.
                if (dx != 0 && canScroll(this, false, (int) dx, (int) x, (int) y)) {
                    lastMotionX = x;
                    lastMotionY = y;
                    isUnableToDrag = true;
                    return false;
                }
                // With ratio 0.5, xDiff 40 and yDiff 15 give 20 > 15 and start a drag, while yDiff
                // 25 does not. A vertical move past the slop gives up the gesture.
                if (xDiff > touchSlop && xDiff * scrollDirectionRatio > yDiff) {
                    startDrag(x, y);
                } else if (yDiff > touchSlop) {
                    isUnableToDrag = true;
                }
                if (isBeingDragged) {
                    performDrag(x);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                lastMotionX = initialMotionX = ev.getX();
                lastMotionY = initialMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);
                isUnableToDrag = false;
                // Brings currX up to date, so the remaining distance checked below is current.
                scroller.computeScrollOffset();
                if (scrollState == SCROLL_STATE_SETTLING && Math.abs(scroller.getFinalX() - scroller.getCurrX()) > closeEnough) {
                    // A touch during a settle catches the page.
                    scroller.abortAnimation();
                    populatePending = false;
                    populate();
                    isBeingDragged = true;
                    requestParentDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                } else {
                    // Otherwise any settle finishes at once, and children may take the touch.
                    completeScroll(false);
                    isBeingDragged = false;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            default:
                break;
        }
        // The tracker is fed every intercepted event, so the release velocity includes the moves
        // before the drag began.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        // Touches starting at a screen edge are ignored.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            return false;
        }
        // With no pages the touch is not consumed.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down reaching here was not taken by a child: any settle stops and the pages
                // are brought up to date.
                scroller.abortAnimation();
                populatePending = false;
                populate();
                lastMotionX = initialMotionX = ev.getX();
                lastMotionY = initialMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    resetTouch();
                    break;
                }
                float x = ev.getX(pointerIndex);
                float y = ev.getY(pointerIndex);
                if (!isBeingDragged) {
                    float xDiff = Math.abs(x - lastMotionX);
                    float yDiff = Math.abs(y - lastMotionY);
                    // Here a plain xDiff > yDiff, measured from the last position, starts the
                    // drag; scrollDirectionRatio is not used.
                    if (xDiff > touchSlop && xDiff > yDiff) {
                        startDrag(x, y);
                    }
                }
                if (isBeingDragged) {
                    performDrag(x);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int initialVelocity = (int) velocityTracker.getXVelocity(activePointerId);
                    // populate skips its work until completeScroll clears this at the end of the
                    // settle.
                    populatePending = true;
                    int width = Math.max(clientWidth(), 1);
                    int scrollX = getScrollX();
                    // For example, scrollX 2500 at width 1080 gives slot 2 and offset 0.315.
                    int currentSlot = Math.floorDiv(scrollX, width);
                    float pageOffset = (float) (scrollX - currentSlot * width) / width;
                    int pointerIndex = ev.findPointerIndex(activePointerId);
                    // If the active pointer is missing from the event, the last tracked x is used.
                    float x = pointerIndex >= 0 ? ev.getX(pointerIndex) : lastMotionX;
                    int totalDelta = (int) (x - initialMotionX);
                    int nextSlot = determineTargetSlot(currentSlot, pageOffset, initialVelocity, totalDelta);
                    // always = true lets a target equal to the current slot still settle back into
                    // place.
                    setCurrentSlotInternal(nextSlot, initialVelocity, true, true, true);
                    resetTouch();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    // A cancelled drag settles back on the current slot with no selection event.
                    scrollToSlot(curSlot, true, 0, false, false);
                    resetTouch();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new finger takes over the drag from its own position, so the page does not
                // jump.
                int index = ev.getActionIndex();
                lastMotionX = ev.getX(index);
                activePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                int index = ev.findPointerIndex(activePointerId);
                if (index >= 0) {
                    lastMotionX = ev.getX(index);
                }
                break;
            default:
                break;
        }
        postInvalidateOnAnimation();
        return true;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // The other of the first two pointers takes over, and the velocity samples of the old
            // pointer are dropped.
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionX = ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    // ---- saved state -------------------------------------------------------------------------

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        // Only the adapter position is saved; on restore the slot is set from it.
        bundle.putInt("position", curItem);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
        int position = bundle.getInt("position", 0);
        if (adapter != null) {
            // With an adapter present, the view jumps there at once, even when the position is
            // unchanged.
            setCurrentItemInternal(position, 0, false, true, false);
        } else {
            // Kept until an adapter is set, since setAdapter resets these only when it replaces an
            // earlier adapter.
            curItem = position;
            curSlot = position;
        }
    }
}
