/*
 * Vertical wheel picker of the sleep-timer dialogs: shows visibleItemCount text items of data,
 * the middle one in selectedTextColor between two indicator lines. Dragging or flinging moves the
 * wheel (around and around when cyclic), and it always comes to rest with an item in the middle.
 * The listeners hear a tick for every item that passes the middle and the item it rests on.
 */
package com.prisario.music.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

import app.listener.ActionCallback;
import wheel.WheelChangedListener;

/**
 * Keeps all wheel state in one pixel offset, scrollOffset. Dragging changes it directly, and an
 * OverScroller changes it during flings and settle animations; onDraw works out every row position
 * and the highlighted row from that offset alone. Each offset change goes through onOffsetChanged,
 * which passes on the raw offset and notifies both listeners when the rounded middle index moves.
 * onSettled reports the final position when a scroller animation finishes. Row height is the
 * padded view height divided by visibleItemCount, so the offset is rebuilt from lastMiddleIndex
 * whenever that height changes; setData and setDefaultPosition call no listener.
 */
public class WheelView extends View {
    /**
     * Each item is drawn through String.valueOf, so a null item shows as "null".
     */
    private final List data = new ArrayList();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Moves only along y, and computeScroll copies its current y into scrollOffset.
     */
    private final OverScroller scroller;
    /**
     * How far a finger must move from downY before it scrolls; a gesture that stays within it
     * counts as a tap.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Obtained on the first event of a gesture and recycled on up or cancel, so each gesture
     * measures velocity afresh.
     */
    private VelocityTracker velocityTracker;

    private int visibleItemCount = 5;
    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private int indicatorColor = Color.LTGRAY;
    /**
     * When true, indices wrap modulo the data size, the offset is unbounded, and rows repeat the
     * data above and below.
     */
    private boolean cyclic;

    /** Scroll position in pixels; item i is in the middle at i * itemHeight. */
    private int scrollOffset;
    /**
     * Last index reported as the middle one; in cyclic mode it can leave 0..size-1 while scrolling
     * until onSettled folds it back.
     */
    private int lastMiddleIndex;
    /**
     * Y of the previous move event, so each move scrolls by the finger's step since then.
     */
    private float lastTouchY;
    private float downY;
    private boolean dragging;

    private ActionCallback actionCallback;
    private WheelChangedListener changedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
        indicatorPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setOnWheelChangedListener(ActionCallback listener) {
        this.actionCallback = listener;
    }

    public void setOnWheelChangedListener(WheelChangedListener listener) {
        this.changedListener = listener;
    }

    /**
     * The items are copied into data, so later add or remove calls on the caller's list don't
     * change the wheel; null gives an empty wheel that draws nothing and ignores touches.
     */
    public void setData(List items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        scroller.forceFinished(true);
        scrollOffset = 0;
        lastMiddleIndex = 0;
        invalidate();
    }

    public void setCyclicEnabled(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Puts the item at position in the middle without telling the listeners. */
    public void setDefaultPosition(int position) {
        if (data.isEmpty()) {
            return;
        }
        // Clamped even when cyclic: 12 with 10 items becomes 9.
        position = Math.max(0, Math.min(position, data.size() - 1));
        scroller.forceFinished(true);
        // Before layout the row height is 1, so this offset is provisional; onSizeChanged rebuilds
        // it from lastMiddleIndex.
        scrollOffset = position * getItemHeight();
        lastMiddleIndex = position;
        invalidate();
    }

    public int getCurrentPosition() {
        // Rounds the offset to the nearest row even mid-animation, then wraps or clamps it into
        // 0..size-1; -1 means empty.
        return data.isEmpty() ? -1 : normalize(middleIndex());
    }

    public Object getCurrentItem() {
        return data.isEmpty() ? null : data.get(getCurrentPosition());
    }

    public void setVisibleItemCount(int count) {
        // Counts below 1 become 1, so getItemHeight never divides by zero.
        visibleItemCount = Math.max(1, count);
        // Keep the same item in the middle at the new item height.
        if (!data.isEmpty()) {
            scrollOffset = lastMiddleIndex * getItemHeight();
        }
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    /**
     * The remainder is dropped: 310 px with 5 rows gives 62. A zero or negative padded height
     * gives 1, so offsets stay usable before layout.
     */
    private int getItemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(1, height / visibleItemCount);
    }

    private int middleIndex() {
        int itemHeight = getItemHeight();
        // With 62 px rows, offset 92 is 1.48 and rounds to 1, while 93 is exactly 1.5 and rounds
        // to 2.
        return Math.round(scrollOffset / (float) itemHeight);
    }

    /**
     * Needs non-empty data, because in cyclic mode size 0 divides by zero. Negative indices wrap
     * too: with 10 items, -3 % 10 is -3, plus 10 gives 7.
     */
    private int normalize(int index) {
        int size = data.size();
        if (cyclic) {
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(index, size - 1));
    }

    private int maxOffset() {
        // The offset that centers the last item: 10 items of 62 px give 558.
        return (data.size() - 1) * getItemHeight();
    }

    /**
     * A cyclic offset may take any int value; normalize maps it to an item instead.
     */
    private void clampOffset() {
        if (!cyclic) {
            scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset()));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keep the same item in the middle at the new item height, the first one included.
        if (!data.isEmpty()) {
            scrollOffset = lastMiddleIndex * getItemHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        int itemHeight = getItemHeight();
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // drawText positions a baseline, and ascent is negative, so shifting by half of -(ascent +
        // descent) centers the glyphs on y.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        // One spare row on each side shows rows that are partly scrolled in: offset 124, 62 px
        // rows and 5 visible give first = 2 - 2 - 1 = -1 and last = 6.
        int first = (int) Math.floor(scrollOffset / (float) itemHeight) - visibleItemCount / 2 - 1;
        int last = first + visibleItemCount + 2;
        int middle = middleIndex();
        for (int index = first; index <= last; index++) {
            if (!cyclic && (index < 0 || index >= data.size())) {
                continue;
            }
            // Row index sits at centerY when scrollOffset is index * itemHeight, and a growing
            // offset moves rows up.
            float y = centerY + index * itemHeight - scrollOffset;
            // The unwrapped index is compared, so in cyclic mode only the row actually in the
            // middle is highlighted, not its repeats.
            textPaint.setColor(index == middle ? selectedTextColor : textColor);
            canvas.drawText(String.valueOf(data.get(normalize(index))), centerX, y + baselineShift, textPaint);
        }
        // A fully transparent color skips the lines that mark the top and bottom edges of the
        // middle row.
        if (Color.alpha(indicatorColor) != 0) {
            indicatorPaint.setColor(indicatorColor);
            canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2f, getWidth() - getPaddingRight(), centerY - itemHeight / 2f, indicatorPaint);
            canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2f, getWidth() - getPaddingRight(), centerY + itemHeight / 2f, indicatorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a parent handle the gesture.
        if (data.isEmpty() || !isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching a moving wheel stops it where it is; the up event then settles it on a
                // row.
                scroller.forceFinished(true);
                downY = lastTouchY = event.getY();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (changedListener != null) {
                    changedListener.onWheelScrollStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                // The wheel follows movement only from the event that passes the slop on, so the
                // slop distance itself is never scrolled.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving up lowers y and raises the offset, bringing later items to
                    // the middle; the cast drops the fraction of a pixel on each event.
                    scrollOffset += (int) (lastTouchY - y);
                    clampOffset();
                    onOffsetChanged();
                    invalidate();
                }
                lastTouchY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // Pixels per second, capped at the system maximum; it is negated for the scroller
                // because the offset grows opposite to finger motion.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocity) > minFlingVelocity) {
                    // Cyclic flings are bounded only by half the int range; onSettled folds the
                    // offset back afterwards.
                    int minY = cyclic ? Integer.MIN_VALUE / 2 : 0;
                    int maxY = cyclic ? Integer.MAX_VALUE / 2 : maxOffset();
                    scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, minY, maxY);
                    // The fling ends exactly on an item.
                    int itemHeight = getItemHeight();
                    // With 62 px rows, a predicted end of 1000 is 16.13 rows and becomes 992.
                    int finalY = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
                    if (!cyclic) {
                        finalY = Math.max(0, Math.min(finalY, maxOffset()));
                    }
                    scroller.setFinalY(finalY);
                } else if (!dragging) {
                    // A tap above or below the middle moves the tapped item to the middle.
                    int itemHeight = getItemHeight();
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // Rows are counted from the middle: a tap 130 px below center with 62 px rows
                    // rounds 2.1 to 2. A tap on the middle row gives 0 and just re-centers, and a
                    // slow drag falls to the last branch and snaps to the nearest row.
                    int steps = Math.round((event.getY() - centerY) / itemHeight);
                    startSettle(scrollOffset + steps * itemHeight);
                } else {
                    startSettle(scrollOffset);
                }
                releaseTracker();
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still settles on the nearest row, so the wheel does not stay
                // between items.
                startSettle(scrollOffset);
                releaseTracker();
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** Moves the wheel to the item nearest to targetOffset. */
    private void startSettle(int targetOffset) {
        int itemHeight = getItemHeight();
        // With 62 px rows, a target of 100 rounds 1.61 to 2 and settles at 124.
        int finalY = Math.round(targetOffset / (float) itemHeight) * itemHeight;
        if (!cyclic) {
            finalY = Math.max(0, Math.min(finalY, maxOffset()));
        }
        // Runs even when the distance is zero, so a release exactly on a row still passes through
        // computeScroll and onSettled.
        scroller.startScroll(0, scrollOffset, 0, finalY - scrollOffset, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing while the scroller is active; postInvalidateOnAnimation asks for the
        // next frame, and onSettled runs on the frame where the scroller reports it has finished.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            // Keeps a non-cyclic offset within the rows even if the scroller's value lies outside
            // them.
            clampOffset();
            onOffsetChanged();
            if (scroller.isFinished()) {
                onSettled();
            }
            postInvalidateOnAnimation();
        }
    }

    /**
     * Called on every offset change from dragging or the scroller. The raw offset goes out each
     * time, but the index callbacks fire only when rounding lands on another row: about once per
     * 62 px with 62 px rows.
     */
    private void onOffsetChanged() {
        if (changedListener != null) {
            changedListener.onWheelScrolled(this, scrollOffset);
        }
        int middle = middleIndex();
        if (middle != lastMiddleIndex) {
            lastMiddleIndex = middle;
            if (actionCallback != null) {
                actionCallback.onConfirm();
            }
            if (changedListener != null) {
                changedListener.onWheelValueChanging(this, normalize(middle));
                changedListener.vibrate();
            }
        }
    }

    /**
     * Runs once per finished scroller animation and reports the resting position to both
     * listeners. Folding example: with 10 items of 62 px, offset -186 (index -3) becomes 7 * 62 =
     * 434.
     */
    private void onSettled() {
        // The offset is brought back into one turn of the data so it cannot grow without end.
        if (cyclic && !data.isEmpty()) {
            int itemHeight = getItemHeight();
            int index = normalize(middleIndex());
            scrollOffset = index * itemHeight;
            lastMiddleIndex = index;
        }
        if (actionCallback != null) {
            actionCallback.onDismiss2();
        }
        if (changedListener != null) {
            changedListener.onWheelValueChanged(this, getCurrentPosition());
        }
    }
}
