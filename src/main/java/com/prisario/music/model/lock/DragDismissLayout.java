/*
 * Wraps a single child and routes every touch through a drag helper, so the content can be dragged
 * and dismissed. All events are intercepted and then forwarded to the child by hand. Once the
 * callback reports a locked edge, the child gets one ACTION_CANCEL so it drops its own gesture.
 * computeScroll drives the settle animation, and when the callback has marked a dismissal it posts
 * a task once the settling ends.
 */
package com.prisario.music.model.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.task3.RunnableTask;

import app.dragdismiss.DragDismissCallback;
import app.dragdismiss.SlideListener;

import androidx.core.view.ViewCompat;

import app.core2.AppLog;

import androidx.customview.widget.ViewDragHelper;

public class DragDismissLayout extends FrameLayout {

    public final ViewDragHelper dragHelper;
    public final DragDismissCallback callback;
    public View child;
    public boolean disallowIntercept;
    public boolean cancelSent;
    public SlideListener slideCompleteListener;
    public int allowedOrientation = 7;
    public final int touchSlop;

    public DragDismissLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        callback = new DragDismissCallback(this);
        dragHelper = ViewDragHelper.create(this, callback);
    }

    @Override
    public final void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public final void computeScroll() {
        // While settling, each frame asks for another animation frame; the dismissing flag is
        // cleared before posting, so one dismissal posts the task only once.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(DragDismissLayout.this);
        } else if (callback.dismissing) {
            callback.dismissing = false;
            post(new RunnableTask(28, this));
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child receives forwarded events; it stays null when there are no
        // children, which onTouchEvent checks.
        child = getChildAt(0);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        dragHelper.shouldInterceptTouchEvent(ev);
        // The helper's answer is ignored and true is always returned, so every event reaches
        // onTouchEvent here.
        return true;
    }

    public void setDisallowInterceptTouchEvent(boolean disallow) {
        disallowIntercept = disallow;
        if (disallowIntercept) {
            // Turning dragging off also cancels any drag in progress.
            dragHelper.cancel();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        try {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                // Each new gesture resets the flag, so one cancel can be sent per gesture.
                cancelSent = false;
            }
            if (!disallowIntercept) {
                dragHelper.processTouchEvent(e);
            }
            if (child != null) {
                // The cancel replaces only the first event after the edge locks; later events in
                // the same gesture are forwarded unchanged because cancelSent is already set.
                if (!disallowIntercept && !cancelSent && callback.lockedEdge != 0) {
                    cancelSent = true;
                    MotionEvent cancelEvent = MotionEvent.obtain(e);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    child.dispatchTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                } else {
                    child.dispatchTouchEvent(e);
                }
            }
        } catch (Exception ignored) {
            if(AppLog.inCompany) {
            }
        }
        // Always consuming the event keeps the rest of the gesture coming to this layout.
        return true;
    }

    public void setAllowedOrientation(int orientation) {
        allowedOrientation = orientation;
    }

    public void setOnSlideCompleteListener(SlideListener sliderCallback) {
        this.slideCompleteListener = sliderCallback;
    }
}
