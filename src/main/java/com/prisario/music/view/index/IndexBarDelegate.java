/*
 * Draws a vertical column of index letters inside a RecyclerIndexBar, maps touches on it to
 * letters, and keeps a popup showing the touched letter. setItems and setBounds both go through
 * rebuildLayout, which decides which letters fit, samples them evenly when they don't, and fixes
 * the content rectangle that drawOn, itemAt and letterY all measure from. scrollOffset is shared
 * by drawing, hit testing and popup placement. scrollToItem changes it directly; the auto-scroll
 * runnable changes it through the OverScroller, and clearState reads it back from the scroller.
 * Touch handling reports each newly chosen letter to the inherited listener, cast to
 * app.index.ValueListener.
 */
package com.prisario.music.view.index;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.OverScroller;

import androidx.core.graphics.drawable.DrawableCompat;

import math.MathUtil;

import app.ui2.CenterToast;
import app.ui2.Letter;

import app.color.ColorUtils;
import util.DensityUtils;
import util.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexBarDelegate extends IndexDrawer {

    private final CenterToast popupHelper;
    private final Drawable background;
    private ColorStateList textColors;
    private final Paint textPaint;
    private final Rect contentRect;
    private final Rect bounds;
    /**
     * All letters given to setItems, in order. visibleItems holds the drawn subset, and
     * itemPositions maps each drawn slot back to its index in this list, so both have the same
     * length and itemPositions is ascending.
     */
    private final List items = new ArrayList<>(27);
    private List visibleItems;
    private int[] itemPositions;

    private final OverScroller scroller;
    private float scrollOffset;
    /**
     * maxScrollOffset is the drawable height of contentRect without its two paddings, and
     * contentHeight is the height the drawn letters need; when contentHeight is larger, the column
     * overflows and can scroll.
     */
    private int maxScrollOffset;
    private int contentHeight;
    private final int itemSpacing;
    private final int textSize;
    private final int verticalPadding;
    private int autoScrollSpeed = 0;
    private Letter currentItem;
    private boolean touching;

    // Repeatedly scrolls the letter column while auto-scroll is active.
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoScrollSpeed != 0) {
                // A positive speed gives a negative step of one letter slot per unit, moving the
                // letters up; with 12px text, 4px spacing and speed 2 the step is -32.
                int scrollStep = -(textSize + itemSpacing) * autoScrollSpeed;
                int startY = (int) scrollOffset;
                int targetY;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    // Chaining from the aborted animation's final Y makes consecutive steps add up
                    // instead of restarting from a position partway through the animation.
                    targetY = scroller.getFinalY() + scrollStep;
                } else {
                    targetY = (int) (scrollOffset + scrollStep);
                }
                // Scroll offsets run from 0 down to maxScroll; with 300px of visible height and
                // 434px of content, maxScroll is -134, and the start and target are passed through
                // MathUtil.clamp with those bounds.
                int maxScroll = maxScrollOffset - contentHeight;
                if (maxScroll < 0) {
                    startY = MathUtil.clamp(startY, maxScroll, 0);
                    targetY = MathUtil.clamp(targetY, maxScroll, 0);
                    // Once the clamped target equals the start, the column has reached its end and
                    // the runnable stops reposting itself.
                    if (startY != targetY) {
                        scroller.startScroll(0, startY, 0, targetY - startY, 200);
                        indexBar.invalidate();
                        indexBar.postDelayed(this, 200L);
                    }
                }
            }
        }
    };

    private final RecyclerIndexBar indexBar = (RecyclerIndexBar) view;

    public IndexBarDelegate(RecyclerIndexBar view) {
        super(view);
        Context context = view.getContext();
        // The popup is built only for an Activity context; otherwise it stays null and every popup
        // call below checks for that.
        this.popupHelper = context instanceof Activity ? new CenterToast((Activity) context) : null;
        this.verticalPadding = DensityUtils.dp2px(context, 3.0f);
        this.textSize = DensityUtils.dp2px(context, 12.0f);
        this.itemSpacing = DensityUtils.dp2px(context, 4.0f);
        this.bounds = new Rect();
        this.contentRect = new Rect();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        this.textPaint = paint;
        paint.setTextSize(this.textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Wrapping through DrawableCompat lets setColors tint the background later.
        this.background = DrawableCompat.wrap(DrawableUtils.createRoundedDrawable(400.0f, -1));
        this.textColors = ColorStateList.valueOf(Color.WHITE);
        this.scroller = new OverScroller(context);
    }

    /**
     * Each call first cancels a pending step. A nonzero direction schedules the runnable after
     * 150ms only when the content is taller than the visible area; otherwise the speed is recorded
     * but nothing scrolls.
     */
    private void setAutoScrollSpeed(int direction) {
        indexBar.removeCallbacks(this.autoScrollRunnable);
        this.autoScrollSpeed = direction;
        if (this.autoScrollSpeed != 0 && this.contentHeight > this.maxScrollOffset) {
            indexBar.postDelayed(this.autoScrollRunnable, 150L);
        }
    }

    /**
     * Resets scrolling to 0 and recomputes which letters show and where. With empty bounds or no
     * items, both lists become empty and contentRect stays empty, so drawing and hit testing find
     * nothing.
     */
    private void rebuildLayout() {
        this.scrollOffset = 0.0f;
        this.contentRect.setEmpty();
        if (this.bounds.isEmpty() || this.items.isEmpty()) {
            this.visibleItems = new ArrayList();
            this.itemPositions = new int[0];
            return;
        }
        int size = this.items.size();
        // With 12px text, 4px spacing and 3px padding, 27 letters need 6 + 324 + 104 = 434px. In a
        // 300px bar that overflows, so maxItems = (300 - 6) / 16 = 18 letters are sampled.
        int totalHeight = (this.verticalPadding * 2) + (this.textSize * size) + ((size - 1) * this.itemSpacing);
        int availableHeight = this.bounds.height();
        if (totalHeight > availableHeight) {
            int maxItems = Math.max(1, (availableHeight - (this.verticalPadding * 2)) / (this.textSize + this.itemSpacing));
            sampleItems(maxItems);
        } else {
            this.visibleItems = new ArrayList(this.items);
            this.itemPositions = new int[this.items.size()];
            for (int i = 0; i < this.items.size(); i++) {
                this.itemPositions[i] = i;
            }
        }
        int count = this.visibleItems.size();
        int contentHeight = ((this.verticalPadding * 2) + (this.textSize * count)) + ((count - 1) * this.itemSpacing);
        this.contentHeight = contentHeight;
        // Overflowing content keeps the full bounds and scrolls. Otherwise the rectangle is shrunk
        // vertically by half the slack so the column is centered, and its bottom is then extended
        // by 1dp.
        if (contentHeight > this.bounds.height()) {
            this.contentRect.set(this.bounds);
            this.maxScrollOffset = this.contentRect.height() - (this.verticalPadding * 2);
            return;
        }
        this.contentRect.set(this.bounds);
        this.contentRect.inset(0, (this.bounds.height() - this.contentHeight) / 2);
        this.maxScrollOffset = this.contentRect.height() - (this.verticalPadding * 2);
        Rect rect = this.contentRect;
        rect.bottom += DensityUtils.dp2px(indexBar.getContext(), 1.0f);
    }

    // Picks evenly spaced items when not all of them fit into the bar.
    private void sampleItems(int maxItems) {
        int size = this.items.size();
        if (size <= maxItems) {
            this.visibleItems = new ArrayList(this.items);
            this.itemPositions = new int[size];
            for (int i = 0; i < size; i++) {
                this.itemPositions[i] = i;
            }
            return;
        }
        this.visibleItems = new ArrayList(maxItems);
        this.itemPositions = new int[maxItems];
        for (int i2 = 0; i2 < maxItems; i2++) {
            // With two or more slots the picks span from the first letter to the last; with 27
            // items and 18 slots, slot 1 takes round(26 / 17) = 2 and slot 17 takes 26. When
            // maxItems is 1 the division is 0 / 0f, which is NaN and rounds to 0, so only the
            // first letter is kept.
            int position = Math.round((i2 * (size - 1)) / (float) (maxItems - 1));
            this.itemPositions[i2] = position;
            this.visibleItems.add(this.items.get(position));
        }
    }

    // Maps a touch y to an item, interpolating between the sampled positions.
    private Letter itemAt(float y) {
        if (this.visibleItems == null || this.visibleItems.isEmpty()) {
            return null;
        }
        int previousIndex;
        // Converts y into a fractional slot index. With top 0, padding 3, 16px per slot and no
        // scroll, y = 43 gives 2.5.
        float relative = ((y - this.scrollOffset) - (this.contentRect.top + this.verticalPadding)) / (this.textSize + this.itemSpacing);
        float clampedPos = MathUtil.clamp(relative, 0.0f, this.visibleItems.size() - 1.0f);
        int index = (int) clampedPos;
        float fraction = clampedPos - index;
        // The fraction interpolates across letters skipped by sampling. If slot 2 holds item 3 and
        // slot 3 holds item 5, then 2.5 picks round(3 + 0.5 * 2) = 4. The last slot has no
        // neighbour and maps directly.
        if (index >= this.itemPositions.length - 1) {
            previousIndex = this.itemPositions[index];
        } else {
            int currentPos = this.itemPositions[index];
            int nextPos = this.itemPositions[index + 1];
            previousIndex = Math.round(currentPos + (fraction * (nextPos - currentPos)));
        }
        return (Letter) this.items.get(MathUtil.clamp(previousIndex, 0, this.items.size() - 1));
    }

    /**
     * Returns the first drawn slot whose item index is at least the given one, so a letter skipped
     * by sampling anchors to the next sampled slot. Past the end it falls back to the last slot,
     * and with no slots it returns -1.
     */
    private int positionOf(int visibleIndex) {
        for (int i = 0; i < this.itemPositions.length; i++) {
            if (this.itemPositions[i] >= visibleIndex) {
                return i;
            }
        }
        return this.itemPositions.length - 1;
    }

    /**
     * Vertical center of a drawn slot on screen, including the current scroll.
     */
    private float letterY(int position) {
        return this.contentRect.top + this.verticalPadding + (this.textSize / 2.0f) + this.scrollOffset + (position * (this.textSize + this.itemSpacing));
    }

    private void updatePopupPosition() {
        int index;
        // A current letter that is not in items leaves the popup where it was.
        if (this.popupHelper != null && this.currentItem != null && (index = this.items.indexOf(this.currentItem)) >= 0) {
            float targetY = letterY(positionOf(index));
            this.popupHelper.setAnchor(indexBar, targetY);
        }
    }

    @Override
    public void clearState() {
        // While the scroller is still running, copies its current Y into scrollOffset and requests
        // another draw, so the animation advances each time this is called again.
        if (this.scroller.computeScrollOffset()) {
            this.scrollOffset = this.scroller.getCurrY();
            indexBar.invalidate();
        }
    }

    @Override
    public void drawOn(Canvas canvas) {
        this.background.setBounds(this.contentRect);
        this.background.draw(canvas);

        int checkpoint = canvas.save();
        // The clip excludes the padding, so letters scrolled past the ends are not drawn over the
        // rounded background's edges.
        canvas.clipRect(this.contentRect.left, this.contentRect.top + this.verticalPadding, this.contentRect.right, this.contentRect.bottom - this.verticalPadding);

        float currentY = this.contentRect.top + this.verticalPadding + (this.textSize / 2.0f) + this.scrollOffset;
        float centerX = this.contentRect.centerX();

        for (Object obj : this.visibleItems) {
            Letter sectionIndex = (Letter) obj;
            // The current letter is drawn in the selected-state color and all others in the
            // normal-state color, with white as the fallback.
            int[] stateSet = sectionIndex.equals(this.currentItem) ? ColorUtils.STATE_SELECTED : ColorUtils.STATE_NORMAL;
            int textColor = this.textColors.getColorForState(stateSet, Color.WHITE);
            this.textPaint.setColor(textColor);
            canvas.drawText(sectionIndex.text, centerX, DensityUtils.getBaseline(this.textPaint, currentY), this.textPaint);
            currentY += this.textSize + this.itemSpacing;
        }
        canvas.restoreToCount(checkpoint);
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // Every touch event cancels auto-scroll.
        setAutoScrollSpeed(0);

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            float y = event.getY();
            // Only a press between the padded top and the bottom starts a gesture, and the
            // touching flag returned at the end decides whether the bar consumes this event and
            // the ones that follow.
            this.touching = y >= this.contentRect.top + this.verticalPadding && y <= this.contentRect.bottom;
            if (this.touching) {
                // Keeps the parent from intercepting the drag while the finger moves along the
                // bar.
                indexBar.getParent().requestDisallowInterceptTouchEvent(true);
                Letter letter = itemAt(y);
                if (letter != null) {
                    this.currentItem = letter;
                    indexBar.invalidate();
                    if (this.listener != null) {
                        ((app.index.ValueListener) this.listener).onValueChanged(letter);
                    }
                }
                if (this.popupHelper != null) {
                    // A press that finds no letter still shows the popup, with empty text.
                    this.popupHelper.setMessage(letter != null ? letter.text : "");
                    // alignTo is skipped while the bar has not been laid out yet and its width is
                    // 0.
                    if (indexBar.getWidth() > 0) {
                        this.popupHelper.alignTo(indexBar);
                    }
                    updatePopupPosition();
                    this.popupHelper.show();
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (this.touching) {
                Letter letter2 = itemAt(event.getY());
                // Moves report only when the letter changes, so the listener and popup are not
                // updated once per pixel.
                if (letter2 != null && !letter2.equals(this.currentItem)) {
                    this.currentItem = letter2;
                    indexBar.invalidate();
                    if (this.popupHelper != null) {
                        this.popupHelper.setMessage(letter2.text);
                    }
                    if (this.listener != null) {
                        ((app.index.ValueListener) this.listener).onValueChanged(letter2);
                    }
                    updatePopupPosition();
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Up or cancel gives interception back to the parent and schedules the popup to hide;
            // touching becomes false, so false is returned.
            if (this.touching) {
                indexBar.getParent().requestDisallowInterceptTouchEvent(false);
                this.touching = false;
            }
            if (this.popupHelper != null) {
                this.popupHelper.scheduleHide();
            }
        }
        return this.touching;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Hiding the bar also schedules the popup to hide.
        if (!visible && this.popupHelper != null) {
            this.popupHelper.scheduleHide();
        }
    }

    public void setBounds(int left, int top, int right, int bottom) {
        this.bounds.set(left, top, right, bottom);
        // New bounds also reset the scroll offset to 0, through rebuildLayout.
        rebuildLayout();
        if (this.popupHelper != null && indexBar.getWidth() > 0) {
            this.popupHelper.alignTo(indexBar);
        }
    }

    public void setColors(int bgColor, int textNormalColor, int textActiveColor) {
        DrawableCompat.setTint(this.background, bgColor);
        this.textColors = ColorUtils.createColorStateList(textNormalColor, textActiveColor);
        if (this.popupHelper != null) {
            // The active text color is reused for the popup text.
            this.popupHelper.setTextColor(textActiveColor);
        }
    }

    public void setItems(List sections) {
        // The selection is cleared because the old letter may not be in the new list.
        this.currentItem = null;
        this.items.clear();
        if (sections != null) {
            this.items.addAll(sections);
        }
        rebuildLayout();
        indexBar.postInvalidate();
    }

    /**
     * Selects the item and scrolls by the smallest amount that puts its slot inside the visible
     * area; a pending auto-scroll step is cancelled first. An item not found in the list gives
     * index -1, which is treated as 0.
     */
    public void scrollToItem(Letter item) {
        indexBar.removeCallbacks(this.autoScrollRunnable);
        this.currentItem = item;
        if (item != null) {
            int itemIndex = this.items.indexOf(item);
            int index = positionOf(Math.max(0, itemIndex));
            // itemY is the top of the slot, and maxY is the lowest top at which the whole text
            // height still fits above the bottom padding.
            float itemY = this.contentRect.top + this.verticalPadding + this.scrollOffset + (index * (this.textSize + this.itemSpacing));
            float minY = this.contentRect.top + this.verticalPadding;
            float maxY = (this.contentRect.bottom - this.verticalPadding) - this.textSize;
            if (itemY < minY) {
                this.scrollOffset += minY - itemY;
            } else if (itemY > maxY) {
                this.scrollOffset += maxY - itemY;
            }
        }
        indexBar.postInvalidate();
    }
}
