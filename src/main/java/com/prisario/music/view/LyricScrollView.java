/*
 * A ScrollView that can cap its measured height and, while a dispatch-touch listener is set, tells
 * it of each touch event before the normal ScrollView dispatch, so the owning dialog already knows
 * about a touch while the scroll handles it.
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
            dispatchTouchListener.onDispatchTouchEvent(this, ev);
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
