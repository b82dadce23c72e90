/*
 * Draws a vertically scrolling list of lyric lines on a LyricView, keeps the line found for the
 * playback time near the vertical center, and lets the user drag, fling and tap to seek.
 * layoutLines stacks each line's top and bottom offsets starting from zero, computeTargetOffset
 * turns them into a scroll range and target, and draw shifts every line by scrollY. The gesture
 * listener, the OverScroller and two runnables posted to the view all share the scrolling flag and
 * scrollY: a drag sets scrolling and pauses auto-scroll, and resumeRunnable clears it after
 * release. attachView must run before touch events, because onTouchEvent uses the detector it
 * creates.
 */
package app.lyric.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import androidx.core.graphics.ColorUtils;

import com.prisario.music.model.lock.DragDismissLayout;
import com.prisario.music.model.lrc.view.LyricView;

import math.MathUtil;

import app.config.LyricHelper;

import app.lyric.model.LyricLine;
import app.lyric.model.LyricText;

import app.util4.ViewUtils;

import player.AudioController;

import math.MathUtil;

public class KaraokeLyricRenderer implements LrcViewController {
    private final LyricText lyricModel;
    private final Rect viewRect;
    private final Rect contentRect;
    private final Rect textRect;
    private final TextPaint highlightPaint;
    private final TextPaint normalPaint;
    private final TextPaint fadedPaint;
    private LyricView lyricView;
    private GestureDetector gestureDetector;
    private OverScroller scroller;
    private DragDismissLayout dragLayout;
    /**
     * Set after the first parent lookup, so the search runs once even when no DragDismissLayout is
     * found.
     */
    private boolean dragLayoutFound;
    private final ScrollDecoration effects;
    private LyricLine highlightLine;
    private int lineSpacing;
    private int lineLimit;
    private float fadeHeight;
    /**
     * Starts at -1 so the first setCurrentTime call, even with 0, counts as a change.
     */
    private long currentTime = -1L;
    /**
     * Vertical offset added to every line's stored top and bottom when drawing; kept between
     * minScroll and maxScroll.
     */
    private float scrollY;
    private float minScroll;
    private float maxScroll;
    private float touchSlop;
    /**
     * Drag distance collected before the touch slop is crossed.
     */
    private float pendingScroll;
    /**
     * True while the user controls the position; while it is set, time updates do not move the
     * text.
     */
    private boolean scrolling;
    private boolean autoScrollEnabled;
    private boolean dragEnabled;
    private boolean doubleTapEnabled;
    private int wrapMode = 1;

    public KaraokeLyricRenderer(LyricText model) {
        lyricModel = model;
        viewRect = new Rect();
        contentRect = new Rect();
        textRect = new Rect();
        highlightPaint = new TextPaint(1);
        normalPaint = new TextPaint(1);
        fadedPaint = new TextPaint(1);
        effects = LyricHelper.createScrollDecoration();
    }

    /**
     * Ends user scrolling and restarts the auto-scroll loop; run at once, or posted 3 s after a
     * drag ends.
     */
    private final Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            scrolling = false;
            invalidateLyricView();
            if (lyricView != null && autoScrollEnabled) {
                lyricView.removeCallbacks(autoScrollRunnable);
                lyricView.post(autoScrollRunnable);
            }
        }
    };

    // Moves the lyrics up by one pixel every 30 ms while auto scrolling is on in state 5.
    private final Runnable autoScrollRunnable = new Runnable() {
        private long stepMs;

        @Override
        public void run() {
            // Returning without reposting ends the loop when the view is gone, auto-scroll is off,
            // or the state is not 5.
            if (lyricView == null || !autoScrollEnabled || lyricModel.getState() != 5) {
                return;
            }
            // Stops any running animation so computeScroll does not overwrite the new scrollY.
            if (scroller != null && !scroller.isFinished()) {
                scroller.abortAnimation();
            }
            // Lowering scrollY moves the text up; at minScroll the clamp holds it still while the
            // loop keeps reposting.
            scrollY = MathUtil.clamp(scrollY - 1, minScroll, maxScroll);
            invalidateLyricView();
            // Computed once from the normal text size; with 40 px text it becomes 1000 / 40 = 25.
            if (stepMs == 0) {
                stepMs = (long) (1000 / normalPaint.getTextSize());
            }
            lyricView.postDelayed(this, 30);
        }
    };

    /**
     * Handles gestures passed on by onTouchEvent; the first scroll of each gesture decides whether
     * this renderer takes it.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        private boolean awaitingDirection;
        private boolean horizontal;

        @Override
        public boolean onDown(MotionEvent e) {
            // Stops a running fling so the finger catches the text, and resets the per-gesture
            // state; returning true keeps the rest of the gesture coming.
            scroller.abortAnimation();
            pendingScroll = 0;
            awaitingDirection = true;
            horizontal = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            if (awaitingDirection) {
                awaitingDirection = false;
                // The flag is true when vertical motion dominates, for example dx 3 and dy -10,
                // and the parent is then asked not to intercept; a mostly sideways start while
                // scrolling resumes auto-scroll instead.
                horizontal = Math.abs(dy) > Math.abs(dx);
                if (horizontal) {
                    lyricView.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (scrolling) {
                    resumeAutoScroll();
                }
            }
            if (!horizontal) {
                return false;
            }
            // Until scrolling starts, movement adds up to the touch slop; with slop 8, moves of 3
            // and 6 give 9, which is then applied in one step so no distance is lost.
            if (!scrolling) {
                float threshold = touchSlop;
                pendingScroll += dy;
                if (Math.abs(pendingScroll) < threshold) {
                    return true;
                }
                dy = pendingScroll;
                pendingScroll = 0;
            }
            pauseAutoScroll();
            // dy is positive when the finger moves up; scrollByDelta subtracts it, so the text
            // follows the finger.
            scrollByDelta((int) dy);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!horizontal) {
                return false;
            }
            pauseAutoScroll();
            // A positive velocityY, finger moving down, raises scrollY and sends the text down.
            flingScroll((int) velocityY);
            return true;
        }

        // Called only when the double-tap listener was registered in attachView; it drops user
        // scrolling and cancels the pending resume.
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            scrolling = false;
            lyricView.removeCallbacks(resumeRunnable);
            if (lyricView != null) {
                lyricView.performClick();
                lyricView.performClick();
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Subtracting scrollY turns the touch point into the same coordinates that layoutLines
            // stored.
            LyricLine tappedLine = lyricModel.findLineAtPosition(e.getY() - scrollY, true);
            // Without double tap, a tap seeks only during user scrolling and only when the view's
            // center, widened by lineSpacing on each side, falls on the tapped line: center 500
            // and scrollY -200 give 700, which lies in a line at 680 to 740.
            if (!doubleTapEnabled && tappedLine != null) {
                float centerY = viewRect.centerY() - scrollY;
                if (!scrolling || centerY < tappedLine.getStartX() - lineSpacing || centerY > tappedLine.getEndX() + lineSpacing) {
                    tappedLine = null;
                }
            }
            if (tappedLine != null) {
                scrolling = false;
                lyricView.removeCallbacks(resumeRunnable);
                // Updates highlight and scroll target first, then seeks playback to the line's
                // start time.
                setCurrentTime(tappedLine.getBeginTime());
                invalidateLyricView();
                AudioController.getInstance().seekTo((int) currentTime, true);
            } else if (lyricView != null) {
                lyricView.performClick();
            }
            return true;
        }
    };

    @Override
    public void setLineSpacing(int spacing) {
        this.lineSpacing = spacing;
        this.effects.setLineSpacing(spacing);
    }

    @Override
    public void setAlignment(int alignment) {
        this.wrapMode = alignment;
        this.effects.setAlignment(alignment);
    }

    @Override
    public void setBounds(int w, int h, int pl, int pt, int pr, int pb) {
        // viewRect is the full view and contentRect the padded area that layoutLines starts from.
        viewRect.set(0, 0, w, h);
        contentRect.set(pl, pt, w - pr, h - pb);
        updateFadeShader();
        // Passing true keeps the relative scroll position when the new size changes the range.
        setScrollOffset(computeTargetOffset(true));
    }

    @Override
    public void setMaxLines(int maxLines) {
    }

    @Override
    public void draw(Canvas canvas) {
        // Line offsets are rebuilt on every frame, so size and font changes show without a
        // separate layout call.
        if (!layoutLines()) {
            return;
        }
        // Decorations are drawn under and over the text only while a user drag is active, drag is
        // enabled and the model is not active.
        boolean dragging = dragEnabled && scrolling && !lyricModel.isActive();
        if (dragging) {
            effects.drawUnder(canvas, viewRect, scrollY, lyricModel);
        }
        float focusY = (float) viewRect.centerY();
        // Starts false in state 5, so the faded paint is never used there; otherwise it lets at
        // most one line be faded.
        boolean notHighlighted = lyricModel.getState() != 5;
        float x = (float) textRect.left;
        for (int i = 0; i < lyricModel.getLineCount(); i++) {
            LyricLine line = lyricModel.getLine(i);
            // Lines are in top-to-bottom order, so the loop stops at the first line below the text
            // area and skips those above it.
            float top = line.getStartX() + scrollY;
            if (top > (float) textRect.bottom) {
                break;
            }
            float bottom = line.getEndX() + scrollY;
            if (bottom >= (float) textRect.top) {
                TextPaint paint = null;
                // While scrolling, the first visible line whose bottom is below the center gets
                // the faded paint unless it is highlighted; all other lines get null.
                if (scrolling && notHighlighted && focusY < bottom) {
                    if (!line.isHighlighted()) {
                        paint = fadedPaint;
                    }
                    notHighlighted = false;
                }
                line.draw(canvas, x, top, paint);
            }
        }
        if (dragging) {
            effects.drawOver(canvas, viewRect, scrollY, lyricModel);
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void setNormalTextSize(float textSize) {
        // The faded paint follows the normal size, and the scroll target is recomputed keeping the
        // relative position.
        normalPaint.setTextSize(textSize);
        fadedPaint.setTextSize(textSize);
        setScrollOffset(computeTargetOffset(true));
    }

    @Override
    public void setFadeEdgeLength(int length) {
        fadeHeight = length;
        updateFadeShader();
    }

    @Override
    public LyricText getLyric() {
        return lyricModel;
    }

    @Override
    public void setDecorationScale(float scale) {
        effects.setScale(scale);
    }

    @Override
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    @Override
    public void setAutoScrollEnabled(boolean enabled) {
        autoScrollEnabled = enabled;
        if (lyricView != null) {
            // Removing before posting keeps a single auto-scroll loop pending.
            lyricView.removeCallbacks(autoScrollRunnable);
            if (autoScrollEnabled) {
                lyricView.post(autoScrollRunnable);
            }
        }
    }

    @Override
    public void setHighlightTextSize(float textSize) {
        highlightPaint.setTextSize(textSize);
        setScrollOffset(computeTargetOffset(true));
    }

    @Override
    public void attachView(LyricView view) {
        lyricView = view;
        // The scroller and detector are created once and reused after reattaching.
        if (scroller == null) {
            scroller = new OverScroller(view.getContext(), new DecelerateInterpolator());
        }
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(view.getContext(), gestureListener);
            // Checked only when the detector is first created; enabling double tap later does not
            // register the listener.
            if (doubleTapEnabled) {
                gestureDetector.setOnDoubleTapListener(gestureListener);
            }
            touchSlop = (float) ViewConfiguration.get(lyricView.getContext()).getScaledTouchSlop();
        }
        effects.setContext(view.getContext());
        if (autoScrollEnabled) {
            lyricView.removeCallbacks(autoScrollRunnable);
            lyricView.post(autoScrollRunnable);
        }
    }

    @Override
    public void setHighlightColor(int color) {
        highlightPaint.setColor(color);
    }

    /**
     * lyricView is cleared last because removing callbacks needs it.
     */
    @Override
    public void detachView(LyricView view) {
        if (autoScrollEnabled) {
            lyricView.removeCallbacks(autoScrollRunnable);
        }
        if (scroller != null) {
            scroller.abortAnimation();
        }
        lyricView = null;
    }

    @Override
    public boolean onTouchEvent(LyricView view, MotionEvent event) {
        // When drag is disabled or the view is disabled, the touch resumes and restarts
        // auto-scroll and is not consumed.
        if (!dragEnabled || !view.isEnabled()) {
            resumeAutoScroll();
            if (autoScrollEnabled) {
                lyricView.removeCallbacks(autoScrollRunnable);
                lyricView.post(autoScrollRunnable);
            }
            return false;
        }
        // Auto-scroll is paused for the whole gesture and restarted through resumeRunnable when it
        // ends.
        if (autoScrollEnabled) {
            lyricView.removeCallbacks(autoScrollRunnable);
        }
        if (!dragLayoutFound) {
            dragLayout = (DragDismissLayout) ViewUtils.findParentOfType(view, DragDismissLayout.class);
            dragLayoutFound = true;
        }
        int action = event.getAction();
        // The enclosing DragDismissLayout may not intercept while the finger is down; UP or CANCEL
        // releases it and the direct parent.
        if (action == MotionEvent.ACTION_DOWN) {
            if (dragLayout != null) {
                dragLayout.setDisallowInterceptTouchEvent(true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragLayout != null) {
                dragLayout.setDisallowInterceptTouchEvent(false);
            }
            lyricView.getParent().requestDisallowInterceptTouchEvent(false);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // After the detector has seen the release, a drag resumes after 3 s so the user can read;
        // a plain tap resumes at once.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (scrolling) {
                lyricView.postDelayed(resumeRunnable, 3000L);
            } else {
                resumeRunnable.run();
            }
        }
        return handled;
    }

    @Override
    public void setCurrentTime(long time) {
        // Only a changed time finds a new highlight line and a fresh target centered on it.
        if (currentTime != time) {
            currentTime = time;
            highlightLine = lyricModel.findLine(time, true);
            float target = computeTargetOffset(false);
            if (!scrolling) {
                // A zero offset, as before the first layout, jumps straight to the target; in
                // state 0 later changes animate instead.
                if (scrollY == 0) {
                    setScrollOffset(target);
                } else if (lyricModel.getState() == 0 && scrollY != target) {
                    animateScrollTo((int) target);
                }
            }
        }
        // In state 5, time 0 with auto-scroll on restarts the text from maxScroll, the top of the
        // range.
        if (autoScrollEnabled && time == 0L && lyricModel.getState() == 5) {
            lyricView.removeCallbacks(autoScrollRunnable);
            scrollY = maxScroll;
            lyricView.post(autoScrollRunnable);
        }
    }

    @Override
    public void setNormalColor(int color) {
        // In state 5, an alpha below 179 is raised by 51: alpha 128 becomes 179, while 200 stays.
        if (lyricModel.getState() == 5) {
            int alpha = Color.alpha(color);
            if (alpha < 179) {
                color = ColorUtils.setAlphaComponent(color, Math.min(alpha + 51, 255));
            }
        }
        normalPaint.setColor(color);
        // The faded paint uses the fully opaque version of the color.
        fadedPaint.setColor(ColorUtils.setAlphaComponent(color, 255));
        // The shader holds the normal color, so it is rebuilt after a color change.
        updateFadeShader();
    }

    @Override
    public void setDoubleTapEnabled(boolean enabled) {
        doubleTapEnabled = enabled;
    }

    @Override
    public void setTextLineSpacing(int spacing) {
        // Stored as the limit passed to line layout outside state 5.
        lineLimit = spacing;
    }

    @Override
    public void computeScroll() {
        // Copies the animated position into scrollY while a scroll or fling runs.
        if (scroller.computeScrollOffset()) {
            scrollY = (float) scroller.getCurrY();
            invalidateLyricView();
        }
    }

    @Override
    public void setDecorationColor(int color) {
        effects.setColor(color);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        highlightPaint.setTypeface(typeface);
        normalPaint.setTypeface(typeface);
        fadedPaint.setTypeface(typeface);
    }

    /**
     * With immediate true the old relative position is kept; with false the target centers the
     * highlight line, or is maxScroll in state 5.
     */
    private float computeTargetOffset(boolean immediate) {
        if (!layoutLines()) {
            return 0;
        }
        float previousMax = maxScroll;
        float previousMin = minScroll;
        boolean karaoke = lyricModel.getState() == 5;
        float firstY;
        float lastY;
        // With one line, that line's left and right values bound the range; otherwise the centers
        // of the first and last lines do.
        if (lyricModel.getLineCount() == 1) {
            firstY = lyricModel.getLine(0).getLeftX();
            lastY = lyricModel.getLine(lyricModel.getLineCount() - 1).getRightX();
        } else {
            firstY = lyricModel.getLine(0).getCenterX();
            lastY = lyricModel.getLine(lyricModel.getLineCount() - 1).getCenterX();
        }
        if (karaoke) {
            int totalHeight = lyricModel.getLine(lyricModel.getLineCount() - 1).getEndX();
            int availableHeight = textRect.height();
            // Short content collapses the range to a centering offset: area 600 and content 400
            // give min and max 100.
            if (totalHeight < availableHeight) {
                maxScroll = minScroll = (availableHeight - totalHeight) / 2.0F;
            } else {
                float textSize = normalPaint.getTextSize();
                int spacing = lineSpacing;
                // Longer content starts with the first line two line steps below the top (40 px
                // text and spacing 20 give 120) and can scroll until the last line sits a spacing
                // above the bottom.
                maxScroll = 2 * (textSize + spacing);
                minScroll = textRect.bottom - spacing - lastY;
            }
        } else {
            // Outside state 5 the range lets each line's center from first to last reach the text
            // area's center.
            maxScroll = textRect.centerY() - firstY;
            minScroll = textRect.centerY() - lastY;
        }
        float target;
        // An empty old or new range cannot map a relative position, so it falls back to the
        // standard target.
        if (!immediate || previousMax <= previousMin || maxScroll <= minScroll) {
            target = karaoke ? maxScroll : textRect.centerY() - highlightLine.getCenterX();
        } else {
            // Keep the relative scroll position when the scroll range changes.
            float progress = MathUtil.inverseLerp(previousMin, previousMax, scrollY);
            target = MathUtil.lerp(minScroll, maxScroll, progress);
        }
        // Keeps every result inside the new range.
        return MathUtil.clamp(target, minScroll, maxScroll);
    }

    private void setScrollOffset(float offset) {
        if (scroller != null) {
            // Stops any animation so computeScroll does not overwrite the offset just set.
            scroller.abortAnimation();
        }
        scrollY = offset;
        invalidateLyricView();
    }

    private void scrollByDelta(int delta) {
        if (scroller == null || delta == 0) {
            return;
        }
        int startY;
        // During an animation the move starts from its end point, so quick drag steps add up
        // instead of restarting midway.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            startY = scroller.getFinalY();
        } else {
            startY = (int) scrollY;
        }
        // Clamped so a drag never leaves the scroll range.
        int endY = (int) MathUtil.clamp(startY - delta, minScroll, maxScroll);
        scroller.startScroll(0, startY, 0, endY - startY);
        invalidateLyricView();
    }

    private void animateScrollTo(int targetY) {
        if (scroller == null) {
            return;
        }
        int startY;
        // Starts from the running animation's end point, as scrollByDelta does; targets from
        // computeTargetOffset are already clamped.
        if (!scroller.isFinished()) {
            startY = scroller.getFinalY();
            scroller.abortAnimation();
        } else {
            startY = (int) scrollY;
        }
        scroller.startScroll(0, startY, 0, targetY - startY);
        invalidateLyricView();
    }

    private void flingScroll(int velocityY) {
        if (scroller == null || velocityY == 0) {
            return;
        }
        int startY;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            startY = scroller.getFinalY();
        } else {
            startY = (int) scrollY;
        }
        // The fling is bounded by the scroll range cut to whole pixels.
        scroller.fling(0, startY, 0, velocityY, 0, 0, (int) minScroll, (int) maxScroll);
        invalidateLyricView();
    }

    private void pauseAutoScroll() {
        // Marks user scrolling and cancels both the delayed resume and the auto-scroll loop.
        scrolling = true;
        lyricView.removeCallbacks(resumeRunnable);
        lyricView.removeCallbacks(autoScrollRunnable);
    }

    private void resumeAutoScroll() {
        // Does nothing unless the user was scrolling; otherwise cancels the delayed resume and
        // runs it now.
        if (scrolling) {
            lyricView.removeCallbacks(resumeRunnable);
            resumeRunnable.run();
        }
    }

    private void invalidateLyricView() {
        if (lyricView != null) {
            // postInvalidate can be called from any thread.
            lyricView.postInvalidate();
        }
    }

    private void updateFadeShader() {
        // No fade in state 5, before a size is known, or when the fade length is zero.
        if (viewRect.isEmpty() || fadeHeight <= 0 || lyricModel.getState() == 5) {
            normalPaint.setShader(null);
            return;
        }
        float centerX = (float) viewRect.centerX();
        int opaque = normalPaint.getColor();
        int transparent = ColorUtils.setAlphaComponent(opaque, 0);
        // Height 1000 and fade 100 give stops at 0, 0.1, 0.9 and 1: transparent at both edges and
        // opaque in between.
        float fadePortion = fadeHeight / (float) viewRect.height();
        int[] colors = new int[]{transparent, opaque, opaque, transparent};
        float[] positions = new float[]{0f, fadePortion, 1.0f - fadePortion, 1.0f};
        LinearGradient shader = new LinearGradient(centerX, (float) viewRect.top, centerX, (float) viewRect.bottom, colors, positions, Shader.TileMode.CLAMP);
        normalPaint.setShader(shader);
    }

    private boolean layoutLines() {
        // Returns false, so drawing and targeting stop, when there is no width, no highlight line
        // or no lines.
        if (contentRect.width() <= 0 || highlightLine == null || lyricModel.getLineCount() == 0) {
            return false;
        }
        boolean isKaraoke = lyricModel.getState() == 5;
        int align = wrapMode;
        textRect.set(contentRect);
        // With drag on, the decorations shrink the text area they draw around.
        if (dragEnabled) {
            effects.adjustBounds(textRect);
        }
        int width = textRect.width();
        String highlightKey = LyricLine.createCacheKey(highlightPaint, width, lineLimit, align);
        String normalKey = LyricLine.createCacheKey(normalPaint, width, lineLimit, align);
        int cursorY = 0;
        for (int i = 0; i < lyricModel.getLineCount(); i++) {
            LyricLine line = lyricModel.getLine(i);
            // In state 5 every line uses the normal paint with lineSpacing as limit; otherwise
            // only the highlight line uses the highlight paint.
            if (isKaraoke) {
                String spacingKey = LyricLine.createCacheKey(normalPaint, width, lineSpacing, align);
                line.updateLayout(normalPaint, false, width, lineSpacing, align, spacingKey);
            } else if (line == highlightLine) {
                line.updateLayout(highlightPaint, true, width, lineLimit, align, highlightKey);
            } else {
                line.updateLayout(normalPaint, false, width, lineLimit, align, normalKey);
            }
            // An empty line gets a zero-height band centered on the cursor: spacing 20 and cursor
            // 100 give 90 to 110, then the cursor moves to 120.
            if (line.isEmpty()) {
                line.setStartX(cursorY - lineSpacing / 2);
                line.setEndX(lineSpacing / 2 + cursorY);
            } else {
                line.setStartX(cursorY);
                cursorY += line.getAscent();
                line.setEndX(cursorY);
            }
            cursorY += lineSpacing;
        }
        // True only when the stack is taller than one spacing, so a single empty line gives false.
        return cursorY > lineSpacing;
    }
}
