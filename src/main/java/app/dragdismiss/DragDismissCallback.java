/*
 * Drag callback that lets the layout's child be dragged toward one edge and either flung off or
 * settled back. Until the drag passes touchSlop, the two clamp methods add up the deltas and keep
 * the child still. After that, the sign of the position picks an edge flag (1 left, 2 right, 4 up,
 * 8 down), which must be allowed by allowedOrientation. Once an edge is locked, the other axis
 * stays frozen at 0. On release, onViewReleased picks the settle target and clears the lock;
 * onViewCaptured clears all drag state when a view is captured.
 */
package app.dragdismiss;

import android.view.View;

import androidx.core.math.MathUtils;
import androidx.customview.widget.ViewDragHelper;
import com.prisario.music.model.lock.DragDismissLayout;


import app.core2.ViewUtils;

public final class DragDismissCallback extends ViewDragHelper.Callback {

    /**
     * Set only in onViewReleased when a release is judged a dismissal; cleared at the next capture.
     */
    public boolean dismissing;
    public final DragDismissLayout layout;
    /**
     * 0 means no edge is locked yet; otherwise one of the flags 1, 2, 4 or 8.
     */
    public int lockedEdge;
    /**
     * Running sums of raw deltas, compared to touchSlop before any edge is locked; only
     * onViewCaptured resets them.
     */
    public int accumulatedDx;
    public int accumulatedDy;

    public DragDismissCallback(DragDismissLayout dragDismissLayout) {
        this.layout = dragDismissLayout;
        this.lockedEdge = 0;
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        // Only the layout's own child can be captured; any other view is refused.
        return view == this.layout.child;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int pos, int delta) {
        int edge = this.lockedEdge;
        int width = view.getWidth();
        if (edge == 0) {
            // Lock onto a horizontal edge once the drag exceeds the touch slop
            this.accumulatedDx += delta;
            DragDismissLayout dragDismissLayout = this.layout;
            if (Math.abs(this.accumulatedDx) < dragDismissLayout.touchSlop) return 0;
            int want = pos < 0 ? 1 : 2;
            if (!ViewUtils.hasFlag(dragDismissLayout.allowedOrientation, want)) {
                // When the chosen edge is not allowed, the helper's drag is aborted and the child
                // stays at 0.
                dragDismissLayout.dragHelper.abort();
                return 0;
            }
            this.lockedEdge = want;
            if (want == 2) return MathUtils.clamp(pos, 0, width);
        } else {
            if (edge != 1) {
                // For example, with width 400 and right edge locked, pos 520 clamps to 400 and pos
                // -30 clamps to 0; a vertical lock returns 0, freezing horizontal motion.
                if (edge == 2) return MathUtils.clamp(pos, 0, width);
                return 0;
            }
        }
        // Left edge locked: the child may move only between -width and 0.
        return MathUtils.clamp(pos, -width, 0);
    }

    @Override
    public final int clampViewPositionVertical(View view, int pos, int delta) {
        int edge = this.lockedEdge;
        int height = view.getHeight();
        if (edge == 0) {
            // Lock onto a vertical edge once the drag exceeds the touch slop
            this.accumulatedDy += delta;
            DragDismissLayout dragDismissLayout = this.layout;
            if (Math.abs(this.accumulatedDy) < dragDismissLayout.touchSlop) return 0;
            int want = pos < 0 ? 4 : 8;
            if (!ViewUtils.hasFlag(dragDismissLayout.allowedOrientation, want)) {
                dragDismissLayout.dragHelper.abort();
                return 0;
            }
            this.lockedEdge = want;
            if (want == 8) return MathUtils.clamp(pos, 0, height);
        } else {
            if (edge != 4) {
                // With height 800 and bottom edge locked, pos 900 clamps to 800; a horizontal lock
                // freezes this axis at 0.
                if (edge == 8) return MathUtils.clamp(pos, 0, height);
                return 0;
            }
        }
        return MathUtils.clamp(pos, -height, 0);
    }

    @Override
    public final void onViewCaptured(View view, int activePointerId) {
        this.dismissing = false;
        this.lockedEdge = 0;
        this.accumulatedDx = 0;
        this.accumulatedDy = 0;
    }

    @Override
    public final void onViewReleased(View view, float xVel, float yVel) {
        int left = view.getLeft();
        int top = view.getTop();
        int width = view.getWidth();
        int height = view.getHeight();
        // Dismiss when dragged far enough or flung fast enough toward the locked edge, else settle back
        int cx, cy;
        if (this.lockedEdge == 4) {
            // The release must move toward the edge and either pass a quarter of the height or
            // exceed 4000 in speed; e.g. height 800, top -250, yVel -100 gives 250 > 200, so the
            // child targets -800.
            if (top < 0 && yVel < 0.0f && (-top > height * 0.25f || yVel < -4000.0f)) {
                this.dismissing = true;
                cx = 0; cy = -height;
            } else { cx = 0; cy = 0; }
        } else if (this.lockedEdge == 8) {
            if (top > 0 && yVel > 0.0f && (top > height * 0.25f || yVel > 4000.0f)) {
                this.dismissing = true;
                cx = 0; cy = height;
            } else { cx = 0; cy = 0; }
        } else if (this.lockedEdge == 1) {
            // Horizontal edges need 30% of the width instead; width 400, left -100, xVel -500
            // fails both tests and settles back to 0.
            if (left < 0 && xVel < 0.0f && (-left > width * 0.3f || xVel < -4000.0f)) {
                this.dismissing = true;
                cx = -width; cy = 0;
            } else { cx = 0; cy = 0; }
        } else if (this.lockedEdge == 2) {
            if (left > 0 && xVel > 0.0f && (left > width * 0.3f || xVel > 4000.0f)) {
                this.dismissing = true;
                cx = width; cy = 0;
            } else { cx = 0; cy = 0; }
        } else { cx = 0; cy = 0; }
        DragDismissLayout dragDismissLayout = this.layout;
        // The chosen target goes to the helper's settle; the lock is then cleared, but the
        // accumulated deltas stay until the next capture.
        dragDismissLayout.dragHelper.settleCapturedViewAt(cx, cy);
        this.lockedEdge = 0;
        dragDismissLayout.postInvalidate();
    }
}
