/*
 * A ScrollView that can cap its measured height and, while a dispatch-touch listener is set, tells
 * the owning dialog when a touch begins and ends. The touch flag is updated before the normal
 * ScrollView dispatch, so the dialog already knows about a touch while the scroll handles it.
 */
package com.prisario.music.view;

import app.ads.CallbackDispatcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.prisario.base.activity.BBottomSheetDialog;
import com.prisario.music.dialog.DialogLyricNetSave;

import listener.DispatchTouchListener;

public class LyricScrollView extends ScrollView {
    public int maxHeight;
    public DispatchTouchListener dispatchTouchListener;

    public LyricScrollView(Context context) {
        super(context);
    }

    public LyricScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LyricScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchTouchListener != null) {
            // Requires the listener to be a CallbackDispatcher whose owner is a
            // DialogLyricNetSave; the casts depend on both.
            BBottomSheetDialog dialog = (DialogLyricNetSave) ((CallbackDispatcher) dispatchTouchListener).owner;
            // Down sets touching, while up or cancel clears it. Move events leave the flag as it
            // is.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                dialog.setTouching(true);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                dialog.setTouching(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A maxHeight of 0 or less means no cap. Only the size is reduced and the mode is kept: an
        // AT_MOST 800 spec with maxHeight 500 becomes AT_MOST 500, and a spec already at or below
        // the cap is left alone.
        if (maxHeight > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (height > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(heightMeasureSpec));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setOnDispatchTouchListener(DispatchTouchListener dispatchTouchListener) {
        this.dispatchTouchListener = dispatchTouchListener;
    }
}
