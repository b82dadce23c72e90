/*
 * Draws, and takes touches for, one of two scroll aids on a single view: a letter index list
 * (listIndex) or a fast-scroll thumb (fastScroller). setIndexList or setIndexData chooses which
 * one currentIndexer points to. Drawing and touch handling only happen while both allowShown and
 * layerVisible are true. showForScroll makes the layer visible, and each later interaction removes
 * and re-posts hideRunnable 3000 ms ahead, except while a finger is down. onSizeChanged lays out
 * both aids from the padding, and setCurrentLetter and setFastScrollPercent move them afterwards.
 */
package com.prisario.music.view.index;

import app.index.AdapterScrollListener;
import app.index.FastScrollThumb;
import app.index.IndexBarScroller;
import app.index.LetterIndexDecoration;
import app.index.LetterPosition;
import app.index.LetterTip;
import app.index.ValueListener;
import app.task.ActionTask;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import drawable.DrawableTint;

import java.util.ArrayList;

public class RecyclerIndexBar extends View {
    public final FastScrollThumb fastScroller;
    public final LetterIndexDecoration listIndex;
    /**
     * Receives drawing, touch and computeScroll calls; it is always either listIndex or
     * fastScroller.
     */
    public IndexDrawer currentIndexer;
    public boolean allowShown = true;
    public boolean layerVisible = false;
    /**
     * True from a down event until an up or cancel in onTouchEvent; while it is true,
     * setAllowShown and setLayerVisible schedule no hide.
     */
    public boolean touching = false;
    /**
     * Every post of this task is preceded by removeCallbacks, so at most one delayed hide is
     * pending at a time.
     */
    public final ActionTask hideRunnable = new ActionTask(20, this);

    public RecyclerIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        listIndex = new LetterIndexDecoration(this);
        listIndex.setColors(452984831, Color.WHITE, Color.BLUE);

        fastScroller = new FastScrollThumb(this);
        int trackColor = 452984831;
        DrawableTint.setTint(fastScroller.trackDrawable, trackColor);

        ColorStateList thumbColor = ViewUtils.pressedColorStateList(androidx.core.graphics.ColorUtils.setAlphaComponent(trackColor, 77), Color.BLUE);
        DrawableTint.setTintList(fastScroller.thumbDrawable, thumbColor);

        // The letter list is the active aid until setIndexData switches to the fast scroller.
        currentIndexer = listIndex;
    }

    /**
     * Colours both aids: the letter list's background, letters and selected letter, and the
     * fast-scroll track (background colour) and thumb (the background colour at alpha 77, the
     * accent while pressed).
     */
    public final void setColors(int backgroundColor, int textColor, int accentColor) {
        listIndex.setColors(backgroundColor, textColor, accentColor);
        DrawableTint.setTint(fastScroller.trackDrawable, backgroundColor);
        int thumbColor = androidx.core.graphics.ColorUtils.setAlphaComponent(backgroundColor, 77);
        DrawableTint.setTintList(fastScroller.thumbDrawable, ViewUtils.pressedColorStateList(thumbColor, accentColor));
        postInvalidate();
    }

    public static void hideLayer(RecyclerIndexBar view) {
        view.setLayerVisible(false);
    }

    /**
     * The hide countdown restarts only on a real change that leaves the layer visible and allowed,
     * but postInvalidate runs even when the flag is unchanged.
     */
    private void setAllowShown(boolean showLayer) {
        if (allowShown != showLayer) {
            allowShown = showLayer;
            if ((layerVisible && allowShown) && !touching) {
                ActionTask runnable = hideRunnable;
                removeCallbacks(runnable);
                postDelayed(runnable, 3000L);
            }
        }
        postInvalidate();
    }

    /**
     * invalidate rather than postInvalidate, so this expects the UI thread.
     */
    private void setLayerVisible(boolean showLayer) {
        if (layerVisible != showLayer) {
            layerVisible = showLayer;
            invalidate();
            if ((layerVisible && allowShown) && !touching) {
                ActionTask runnable = hideRunnable;
                removeCallbacks(runnable);
                postDelayed(runnable, 3000L);
            }
        }
    }

    /**
     * Disables drawing and clears both listeners, so neither aid calls back afterwards.
     */
    public final void release() {
        setAllowShown(false);
        listIndex.listener = null;
        fastScroller.listener = null;
    }

    /**
     * Zero visible items leaves the layer as it is; otherwise the countdown is restarted even when
     * the layer was already visible, which setLayerVisible alone would skip.
     */
    public final void showForScroll(int visibleItemCount) {
        if (allowShown && !touching && visibleItemCount != 0) {
            setLayerVisible(true);
            ActionTask runnable = hideRunnable;
            removeCallbacks(runnable);
            postDelayed(runnable, 3000L);
        }
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
        currentIndexer.clearState();
    }

    /**
     * Switches to fast-scroll mode and clears the list's listener so only the thumb reports;
     * touching is reset because any gesture in progress belonged to the previous aid.
     */
    public final void setIndexData(ValueListener headerView) {
        fastScroller.listener = headerView;
        listIndex.listener = null;
        currentIndexer = fastScroller;
        touching = false;
        setAllowShown(true);
    }

    /**
     * A null list leaves the index empty; the old selection is dropped before relayout, then list
     * mode is activated as in setIndexData.
     */
    public final void setIndexList(ArrayList itemList, ValueListener scroller) {
        LetterIndexDecoration index = listIndex;
        index.selectedItem = null;
        ArrayList items = index.items;
        items.clear();
        if (itemList != null) {
            items.addAll(itemList);
        }
        index.updateLayout();
        ((RecyclerIndexBar) index.view).postInvalidate();
        index.listener = scroller;
        fastScroller.listener = null;
        currentIndexer = index;
        touching = false;
        setAllowShown(true);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        listIndex.getClass();
        fastScroller.getClass();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After the view leaves the window, the tip's hide task is rescheduled 1000 ms ahead on
        // the shared TaggedHolder instance.
        LetterTip tip = listIndex.tip;
        if (tip != null) {
            TaggedHolder.getInstance().removeCallbacks2(tip.hideTask);
            TaggedHolder.getInstance().postDelayed2(tip.hideTask, 1000L);
        }
        fastScroller.getClass();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (allowShown && layerVisible) {
            currentIndexer.drawOn(canvas);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero-sized passes are skipped, so the rects keep their last usable layout.
        if (w > 0 && h > 0) {
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingRight = getPaddingRight();
            int paddingBottom = getPaddingBottom();

            LetterIndexDecoration index = listIndex;
            RecyclerIndexBar parent = (RecyclerIndexBar) index.view;
            // The letter list's track fills the whole padded content box.
            index.trackRect.set(paddingLeft, paddingTop, w - paddingRight, h - paddingBottom);
            index.updateLayout();
            LetterTip tip = index.tip;
            if (tip != null && parent.getWidth() > 0) {
                tip.alignToAnchor(parent);
            }

            paddingLeft = getPaddingLeft();
            paddingTop = getPaddingTop();
            paddingRight = getPaddingRight();
            paddingBottom = getPaddingBottom();

            FastScrollThumb fastScroll = fastScroller;
            int thumbHeight = fastScroll.minThumbHeight;
            int inset = fastScroll.inset;
            Rect thumbRect = fastScroll.thumbRect;
            int trackWidth = fastScroll.edgeInset;
            boolean rtl = 1 == ((RecyclerIndexBar) fastScroll.view).getLayoutDirection();
            Rect trackRect = fastScroll.trackRect;
            // The track sits on the leading edge in RTL layouts and on the trailing edge otherwise.
            if (rtl) {
                paddingRight = paddingLeft + trackWidth;
                trackRect.set(paddingLeft, paddingTop, paddingRight, h - paddingBottom);
            } else {
                paddingLeft = w - paddingRight;
                trackRect.set(paddingLeft - trackWidth, paddingTop, paddingLeft, h - paddingBottom);
            }

            thumbRect.set(0, 0, inset, thumbHeight);
            float trackTop = trackRect.top;
            // Thumb top = track top + (track height − thumb height) × anchorY; for example, top
            // 10, height 500, thumb 100 and anchorY 0.5 give 210, so 0 pins the thumb to the top
            // and 1 to the bottom.
            int thumbOffset = (int) (((trackRect.height() - thumbHeight) * fastScroll.anchorY) + trackTop);
            thumbRect.offsetTo(trackRect.left + (trackWidth - inset) / 2, thumbOffset);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        if (layerVisible && allowShown) {
            ActionTask runnable = hideRunnable;
            removeCallbacks(runnable);
            // Pending hides are removed for every event, so none fires mid-gesture; one is
            // re-posted only on ACTION_UP (1) or ACTION_CANCEL (3), after ACTION_DOWN (0) set
            // touching.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touching = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                touching = false;
                postDelayed(runnable, 3000L);
            }
            // When hidden or disallowed the view returns false, so touches pass to views beneath.
            handled = currentIndexer.handleTouch(event);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Cancels the list's pending scroll, selects the letter and finds its slot: the first
     * visibleIndexes entry at or past the letter's index in items. A missing letter gives indexOf
     * −1, clamped to 0, and if no entry qualifies the last slot is used; for example, {0, 3, 7}
     * with target 5 gives slot 2.
     */
    public void setCurrentLetter(LetterPosition position) {
        LetterIndexDecoration iIndexer = this.listIndex;
        RecyclerIndexBar view = (RecyclerIndexBar) iIndexer.view;
        Runnable scrollRunnable = iIndexer.scrollRunnable;
        view.removeCallbacks(scrollRunnable);
        iIndexer.selectedItem = position;
        if (position != null) {
            ArrayList items = iIndexer.items;
            int index = 0;
            int targetIndex = Math.max(0, items.indexOf(position));
            int i = 0;
            while (true) {
                int[] intArray = iIndexer.visibleIndexes;
                if (i >= intArray.length) {
                    index = intArray.length - 1;
                    break;
                }
                if (intArray[i] >= targetIndex) {
                    index = i;
                    break;
                }
                i++;
            }
            // Shift the letter list so the selected letter stays inside the visible area.
            Rect thumbRect = iIndexer.thumbRect;
            int topLimit = thumbRect.top + iIndexer.padding;
            // For example, thumb top 0, padding 10, itemSize 20, itemSpacing 4, slot 5 and offset
            // 0 give itemTop 130; with thumb bottom 130, bottomLimit is 100, so the offset drops
            // by 30 and the letter rests at the bottom edge.
            float itemTop = iIndexer.scrollOffset + topLimit + (float) ((iIndexer.itemSize + iIndexer.itemSpacing) * index);
            float bottomLimit = thumbRect.bottom - iIndexer.padding - iIndexer.itemSize;
            if (itemTop < topLimit) {
                iIndexer.scrollOffset += topLimit - itemTop;
            } else if (itemTop > bottomLimit) {
                iIndexer.scrollOffset += bottomLimit - itemTop;
            }
        }

        // Runs for a null position too, and restarts the countdown whether or not a finger is
        // down.
        view.postInvalidate();
        ActionTask runnable = hideRunnable;
        removeCallbacks(runnable);
        postDelayed(runnable, 3000L);
    }

    /**
     * anchorY is stored even while the track is empty, so the next onSizeChanged places the thumb
     * from it. The thumb only moves, and redraws, when its computed top actually changes.
     */
    public void setFastScrollPercent(float percentage) {
        FastScrollThumb fastScroll = fastScroller;
        fastScroll.getClass();
        fastScroll.anchorY = percentage;
        Rect trackRect = fastScroll.trackRect;
        if (!trackRect.isEmpty()) {
            float trackTop = trackRect.top;
            int thumbOffset = (int) (((trackRect.height() - fastScroll.minThumbHeight) * fastScroll.anchorY) + trackTop);
            Rect thumbRect = fastScroll.thumbRect;
            if (thumbRect.top != thumbOffset) {
                thumbRect.offsetTo(thumbRect.left, thumbOffset);
                ((RecyclerIndexBar) fastScroll.view).postInvalidate();
            }
        }
    }
}
