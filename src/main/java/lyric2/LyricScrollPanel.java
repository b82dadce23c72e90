/*
 * Draws a vertically scrolling list of lyric lines on a LyricView canvas and keeps the line for
 * the current playback time near the vertical center of the clip area. The setters update three
 * text paints, the indicator style and the layout values. Most of them then call
 * computeScrollTarget, which runs layoutLines to measure every line and assign its top and bottom,
 * and then clamps a scroll target to the resulting range. seekTo picks the current line from the
 * lyric data and either jumps there or starts the OverScroller, whose position refresh copies into
 * scrollOffset. attachView must run before touch, refresh or auto scroll, because it creates the
 * scroller and gesture detector; reset detaches the view again.
 */
package lyric2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.ads.w20;
import com.prisario.music.model.lock.DragDismissLayout;
import com.prisario.music.model.lrc.view.LyricView;

import java.util.ArrayList;

import app.core2.TimeUtils;
import app.core2.ViewUtils;
import app.equalizer2.LyricLine;
import app.equalizer2.LyricText;
import app.support.AppHelper;
import app.task4.TaskRunner;
import app.lyric.render.LrcTextLayout;

public final class LyricScrollPanel implements LyricViewCallback {
    public final Rect viewRect;
    public final Rect contentRect;
    public final Rect clipRect;
    public final LyricText lyricData;
    public final TextPaint normalPaint;
    public final TextPaint highlightPaint;
    public final TextPaint translationPaint;
    public final LyricMeasure indicatorStyle;
    public OverScroller scroller;
    /**
     * Vertical translation added to every line's layout coordinates when drawing, so a larger
     * value moves all text down.
     */
    public float scrollOffset;
    /**
     * Scroll range set by computeScrollTarget; outside mode 5, minScrollOffset centers the first
     * line and maxScrollOffset centers the last, so min is normally the larger of the two.
     */
    public float maxScrollOffset;
    public float minScrollOffset;
    public GestureDetector gestureDetector;
    public float touchSlop;
    public LyricLine currentLine;
    public LyricView lyricView;
    public int linePadding;
    public float fadeHeight;
    /**
     * Passed to LyricLine.buildText and measure as the gravity argument; setLineCount also copies
     * it into the indicator mode.
     */
    public int lineGravity = 1;
    /**
     * Starts at -1 so the first seekTo with any other time always picks a line.
     */
    public long lastTimeMillis = -1;
    public boolean autoScrollEnabled;
    public int maxLines;
    public boolean doubleTapEnabled;
    public boolean enabled;
    public float dragAccum;
    /**
     * While set, seekTo leaves the offset to the user, drawLyric draws the time indicator and the
     * line under the center gets translationPaint.
     */
    public boolean touchActive;

    public final TaskRunner resumeRunnable = new TaskRunner(8, this);
    /**
     * These runnables are posted to and removed from lyricView; callers remove before posting so
     * at most one copy is queued.
     */
    public final w20 autoScrollRunnable = new w20(this);
    public final LyricGestureListener gestureListener = new LyricGestureListener(this);
    /**
     * Set after the first parent search in onLyricTouch so the search runs only once;
     * dragDismissLayout stays null when no ancestor matched.
     */
    public boolean dragLayoutSearched;
    public DragDismissLayout dragDismissLayout;

    /**
     * The flag 1 on each TextPaint is Paint.ANTI_ALIAS_FLAG.
     */
    public LyricScrollPanel(LyricText lyricText) {
        this.lyricData = lyricText;
        this.viewRect = new Rect();
        this.contentRect = new Rect();
        this.clipRect = new Rect();
        this.normalPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.highlightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.translationPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.indicatorStyle = new LyricMeasure();
    }

    /**
     * postInvalidate may be called from any thread; without an attached view this does nothing.
     */
    public void invalidateView() {
        View view = lyricView;
        if (view != null) {
            view.postInvalidate();
        }
    }

    /**
     * Puts a vertical LinearGradient on highlightPaint that spans the whole view and shifts
     * between a derived edge color and the paint color over fadeHeight pixels at the top and
     * bottom. Example: height 400 and fadeHeight 40 give ratio 0.1, so the plain color runs from
     * 10% to 90% of the height. The gradient holds the color the paint had at the time of the
     * call.
     */
    public void updateFadeShader() {
        Rect rect = viewRect;
        boolean isRectEmpty = rect.isEmpty();
        Paint paint = highlightPaint;
        // An empty view would also make rect.height() zero in the ratio below.
        if (isRectEmpty || fadeHeight <= 0.0f || lyricData.mode == 5) {
            paint.setShader(null);
            return;
        }

        float centerX = rect.centerX();
        int color = paint.getColor();
        int original = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 0);
        float ratio = fadeHeight / rect.height();
        int[] colors = {original, color, color, original};
        float top = rect.top;
        float bottom = rect.bottom;
        float[] positions = {0.0f, ratio, 1.0f - ratio, 1.0f};
        LinearGradient gradient = new LinearGradient(centerX, top, centerX, bottom, colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    /**
     * Aborting the scroller first keeps a running animation from overwriting this value on the
     * next refresh.
     */
    public void setScrollOffset(float value) {
        OverScroller overScroller = scroller;
        if (overScroller != null) {
            overScroller.abortAnimation();
        }
        this.scrollOffset = value;
        invalidateView();
    }

    @Override
    public void reset() {
        if (autoScrollEnabled) {
            lyricView.removeCallbacks(autoScrollRunnable);
        }
        OverScroller overScroller = scroller;
        if (overScroller != null) {
            overScroller.abortAnimation();
        }
        lyricView = null;
    }

    @Override
    public void setMargins(int width, int height, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        viewRect.set(0, 0, width, height);
        contentRect.set(marginLeft, marginTop, width - marginRight, height - marginBottom);
        updateFadeShader();
        setScrollOffset(computeScrollTarget(true));
    }

    @Override
    public void setGravity(int color) {
        normalPaint.setColor(color);
    }

    @Override
    public void setTextColor(int count) {
    }

    @Override
    public boolean onLyricTouch(LyricView view, MotionEvent event) {
        if (enabled && view.isEnabled()) {
            if (autoScrollEnabled) {
                lyricView.removeCallbacks(autoScrollRunnable);
            }
            if (!dragLayoutSearched) {
                // Look up the enclosing DragDismissLayout once
                ViewParent parent = view.getParent();
                while (parent != null) {
                    if (DragDismissLayout.class.isInstance(parent)) {
                        break;
                    }
                    ViewParent next = parent.getParent();
                    // A parent that returns itself would loop forever, so the search ends with no
                    // match.
                    if (parent == next) {
                        parent = null;
                        break;
                    }
                    parent = next;
                }
                dragDismissLayout = (DragDismissLayout) parent;
                dragLayoutSearched = true;
            }

            int action = event.getAction();
            // During a gesture the drag layout is told not to intercept, so vertical drags scroll
            // lyrics instead of dismissing.
            if (action == MotionEvent.ACTION_DOWN) {
                DragDismissLayout dragLayout = dragDismissLayout;
                if (dragLayout != null) {
                    dragLayout.setDisallowInterceptTouchEvent(true);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                DragDismissLayout dragLayout = dragDismissLayout;
                if (dragLayout != null) {
                    dragLayout.setDisallowInterceptTouchEvent(false);
                }
                // The direct parent is released as well.
                lyricView.getParent().requestDisallowInterceptTouchEvent(false);
            }

            boolean handled = gestureDetector.onTouchEvent(event);
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                return handled;
            }

            if (touchActive) {
                lyricView.postDelayed(resumeRunnable, 3000L);
            } else {
                resumeRunnable.run();
            }
            return handled;
        }

        if (touchActive) {
            lyricView.removeCallbacks(resumeRunnable);
            resumeRunnable.run();
        }
        if (autoScrollEnabled) {
            lyricView.removeCallbacks(autoScrollRunnable);
            lyricView.post(autoScrollRunnable);
        }
        return false;
    }

    @Override
    public boolean isMoving() {
        return true;
    }

    @Override
    public void seekTo(long timeMillis) {
        if (lastTimeMillis != timeMillis) {
            lastTimeMillis = timeMillis;
            currentLine = lyricData.getLineAtTime(timeMillis, true);
            float target = computeScrollTarget(false);
            if (!touchActive) {
                if (scrollOffset == 0.0f) {
                    setScrollOffset(target);
                } else if (lyricData.mode == 0 && scrollOffset != target) {
                    int targetY = (int) target;
                    if (scroller != null) {
                        int start;
                        if (!scroller.isFinished()) {
                            start = scroller.getFinalY();
                            scroller.abortAnimation();
                        } else {
                            start = (int) scrollOffset;
                        }
                        scroller.startScroll(0, start, 0, targetY - start);
                        invalidateView();
                    }
                }
            }
        }

        // In mode 5, time 0 restarts auto scroll from the top of the range.
        if (autoScrollEnabled && timeMillis == 0 && lyricData.mode == 5) {
            lyricView.removeCallbacks(autoScrollRunnable);
            scrollOffset = minScrollOffset;
            lyricView.post(autoScrollRunnable);
        }
    }

    @Override
    public void setLineSpacing(int originalColor) {
        int boostedColor = originalColor;
        if (lyricData.mode == 5) {
            int alpha = Color.alpha(originalColor);
            if (alpha < 179) {
                boostedColor = androidx.core.graphics.ColorUtils.setAlphaComponent(originalColor, Math.min(alpha + 51, 255));
            }
        }
        highlightPaint.setColor(boostedColor);
        translationPaint.setColor(androidx.core.graphics.ColorUtils.setAlphaComponent(boostedColor, 255));
        updateFadeShader();
    }

    @Override
    public void setTextSize(float textSize) {
        highlightPaint.setTextSize(textSize);
        translationPaint.setTextSize(textSize);
        setScrollOffset(computeScrollTarget(true));
    }

    @Override
    public void setAlignment(int height) {
        fadeHeight = height;
        updateFadeShader();
    }

    @Override
    public void setHighlightColor(int padding) {
        linePadding = padding;
        indicatorStyle.getClass();
    }

    @Override
    public void setShowTranslation(boolean enabled) {
        doubleTapEnabled = enabled;
    }

    @Override
    public void setOffset(int offset) {
        maxLines = offset;
    }

    @Override
    public LyricText getLyricInfo() {
        return lyricData;
    }

    @Override
    public void refresh() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            invalidateView();
        }
    }

    @Override
    public void setAlpha(float alpha) {
        LyricMeasure measure = indicatorStyle;
        measure.paint.setTextSize(alpha);
        measure.cachedWidth = -1;
    }

    @Override
    public void setDuration(int color) {
        LyricMeasure measure = indicatorStyle;
        measure.paint.setColor(color);
        Drawable drawable = measure.icon;
        if (drawable != null) {
            androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, color);
        }
    }

    @Override
    public void setTypeface(Typeface typeface) {
        normalPaint.setTypeface(typeface);
        highlightPaint.setTypeface(typeface);
        translationPaint.setTypeface(typeface);
    }

    @Override
    public void setBold(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void drawLyric(Canvas canvas) {
        if (!layoutLines()) {
            return;
        }

        // The indicator is shown only while enabled, touching and in mode 0.
        boolean drawIndicator = enabled && touchActive && lyricData.mode == 0;

        LyricMeasure measure = indicatorStyle;
        if (drawIndicator) {
            measure.getClass();
        }

        Rect rect = viewRect;
        float centerY = rect.centerY();
        boolean shouldHighlightLine = lyricData.mode != 5;
        Rect clip = clipRect;
        float startX = clip.left;
        int index = 0;

        while (index < ViewUtils.sizeOf(lyricData.lines)) {
            LyricLine line = lyricData.getLine(index);
            float top = line.top + scrollOffset;
            // Line tops only grow with the index, so the first line below the clip ends the loop.
            if (top > clip.bottom) {
                break;
            }

            float bottom = line.bottom + scrollOffset;
            if (bottom >= clip.top) {
                boolean drawTranslation = false;
                // While touching, the first line below the center gets the opaque paint
                if (touchActive && shouldHighlightLine && centerY < bottom) {
                    drawTranslation = !line.translated;
                    shouldHighlightLine = false;
                }

                LrcTextLayout layout = line.layout;
                if (layout != null) {
                    int alignment = layout.alignment;
                    int lineHeight = layout.lineHeight;
                    Paint targetPaint = drawTranslation ? translationPaint : layout.paint;
                    // The baseline comes from the vertical center of the first row: top plus half
                    // a row height.
                    float baseline = ViewUtils.getBaselineY(targetPaint, lineHeight / 2.0f + top);

                    for (Object item : (ArrayList) layout.lines) {
                        String text = (String) item;
                        float xOffset = 0.0f;
                        // Alignment 0 keeps rows left, 1 centers them, any other value
                        // right-aligns them. Example: layout width 300 and text width 200 give an
                        // offset of 50 when centered and 100 when right-aligned.
                        if (alignment != 0) {
                            float textWidth = targetPaint.measureText(text);
                            if (alignment == 1) {
                                xOffset = (layout.width - textWidth) / 2.0f;
                            } else {
                                xOffset = layout.width - textWidth;
                            }
                        }
                        canvas.drawText(text, startX + xOffset, baseline, targetPaint);
                        baseline += lineHeight + layout.lineSpacing;
                    }
                }
            }
            index++;
        }

        if (drawIndicator) {
            float offset = scrollOffset;
            Paint indicatorPaint = measure.paint;
            // The view center minus scrollOffset converts the screen center back to layout
            // coordinates to find the line under it.
            LyricLine currentLyricLine = lyricData.getLineAtPosition(rect.centerY() - offset, false);
            if (measure.icon != null && currentLyricLine != null) {
                String timeText = currentLyricLine.time >= 0 ? TimeUtils.formatDuration(currentLyricLine.time) : "";
                float timeWidth = indicatorPaint.measureText(timeText);
                Rect bounds = measure.icon.getBounds();
                float iPaddingEnd;
                float iPaddingStart;
                float iPaddingEnd2;
                // Mode 0 puts the icon at the right, the time just left of it and the line from
                // the left padding up to the time. Mode 2 puts the icon at the left, the time
                // after it and the line to the right padding. Other modes put the icon right, the
                // time at the left padding and the line between them.
                if (measure.mode == 0) {
                    bounds.offsetTo(rect.right - bounds.width() - measure.padding, rect.centerY() - (bounds.height() / 2));
                    iPaddingEnd = bounds.left - timeWidth - measure.iconSpacing;
                    iPaddingStart = rect.left + measure.padding;
                    iPaddingEnd2 = iPaddingEnd - measure.iconSpacing;
                } else if (measure.mode == 2) {
                    bounds.offsetTo(rect.left + measure.padding, rect.centerY() - (bounds.height() / 2));
                    iPaddingEnd = bounds.right + measure.iconSpacing;
                    iPaddingStart = iPaddingEnd + timeWidth + measure.iconSpacing;
                    iPaddingEnd2 = rect.right - measure.padding;
                } else {
                    bounds.offsetTo(rect.right - bounds.width() - measure.padding, rect.centerY() - (bounds.height() / 2));
                    iPaddingEnd = rect.left + measure.padding;
                    iPaddingStart = iPaddingEnd + timeWidth + measure.iconSpacing;
                    iPaddingEnd2 = bounds.left - measure.iconSpacing;
                }

                measure.icon.setBounds(bounds);
                // Icon and time are drawn at alpha 204 of 255 and the guide line at 51.
                measure.icon.setAlpha(204);
                measure.icon.draw(canvas);

                float centeredY = rect.centerY();
                indicatorPaint.setAlpha(204);
                canvas.drawText(timeText, iPaddingEnd, ViewUtils.getBaselineY(indicatorPaint, centeredY), indicatorPaint);
                indicatorPaint.setAlpha(51);
                canvas.drawLine(iPaddingStart, centeredY, iPaddingEnd2, centeredY, indicatorPaint);
            }
        }
    }

    @Override
    public void setShadow(boolean enabled) {
        autoScrollEnabled = enabled;
        View view = lyricView;
        if (view != null) {
            view.removeCallbacks(autoScrollRunnable);
            if (autoScrollEnabled) {
                lyricView.post(autoScrollRunnable);
            }
        }
    }

    @Override
    public void setLineCount(int alignment) {
        lineGravity = alignment;
        LyricMeasure measure = indicatorStyle;
        measure.mode = alignment;
        measure.cachedWidth = -1;
    }

    @Override
    public void setSpacing(float textSize) {
        normalPaint.setTextSize(textSize);
        setScrollOffset(computeScrollTarget(true));
    }

    @Override
    public void attachView(LyricView view) {
        lyricView = view;
        if (scroller == null) {
            scroller = new OverScroller(view.getContext(), new DecelerateInterpolator());
        }
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(view.getContext(), gestureListener);
            if (doubleTapEnabled) {
                gestureDetector.setOnDoubleTapListener(gestureListener);
            }
            ViewConfiguration configuration = ViewConfiguration.get(lyricView.getContext());
            touchSlop = configuration.getScaledTouchSlop();
        }

        Context context = view.getContext();
        LyricMeasure measure = indicatorStyle;
        if (measure.icon == null) {
            measure.icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.vector_lyric_play);
            int size = ViewUtils.dpToPx(context, 18.0f);
            measure.icon.setBounds(0, 0, size, size);
            androidx.core.graphics.drawable.DrawableCompat.setTint(measure.icon, measure.paint.getColor());
        }
        if (measure.iconSpacing == 0.0f) {
            measure.padding = ViewUtils.dpToPx(context, 16.0f);
            measure.iconSpacing = ViewUtils.dpToPx(context, 8.0f);
        }

        if (autoScrollEnabled) {
            lyricView.removeCallbacks(autoScrollRunnable);
            lyricView.post(autoScrollRunnable);
        }
    }

    // Updates the scroll range and returns the offset for the current line, clamped to that range
    public float computeScrollTarget(boolean animate) {
        if (!layoutLines()) {
            return 0.0f;
        }

        float oldMin = minScrollOffset;
        float oldMax = maxScrollOffset;
        int mode = lyricData.mode;
        ArrayList list = lyricData.lines;
        boolean isScrollingMode5 = mode == 5;
        float startY;
        int heightLimit;
        // A single line is both first and last, so its edges inset by half its gap bound the range
        // instead of its center.
        if (ViewUtils.sizeOf(list) == 1) {
            LyricLine first = lyricData.getLine(0);
            startY = first.top + (first.gap / 2);
            LyricLine last = lyricData.getLine(ViewUtils.sizeOf(list) - 1);
            heightLimit = last.bottom - (last.gap / 2);
        } else {
            LyricLine first = lyricData.getLine(0);
            startY = (first.top + first.bottom) / 2;
            LyricLine last = lyricData.getLine(ViewUtils.sizeOf(list) - 1);
            heightLimit = (last.top + last.bottom) / 2;
        }

        Rect clip = clipRect;
        // Mode 5 content shorter than the clip is pinned centered: clip 500 and content 300 give
        // min = max = 100. Otherwise, the range runs from twice (text size plus linePadding) down
        // to where the last line's reference point sits linePadding above the clip bottom.
        if (isScrollingMode5) {
            int totalHeight = lyricData.getLine(ViewUtils.sizeOf(list) - 1).bottom;
            int clipHeight = clip.height();
            if (totalHeight < clipHeight) {
                minScrollOffset = maxScrollOffset = (clipHeight - totalHeight) / 2.0f;
            } else {
                float padding = highlightPaint.getTextSize() + linePadding;
                minScrollOffset = padding * 2.0f;
                maxScrollOffset = clip.bottom - linePadding - (float) heightLimit;
            }
        } else {
            // Example: clip centerY 300, first line center 20 and last line center 1020 give min
            // 280 and max -720.
            minScrollOffset = clip.centerY() - startY;
            maxScrollOffset = clip.centerY() - (float) heightLimit;
        }

        float target;
        // Only when both the old and new ranges are non-empty (min > max): an offset 25% of the
        // way through the old range maps to 25% of the new one.
        if (animate && oldMin > oldMax && minScrollOffset > maxScrollOffset) {
            // Keep the relative position when the scroll range changes
            float progress = AppHelper.inverseLerp(oldMax, oldMin, scrollOffset);
            target = AppHelper.lerp(maxScrollOffset, minScrollOffset, progress);
        } else {
            if (isScrollingMode5) {
                target = minScrollOffset;
            } else {
                int centerY = clip.centerY();
                LyricLine currentLine = this.currentLine;
                // Centers the current line in the clip; this needs currentLine, which layoutLines
                // has already checked.
                target = centerY - ((currentLine.top + currentLine.bottom) / 2);
            }
        }

        return androidx.core.math.MathUtils.clamp(target, maxScrollOffset, minScrollOffset);
    }

    // Measures all lines and assigns their vertical positions; returns whether there is content to draw
    public boolean layoutLines() {
        // Returns false without content width, without a current line or without lines. While
        // enabled, clipRect is contentRect minus the indicator width on the right (mode 0), on the
        // left (mode 2) or split over both sides.
        Rect rect = contentRect;
        if (rect.width() <= 0 || currentLine == null || ViewUtils.sizeOf(lyricData.lines) == 0) {
            return false;
        }

        boolean special = lyricData.mode == 5;
        int gravity = lineGravity;
        Rect targetRect = clipRect;
        targetRect.set(rect);
        if (enabled) {
            if (indicatorStyle.mode == 0) {
                targetRect.right -= indicatorStyle.getWidth();
            } else if (indicatorStyle.mode == 2) {
                targetRect.left += indicatorStyle.getWidth();
            } else {
                targetRect.inset(indicatorStyle.getWidth() / 2, 0);
            }
        }

        int width = targetRect.width();
        // The strings built here are passed to every measure call; the current line gets
        // normalPaint and true, the others highlightPaint and false.
        String normalText = LyricLine.buildText(normalPaint, width, maxLines, gravity);
        String highlightText = LyricLine.buildText(highlightPaint, width, maxLines, gravity);
        int top = 0;

        for (int index = 0; index < ViewUtils.sizeOf(lyricData.lines); index++) {
            LyricLine line = lyricData.getLine(index);
            if (special) {
                String text = LyricLine.buildText(highlightPaint, width, linePadding, gravity);
                line.measure(highlightPaint, false, width, linePadding, gravity, text);
            } else if (line == currentLine) {
                line.measure(normalPaint, true, width, maxLines, gravity, normalText);
            } else {
                line.measure(highlightPaint, false, width, maxLines, gravity, highlightText);
            }

            // Empty lines take no height and span linePadding around the running top:
            // linePadding 20 at top 100 gives 90 to 110.
            if (line.empty) {
                int gap = linePadding / 2;
                line.top = top - gap;
                line.bottom = top + gap;
            } else {
                line.top = top;
                top += line.height;
                line.bottom = top;
            }
            top += linePadding;
        }
        // Example: one line that is empty or has height 0 leaves top equal to linePadding, so
        // nothing is drawn.
        return top > linePadding;
    }
}
