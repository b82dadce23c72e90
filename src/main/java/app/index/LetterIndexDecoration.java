/*
 * Draws and handles touches for a vertical letter index inside a RecyclerIndexBar. updateLayout
 * fits the letters of items into trackRect, sampling them when they do not all fit, and sets
 * thumbRect as the drawn background area. Touches map a Y coordinate back to a letter through
 * itemAt and report it to the ValueListener in listener. They also drive a LetterTip bubble beside
 * the bar, whose hideTask is scheduled 1000 ms after the finger lifts. updateLayout must run again
 * after items or trackRect change, because drawing and hit testing read only the fields it
 * derives.
 */
package app.index;

import app.task.StartupTask;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.view.index.IndexDrawer;
import app.shortcut.ResourceLoader;
import app.ui2.TaskRunnable;
import com.prisario.music.view.index.RecyclerIndexBar;
import graphics.ColorHelper;
import drawable.DrawableTint;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;

import java.util.ArrayList;

public final class LetterIndexDecoration extends IndexDrawer {
    /**
     * Null when the bar's context is not an Activity, and every tip step checks for that.
     */
    public final LetterTip tip;
    public final int padding;
    public final int itemSize;
    public final int itemSpacing;
    public final Rect trackRect;
    public final Rect thumbRect;
    public final Paint textPaint;
    public final GradientDrawable background;
    public final OverScroller scroller;
    /**
     * All letters in order; visibleItems and visibleIndexes are derived from it by updateLayout,
     * and itemAt can return letters that are not drawn.
     */
    public final ArrayList<LetterPosition> items;
    public final StartupTask scrollRunnable;
    public ArrayList<LetterPosition> visibleItems;
    public int[] visibleIndexes;
    public ColorStateList textColors;
    /**
     * Vertical shift added to every letter when drawing, hit testing and placing the tip;
     * clearState copies it from scroller and updateLayout resets it to 0.
     */
    public float scrollOffset;
    public int contentHeight;
    public LetterPosition selectedItem;
    /**
     * True from an ACTION_DOWN inside the thumb until the matching up or cancel; it gates move
     * handling and the return value.
     */
    public boolean touching;
    
    public LetterIndexDecoration(RecyclerIndexBar recyclerIndexBar) {
        super(recyclerIndexBar);
        this.scrollRunnable = new StartupTask(4, this);
        this.items = new ArrayList<>(27);
        Context context = recyclerIndexBar.getContext();
        if (context instanceof Activity activity) {
            LetterTip letterTip = new LetterTip();
            letterTip.visible = false;
            letterTip.tipY = -1.0F;
            letterTip.hideTask = new TaskRunnable(3, letterTip);
            letterTip.container = (ViewGroup) activity.findViewById(android.R.id.content);
            letterTip.anchorView = activity.getLayoutInflater().inflate(R.layout.layout_center_toast, null);
            letterTip.textView = (TextView) letterTip.anchorView.findViewById(android.R.id.message);
            letterTip.textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            this.tip = letterTip;
        } else {
            this.tip = null;
        }
        this.padding = ViewUtils.dpToPx(context, 3.0F);
        this.itemSize = ViewUtils.dpToPx(context, 12.0F);
        this.itemSpacing = ViewUtils.dpToPx(context, 4.0F);
        this.trackRect = new Rect();
        this.thumbRect = new Rect();
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextSize(this.itemSize);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.background = ViewUtils.makeRoundRect(-1, 400.0F);
        this.textColors = ColorStateList.valueOf(-1);
        this.scroller = new OverScroller(context);
    }
    
    public final void updateLayout() {
        this.scrollOffset = 0.0F;
        this.thumbRect.setEmpty();
        Rect rect = this.trackRect;
        if (!rect.isEmpty()) {
            ArrayList<LetterPosition> items = this.items;
            if (!items.isEmpty()) {
                int size = items.size();
                // Height that all letters would need: padding at both ends, one itemSize per
                // letter and one itemSpacing between neighbours. At 1 px per dp, 27 letters need 6
                // + 324 + 104 = 434.
                int totalHeight = this.padding * 2 + (size * this.itemSize + (size - 1) * this.itemSpacing);
                if (totalHeight > rect.height()) {
                    // Too many letters to fit: sample them evenly
                    int maxCount = Math.max(1, (rect.height() - this.padding * 2) / (this.itemSize + this.itemSpacing));
                    int count = items.size();
                    if (count <= maxCount) {
                        this.visibleItems = new ArrayList<>(items);
                        this.visibleIndexes = new int[count];
                        int i = 0;
                        while (i < count) {
                            this.visibleIndexes[i] = i;
                            ++i;
                        }
                    }
                    else {
                        this.visibleItems = new ArrayList<>(maxCount);
                        this.visibleIndexes = new int[maxCount];
                        int i = 0;
                        while (i < maxCount) {
                            // Spreads the slots across items: with 27 letters and 18 slots, slot i
                            // takes round(i * 26 / 17), so slot 1 is letter 2 and slot 17 is
                            // letter 26. With a single slot the division is 0 / 0f, which is NaN,
                            // and Math.round turns it into 0.
                            int index = Math.round(i * (count - 1) / ((float)(maxCount - 1)));
                            this.visibleIndexes[i] = index;
                            this.visibleItems.add(items.get(index));
                            ++i;
                        }
                    }
                }
                else {
                    this.visibleItems = new ArrayList<>(items);
                    this.visibleIndexes = new int[items.size()];
                    int i = 0;
                    while (i < items.size()) {
                        this.visibleIndexes[i] = i;
                        ++i;
                    }
                }
                int size1 = this.visibleItems.size();
                this.contentHeight = this.padding * 2 + (size1 * this.itemSize + (size1 - 1) * this.itemSpacing);
                if (this.contentHeight > rect.height()) {
                    this.thumbRect.set(rect);
                    this.thumbRect.height();
                }
                else {
                    this.thumbRect.set(rect);
                    // Otherwise the background is centred: a 500 px track around 434 px of content
                    // is inset by 33 px at top and bottom, then grows by 1 dp at the bottom.
                    this.thumbRect.inset(0, (rect.height() - this.contentHeight) / 2);
                    this.thumbRect.height();
                    Rect rect1 = this.thumbRect;
                    rect1.bottom += ViewUtils.dpToPx(((RecyclerIndexBar) this.view).getContext(), 1.0F);
                }
                return;
            }
        }
        // An empty track or an empty items list leaves nothing drawn and thumbRect empty, so
        // itemAt returns null.
        this.visibleItems = new ArrayList<>();
        this.visibleIndexes = new int[0];
    }
    
    /**
     * Maps a Y coordinate in the bar to a letter in items, or returns null when nothing is drawn.
     * The slot position is fractional and clamped to the drawn range, and between two sampled
     * slots it interpolates their item indexes, so a drag can reach letters that sampling left
     * out. If slot 0 holds letter 0 and slot 1 holds letter 2, halfway between them gives round(0
     * + 0.5 * 2), which is letter 1.
     */
    public final LetterPosition itemAt(float y) {
        LetterPosition letterPosition = null;
        if (this.visibleItems != null && !this.visibleItems.isEmpty()) {
            final float indexF = (y - this.scrollOffset - (this.thumbRect.top + this.padding + this.itemSize / 2.0f)) / (this.itemSize + this.itemSpacing);
            final float clamped = ResourceLoader.clampFloat(indexF, 0.0f, this.visibleItems.size() - 1.0f);
            int index = (int)clamped;
            final float fraction = clamped - index;
            // The last slot has no neighbour to interpolate toward, so it maps to its own letter.
            if (index >= this.visibleIndexes.length - 1) {
                index = this.visibleIndexes[index];
            }
            else {
                final int i = this.visibleIndexes[index];
                index = this.visibleIndexes[index + 1];
                index = Math.round(i + fraction * (index - i));
            }
            final ArrayList<LetterPosition> items = this.items;
            letterPosition = items.get(ResourceLoader.clampInt(index, 0, items.size() - 1));
        }
        return letterPosition;
    }
    
    /**
     * Tints the bar background and sets the normal and selected letter colours that drawOn uses.
     * It gives the tip the selected colour for its text and, with alpha 26, for its 12 dp rounded
     * background.
     */
    public final void setColors(final int backgroundColor, final int normalColor, final int selectedColor) {
        DrawableTint.setTint(this.background, backgroundColor);
        this.textColors = ViewUtils.selectedColorStateList(normalColor, selectedColor);
        final LetterTip tip = this.tip;
        if (tip != null) {
            final TextView textView = tip.textView;
            textView.setTextColor(selectedColor);
            final float radius = ViewUtils.dpToPx(textView.getContext(), 12.0F);
            textView.setBackground(ViewUtils.makeRoundRect(ColorHelper.withAlpha(selectedColor, 26), radius));
        }
    }

    /**
     * Computes tipY, the centre of the selected letter in the tip container's coordinates, and
     * moves the bubble only when it is showing; a hidden bubble keeps the value until it is shown.
     * It does nothing without a tip, without a selection, or when the selection is not in items.
     */
    public final void scrollTipToSelected() {
        final LetterTip tip = this.tip;
        if (tip == null || selectedItem == null) {
            return;
        }
        int itemIndex;
        if ((itemIndex = items.indexOf(selectedItem)) < 0) {
            return;
        }
        // Finds the first drawn slot whose letter is at or after the selection, falling back to
        // the last slot, so a letter dropped by sampling points at the next drawn one.
        int i = 0;
        while (true) {
            if (i >= visibleIndexes.length) {
                i = visibleIndexes.length - 1;
                break;
            }
            if (visibleIndexes[i] >= itemIndex) {
                break;
            }
            i++;
        }
        // Slot centre in bar coordinates: with thumb top 40, padding 3, itemSize 12, spacing 4 and
        // slot 2, this is 40 + 3 + 6 + 32 = 81.
        final float itemCenterY = (float)(thumbRect.top + padding) + itemSize / 2.0f + scrollOffset + (itemSize + itemSpacing) * i;
        final View anchorView = (RecyclerIndexBar) view;
        final int[] barLocation = new int[2];
        anchorView.getLocationInWindow(barLocation);
        final int[] containerLocation = new int[2];
        ViewGroup container = tip.container;
        container.getLocationInWindow(containerLocation);
        // Converts to container coordinates through window positions: a bar at window y 200 and a
        // container at 80 give 81 + 200 - 80 = 201.
        tip.tipY = barLocation[1] + itemCenterY - containerLocation[1];
        if (tip.visible) {
            tip.updateTipPosition();
        }
    }

    @Override
    public final void clearState() {
        // While the scroller is still animating, copies its current Y into scrollOffset and
        // redraws; once it has finished, this does nothing.
        if (this.scroller.computeScrollOffset()) {
            this.scrollOffset = this.scroller.getCurrY();
            ((RecyclerIndexBar)this.view).invalidate();
        }
    }
    
    @Override
    public final void drawOn(final Canvas canvas) {
        final GradientDrawable gradientDrawable = this.background;
        final Rect thumbRect = this.thumbRect;
        gradientDrawable.setBounds(thumbRect);
        gradientDrawable.draw(canvas);
        final int save = canvas.save();
        // Clips letters to the area inside the padding, so a shifted letter does not draw over the
        // rounded ends.
        canvas.clipRect(thumbRect.left, thumbRect.top + this.padding, thumbRect.right, thumbRect.bottom - this.padding);
        float centerY = thumbRect.top + this.padding + this.itemSize / 2.0f + this.scrollOffset;
        final float centerX = thumbRect.centerX();
        for (final LetterPosition letterPosition : this.visibleItems) {
            int[] array;
            if (letterPosition.equals(this.selectedItem)) {
                array = ViewUtils.selectedStateSet;
            }
            else {
                array = ViewUtils.emptyStateSet;
            }
            this.textPaint.setColor(this.textColors.getColorForState(array, -1));
            canvas.drawText(letterPosition.letter, centerX, ViewUtils.getBaselineY(this.textPaint, centerY), this.textPaint);
            centerY += this.itemSize + this.itemSpacing;
        }
        canvas.restoreToCount(save);
    }
    
    @Override
    public final boolean handleTouch(final MotionEvent motionEvent) {
        final RecyclerIndexBar recyclerIndexBar = (RecyclerIndexBar)this.view;
        recyclerIndexBar.removeCallbacks(this.scrollRunnable);
        boolean b = true;
        switch (motionEvent.getAction()) {
            case 0: {
                final float v = motionEvent.getY();
                final Rect thumbRect = this.thumbRect;
                // The hit area runs from just inside the top padding down to the thumb's bottom,
                // both inclusive; a touch outside returns false so the event is not consumed.
                final boolean touching = v >= thumbRect.top + this.padding && v <= thumbRect.bottom;
                this.touching = touching;
                if (touching) {
                    recyclerIndexBar.getParent().requestDisallowInterceptTouchEvent(true);
                    final LetterPosition itemAt = this.itemAt(v);
                    if (itemAt != null) {
                        this.selectedItem = itemAt;
                        recyclerIndexBar.invalidate();
                        // The listener receives the LetterPosition itself, not a fraction.
                        if (this.listener != null) {
                            ((ValueListener)this.listener).onValueChanged(itemAt);
                        }
                    }
                    final LetterTip tip = this.tip;
                    if (tip != null) {
                        final TextView textView = tip.textView;
                        String letter = itemAt != null ? itemAt.letter : "";
                        textView.setText(letter);
                        // alignToAnchor needs the bar's measured width, so it is skipped before
                        // layout and the tip keeps its previous marginEnd.
                        if (recyclerIndexBar.getWidth() > 0) {
                            tip.alignToAnchor(recyclerIndexBar);
                        }
                        this.scrollTipToSelected();
                        // Cancels a hide still pending from the previous release.
                        TaggedHolder.getInstance().removeCallbacks2(tip.hideTask);
                        if (!tip.visible) {
                            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)textView.getLayoutParams();
                            layoutParams.gravity = Gravity.TOP | Gravity.END;
                            layoutParams.setMarginEnd(tip.marginEnd);
                            textView.setLayoutParams(layoutParams);
                            tip.container.addView(tip.anchorView);
                            tip.visible = true;
                            // The new bubble has no height yet, so it is placed again after layout.
                            textView.post(tip::updateTipPosition);
                        }
                        if (tip.tipY >= 0.0f) {
                            tip.updateTipPosition();
                        }
                    }
                    break;
                }
                b = false;
                break;
            }
            case 1:
            case 3: {
                if (this.touching) {
                    recyclerIndexBar.getParent().requestDisallowInterceptTouchEvent(false);
                    this.touching = false;
                }
                final LetterTip tip2 = this.tip;
                if (tip2 != null) {
                    TaggedHolder.getInstance().removeCallbacks2(tip2.hideTask);
                    TaggedHolder.getInstance().postDelayed2(tip2.hideTask, 1000L);
                }
                // touching is already false here, so up and cancel always return false.
                b = this.touching;
                break;
            }
            case 2: {
                if (this.touching) {
                    final LetterPosition itemAt2 = this.itemAt(motionEvent.getY());
                    // Acts only when the finger crosses into a different letter, so the listener
                    // and the tip are not updated on every move within one letter.
                    if (itemAt2 != null && !itemAt2.equals(this.selectedItem)) {
                        this.selectedItem = itemAt2;
                        recyclerIndexBar.invalidate();
                        final LetterTip tip3 = this.tip;
                        if (tip3 != null) {
                            tip3.textView.setText(itemAt2.letter);
                        }
                        if (this.listener != null) {
                            ((ValueListener)this.listener).onValueChanged(itemAt2);
                        }
                        this.scrollTipToSelected();
                    }
                }
                b = this.touching;
                break;
            }
            default: {
                b = this.touching;
                break;
            }
        }
        return b;
    }
}
