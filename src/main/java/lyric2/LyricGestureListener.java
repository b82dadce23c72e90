/*
 * Interprets gestures on the lyric view by writing straight into its LyricScrollPanel's scroll
 * state. The first scroll after each down decides whether the gesture is vertical. Only vertical
 * gestures drag or fling the lyrics through the panel's OverScroller, setting touchActive and
 * cancelling the resume and restore callbacks. A confirmed tap seeks playback to the tapped line
 * when allowed, and otherwise becomes a view click. A double tap becomes two view clicks, which the
 * view's DoubleClickListener takes as a double click.
 */
package lyric2;

import app.task.PlayerQueueManager;

import app.shortcut.ResourceLoader;

import app.task4.TaskRunner;

import app.equalizer2.LyricLine;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

public final class LyricGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final LyricScrollPanel host;
    /**
     * True from onDown until the gesture's first onScroll, which uses it to judge direction once.
     */
    public boolean scrolling;
    /**
     * True once the current gesture is judged vertical; onFling and onScroll ignore the gesture
     * while it is false.
     */
    public boolean scrollDirectionSet;

    public LyricGestureListener(LyricScrollPanel panel) {
        this.host = panel;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        LyricScrollPanel scrollPanel = this.host;
        // Each down stops a running scroll animation and clears the slop accumulator left by the
        // previous gesture.
        scrollPanel.scroller.abortAnimation();
        scrollPanel.dragAccum = 0.0F;
        this.scrolling = true;
        this.scrollDirectionSet = false;
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (this.scrollDirectionSet) {
            LyricScrollPanel scrollPanel = this.host;
            scrollPanel.touchActive = true;
            scrollPanel.lyricView.removeCallbacks(scrollPanel.resumeRunnable);
            scrollPanel.lyricView.removeCallbacks(scrollPanel.autoScrollRunnable);
            int y = (int) velocityY;
            OverScroller scroller = scrollPanel.scroller;
            if (scroller != null && y != 0) {
                int startY;
                if (!scrollPanel.scroller.isFinished()) {
                    scrollPanel.scroller.abortAnimation();
                    startY = scrollPanel.scroller.getFinalY();
                } else {
                    startY = (int) scrollPanel.scrollOffset;
                }
                // maxScrollOffset is passed as the fling's minimum Y and minScrollOffset as its
                // maximum. Starting from a running animation's final Y keeps its remaining
                // distance.
                scrollPanel.scroller.fling(0, startY, 0, y, 0, 0, (int) scrollPanel.maxScrollOffset, (int) scrollPanel.minScrollOffset);
                scrollPanel.invalidateView();
            }

            return true;
        }
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        LyricScrollPanel scrollPanel = this.host;
        TaskRunner suppressTouch = scrollPanel.resumeRunnable;
        LyricGestureListener listener = this;
        if (this.scrolling) {
            listener.scrolling = false;
            // The gesture is vertical when the vertical step beats the horizontal one, and the
            // parent is then told not to intercept. A horizontal first step during touchActive
            // runs the resume callback at once.
            listener.scrollDirectionSet = Math.abs(distanceY) > Math.abs(distanceX);
            if (listener.scrollDirectionSet) {
                scrollPanel.lyricView.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (scrollPanel.touchActive && scrollPanel.touchActive) {
                scrollPanel.lyricView.removeCallbacks(suppressTouch);
                suppressTouch.run();
            }
        }

        if (!listener.scrollDirectionSet) {
            return false;
        } else if (!scrollPanel.touchActive) {
            // Accumulate small drags until the touch slop is exceeded
            float touchSlop = scrollPanel.touchSlop;
            float dragAccum = scrollPanel.dragAccum + distanceY;
            // Steps are only accumulated while their total stays shorter than touchSlop, either
            // way. Once the total reaches it, the whole total is scrolled, so slop 8 and steps
            // 3, 4, 9 scroll by 16.
            if (Math.abs(dragAccum) < touchSlop) {
                scrollPanel.dragAccum = dragAccum;
                return true;
            }

            distanceY = dragAccum;
            scrollPanel.dragAccum = 0.0F;
        }

        scrollPanel.touchActive = true;
        scrollPanel.lyricView.removeCallbacks(suppressTouch);
        scrollPanel.lyricView.removeCallbacks(scrollPanel.autoScrollRunnable);
        int dy = (int) distanceY;
        OverScroller scroller = scrollPanel.scroller;
        if (scroller != null && dy != 0) {
            int startY;
            if (!scrollPanel.scroller.isFinished()) {
                scrollPanel.scroller.abortAnimation();
                startY = scrollPanel.scroller.getFinalY();
            } else {
                startY = (int) scrollPanel.scrollOffset;
            }

            // distanceY is positive when the finger moves up. For example, offset 100 and dy 30
            // aim at 70, which is then clamped by ResourceLoader.clampFloat with the two offset
            // limits.
            int targetY = (int) ResourceLoader.clampFloat(startY - dy, scrollPanel.maxScrollOffset, scrollPanel.minScrollOffset);
            scrollPanel.scroller.startScroll(0, startY, 0, targetY - startY);
            scrollPanel.invalidateView();
        }
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        LyricScrollPanel scrollPanel = this.host;
        // Subtracting scrollOffset converts the tap into lyric content coordinates before the line
        // lookup.
        LyricLine line = scrollPanel.lyricData.getLineAtPosition(event.getY() - scrollPanel.scrollOffset, true);
        if (!scrollPanel.doubleTapEnabled && line != null) {
            // Without double-tap mode, a tap seeks only during touchActive, and only when the
            // view's centre in content coordinates lies within the tapped line widened by
            // linePadding. Example: centre 300 and offset -200 give 500, which is inside a line
            // spanning 480 to 520 with padding 10.
            float centerOffset = scrollPanel.viewRect.centerY() - scrollPanel.scrollOffset;
            if (scrollPanel.touchActive) {
                int padding = scrollPanel.linePadding;
                if (centerOffset < line.top - padding || centerOffset > line.bottom + padding) {
                    line = null;
                }
            } else {
                line = null;
            }
        }

        if (line != null) {
            scrollPanel.touchActive = false;
            scrollPanel.lyricView.removeCallbacks(scrollPanel.resumeRunnable);
            scrollPanel.seekTo(line.time);
            scrollPanel.invalidateView();
            // Playback seeks to the panel's lastTimeMillis, read after panel.seekTo has run with
            // the line's time.
            PlayerQueueManager.getInstance().seekTo((int) scrollPanel.lastTimeMillis, true);
            return true;
        }

        View view = scrollPanel.lyricView;
        if (view != null) {
            view.performClick();
        }

        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        LyricScrollPanel scrollPanel = this.host;
        scrollPanel.touchActive = false;
        scrollPanel.lyricView.removeCallbacks(scrollPanel.resumeRunnable);
        View view = scrollPanel.lyricView;

        if (view != null) {
            view.performClick();
            scrollPanel.lyricView.performClick();
        }

        return true;
    }
}
