/*
 * Lets a drag callback of the program (an l1_2 subclass: J captures, d and e clamp, q and r give
 * the drag ranges, u to z report edge drags, edge touches, captures, state changes, moves and
 * releases) drive a ViewDragHelper, which takes only its own Callback type.
 */
package app.panel;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.gms.internal.play_billing.l1_2;

public final class DragCallbackAdapter extends ViewDragHelper.Callback {
    public final l1_2 callback;

    public DragCallbackAdapter(l1_2 callback) {
        this.callback = callback;
    }

    @Override
    public boolean tryCaptureView(@NonNull View child, int pointerId) {
        return callback.J(pointerId, child);
    }

    @Override
    public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
        return callback.d(child, left, dx);
    }

    @Override
    public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
        return callback.e(child, top, dy);
    }

    @Override
    public int getViewHorizontalDragRange(@NonNull View child) {
        return callback.q(child);
    }

    @Override
    public int getViewVerticalDragRange(@NonNull View child) {
        return callback.r();
    }

    @Override
    public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        callback.u(edgeFlags, pointerId);
    }

    @Override
    public void onEdgeTouched(int edgeFlags, int pointerId) {
        callback.v();
    }

    @Override
    public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
        callback.w(activePointerId, capturedChild);
    }

    @Override
    public void onViewDragStateChanged(int state) {
        callback.x(state);
    }

    @Override
    public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
        callback.y(changedView, left, top);
    }

    @Override
    public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
        callback.z(releasedChild, xvel, yvel);
    }
}
