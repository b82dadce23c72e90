/*
 * Sees every touch on the desktop lyric root before its children do, to drive the auto-hide of the
 * controls. A down cancels the RennoVioWindow runnable pending on its root layout, and an up or cancel
 * reposts it for 5 seconds, so the hide timer restarts after each gesture. Events are always
 * passed on to LinearLayout afterwards.
 */
package com.prisario.music.model.lrc.desk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import audio.mp3.music.player.R;

import app.renrevik.RennoVioWindow;

public class RennoVioRootLayout extends LinearLayout {
    public RennoVioWindow actionListener;
    public long touchDownTime;

    public RennoVioRootLayout(Context context) {
        this(context, null);
    }

    public RennoVioRootLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RennoVioRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Y is relative to this layout, so a value below 0 or above getHeight() means the finger
        // was released outside it vertically.
        float positionY = ev.getY();
        if (actionListener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownTime = System.currentTimeMillis();
                    RennoVioWindow manager = actionListener;
                    // The window itself is the Runnable, so this removes any hide still pending
                    // from an earlier release.
                    manager.rootLayout.removeCallbacks(manager);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    //5秒后隐藏
                    RennoVioWindow delayed = actionListener;
                    delayed.rootLayout.postDelayed(delayed, 5000L);
                    if (positionY < 0 || positionY > getHeight()) {
                        long time = System.currentTimeMillis() - touchDownTime;
                        // A quick tap outside, under 230 ms, hides visible controls at once
                        // instead of waiting for the timer.
                        if (time < 230 && actionListener.rootLayout
                                .findViewById(R.id.desk_lrc_top).getVisibility() == View.VISIBLE) {
                            actionListener.setBackgroundVisible(false);
                        }
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置点击事件监听器
     *
     * @param actionListener 监听器
     */
    public void setOnActionListener(RennoVioWindow actionListener) {
        this.actionListener = actionListener;
    }
}
