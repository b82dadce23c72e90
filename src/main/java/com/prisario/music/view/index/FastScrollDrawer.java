/*
 * Draws a fast-scroll track along one vertical edge of the index bar, with a thumb that can be
 * dragged along it. The thumb's position on the track maps to a 0–1 fraction in both directions.
 * setBounds lays out the track and places the thumb from the stored scrollPercent.
 * setScrollPercent moves the thumb from outside. handleTouch turns drags into fractions reported
 * to the inherited listener. trackRect, thumbRect, scrollPercent and dragging are shared state.
 * setBounds must run before the thumb can be hit or moved, since both rects stay empty until then.
 */
package com.prisario.music.view.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import util.DensityUtils;
import util.DrawableUtils;
import app.util4.ViewUtils;

public class FastScrollDrawer extends IndexDrawer {

    private final Drawable trackDrawable, thumbDrawable;
    private final int trackWidth, thumbWidth, thumbHeight;
    private final Rect trackRect, thumbRect;
    /**
     * True from an ACTION_DOWN on the thumb until ACTION_UP or ACTION_CANCEL. It selects the
     * pressed drawable state and is what handleTouch returns.
     */
    private boolean dragging;
    /**
     * Kept so that a fraction set before layout is still applied when setBounds runs.
     */
    private float scrollPercent;
    /**
     * Gap between the finger and the thumb top at touch-down, so the thumb keeps its grab point
     * instead of snapping its top to the finger.
     */
    private float dragOffset;

    /**
     * The inherited view cast to RecyclerIndexBar. This field initializer runs only after the
     * super constructor returns.
     */
    private final RecyclerIndexBar indexBar = (RecyclerIndexBar) view;

    public FastScrollDrawer(RecyclerIndexBar container) {
        super(container);
        Context context = container.getContext();
        trackWidth = DensityUtils.dpToPx(context, 6);
        thumbWidth = trackWidth;
        thumbHeight = DensityUtils.dpToPx(context, 56);
        trackRect = new Rect();
        thumbRect = new Rect();
        trackDrawable = DrawableCompat.wrap(DrawableUtils.createRoundDrawable(thumbWidth, 0xFFFFFFFF));
        thumbDrawable = DrawableCompat.wrap(DrawableUtils.createRoundDrawable(thumbWidth, 0xFFFFFFFF));
    }

    @Override
    public void drawOn(Canvas canvas) {
        // Bounds are set on every draw because the rects move during layout, drags and scroll
        // updates.
        trackDrawable.setBounds(trackRect);
        trackDrawable.draw(canvas);
        thumbDrawable.setBounds(thumbRect);
        thumbDrawable.setState(dragging ? app.color.ColorUtils.STATE_PRESSED : app.color.ColorUtils.STATE_NORMAL);
        thumbDrawable.draw(canvas);
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float y = event.getY();
                // Only the vertical coordinate is tested, and the thumb's edges count as misses.
                dragging = y > thumbRect.top && y < thumbRect.bottom;
                if (dragging) {
                    dragOffset = y - thumbRect.top;
                    // Keeps the parent from taking over the gesture while the thumb is being
                    // dragged.
                    indexBar.getParent().requestDisallowInterceptTouchEvent(true);
                    indexBar.postInvalidate();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    // The top is clamped so the thumb stays inside the track. For example, with a
                    // track from 0 to 600 and a 150 px thumb, the top ranges over 0..450. A finger
                    // at 500 with offset 20 gives 480, which is clamped to 450.
                    int newTop = (int) (event.getY() - dragOffset);
                    if (newTop < trackRect.top) {
                        newTop = trackRect.top;
                    } else if (newTop > trackRect.bottom - thumbHeight) {
                        newTop = trackRect.bottom - thumbHeight;
                    }
                    if (thumbRect.top != newTop) {
                        thumbRect.offsetTo(thumbRect.left, newTop);
                        indexBar.postInvalidate();
                        if (listener != null) {
                            // The fraction is travel over available travel, e.g. 90 / (600 − 150)
                            // = 0.2. The listener must implement app.index.ValueListener or the
                            // cast throws.
                            float percent = (float) (newTop - trackRect.top) / (trackRect.height() - thumbHeight);
                            ((app.index.ValueListener) listener).onValueChanged(percent);
                        }
                    }
                }
                return dragging;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (dragging) {
                    dragging = false;
                    indexBar.getParent().requestDisallowInterceptTouchEvent(false);
                    indexBar.postInvalidate();
                }
                break;
            }
        }
        // A down that misses the thumb returns false, so the caller learns this gesture was not
        // taken.
        return dragging;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        if (ViewUtils.isRtl(indexBar)) {
            trackRect.set(
                    left,
                    top,
                    left + trackWidth,
                    bottom
            );
        } else {
            trackRect.set(
                    right - trackWidth,
                    top,
                    right,
                    bottom
            );
        }
        // The thumb is resized here, then centred horizontally on the track and placed by
        // scrollPercent. For example, 0.5 on a 600 px track with a 150 px thumb gives top 225.
        thumbRect.set(0, 0, thumbWidth, thumbHeight);

        int top2 = (int) (trackRect.top + (trackRect.height() - thumbHeight) * scrollPercent);
        thumbRect.offsetTo(
                trackRect.left + ((trackWidth - thumbWidth) / 2),
                top2
        );
    }

    public void setColors(int junglessBarColor, int tinyFontColor, int barColor) {
        DrawableCompat.setTint(trackDrawable, junglessBarColor);
        // The thumb colour is junglessBarColor at alpha 0x4D, about 30% opacity. It is paired with
        // barColor in a pressed-state list, which drawOn selects through setState.
        int color = ColorUtils.setAlphaComponent(junglessBarColor, 0x4D);
        DrawableCompat.setTintList(thumbDrawable, app.color.ColorUtils.createPressedColorList(color, barColor));
    }

    public void setScrollPercent(Float scrollPercent) {
        this.scrollPercent = scrollPercent;
        // Before the first setBounds the value is only stored. This method never notifies the
        // listener. A null argument throws when unboxed.
        if (!trackRect.isEmpty()) {
            int top = (int) (trackRect.top + (trackRect.height() - thumbHeight) * scrollPercent);
            if (thumbRect.top != top) {
                thumbRect.offsetTo(thumbRect.left, top);
                indexBar.postInvalidate();
            }
        }
    }
}
