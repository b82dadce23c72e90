/*
 * Lets the desktop lyric window be dragged vertically or tapped. onTouchEvent follows each gesture
 * from down to up through the shared fields touchDownTime, dragging and lastRawY. A move past the
 * system touch slop turns the gesture into a drag whose vertical deltas go to moveBy,
 * while a release within 230 ms without a drag toggles the top controls. The listener must be a
 * RennoVioWindow.
 */
package com.prisario.music.model.lrc.desk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import audio.mp3.music.player.R;

import app.renrevik.RennoVioWindow;

public class RennoVioDragLayout extends LinearLayout {
    /**
     * When null, touch handling falls back to LinearLayout; otherwise every event is consumed.
     */
    public RennoVioWindow touchListener;
    public long touchDownTime;
    public boolean dragging;
    public float lastRawY;
    public final int touchSlop;

    public RennoVioDragLayout(Context context) {
        this(context, null);
    }

    public RennoVioDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RennoVioDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (touchListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                dragging = false;
                // Raw screen coordinates are used because the window itself moves during a drag,
                // so a view-relative Y would shift under the finger.
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // The last delta since the previous move is applied, so the window ends
                    // exactly under the finger.
                    float positionY = event.getRawY();
                    int dy = (int) (positionY - lastRawY);
                    lastRawY = positionY;
                    touchListener.moveBy(dy, true);
                } else {
                    long time = System.currentTimeMillis() - touchDownTime;
                    // a short tap toggles the top controls
                    if (time < 230) {
                        RennoVioWindow manager = touchListener;
                        // The visibility of desk_lrc_top decides the toggle: visible hides the
                        // controls, and anything else shows them.
                        if (manager.rootLayout
                                .findViewById(R.id.desk_lrc_top).getVisibility() == View.VISIBLE) {
                            manager.setBackgroundVisible(false);
                            return true;
                        }
                        manager.setBackgroundVisible(true);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float positionY = event.getRawY();
                float dy = positionY - lastRawY;
                if (!dragging) {
                    // Nothing moves until the movement exceeds touchSlop; with a slop of 8 px, a 5
                    // px wobble keeps this a tap while 12 px starts a drag.
                    if (Math.abs(dy) > touchSlop) {
                        dragging = true;
                        // Resetting here drops the distance already travelled, so the window does
                        // not jump by those 12 px.
                        lastRawY = positionY;
                    }
                    return true;
                }
                lastRawY = positionY;
                touchListener.moveBy((int) dy, true);
                return true;
        }
        return true;
    }

    public void setOnTouchAndClickListener(RennoVioWindow touchListener) {
        this.touchListener = touchListener;
    }
}
