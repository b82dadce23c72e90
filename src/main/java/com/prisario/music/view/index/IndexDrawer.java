/*
 * One scroll aid drawn by a RecyclerIndexBar (the letter list or the fast-scroll thumb): the bar
 * hands it drawing, touches and computeScroll, and it reports picks to its listener.
 */
package com.prisario.music.view.index;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class IndexDrawer {
    /**
     * The RecyclerIndexBar that draws this aid.
     */
    public final Object view;
    /**
     * Told of each pick (an app.index.ValueListener); null while the aid is not the active one.
     */
    public Object listener;

    public IndexDrawer(Object view) {
        this.view = view;
    }

    public abstract void drawOn(Canvas canvas);

    public abstract boolean handleTouch(MotionEvent event);

    /**
     * Called from the bar's computeScroll; aids without a scroll animation do nothing.
     */
    public void clearState() {
    }

    /**
     * Called when the bar shows or hides the aid; aids with a popup hide it here.
     */
    public void onVisibilityChanged(boolean visible) {
    }
}
