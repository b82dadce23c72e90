/*
 * Draws an audio waveform with a time ruler, two draggable clip handles and an optional playback
 * line, and turns touches into clip, progress and scroll changes. All positions are kept as
 * content x values in pixels, where the waveform runs from paddingLeft to paddingLeft +
 * soundData.getLineCount(), and milliseconds are converted with soundData.getPixelScale().
 * Gestures reach onDown first, which picks a handle or scroll mode, then onScroll, onFling or
 * onSingleTapUp, which call the update methods. Those methods clamp the positions, may start a
 * Scroller animation, rebuild the overlay rectangles and request a redraw that onDraw and
 * computeScroll carry out. setSoundFile and onSizeChanged feed soundData and must both have run
 * before the clip positions are placed.
 */
package com.prisario.music.model.soundclip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.play_billing.a3_2;
import com.prisario.music.activity.ActivityAudioEditor;

import app.music.list.TaskRunnable;

import java.util.ArrayList;
import java.util.Arrays;

import util.StringUtils;

import app.audio.AudioFormats;
import app.audio.AudioPlayerController;
import app.audio.OnClipChangedListener;
import app.audio.LabeledValue;
import app.audio.SoundWaveData;

import app.core2.AppLog;
import app.core2.ViewUtils;

public class SoundWaveView extends View implements GestureDetector.OnGestureListener {
    /**
     * Content x positions of the clip edges and the playback line, measured before scrolling;
     * touch x values get scroller.getFinalX() added before they are compared with these.
     */
    public float clipLeftX;
    public float clipRightX;
    public float progressX;
    /**
     * 1 means the left handle is selected and 2 the right one; onDraw colours the handle lines and
     * icon states from this value.
     */
    public int selectedHandle = 1;
    public boolean showProgress;
    /**
     * Set by onDown: true when the touch missed both handles, so drags scroll the view and taps
     * seek instead of moving a handle.
     */
    public boolean scrollMode;
    public final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint handlePaint;
    public final Paint rulerPaint;
    public final GestureDetector gestureDetector;
    public final Scroller scroller;
    public final Rect leftOverlayRect;
    public final Rect selectRect;
    public final Rect rightOverlayRect;
    public final Rect leftHandleRect;
    public final Rect rightHandleRect;
    public final int unselectedHandleColor;
    public final int selectedHandleColor;
    public final SoundWaveData soundData;
    public Drawable clipIcon;
    /**
     * Becomes true the first time a sound file and a non-zero width are both present, so the
     * default clip placement runs only once; setEditorState sets it so that copied positions are
     * kept.
     */
    public boolean initialized;
    public int baseLineColor;
    public int overlayColor;
    public int overlaySelectColor;
    public int progressLineColor;
    /**
     * onScroll, onSizeChanged, setSoundFile and updateClipRightUI cast this to
     * ActivityAudioEditor, so any other implementation fails with a ClassCastException.
     */
    public OnClipChangedListener clipListener;

    public SoundWaveView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        clipLeftX = 0;
        clipRightX = 0;
        progressX = 0.0f;

        wavePaint.setStrokeWidth(1f);
        wavePaint.setColor(0xff438cff);

        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setStrokeWidth(ViewUtils.dpToPx(context, 1.0f));

        rulerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rulerPaint.setStrokeWidth(1f);
        rulerPaint.setTextSize(ViewUtils.spToPx(context, 10.0f));
        rulerPaint.setTextAlign(Paint.Align.LEFT);
        gestureDetector = new GestureDetector(context, this);
        scroller = new Scroller(context);
        leftOverlayRect = new Rect();
        selectRect = new Rect();
        rightOverlayRect = new Rect();
        leftHandleRect = new Rect();
        rightHandleRect = new Rect();
        baseLineColor = 0xdeffffff;
        unselectedHandleColor = 0xccffffff;
        selectedHandleColor = 0xff00ffff;
        overlayColor = 0x80000000;
        overlaySelectColor = 0;
        progressLineColor = 0xffff0000;
        // Both handles share this one drawable; onDraw switches its state and bounds before each
        // of the two draws.
        clipIcon = ViewUtils.makeIconStateDrawable(context, new int[]{R.drawable.sound_clip_left, R.drawable.sound_clip_right});
        // The view starts at zoom level 0 with no sound file; onDraw then takes its empty branch
        // until lines are built.
        SoundWaveData soundWaveData = new SoundWaveData();
        soundWaveData.zoomLevel = 0;
        soundWaveData.soundFile = null;
        soundData = soundWaveData;
    }

    /**
     * Grows the rectangle by 8 px on every side, left and top inclusive, right and bottom
     * exclusive; a handle at 100..140 accepts x from 92 up to 147.
     */
    public static boolean hitTest(Rect rect, int x, int y) {
        return x >= rect.left - 8 && x < rect.right + 8 && y >= rect.top - 8 && y < rect.bottom + 8;
    }

    private float getRulerGraduationHeight() {
        return 16.0f;
    }

    /**
     * The ruler band at the top and bottom is this text height plus the 16 px graduation height;
     * updateClipRects and onSizeChanged use the same sum to place the handles clear of it.
     */
    private float getRulerTextHeight() {
        return rulerPaint.getTextSize() + 4.0f;
    }

    /**
     * Reports the right edge in milliseconds to the editor; nothing happens without a listener.
     */
    public final void updateClipRightUI() {
        OnClipChangedListener clipChangeListener = clipListener;
        if (clipChangeListener != null) {
            ((ActivityAudioEditor) clipChangeListener).updateEnd(getClipRightMilliseconds());
        }
    }

    /**
     * Moves the left edge to content x. With keepLength false only the left edge moves, clamped between
     * paddingLeft and the right edge; with keepLength true the whole range moves and keeps its length, so
     * left 100, right 300 and x 150 give 150 and 350 unless 350 is past the waveform end, where
     * the right edge is cut. When follow is true the view scrolls to follow the handle. The overlay
     * rectangles are always rebuilt at the end.
     */
    public final void updateLeftClip(float x, boolean follow, boolean keepLength) {
        float oldLeft = clipLeftX;
        SoundWaveData soundWaveData = soundData;
        if (!keepLength) {
            if (x < getPaddingLeft()) {
                clipLeftX = getPaddingLeft();
            } else if (x > clipRightX - getMinRangePixel()) {
                clipLeftX = clipRightX - getMinRangePixel();
            } else {
                clipLeftX = x;
            }
        } else {
            // keep the clip length while the left handle drags the whole range
            float max = Math.max(0.0f, clipRightX - oldLeft);
            if (x < getPaddingLeft()) {
                clipLeftX = getPaddingLeft();
            } else {
                clipLeftX = Math.min(getPaddingLeft() + soundWaveData.getLineCount(), x);
            }
            clipRightX = Math.min(getPaddingLeft() + soundWaveData.getLineCount(), clipLeftX + max);
        }
        // A request past the right edge pushes the right edge to x plus the current clip length,
        // clamped to the waveform end and to the minimum range, and reports the new end time.
        if (x > clipRightX) {
            float f5 = (clipRightX - clipLeftX) + x;
            if (f5 > soundWaveData.getLineCount() + getPaddingLeft()) {
                clipRightX = soundWaveData.getLineCount() + getPaddingLeft();
            } else if (f5 < clipLeftX + getMinRangePixel()) {
                clipRightX = clipLeftX + getMinRangePixel();
            } else {
                clipRightX = f5;
            }
            updateClipRightUI();
        }
        if (follow) {
            // Auto-scroll margin: with a 1000 px wide view it is 200 px, so a handle moving right
            // past finalX + 800 recentres the view on the handle.
            int edge = getWidth() / 5;
            float f6 = clipLeftX;
            Scroller scroller = this.scroller;
            if (f6 > oldLeft && f6 > getWidth() + scroller.getFinalX() - edge) {
                smoothScrollTo(Math.max(0, (int) (clipLeftX - getWidth() / 2)), true);
                updateClipRects();
                return;
            }
            float f7 = clipLeftX;
            if (f7 < oldLeft && f7 < scroller.getFinalX() + edge) {
                smoothScrollTo(Math.max(0, (int) (clipLeftX - getWidth() / 2)), true);
            }
        }
        updateClipRects();
    }

    /**
     * Clamps the right edge between left + getMinRangePixel() and the waveform end; follow turns on
     * follow-scrolling and animate only chooses whether that scroll is animated.
     */
    public final void updateRightClip(float x, boolean follow, boolean animate) {
        float oldRight = clipRightX;
        SoundWaveData soundWaveData = soundData;
        if (x > soundWaveData.getLineCount() + getPaddingLeft()) {
            clipRightX = soundWaveData.getLineCount() + getPaddingLeft();
        } else if (x < clipLeftX + getMinRangePixel()) {
            clipRightX = clipLeftX + getMinRangePixel();
        } else {
            clipRightX = x;
        }
        if (follow) {
            int edge = getWidth() / 5;
            float f5 = clipRightX;
            Scroller scroller = this.scroller;
            if (f5 > oldRight && f5 > getWidth() + scroller.getFinalX() - edge) {
                smoothScrollTo((int) (clipRightX - getWidth() / 2), animate);
                updateClipRects();
                return;
            }
            float f6 = clipRightX;
            if (f6 < oldRight && f6 < scroller.getFinalX() + edge) {
                smoothScrollTo((int) (clipRightX - getWidth() / 2), animate);
            }
        }
        updateClipRects();
    }

    /**
     * Clamps the playback line to the waveform and follows it with the same one-fifth-width margin
     * rule as the handles; postInvalidate is enough because onDraw reads progressX directly.
     */
    public final void updateProgress(float x, boolean follow) {
        float oldProgress = progressX;
        SoundWaveData soundWaveData = soundData;
        if (x > soundWaveData.getLineCount() + getPaddingLeft()) {
            progressX = soundWaveData.getLineCount() + getPaddingLeft();
        } else if (x < getPaddingLeft()) {
            progressX = getPaddingLeft();
        } else {
            progressX = x;
        }
        if (follow) {
            int edge = getWidth() / 5;
            float f5 = progressX;
            Scroller scroller = this.scroller;
            if (f5 > oldProgress && f5 > getWidth() + scroller.getFinalX() - edge) {
                smoothScrollTo((int) (progressX - getWidth() / 2), true);
                postInvalidate();
                return;
            }
            float f6 = progressX;
            if (f6 < oldProgress && f6 < scroller.getFinalX() + edge) {
                smoothScrollTo((int) (progressX - getWidth() / 2), true);
            }
        }
        postInvalidate();
    }

    /**
     * Scrolls to x through the Scroller. The target is forced to 0 when the content is not
     * wider than the view or x is negative, and otherwise capped at the last scroll position. The
     * animation lasts 3 ms per pixel, or 0 for an immediate move; computeScroll applies it.
     */
    public final void smoothScrollTo(int x, boolean animate) {
        Scroller scroller = this.scroller;
        // Aborting first makes getFinalX the point that was reached, so a new scroll starts from
        // where the previous one was heading and not from its old start.
        scroller.abortAnimation();
        int finalX = scroller.getFinalX();
        // Largest scroll x: 3000 lines in a 1000 px view with 20 px padding on each side gives
        // 2040, so a request of 2500 stops at 2040.
        int endX = (soundData.getLineCount() - getWidth()) + getPaddingLeft() + getPaddingRight();
        if (finalX < 0 || endX <= 0 || x < 0) {
            x = 0;
        } else if (x > endX) {
            x = endX;
        }
        float distance = Math.abs(x - scroller.getFinalX());
        scroller.startScroll(finalX, 0, x - finalX, 0, animate ? (int) (distance * 3.0f) : 0);
        postInvalidate();
    }

    /**
     * Uses the clip's share of the line count times getScale(): 400 of 2000 lines with a scale of
     * 100000 gives 20000.
     */
    public int getClipDuration() {
        SoundWaveData data = soundData;
        return (int) (((clipRightX - clipLeftX) / data.getLineCount()) * data.getScale());
    }

    /**
     * Pixels past paddingLeft times the pixel scale: at 50 ms per pixel and a 20 px padding, x =
     * 120 gives 5000 ms.
     */
    public int getClipLeftMilliseconds() {
        return (int) (soundData.getPixelScale() * (clipLeftX - getPaddingLeft()));
    }

    public int getClipRightMilliseconds() {
        return (int) (soundData.getPixelScale() * (clipRightX - getPaddingLeft()));
    }

    public int getDuration() {
        return (int) soundData.getScale();
    }

    /**
     * Maps the right edge onto frames in proportion to the line count, as getStartFrame does for
     * the left edge; both need a sound file and throw a NullPointerException without one.
     */
    public int getEndFrame() {
        SoundWaveData data = soundData;
        float frames = data.soundFile.getFrameCount();
        return (int) ((clipRightX - getPaddingLeft()) / data.getLineCount() * frames);
    }

    /**
     * With this returning 0 the two edges may meet, and getMinRangeTime is 0 as well.
     */
    public float getMinRangePixel() {
        return 0.0f;
    }

    public float getMinRangeTime() {
        SoundWaveData data = soundData;
        return (int) ((getMinRangePixel() / data.getLineCount()) * data.getScale());
    }

    public int getProgressMilliseconds() {
        return (int) (soundData.getPixelScale() * (progressX - getPaddingLeft()));
    }

    public AudioFormats getSoundFile() {
        return soundData.soundFile;
    }

    /**
     * 500 px past the padding, with 2000 lines and 4000 frames, gives frame 1000.
     */
    public int getStartFrame() {
        SoundWaveData data = soundData;
        float frames = data.soundFile.getFrameCount();
        return (int) ((clipLeftX - getPaddingLeft()) / data.getLineCount() * frames);
    }

    /**
     * Rebuilds the hit and drawing rectangles from the current edges. The left handle icon is
     * centred on clipLeftX just under the top ruler band and the right one on clipRightX just
     * above the bottom band, so each handle can be grabbed away from the other. The dimmed
     * overlays cover everything left of the left edge and right of the right edge, up to the end
     * of the content including paddingRight.
     */
    public final void updateClipRects() {
        Rect rect;
        if (clipIcon != null) {
            int intrinsicWidth = clipIcon.getIntrinsicWidth();
            int intrinsicHeight = clipIcon.getIntrinsicHeight();
            rect = leftHandleRect;
            rect.set(0, 0, intrinsicWidth, intrinsicHeight);
            rect.offsetTo((int) (clipLeftX - (rect.width() / 2)), (int) (getRulerTextHeight() + getRulerGraduationHeight()));
        }
        int i = (int) clipLeftX;
        int height = getHeight();
        rect = leftOverlayRect;
        rect.set(0, 0, i, height);
        if (clipIcon != null) {
            int intrinsicWidth = clipIcon.getIntrinsicWidth();
            int intrinsicHeight = clipIcon.getIntrinsicHeight();
            rect = rightHandleRect;
            rect.set(0, 0, intrinsicWidth, intrinsicHeight);
            rect.offsetTo((int) (clipRightX - (rect.width() / 2)), (int) (getHeight() - rect.height() - getRulerTextHeight() - getRulerGraduationHeight()));
        }
        i = (int) clipRightX;
        rightOverlayRect.set(i, 0, ((soundData.getLineCount() + getPaddingLeft()) + getPaddingRight()), getHeight());
        rect = selectRect;
        rect.set(leftOverlayRect.right, 0, rightOverlayRect.left, getHeight());
        postInvalidate();
    }

    /**
     * zoomOut true lowers the zoom level down to 0 and false raises it while soundData.canAddLine()
     * allows it; both rebuild the lines. When the stride changes, both edges are passed to
     * StringUtils.interpolate with old stride / new stride and paddingLeft, re-clamped without
     * scrolling, and the view is scrolled so the left handle keeps its offset on screen.
     */
    public final void zoom(boolean zoomOut) {
        SoundWaveData data = soundData;
        int stride = data.getStride();
        Scroller scroller = this.scroller;
        // Read before abortAnimation so the pre-zoom scroll position is the one the handle's
        // screen offset is measured from.
        int finalX = scroller.getFinalX();
        scroller.abortAnimation();
        if (zoomOut) {
            int zoomLevel = data.zoomLevel;
            if (zoomLevel > 0) {
                data.zoomLevel = zoomLevel - 1;
                data.buildLines();
            }
        } else if (data.canAddLine()) {
            data.zoomLevel++;
            data.buildLines();
        }
        int newStride = data.getStride();
        if (stride != newStride) {
            float f = (float) stride / newStride;
            float left = (float) getPaddingLeft();
            float oldClipLeft = clipLeftX;
            float newClipLeft = clipLeftX = StringUtils.interpolate(oldClipLeft, left, f, left);
            clipRightX = StringUtils.interpolate(clipRightX, left, f, left);
            updateLeftClip(newClipLeft, false, false);
            updateRightClip(clipRightX, false, false);
            // Keeps the handle's distance from the view's left side: old left 600 at scroll 400 is
            // 200 px in, so a new left of 1200 scrolls to 1000.
            smoothScrollTo((int) (clipLeftX - (oldClipLeft - finalX)), false);
        }
        postInvalidate();
    }

    /**
     * Runs on every touch down. The handles are tested in content coordinates with the 8 px slop,
     * and the left handle wins where the two overlap. A touch that misses both switches to scroll
     * mode and keeps the previous selectedHandle. Returning true keeps the gesture detector
     * receiving the rest of the gesture.
     */
    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        float finalX = scroller.getFinalX();
        int x = (int) (motionEvent.getX() + finalX);
        int y = (int) motionEvent.getY();
        if (hitTest(leftHandleRect, x, y)) {
            selectedHandle = 1;
            scrollMode = false;
        } else if (hitTest(rightHandleRect, x, y)) {
            selectedHandle = 2;
            scrollMode = false;
        } else {
            scrollMode = true;
        }
        postInvalidate();
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Canvas canvas2 = canvas;
        int[] handleState = ViewUtils.emptyStateSet;
        int[] selectedState = ViewUtils.selectedStateSet;
        int i = baseLineColor;
        Paint paint = rulerPaint;
        paint.setColor(i);
        // The visible column range in line indices; a line array holds 4 floats (x0, y0, x1, y1)
        // per column.
        int start = Math.max(0, getScrollX() - getPaddingLeft());
        int end = getWidth() + start;
        SoundWaveData data = soundData;
        float[] lines = data.lines;
        int interval = 4;
        if (lines.length != 0) {
            // copy only the visible part of the waveform lines
            int size = Math.max(0, end - start) * 4;
            float[] previewLines = data.previewLines;
            // The preview buffer is reused and only reallocated when the view width, and so the
            // needed size, changes.
            if (previewLines == null || previewLines.length != size) {
                data.previewLines = new float[size];
            }
            int offset = start * 4;
            // Becomes negative when the view is scrolled past the data, so copyCount falls back to
            // 0 and nothing is copied; the rest of the buffer is cleared. The copied lines keep
            // their content x values, which the scrolled canvas moves into view.
            int count = Math.min(data.lines.length - offset, size);
            int copyCount = count < 0 ? 0 : count;
            if (copyCount > 0) {
                System.arraycopy(data.lines, offset, data.previewLines, 0, copyCount);
            }
            Arrays.fill(data.previewLines, copyCount, size, 0);
            lines = data.previewLines;
        }
        if (lines != null && lines.length != 0) {
            canvas2.drawLines(lines, wavePaint);
            ArrayList<LabeledValue> scaleSegments;
            if (data.soundFile == null) {
                scaleSegments = new ArrayList<>(0);
            } else {
                float duration = data.getScale();
                float pixelScale = data.getPixelScale();
                boolean debug = AppLog.debug;
                int zoomLevel = data.zoomLevel;
                // Ruler interval in seconds: 4 by default; when ready is set, stride × 5 once
                // zoomed; otherwise 2 at zoom level 0 and stride × 5 / 2 when zoomed.
                if (data.ready) {
                    if (zoomLevel != 0) {
                        interval = data.getStride() * 5;
                    }
                } else if (zoomLevel == 0) {
                    interval = 2;
                } else {
                    interval = data.getStride() * 5 / 2;
                }
                // One tick per interval up to the duration, including the tick at 0.
                int segmentCount = (int) (duration / 1000.0f / interval);
                scaleSegments = new ArrayList<>((int) duration);
                for (int index = 0; index <= segmentCount; index++) {
                    LabeledValue labeledValue = new LabeledValue();
                    float left = data.paddingLeft;
                    int seconds = index * interval;
                    // Converts the tick time to content x: with 50 ms per pixel and a 20 px
                    // padding, 12 s lands at 12000 / 50 + 20 = 260.
                    labeledValue.weight = seconds * 1000 / pixelScale + left;
                    // Labels read minutes:seconds, so 72 s becomes 1 and 12, shown as "1:12".
                    int secondPart = seconds % 60;
                    labeledValue.label = new StringBuilder().append(seconds / 60).append(":")
                            .append(secondPart < 10 ? (Object) a3_2.g(secondPart, "0") : (Object) Integer.valueOf(secondPart)).toString();
                    scaleSegments.add(labeledValue);
                }
            }
            float width2 = getRulerTextHeight();
            float baselineY = ViewUtils.getBaselineY(paint, width2 / 2.0f);
            float rulerGraduationHeight = width2 + getRulerGraduationHeight();

            // Starts far to the left so the first label is always drawn.
            float lastTextRight = -1000f;
            for (LabeledValue labeledValue : scaleSegments) {
                float weight = labeledValue.weight;
                String label = labeledValue.label;
                float measureText = paint.measureText(label);
                float f = weight - (measureText / 2.0f);
                // A label is skipped unless it starts more than 4 px right of the last drawn
                // label, so crowded ticks lose text but keep their graduation lines.
                if (f > lastTextRight + 4.0f) {
                    canvas2.drawText(label, f, baselineY, paint);
                    lastTextRight = f + measureText;
                }
                canvas2.drawLine(weight, width2, weight, rulerGraduationHeight, paint);
            }
            // The ruler base line spans the whole waveform, not only the visible part.
            canvas2.drawLine((float) getPaddingLeft(), rulerGraduationHeight, data.getLineCount() + getPaddingLeft(), rulerGraduationHeight, paint);
            paint.setColor(overlayColor);
            canvas2.drawRect(leftOverlayRect, paint);
            canvas2.drawRect(rightOverlayRect, paint);
            paint.setColor(overlaySelectColor);
            canvas2.drawRect(selectRect, paint);
            Paint paint2 = handlePaint;
            paint2.setColor(1 == selectedHandle ? selectedHandleColor : unselectedHandleColor);
            canvas2.drawLine(clipLeftX, 0.0f, clipLeftX, (float) getHeight(), paint2);
            paint2.setColor(2 == selectedHandle ? selectedHandleColor : unselectedHandleColor);
            canvas2.drawLine(clipRightX, 0.0f, clipRightX, (float) getHeight(), paint2);
            // The playback line is drawn only while setSeek(true) is in effect.
            if (showProgress) {
                paint2.setColor(progressLineColor);
                canvas2.drawLine(progressX, 0.0f, progressX, (float) getHeight(), paint2);
            }
            if (clipIcon != null) {
                clipIcon.setState(1 == selectedHandle ? selectedState : handleState);
                clipIcon.setBounds(leftHandleRect);
                clipIcon.draw(canvas2);
                Drawable drawable = clipIcon;
                if (2 == selectedHandle) {
                    handleState = selectedState;
                }
                drawable.setState(handleState);
                clipIcon.setBounds(rightHandleRect);
                clipIcon.draw(canvas2);
            }
            return;
        }
        // With no lines there is only a centre line under a full overlay.
        canvas2.drawLine(0.0f, getHeight() / 2, getWidth(), getHeight() / 2, paint);
        canvas2.drawColor(overlayColor);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings slower than 80 px/s in either direction are ignored; a velocity of -1600 scrolls
        // 200 px to the right.
        if (scrollMode && (velocityX > 80.0f || velocityX < -80.0f)) {
            smoothScrollTo(scroller.getFinalX() + ((int) ((-velocityX) / 8.0f)), true);
        }
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
    }

    /**
     * distanceX is the distance moved since the last event and is positive when the finger moves left, so
     * it is added to the scroll but subtracted from a handle: dragging right gives a negative distanceX
     * and moves the handle right.
     */
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scrollMode) {
            smoothScrollTo(scroller.getFinalX() + ((int) distanceX), true);
            return true;
        }
        int handle = selectedHandle;
        if (handle == 1) {
            float oldClipLeft = clipLeftX;
            // keepLength is true here, so dragging the left handle moves the whole clip and the end time
            // is refreshed as well.
            updateLeftClip(oldClipLeft - distanceX, true, true);
            if (Float.compare(oldClipLeft, clipLeftX) != 0) {
                OnClipChangedListener clipChangeListener = clipListener;
                if (clipChangeListener != null) {
                    int clipLeftMilliseconds = getClipLeftMilliseconds();
                    ((ActivityAudioEditor) clipChangeListener).updateStart(clipLeftMilliseconds);
                }
            }
            if (Float.compare(oldClipLeft, clipRightX) != 0) {
                updateClipRightUI();
                return true;
            }
        } else {
            // A selectedHandle other than 1 or 2 consumes nothing.
            if (handle != 2) {
                return false;
            }
            float oldClipRight = clipRightX;
            // Only the right edge moves; the left edge and start time stay unchanged.
            updateRightClip(oldClipRight - distanceX, true, true);
            if (Float.compare(oldClipRight, clipRightX) != 0) {
                updateClipRightUI();
            }
        }
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
    }

    /**
     * Only taps in scroll mode act: they move the playback line to the tapped content x and, with
     * a listener, set the player window to the part that was tapped. With a clip from 5000 to
     * 20000 ms, a tap at 12000 plays 5000..20000 from 12000, a tap at 3000 plays 0..5000, and a
     * tap at 25000 plays from 20000 with no end limit.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        if (scrollMode) {
            updateProgress(motionEvent.getX() + ((float) scroller.getFinalX()), true);
            OnClipChangedListener clipChangeListener = clipListener;
            if (clipChangeListener != null) {
                int progressMilliseconds = getProgressMilliseconds();
                ActivityAudioEditor editor = (ActivityAudioEditor) clipChangeListener;
                int clipLeftMilliseconds = editor.waveView.getClipLeftMilliseconds();
                int clipRightMilliseconds = editor.waveView.getClipRightMilliseconds();
                AudioPlayerController player = editor.clipPlayer;
                // play only the part (before, inside or after the clip) that was tapped
                if (progressMilliseconds < clipLeftMilliseconds) {
                    player.setProgress(0);
                    editor.clipPlayer.duration = clipLeftMilliseconds;
                } else if (progressMilliseconds < clipRightMilliseconds) {
                    player.setProgress(clipLeftMilliseconds);
                    editor.clipPlayer.duration = clipRightMilliseconds;
                } else {
                    player.setProgress(clipRightMilliseconds);
                    editor.clipPlayer.duration = Integer.MAX_VALUE;
                }
                AudioPlayerController controller = editor.clipPlayer;
                Handler handler = controller.progressHandler;
                try {
                    // Message 0 is removed before the seek and sent again after start, so the
                    // pending one cannot act on the old position; an unprepared player is left
                    // alone.
                    if (controller.hasPlayer()) {
                        handler.removeMessages(0);
                        if (controller.isPlaying()) {
                            controller.player.pause();
                        }
                        controller.player.seekTo(progressMilliseconds);
                        controller.player.start();
                        handler.sendEmptyMessage(0);
                        ActivityAudioEditor activity = controller.editor;
                        if (activity != null) {
                            activity.setPlaying(true);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while seeking or starting releases the controller.
                    e.printStackTrace();
                    controller.release();
                }
            }
        }
        return true;
    }

    /**
     * Passes the view size, the ruler band height and the padding into soundData and rebuilds the
     * lines whenever the width is positive. With a sound file loaded, the first call puts the
     * right edge at half the view width and the left edge at time 0. Later calls re-clamp the
     * right edge first so the left edge is then checked against it. Start and end times are
     * reported again only when the width actually changed.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0) {
            float rulerTextHeight = getRulerTextHeight() + getRulerGraduationHeight();
            float paddingLeft = (float) getPaddingLeft();
            float paddingRight = (float) getPaddingRight();
            SoundWaveData data = soundData;
            int oldWidth = data.width;
            data.width = w;
            data.height = h;
            data.rulerHeight = rulerTextHeight;
            data.paddingLeft = paddingLeft;
            data.paddingRight = paddingRight;
            data.buildLines();
            boolean widthChanged = oldWidth != w;
            if (data.soundFile != null) {
                if (!initialized) {
                    initialized = true;
                    updateRightClip(getWidth() / 2.0f, false, false);
                    scrollToTime(0);
                } else {
                    updateRightClip(clipRightX, false, false);
                    updateLeftClip(clipLeftX, false, false);
                }
                if (widthChanged) {
                    OnClipChangedListener clipChangeListener = clipListener;
                    if (clipChangeListener != null) {
                        int clipLeftMilliseconds = getClipLeftMilliseconds();
                        ((ActivityAudioEditor) clipChangeListener).updateStart(clipLeftMilliseconds);
                    }
                    updateClipRightUI();
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // soundData is final and assigned in the constructor, so every event goes to the gesture
        // detector.
        if (soundData != null) {
            return gestureDetector.onTouchEvent(motionEvent);
        }
        return false;
    }

    /**
     * Applies the running Scroller position to the view scroll and keeps asking for redraws until
     * the animation ends.
     */
    @Override
    public final void computeScroll() {
        Scroller scroller = this.scroller;
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * Moves only the left edge to the given millisecond time and follows it with an animated
     * scroll; time 0 puts it at paddingLeft.
     */
    public final void scrollToTime(int i) {
        updateLeftClip(((float) i) / soundData.getPixelScale() + ((float) getPaddingLeft()), true, false);
    }

    public void setBaseLineColor(int i) {
        baseLineColor = i;
        postInvalidate();
    }

    public void setClipIcon(Drawable drawable) {
        clipIcon = drawable;
        postInvalidate();
    }

    public void setClipLeft(int i) {
        // keepLength is true, so the whole clip shifts to the new start and keeps its length.
        updateLeftClip(((float) i) / soundData.getPixelScale() + ((float) getPaddingLeft()), true, true);
    }

    public void setClipRight(int i) {
        // Passes false as the animation flag, so a follow scroll jumps without animating.
        updateRightClip(((float) i) / soundData.getPixelScale() + ((float) getPaddingLeft()), true, false);
    }

    /**
     * Copies the positions, selection and flags from another view, then loads that view's sound
     * file. Because initialized is already true, setSoundFile re-clamps the copied positions
     * instead of placing the defaults. The zoom level is copied after the file so the lines are
     * rebuilt at that level, and the TaskRunnable with code 25 is posted to run after the current
     * message.
     */
    public void setEditorState(final SoundWaveView soundWaveView) {
        clipRightX = soundWaveView.clipRightX;
        clipLeftX = soundWaveView.clipLeftX;
        progressX = soundWaveView.progressX;
        selectedHandle = soundWaveView.selectedHandle;
        showProgress = soundWaveView.showProgress;
        scrollMode = soundWaveView.scrollMode;
        initialized = true;
        SoundWaveData data = soundWaveView.soundData;
        setSoundFile(data.soundFile);
        int zoomLevel = data.zoomLevel;
        SoundWaveData data2 = soundData;
        data2.zoomLevel = zoomLevel;
        data2.buildLines();
        post(new TaskRunnable(this, 25, soundWaveView));
    }

    public void setOnClipChangedListener(OnClipChangedListener clipChangeListener) {
        clipListener = clipChangeListener;
    }

    public void setOverlayColor(int i) {
        overlayColor = i;
        postInvalidate();
    }

    public void setOverlaySelectColor(int i) {
        overlaySelectColor = i;
        postInvalidate();
    }

    public void setProgress(int i) {
        // Converts milliseconds to content x like setClipLeft but never auto-scrolls, so playback
        // updates leave the view where it is.
        updateProgress(((float) i) / soundData.getPixelScale() + ((float) getPaddingLeft()), false);
    }

    public void setProgressLineColor(int i) {
        progressLineColor = i;
        postInvalidate();
    }

    /**
     * Redraws only when the flag really changes.
     */
    public void setSeek(boolean show) {
        if (showProgress != show) {
            showProgress = show;
            postInvalidate();
        }
    }

    /**
     * Loads frame gains into soundData as normalised 0..1 heights and rebuilds the lines, then,
     * once the view has a width, places or re-clamps the clip and reports both times. Passing null
     * keeps the old samples but still runs the placement step. The waveform colour is taken from
     * the theme in every case.
     */
    public void setSoundFile(AudioFormats audioFormats) {
        SoundWaveData data = soundData;
        data.soundFile = audioFormats;
        if (audioFormats != null) {
            data.ready = ViewUtils.getFileExtension(audioFormats.source.filePath, false).endsWith("aac");
            int sample = data.soundFile.getFrameCount();
            int[] readSamples = data.soundFile.getFrameLevels();
            float[] floatSamples = new float[sample];
            int samplePercent;
            if (sample == 1) {
                floatSamples[0] = (float) readSamples[0];
            } else if (sample == 2) {
                floatSamples[0] = (float) readSamples[0];
                floatSamples[1] = (float) readSamples[1];
            } else if (sample > 2) {
                // Smooths with a three-frame average, and two frames at the ends: gains 3, 6, 9
                // become 4.5, 6 and 7.5.
                floatSamples[0] = (((float) readSamples[0]) / 2.0f) + (((float) readSamples[1]) / 2.0f);
                for (samplePercent = 1; samplePercent < sample - 1; samplePercent++) {
                    floatSamples[samplePercent] = ((((float) readSamples[samplePercent - 1]) / 3.0f) + (((float) readSamples[samplePercent]) / 3.0f)) + (((float) readSamples[samplePercent + 1]) / 3.0f);
                }
                floatSamples[sample - 1] = (((float) readSamples[sample - 2]) / 2.0f) + (((float) readSamples[sample - 1]) / 2.0f);
            }
            // Starts at 1 so the scale below is never computed from a zero maximum, and louder
            // data is scaled down to fit 0..255.
            float maxAmplitude = 1.0f;
            for (samplePercent = 0; samplePercent < sample; samplePercent++) {
                if (floatSamples[samplePercent] > maxAmplitude) {
                    maxAmplitude = floatSamples[samplePercent];
                }
            }
            float scale;
            if (maxAmplitude > 255.0f) {
                scale = 255.0f / maxAmplitude;
            } else {
                scale = 1.0f;
            }
            // Counts the frames in each of the 256 scaled gain levels so the lowest and highest
            // levels can be picked by share of frames.
            int[] histogram = new int[256];
            float peakAmplitude = 0.0f;
            for (int i = 0; i < sample; i++) {
                int amplitude = (int) (floatSamples[i] * scale);
                if (amplitude < 0) {
                    amplitude = 0;
                } else if (amplitude > 255) {
                    amplitude = 255;
                }
                if (((float) amplitude) > peakAmplitude) {
                    peakAmplitude = (float) amplitude;
                }
                histogram[amplitude] = histogram[amplitude] + 1;
            }
            // lowest gain: skip the quietest 5% of the frames
            int minGain = 0;
            // Climbs from level 0 until the bins passed hold sample / 20 frames (50 of 1000); with
            // fewer than 20 frames the limit is 0 and level 0 is kept.
            for (int count = 0; minGain < 255 && count < sample / 20; count += histogram[minGain], minGain++) {
            }
            // highest gain: skip the loudest 1% of the frames
            for (int count = 0; peakAmplitude > 2.0f && count < sample / 100; count += histogram[(int) peakAmplitude], peakAmplitude -= 1.0f) {
            }
            float[] finalFloatSamples = new float[sample];
            float low = minGain;
            float rangeHeight = peakAmplitude - low;
            for (int i = 0; i < sample; i++) {
                // Maps the scaled gain onto 0..1 between the two levels, clamps it, and squares
                // it: with levels 10 and 210, a gain of 110 gives 0.5 and a height of 0.25.
                float value = ((floatSamples[i] * scale) - low) / rangeHeight;
                if (value < 0.0f) {
                    value = 0.0f;
                } else if (value > 1.0f) {
                    value = 1.0f;
                }
                finalFloatSamples[i] = value * value;
            }
            data.samples = finalFloatSamples;
            data.buildLines();
            data.buildLines();
        }
        // The clip can only be placed once a width exists; before that onSizeChanged does the
        // placement.
        if (getWidth() > 0) {
            if (!initialized) {
                initialized = true;
                updateRightClip(getWidth() / 2.0f, false, false);
                scrollToTime(0);
            } else {
                updateRightClip(clipRightX, false, false);
                updateLeftClip(clipLeftX, false, false);
            }
            OnClipChangedListener clipChangeListener = clipListener;
            if (clipChangeListener != null) {
                int clipLeftMilliseconds = getClipLeftMilliseconds();
                ((ActivityAudioEditor) clipChangeListener).updateStart(clipLeftMilliseconds);
            }
            updateClipRightUI();
        }
        wavePaint.setColor(getResources().getColor(R.color.color_theme));
    }
}
