/*
 * Draws a draggable thumb over a track inside a RecyclerIndexBar and turns drags into a scroll
 * fraction. drawOn paints trackRect and thumbRect, with the thumb in pressed state while dragging.
 * handleTouch starts a drag only on a press inside the thumb, keeps the grab point under the
 * finger and clamps the thumb inside the track. It then reports top minus track top, divided by
 * the free travel, to the ValueListener held in listener.
 */
package app.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;

import com.prisario.music.view.index.IndexDrawer;
import com.prisario.music.view.index.RecyclerIndexBar;
import app.core2.ViewUtils;

public final class FastScrollThumb extends IndexDrawer {
    public final int edgeInset;
    public final int inset;
    /**
     * Sets the thumb's travel limit: the thumb top stops this far above the track bottom.
     */
    public final int minThumbHeight;
    public final Rect trackRect;
    public final Rect thumbRect;
    public final GradientDrawable trackDrawable;
    public final GradientDrawable thumbDrawable;
    
    public boolean dragging;
    public float dragOffset;
    /**
     * Scroll fraction the thumb stands at, from 0 (top) to 1 (bottom); kept for the next layout.
     */
    public float anchorY;
    public float lastTouchY;
    
    public FastScrollThumb(RecyclerIndexBar recyclerIndexBar) {
        super(recyclerIndexBar);
        Context context = recyclerIndexBar.getContext();
        this.edgeInset = ViewUtils.dpToPx(context, 6.0F);
        this.inset = this.edgeInset;
        this.minThumbHeight = ViewUtils.dpToPx(context, 56.0F);
        this.trackRect = new Rect();
        this.thumbRect = new Rect();
        this.trackDrawable = ViewUtils.makeRoundRect(-1, (float) this.inset);
        this.thumbDrawable = ViewUtils.makeRoundRect(-1, (float) this.inset);
    }
    
    @Override
    public final void drawOn(Canvas canvas) {
        Rect rect = this.trackRect;
        GradientDrawable gradientDrawable = this.trackDrawable;
        gradientDrawable.setBounds(rect);
        gradientDrawable.draw(canvas);
        rect = this.thumbRect;
        gradientDrawable = this.thumbDrawable;
        gradientDrawable.setBounds(rect);
        gradientDrawable.setState(this.dragging ? ViewUtils.pressedStateSet : ViewUtils.enabledStateSet);
        gradientDrawable.draw(canvas);
    }
    
    @Override
    public final boolean handleTouch(MotionEvent motionEvent) {
        RecyclerIndexBar recyclerIndexBar = (RecyclerIndexBar) this.view;
        boolean handled = true;
        // Action codes: 0 is down, 1 is up, 2 is move and 3 is cancel.
        int actionMasked = motionEvent.getAction();
        switch (actionMasked) {
            case 0: {
                Rect rect = this.thumbRect;
                float eventY = motionEvent.getY();
                // The hit test checks Y only and excludes both edges; a press outside starts no
                // drag and returns false.
                boolean contains = eventY > (float) rect.top && eventY < (float) rect.bottom;
                this.dragging = contains;
                if (contains) {
                    // Distance from the thumb top to the finger, kept so the thumb does not jump
                    // to the finger when dragging starts.
                    this.dragOffset = eventY - (float) rect.top;
                    recyclerIndexBar.getParent().requestDisallowInterceptTouchEvent(true);
                    recyclerIndexBar.postInvalidate();
                }
                handled = this.dragging;
                break;
            }
            case 1:
            case 3: {
                if (this.dragging) {
                    this.dragging = false;
                    recyclerIndexBar.getParent().requestDisallowInterceptTouchEvent(false);
                    recyclerIndexBar.postInvalidate();
                }
                // dragging is false by now, so up and cancel always return false.
                handled = this.dragging;
                break;
            }
            case 2: {
                if (this.dragging) {
                    int top = (int) (motionEvent.getY() - this.dragOffset);
                    int bottom;
                    Rect rect2 = this.trackRect;
                    // Clamps the top to the range from track top to track bottom minus
                    // minThumbHeight.
                    if (top < rect2.top) {
                        top = rect2.top;
                    } else if (top > (bottom = rect2.bottom - this.minThumbHeight)) {
                        top = bottom;
                    }
                    // Redraws and notifies only when the thumb has actually moved by at least a
                    // pixel.
                    if (this.thumbRect.top != top) {
                        this.thumbRect.offsetTo(this.thumbRect.left, top);
                        recyclerIndexBar.postInvalidate();
                        if ((ValueListener) this.listener != null) {
                            // Fraction runs from 0 at the top stop to 1 at the bottom stop: with
                            // track top 100, height 600 and minThumbHeight 168, a top of 316 gives
                            // 216 / 432 = 0.5.
                            float percent = ((float) (top - rect2.top)) / (rect2.height() - this.minThumbHeight);
                            ((ValueListener) this.listener).onValueChanged(percent);
                        }
                    }
                }
                handled = this.dragging;
                break;
            }
            default: {
                handled = this.dragging;
                break;
            }
        }
        return handled;
    }
}
