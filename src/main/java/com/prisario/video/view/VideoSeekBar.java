/*
 * Draws a horizontal or vertical seek bar and turns touches into progress changes. layoutBounds
 * converts progress/max into the track, filled, thumb and overlay rectangles. onDraw paints ticks,
 * track, A-B range, bookmark tags, range markers and thumb layers from those rectangles. Touch
 * input goes through seekToTouch or moveByDrag into setProgressInternal, which clamps the value,
 * lays out again, redraws and reports to the listener, cast to VideoOverlayView. Range mode
 * (rangeState with exactly two rangePoints) keeps progress between the A and B positions, and
 * speed mode snaps progress onto ticks. The rectangles stay empty until onSizeChanged gives
 * layoutBounds a nonzero size.
 */
package com.prisario.video.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;

import audio.mp3.music.player.R;


import com.prisario.video.mode.video.view.VideoOverlayView;

import app.shortcut.ResourceLoader;

import drawable.DrawableTint;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;
import java.util.List;

import app.background.task.OnSeekBarChangeListener;
import app.background.task.DrawableInfo;


import app.core2.ViewUtils;

import app.image.transform.ThemeManager;

import yh.TagPointData;

public class VideoSeekBar extends View {
    /**
     * Upper bound of progress. Layout and drawing divide by it to turn a progress value into a
     * pixel position.
     */
    public int max;
    public int progress;
    public Drawable progressDrawable;
    /**
     * Track area. Each end is inset by half the thumb's length so the thumb, centred on the
     * progress edge, stays inside the content area at 0 and at max.
     */
    public final Rect seekBarRect;
    /**
     * Copy of the track cut at the current progress. Its right edge (horizontal) or top edge
     * (vertical) is where the thumb is centred.
     */
    public final Rect progressRect;
    public final Rect thumbRect;
    /**
     * In range mode, progressRect with its left edge moved to the A position, so the fill starts
     * at A instead of the track start.
     */
    public final Rect clipRect;
    /**
     * Scratch rectangle reused by onDraw for the A-B highlight, so no new object is made on each
     * frame.
     */
    public final Rect rangeRect;
    public final Rect overlayRect;
    /**
     * Reference point for drag deltas. It moves only after a drag produces a nonzero progress
     * step, so small motions add up until they are worth a step.
     */
    public final PointF touchDownPoint;
    public Drawable thumbDrawable;
    public Drawable thumbOverlayDrawable;
    public Drawable thumbPressedOverlay;
    public Paint speedTickPaint;
    public Paint textPaint;
    public OnSeekBarChangeListener seekBarListener;

    public boolean vertical;
    public boolean pressed;
    public boolean showTicks;

    /**
     * When true, touching anywhere jumps the thumb there. When false, a touch down only counts
     * within 40 px of the thumb.
     */
    public boolean clickDirectly;

    /**
     * When true, the thumb's cross-axis size is half the content size, and thumbScale is ignored.
     */
    public final boolean halfScaleThumb;

    public boolean drawThumb;

    public float thumbScale;
    /**
     * Multiplier on drag distance in moveByDrag. The constructor and the end of handleTouchMove
     * leave it at 1.0.
     */
    public float dragStep;

    /**
     * When still zero at the first layout, it becomes a quarter of the view height.
     */
    public int trackThickness;

    /**
     * Thumb centre used to position the seek preview. Horizontally it equals progressRect.right;
     * vertically it is the thumb's horizontal centre.
     */
    public int thumbCenterX;

    public ObjectAnimator progressAnimator;
    public final Paint rangePaint;
    public final Paint fillPaint;
    public final int tagSize;
    /**
     * DrawableInfo entries built by setTagPoints. index holds the progress position, and
     * width/height are overwritten each draw with the tag's x and y centre.
     */
    public ArrayList tagPoints;
    public final Rect tagBounds;
    public final int rangePointSize;
    public final Drawable tagDrawable;
    public final int rangeLineWidth;
    public final int rangeLineHeight;
    /**
     * Pairs of (progress position, drawable resource id). One entry draws a single marker; exactly
     * two define the A-B range used for clamping and highlighting.
     */
    public final ArrayList<Pair<Integer, Integer>> rangePoints = new ArrayList<>();

    public boolean rangeState = false;
    public boolean speedSeekBar;

    public VideoSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        vertical = false;
        showTicks = false;
        max = 1000;
        progress = 0;
        seekBarRect = new Rect();
        progressRect = new Rect();
        thumbRect = new Rect();
        clipRect = new Rect();
        rangeRect = new Rect();
        overlayRect = new Rect();
        touchDownPoint = new PointF();
        thumbScale = 1f;
        dragStep = 0.02f;
        clickDirectly = true;
        drawThumb = true;
        trackThickness = 0;
        // Attributes are read by their named styleable indexes. Values not set in XML keep the
        // defaults assigned above.
        TypedArray typedArray = getResources().obtainAttributes(attributeSet, R.styleable.VideoSeekBar);
        thumbDrawable = typedArray.getDrawable(R.styleable.VideoSeekBar_vsb_thumb);
        thumbOverlayDrawable = typedArray.getDrawable(R.styleable.VideoSeekBar_vsb_thumbOverlay);
        progressDrawable = typedArray.getDrawable(R.styleable.VideoSeekBar_vsb_progressDrawable);
        thumbPressedOverlay = typedArray.getDrawable(R.styleable.VideoSeekBar_vsb_thumbPressedOverlay);
        progress = typedArray.getInt(R.styleable.VideoSeekBar_vsb_progress, progress);
        trackThickness = typedArray.getDimensionPixelOffset(R.styleable.VideoSeekBar_vsb_trackThickness, trackThickness);
        max = typedArray.getInt(R.styleable.VideoSeekBar_vsb_max, max);
        vertical = typedArray.getBoolean(R.styleable.VideoSeekBar_vsb_vertical, false);
        showTicks = typedArray.getBoolean(R.styleable.VideoSeekBar_vsb_showTicks, false);
        halfScaleThumb = typedArray.getBoolean(R.styleable.VideoSeekBar_vsb_halfScaleThumb, false);
        thumbScale = typedArray.getFloat(R.styleable.VideoSeekBar_vsb_thumbScale, thumbScale);
        clickDirectly = typedArray.getBoolean(R.styleable.VideoSeekBar_vsb_clickDirectly, true);
        typedArray.recycle();
        // Pushes the current enabled state into thumbOverlayDrawable's state set, which the
        // overridden setEnabled does.
        setEnabled(isEnabled());
        // A dragStep of 1.0 maps drag pixels one to one: dragging the full track length moves
        // progress by max.
        dragStep = 1.0f;

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(2);

        rangePaint = new Paint();
        rangePaint.setAntiAlias(true);
        rangePaint.setDither(true);
        rangePaint.setColor(Color.WHITE);
        rangePaint.setStyle(Paint.Style.FILL);
        rangePaint.setStrokeWidth(2);
        // The sizes of tag icons, range icons and the small marker bars are fixed in dp and
        // converted to pixels once here.
        tagSize = ViewUtils.dpToPx(getContext(), 12);

        rangePointSize = ViewUtils.dpToPx(getContext(), 16);
        rangeLineWidth = ViewUtils.dpToPx(getContext(), 3);
        rangeLineHeight = ViewUtils.dpToPx(getContext(), 6);

        tagBounds = new Rect();
        tagDrawable = getResources().getDrawable(R.drawable.vector_bookmark_play);
        // The shared bookmark icon is tinted with the current theme's accent colour. Every tag
        // draws this same drawable instance.
        DrawableTint.setTint(tagDrawable, ThemeManager.getInstance().getCurrentTheme().getAccentColor());
    }

    // Snaps a value lying near one of the speed ticks onto that tick.
    public static int snapToSpeed(int value) {
        // Each window is 30 wide around its tick. For example, 80 becomes 75 and 185 becomes 175,
        // while 95 is returned unchanged.
        if (value >= 60 && value <= 90) {
            value = 75;
        } else if (value >= 160 && value <= 190) {
            value = 175;
        } else if (value >= 260 && value <= 290) {
            value = 275;
        } else if (value >= 360 && value <= 390) {
            value = 375;
        }
        return value;
    }

    /**
     * Returns the smaller of the two range positions, whatever their order in the list. With no
     * valid range it returns 0, so the clamp in setProgressInternal spans the whole bar.
     */
    private int getAPointPosition() {
        if (!rangeState || rangePoints.size() != 2) {
            return 0;
        }
        return Math.min(rangePoints.get(0).first, rangePoints.get(1).first);
    }

    /**
     * Returns the larger of the two range positions, or max when there is no valid range.
     */
    private int getBPointPosition() {
        if (!rangeState || rangePoints.size() != 2) {
            return max;
        }

        return Math.max(rangePoints.get(0).first, rangePoints.get(1).first);
    }

    private String getText() {
        return null;
    }

    /**
     * Stores the touch-driven pressed flag read by isPressed and onDraw, and requests a redraw so
     * the pressed overlay appears or disappears.
     */
    private void setViewPressed(boolean viewPressed) {
        pressed = viewPressed;
        invalidate();
    }

    /**
     * Jumps only when the touch lands off the thumb (with 8 px slack horizontally), so pressing on
     * the thumb starts a drag from the current value. Example: track left 20, width 400, max 1000,
     * x = 120 gives (100/400)*1000 = 250; in RTL the distance is measured from the right edge.
     * Points beyond the track give out-of-range values that setProgressInternal clamps.
     */
    public final void seekToTouch(float x, float y) {

        Rect seekRect = seekBarRect;
        Rect thumb = thumbRect;

        if (!vertical && (x < thumb.left - 8 || x > thumb.right + 8)) {
            setProgressInternal(isLayoutRtl() ? (int) (((seekRect.right - x) / seekRect.width()) * max) : (int) (((x - seekRect.left) / seekRect.width()) * max), true);
        } else if (vertical && (y < thumb.top || y > thumb.bottom)) {
            // Vertical progress grows upward, measured from the track bottom and scaled over the
            // track height minus the thumb height.
            setProgressInternal((int) (((seekRect.bottom - thumb.height() - y) / (seekRect.height() - thumb.height())) * max), true);
        }
    }

    /**
     * Scales the pixel delta by dragStep and max per track pixel. Example: width 400, max 1000, dx
     * = 2 gives 5. A dx of 0.3 truncates to 0 and returns false, so the caller keeps
     * touchDownPoint and the motion keeps adding up. An unsized track also returns false, which
     * avoids dividing by zero.
     */
    public final boolean moveByDrag(float deltaX, float deltaY) {
        int progressDelta;
        Rect seekRect = seekBarRect;
        if (seekRect.width() == 0 || seekRect.height() == 0) {
            return false;
        }
        if (!vertical) {
            if (isLayoutRtl()) {
                // In RTL, dragging right lowers progress, so the delta is negated.
                progressDelta = -(int) (((deltaX * dragStep) * max) / seekRect.width());
            } else {
                progressDelta = (int) (((deltaX * dragStep) * max) / seekRect.width());
            }
        } else {
            // Negated because screen y grows downward while vertical progress grows upward.
            progressDelta = -(int) (((deltaY * dragStep) * max) / seekRect.height());
        }
        if (progressDelta == 0) {
            return false;
        }
        setProgressInternal(progress + progressDelta, true);
        return true;
    }

    /**
     * Lets another view drive this bar, passing the horizontal distance as f, which is negated
     * before use. Action 2 is a move; actions 1 and 3 (up, cancel) end the seek, notify
     * onSeekStopped and reset dragStep to 1.0.
     */
    public final void handleTouchMove(MotionEvent motionEvent, float f) {
        if (!isEnabled()) {
            return;
        }
        setViewPressed(true);
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            moveByDrag(-f, motionEvent.getY() - touchDownPoint.y);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            setViewPressed(false);
            if (seekBarListener != null) {
                ((VideoOverlayView) seekBarListener).onSeekStopped(this);
            }
            dragStep = 1.0f;
        }
    }

    /**
     * Layout direction 1 is right-to-left. Horizontal positioning, drag direction and ClipDrawable
     * direction all depend on it.
     */
    public final boolean isLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Clamps only to [0, max], without the range clamp or the unchanged-value shortcut, and always
     * reports as a user change. The speed snap writes progress before calling this, so an equality
     * check would drop its callback.
     */
    public final void notifyProgressChanged(int value) {
        if (value < 0) {
            value = 0;
        }
        progress = value > max ? max : value;
        layoutBounds(getWidth(), getHeight());
        invalidate();
        if (seekBarListener != null) {
            ((VideoOverlayView) seekBarListener).onSeekProgressChanged(this, progress, true);
        }
    }

    public final void updateClipRect() {
        if (!rangeState || rangePoints.size() != 2) {
            return;
        }
        Rect rect = clipRect;
        rect.set(progressRect);
        // A position becomes x = A*width/max plus paddingLeft plus half the thumb width, which is
        // the track's left edge. The long cast keeps the product from overflowing int. Example: A
        // = 250, width 400, max 1000 places it 100 px into the track.
        rect.left = (int) ((((long) getAPointPosition()) * seekBarRect.width() / max) + (getPaddingLeft() + (thumbRect.width() / 2)));
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public Drawable getProgressDrawable() {
        return progressDrawable;
    }

    public int getSeekBarWidth() {
        return seekBarRect.width();
    }

    public int getThumbCenter() {
        return thumbCenterX;
    }

    /**
     * Clamps in a fixed order: first to [0, max], then to the A-B bounds through
     * ResourceLoader.clamp. A user change that leaves the value unchanged returns early.
     * Programmatic calls (changeUser false) always lay out again and report.
     */
    public final void setProgressInternal(int i, boolean changeUser) {
        if (i < 0) {
            i = 0;
        }
        if (i > max) {
            i = max;
        }

        if (rangeState) {
            i = ResourceLoader.clampInt(i, getAPointPosition(), getBPointPosition());
        }

        if (changeUser && progress == i) {
            return;
        }
        progress = i;
        layoutBounds(getWidth(), getHeight());
        invalidate();
        if (seekBarListener != null) {
            ((VideoOverlayView) seekBarListener).onSeekProgressChanged(this, i, changeUser);
        }
    }

    /**
     * Called with the view width and height, and returns early at zero size because nothing has
     * been measured yet. Horizontal example: 440x40, no padding, thumbScale 1, square thumb gives
     * a 40x40 thumb, a track 400 wide starting at x = 20 and 10 thick; progress 250 of 1000 then
     * puts progressRect.right and the thumb centre at 120.
     */
    public void layoutBounds(int width, int height) {
        float fraction;
        int thumbSize;
        if (width == 0 || height == 0) {
            return;
        }
        if (trackThickness == 0) {
            trackThickness = height / 4;
        }
        if (max > 0) {
            fraction = (float) progress / max;
        } else {
            fraction = 0.0f;
        }
        if (vertical) {
            // In the vertical branch, the thumb's width is the content width divided by the scale,
            // and its height follows the drawable's aspect ratio.
            int barHeight = (int) ((width - getPaddingLeft() - getPaddingRight()) / (halfScaleThumb ? 2.0f : thumbScale));
            if (thumbDrawable == null) {
                thumbSize = barHeight;
            } else {
                thumbSize = (int) ((float) thumbDrawable.getIntrinsicHeight() / thumbDrawable.getIntrinsicWidth() * barHeight);
            }
            seekBarRect.set(0, 0, trackThickness, (height - (getPaddingTop() + getPaddingBottom())) - thumbSize);
            seekBarRect.offsetTo((width - trackThickness) / 2, getPaddingTop() + (thumbSize / 2));
            progressRect.set(seekBarRect);
            // Vertical fill runs from the track bottom up to the progress fraction, and the thumb
            // is centred on that top edge.
            progressRect.top = (int) (seekBarRect.bottom - (seekBarRect.height() * fraction));
            thumbRect.set(0, 0, barHeight, thumbSize);
            thumbRect.offsetTo((width - barHeight) / 2, progressRect.top - (thumbSize / 2));
            thumbCenterX = (width - barHeight) / 2 + (barHeight / 2);

            // The pressed overlay spans the content width, with its height taken from the overlay
            // drawable's aspect ratio.
            int barHeight2 = width - (getPaddingLeft() + getPaddingRight());
            if (thumbPressedOverlay != null) {
                barHeight2 = (int) ((float) thumbPressedOverlay.getIntrinsicHeight() / thumbPressedOverlay.getIntrinsicWidth() * barHeight2);
            }
            overlayRect.set(0, 0, width - (getPaddingLeft() + getPaddingRight()), barHeight2);
            overlayRect.offsetTo((width - overlayRect.width()) / 2, progressRect.top - (barHeight2 / 2));
            return;
        }
        // The thumb's height is the content height divided by the scale (or by 2), and its width
        // follows the thumb drawable's aspect ratio.
        int barWidth = (int) ((height - getPaddingTop() - getPaddingBottom()) / (halfScaleThumb ? 2.0f : thumbScale));
        if (thumbDrawable == null) {
            thumbSize = barWidth;
        } else {
            thumbSize = (int) ((float) thumbDrawable.getIntrinsicWidth() / thumbDrawable.getIntrinsicHeight() * barWidth);
        }
        seekBarRect.set(0, 0, (width - (getPaddingLeft() + getPaddingRight())) - thumbSize, trackThickness);
        seekBarRect.offsetTo(getPaddingLeft() + (thumbSize / 2), (height - trackThickness) / 2);
        progressRect.set(seekBarRect);
        if (isLayoutRtl()) {
            // For RTL the fraction is mirrored, so progressRect.right lands at the mirrored
            // position. Example: track 20..420 and progress 250 of 1000 give rtlFraction = 0.75 and right =
            // 320.
            float rtlFraction = 1.0f - ((float) progress / max);
            progressRect.left = (int) (seekBarRect.right - (seekBarRect.width() * rtlFraction));
            progressRect.right = (int) (((seekBarRect.width() * rtlFraction) + seekBarRect.left));
        } else {
            progressRect.right = (int) ((seekBarRect.width() * fraction) + seekBarRect.left);
        }


        thumbRect.set(0, 0, thumbSize, barWidth);
        // The thumb is centred on the progress edge horizontally and on the view vertically.
        thumbRect.offsetTo(progressRect.right - (thumbSize / 2), (height - thumbRect.height()) / 2);
        thumbCenterX = progressRect.right;

        int barWidth2 = height - (getPaddingTop() + getPaddingBottom());
        if (thumbPressedOverlay != null) {
            // The overlay's width follows its drawable's aspect ratio at full content height,
            // centred on the progress edge.
            barWidth2 = (int) ((float) thumbPressedOverlay.getIntrinsicWidth() / thumbPressedOverlay.getIntrinsicHeight() * barWidth2);
        }
        overlayRect.set(0, 0, barWidth2, height - (getPaddingTop() + getPaddingBottom()));
        overlayRect.offsetTo(progressRect.right - (barWidth2 / 2), (height - overlayRect.height()) / 2);
    }

    /**
     * Returns the flag set by touch handling instead of View's own pressed state.
     */
    @Override
    public final boolean isPressed() {
        return pressed;
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int[] DISABLED_STATE_SET = ViewUtils.disabledStateSet;
        final int[] ENABLED_STATE_SET = ViewUtils.enabledStateSet;
        final int[] PRESSED_ENABLED_STATE_SET = ViewUtils.pressedStateSet;
        // Draws 31 evenly spaced horizontal lines down the track. Every fifth spans the full
        // content width; the others span the middle half. Example: width 200 with no padding puts
        // the short lines from x 50 to 150.
        if (showTicks) {
            if (speedTickPaint == null) {
                speedTickPaint = new Paint(1);
                speedTickPaint.setStyle(Paint.Style.STROKE);
                speedTickPaint.setStrokeWidth(1.0f);
                speedTickPaint.setColor(0xFF434347);
            }
            float f = (thumbRect.height() / 2.0f) + seekBarRect.top;
            float paddingLeft = (float) getPaddingLeft();
            float width = (float) (getWidth() - getPaddingRight());
            float width2 = (((((float) getWidth()) - ((float) getPaddingLeft())) - ((float) getPaddingRight())) / 4.0f) + ((float) getPaddingLeft());
            float width3 = width2 + (((((float) getWidth()) - ((float) getPaddingLeft())) - ((float) getPaddingRight())) / 2.0f);
            float height = (seekBarRect.height() - (2.0f * f)) / 30.0f;
            for (int i = 0; i < 31; i++) {
                if (i % 5 == 0) {
                    canvas.drawLine(paddingLeft, f, width, f, speedTickPaint);
                } else {
                    canvas.drawLine(width2, f, width3, f, speedTickPaint);
                }
                f += height;
            }
        }
        if (progressDrawable != null) {
            // Layers are found by the platform background and progress ids, and either one may be
            // missing.
            if (progressDrawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
                Drawable findDrawableByLayerId = layerDrawable.findDrawableByLayerId(android.R.id.background);
                if (findDrawableByLayerId != null) {
                    findDrawableByLayerId.setBounds(this.seekBarRect);
                    findDrawableByLayerId.draw(canvas);
                }
                // The A-B highlight is drawn between the background and the fill. Example: thumb
                // width 40, A at x 100 and B at x 120 is closer than 40, so it widens around B to
                // span 98..142.
                if (rangeState && rangePoints.size() == 2) {
                    Rect tempRect = rangeRect;
                    tempRect.set(this.progressRect);

                    tempRect.left = (int) ((((long) getAPointPosition()) * this.seekBarRect.width() / max) + (getPaddingLeft() + (thumbRect.width() / 2)));
                    tempRect.right = (int) ((((long) getBPointPosition()) * this.seekBarRect.width() / max) + (getPaddingLeft() + (thumbRect.width() / 2)));
                    if (Math.abs(tempRect.right - tempRect.left) < thumbRect.width()) {
                        // 过近的话往两头扩充
                        tempRect.left = tempRect.right - thumbRect.width() / 2 - 2;
                        tempRect.right = tempRect.right + thumbRect.width() / 2 + 2;
                    }
                    canvas.drawRect(tempRect, rangePaint);
                }
                Drawable findDrawableByLayerId2 = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                if (findDrawableByLayerId2 != null) {
                    if (!isEnabled()) {
                        findDrawableByLayerId2.setState(DISABLED_STATE_SET);
                    } else {
                        findDrawableByLayerId2.setState(ENABLED_STATE_SET);
                    }
                    // A ClipDrawable is bounded to the whole track and shows the fraction
                    // level/10000. Example: progress 250 of 1000 gives level 2500.
                    if (findDrawableByLayerId2 instanceof ClipDrawable) {
                        findDrawableByLayerId2.setBounds(seekBarRect);
                        DrawableCompat.setLayoutDirection(findDrawableByLayerId2, isLayoutRtl() ? 1 : 0);
                        if (!vertical) {
                            // In range mode the level is full and the bounds are clipRect, so the
                            // visible fill runs from A to the current progress.
                            if (rangeState) {
                                updateClipRect();
                                findDrawableByLayerId2.setLevel(10000);
                                findDrawableByLayerId2.setBounds(clipRect);
                            } else {
                                findDrawableByLayerId2.setLevel((int) (((progress * 10000.0f)) / max));
                            }
                        } else {
                            // The vertical level is scaled by (track height - half thumb
                            // height)/track height.
                            findDrawableByLayerId2.setLevel((int) (((((((float) progress) * 10000.0f)) / max) * (seekBarRect.height() - (thumbRect.height() / 2))) / seekBarRect.height()));
                        }
                    } else if (rangeState) {
                        // Non-clip progress layers are bounded to clipRect as last computed by
                        // updateClipRect in range mode, and to progressRect otherwise.
                        findDrawableByLayerId2.setBounds(clipRect);
                    } else {
                        findDrawableByLayerId2.setBounds(progressRect);
                    }
                    findDrawableByLayerId2.draw(canvas);
                }
            } else {
                if (rangeState) {
                    progressDrawable.setBounds(clipRect);
                } else {
                    progressDrawable.setBounds(progressRect);
                }
                progressDrawable.draw(canvas);
            }
        }

        // Each tag's x comes from its position, like the range math. The icon sits at the top,
        // tagSize square, with a short rounded bar at the vertical centre. All tags share one
        // drawable, so its bounds are reset before each draw.
        if (!ViewUtils.isNullOrEmpty(tagPoints)) {
            for (int i = 0; i < tagPoints.size(); i++) {
                DrawableInfo tagPoint = (DrawableInfo) tagPoints.get(i);
                int position = tagPoint.index;
                tagPoint.width = (int) (float) ((((long) this.seekBarRect.width()) * position / max) + (getPaddingLeft() + (thumbRect.width() / 2)));
                tagPoint.height = getHeight() / 2;
                int left = tagPoint.width - tagSize / 2;
                int right = tagPoint.width + tagSize / 2;
                tagBounds.set(left, 0, right, tagSize);
                tagPoint.icon = tagDrawable;
                tagPoint.icon.setBounds(tagBounds);

                canvas.drawRoundRect(new RectF(tagPoint.width - (rangeLineWidth / 2), tagPoint.height - (rangeLineHeight / 2), tagPoint.width + (rangeLineWidth / 2), tagPoint.height + (rangeLineHeight / 2)), 4, 4, fillPaint);
                tagPoint.icon.draw(canvas);
            }
        }


        // The icon is loaded from the pair's resource id on every draw. A single point shows one
        // marker without setting up a range.
        if (!ViewUtils.isNullOrEmpty(rangePoints)) {
            int size = ViewUtils.sizeOf(rangePoints);
            if (size == 1) {
                Pair<Integer, Integer> position = rangePoints.get(0);
                int pos = position.first;
                Drawable icon = getResources().getDrawable(position.second);

                float tagWidth = (((long) this.seekBarRect.width()) * pos / max) + (getPaddingLeft() + (thumbRect.width() / 2));
                int tagHeight = getHeight() / 2;

                icon.setBounds(new Rect((int) (tagWidth - (rangePointSize / 2)), 0, (int) (tagWidth + (rangePointSize / 2)), rangePointSize));

                canvas.drawRoundRect(new RectF(tagWidth - (rangeLineWidth / 2), tagHeight - (rangeLineHeight / 2), tagWidth + (rangeLineWidth / 2), tagHeight + (rangeLineHeight / 2)), 4, 4, fillPaint);
                icon.draw(canvas);
            }
            // Two markers closer than the thumb width are spread to either side of the second one.
            // The one using R.drawable.video_ic_repeat_a always ends on the left. Example: thumb
            // 40, x 100 and 110 give 88 and 132.
            if (ViewUtils.sizeOf(rangePoints) == 2) {
                Pair<Integer, Integer> first = rangePoints.get(0);
                Pair<Integer, Integer> second = rangePoints.get(1);
                Drawable firstIcon = getResources().getDrawable(first.second);
                Drawable secondIcon = getResources().getDrawable(second.second);

                float firstWidth = (((long) this.seekBarRect.width()) * first.first / max) + (getPaddingLeft() + (thumbRect.width() / 2));
                float secondWidth = (((long) this.seekBarRect.width()) * second.first / max) + (getPaddingLeft() + (thumbRect.width() / 2));
                if (Math.abs(secondWidth - firstWidth) < thumbRect.width()) {
                    // 过近的话往两头扩充
                    float leftWidth = secondWidth - thumbRect.width() / 2 - 2.0f;
                    firstWidth = secondWidth + thumbRect.width() / 2 + 2.0f;
                    secondWidth = leftWidth;
                    if (first.second == R.drawable.video_ic_repeat_a) {
                        float swap = firstWidth;
                        firstWidth = secondWidth;
                        secondWidth = swap;
                    }
                }

                int secondHeight = getHeight() / 2;

                firstIcon.setBounds(new Rect((int) (firstWidth - (rangePointSize / 2)), 0, (int) (firstWidth + (rangePointSize / 2)), rangePointSize));
                canvas.drawRoundRect(new RectF(firstWidth - (rangeLineWidth / 2), secondHeight - (rangeLineHeight / 2), firstWidth + (rangeLineWidth / 2), secondHeight + (rangeLineHeight / 2)), 4, 4, fillPaint);
                firstIcon.draw(canvas);

                secondIcon.setBounds(new Rect((int) (secondWidth - (rangePointSize / 2)), 0, (int) (secondWidth + (rangePointSize / 2)), rangePointSize));

                canvas.drawRoundRect(new RectF(secondWidth - (rangeLineWidth / 2), secondHeight - (rangeLineHeight / 2), secondWidth + (rangeLineWidth / 2), secondHeight + (rangeLineHeight / 2)), 4, 4, fillPaint);
                secondIcon.draw(canvas);
            }
        }


        // The pressed overlay is drawn only while pressed. The thumb and thumbOverlayDrawable
        // share thumbRect. When enabled, both take the pressed-enabled state whether or not the
        // bar is pressed.
        if (drawThumb) {
            if (thumbPressedOverlay != null && pressed) {
                if (!isEnabled()) {
                    thumbPressedOverlay.setState(DISABLED_STATE_SET);
                } else {
                    thumbPressedOverlay.setState(PRESSED_ENABLED_STATE_SET);
                }
                thumbPressedOverlay.setBounds(overlayRect);
                thumbPressedOverlay.draw(canvas);
            }
            if (thumbDrawable != null) {
                if (!isEnabled()) {
                    thumbDrawable.setState(DISABLED_STATE_SET);
                } else {
                    thumbDrawable.setState(PRESSED_ENABLED_STATE_SET);
                }
                this.thumbDrawable.setBounds(thumbRect);
                this.thumbDrawable.draw(canvas);
            }

            if (thumbOverlayDrawable != null) {
                if (!isEnabled()) {
                    thumbOverlayDrawable.setState(DISABLED_STATE_SET);
                } else {
                    thumbOverlayDrawable.setState(PRESSED_ENABLED_STATE_SET);
                }
                this.thumbOverlayDrawable.setBounds(this.thumbRect);
                this.thumbOverlayDrawable.draw(canvas);
            }
        }

        if (pressed) {
            String text = getText();
            if (text != null) {
                if (textPaint == null) {
                    textPaint = new Paint(1);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    textPaint.setColor(Color.WHITE);
                    textPaint.setTextSize(ViewUtils.spToPx(getContext(), 20));
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                }

                float mx = 0;
                float my = 0;
                int i = 8;

                if (vertical) {
                    float textSize = textPaint.getTextSize();

                    mx = (getWidth() / 2);
                    my = Math.max(getPaddingTop() + (textSize / 2.0f) + i, thumbRect.top - 16 - textSize / 2.0f);
                    my = ViewUtils.getBaselineY(textPaint, my);
                } else {
                    float textWidth = textPaint.measureText(text);

                    mx = Math.min(getWidth() - getPaddingRight() - (textWidth / 2.0f) - i, thumbRect.right + 16 + (textWidth / 2.0f));
                    my = ViewUtils.getBaselineY(textPaint, getHeight() / 2);
                }
                canvas.drawText(text, mx, my, textPaint);
            }
        }
    }

    /**
     * Size changes are the first point where layoutBounds receives a nonzero size, so every
     * rectangle is rebuilt here.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutBounds(w, h);
    }

    /**
     * A disabled bar returns false so the parent can handle the touch. Every other event is
     * consumed, even when it changes nothing.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return false;
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Direct mode seeks wherever the touch lands. Speed mode then snaps the result onto a
            // tick and reports it.
            if (clickDirectly) {
                setViewPressed(true);
                seekToTouch(motionEvent.getX(), motionEvent.getY());

                if (speedSeekBar) {
                    progress = snapToSpeed(progress);
                    notifyProgressChanged(progress);
                }

                if (seekBarListener != null) {
                    // Cancels the pending auto-hide, moves the preview to the new thumb centre
                    // and hides the gesture info view.
                    VideoOverlayView overlayView = (VideoOverlayView) seekBarListener;
                    overlayView.cancelAutoHide();
                    overlayView.controller.updateArrowPosition(getThumbCenter());
                    if (overlayView.displayView != null) overlayView.displayView.setVisibility(View.GONE);
                }
                touchDownPoint.set(motionEvent.getX(), motionEvent.getY());
                return true;
            }
            // Outside direct mode, a touch down more than 40 px from the thumb is consumed without
            // pressing. Later moves are then ignored because pressed stays false.
            if ((motionEvent.getX() < ((float) (thumbRect.left - 40)) || motionEvent.getX() > ((float) (thumbRect.right + 40))) || (motionEvent.getY() < ((float) (thumbRect.top - 40)) || motionEvent.getY() > ((float) (thumbRect.bottom + 40)))) {
                return true;
            }
            setViewPressed(true);
            seekToTouch(motionEvent.getX(), motionEvent.getY());

            if (speedSeekBar) {
                progress = snapToSpeed(progress);
                notifyProgressChanged(progress);
            }

            if (seekBarListener != null) {
                VideoOverlayView overlayView = (VideoOverlayView) seekBarListener;
                overlayView.cancelAutoHide();
                overlayView.controller.updateArrowPosition(getThumbCenter());
                if (overlayView.displayView != null) overlayView.displayView.setVisibility(View.GONE);
            }
            touchDownPoint.set(motionEvent.getX(), motionEvent.getY());
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Drags only while pressed, and advances touchDownPoint only when a step happened.
            if (pressed && moveByDrag(motionEvent.getX() - touchDownPoint.x, motionEvent.getY() - touchDownPoint.y)) {
                touchDownPoint.set(motionEvent.getX(), motionEvent.getY());
                return true;
            }
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            setViewPressed(false);

            // The release snap uses narrower windows (65..85 and so on) than snapToSpeed's 60..90.
            // Example: 88 stays 88 on release.
            if (speedSeekBar) {
                int oriPro = progress;
                if (oriPro >= 65 && oriPro <= 85) {
                    oriPro = 75;
                } else if (oriPro >= 165 && oriPro <= 185) {
                    oriPro = 175;
                } else if (oriPro >= 265 && oriPro <= 285) {
                    oriPro = 275;
                } else if (oriPro >= 365 && oriPro <= 385) {
                    oriPro = 375;
                }
                progress = oriPro;
                notifyProgressChanged(progress);
            }

            if (seekBarListener != null) {
                ((VideoOverlayView) seekBarListener).onSeekStopped(this);
                return true;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Only read on touch down, so a change applies from the next gesture.
     */
    public void setClickDirectly(boolean clickDirectly) {
        this.clickDirectly = clickDirectly;
    }

    /**
     * postInvalidate allows the call from any thread.
     */
    public void setDrawThumb(boolean drawThumb) {
        this.drawThumb = drawThumb;
        postInvalidate();
    }

    /**
     * Only thumbOverlayDrawable's state is updated here. The other drawables take their state in
     * onDraw.
     */
    @Override
    public void setEnabled(boolean enable) {
        final int[] DISABLED_STATE_SET = ViewUtils.disabledStateSet;
        final int[] ENABLED_STATE_SET = ViewUtils.enabledStateSet;
        if (thumbOverlayDrawable != null) {
            thumbOverlayDrawable.setState(enable ? ENABLED_STATE_SET : DISABLED_STATE_SET);
        }
        super.setEnabled(enable);
    }

    /**
     * Leaving range mode clears the points, which removes the markers and the clamp.
     * updateClipRect does nothing unless exactly two points exist.
     */
    public void setIsRangeState(boolean rangeState) {
        this.rangeState = rangeState;

        if (!rangeState) {
            this.rangePoints.clear();
            postInvalidate();
        }

        updateClipRect();

        postInvalidate();
    }

    /**
     * Values below 1 become 1000. Layout is redone only when the value actually changes.
     */
    public void setMax(int value) {
        if (value < 1) {
            value = 1000;
        }
        if (max != value) {
            max = value;
            layoutBounds(getWidth(), getHeight());
            invalidate();
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        seekBarListener = onSeekBarChangeListener;
    }

    /**
     * Kept for ObjectAnimator, which finds this setter by the property name "progress". Calls
     * report as non-user changes.
     */
    @Keep
    public void setProgress(int progress2) {
        setProgressInternal(progress2, false);
    }


    /**
     * Cancels any running animation, clamps the target, then animates from the current value over
     * 800 ms. Each frame goes through setProgress, so the range clamp and listener apply per step.
     * No animation starts when the target equals the current progress.
     */
    public void setProgressAnimation(int value) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        if (value < 0) {
            value = 0;
        }
        if (value > max) {
            value = max;
        }
        if (this.progress != value) {
            progressAnimator = ObjectAnimator.ofInt(this, "progress", new int[]{getProgress(), value});
            progressAnimator.setDuration(800);
            progressAnimator.start();
        }
    }

    public void setProgressDrawable(Drawable drawable) {
        progressDrawable = drawable;
        invalidate();
    }

    public void setSpeedSeekBar(boolean speedSeekBar) {
        this.speedSeekBar = speedSeekBar;
    }

    /**
     * A null or empty list clears the existing tags. Otherwise a new list is built that keeps only
     * each tag's position, and a redraw is posted.
     */
    public void setTagPoints(List<TagPointData> list) {
        if (ViewUtils.isNullOrEmpty(list)) {
            if (!ViewUtils.isNullOrEmpty(tagPoints)) {
                tagPoints.clear();
            }
            return;
        }
        this.tagPoints = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            TagPointData tagPoint = list.get(i);
            int animLeft = tagPoint.position;
            DrawableInfo ginfo = new DrawableInfo();
            ginfo.index = animLeft;
            this.tagPoints.add(ginfo);
        }
        postInvalidate();
    }

    public void setThumb(Drawable drawable) {
        thumbDrawable = drawable;
        invalidate();
    }

    /**
     * Tints the thumb overlay with the given list and the pressed overlay with a fixed colour
     * resource. Each state is then reapplied so the tint matches the current enabled state.
     */
    public void setThumbOverlayColor(ColorStateList colorInt) {
        final int[] DISABLED_STATE_SET = ViewUtils.disabledStateSet;
        final int[] ENABLED_STATE_SET = ViewUtils.enabledStateSet;

        if (thumbOverlayDrawable != null) {
            Drawable unwrap = thumbOverlayDrawable;
            this.thumbOverlayDrawable = unwrap;
            DrawableTint.setTintList(unwrap, colorInt);
            thumbOverlayDrawable.setState(isEnabled() ? ENABLED_STATE_SET : DISABLED_STATE_SET);
            postInvalidate();
        }

        if (thumbPressedOverlay != null) {
            Drawable unwrap2 = thumbPressedOverlay;
            thumbPressedOverlay = unwrap2;
            DrawableTint.setTintList(unwrap2, ColorStateList.valueOf(getResources().getColor(R.color.i_white_B3)));
            thumbPressedOverlay.setState(isEnabled() ? ENABLED_STATE_SET : DISABLED_STATE_SET);
            postInvalidate();
        }
    }

    /**
     * Forces the enabled state whatever isEnabled says. A later setEnabled call replaces that
     * state.
     */
    public void setThumbOverlayKeepEnabledColor(ColorStateList colorInt) {
        final int[] ENABLED_STATE_SET = ViewUtils.enabledStateSet;
        if (thumbOverlayDrawable != null) {
            Drawable unwrap = thumbOverlayDrawable;
            this.thumbOverlayDrawable = unwrap;
            DrawableTint.setTintList(unwrap, colorInt);
            thumbOverlayDrawable.setState(ENABLED_STATE_SET);
            postInvalidate();
        }
    }

    /**
     * Reports as a user change, so passing the current value does nothing.
     */
    @Keep
    public void setUserProgress(int progress) {
        setProgressInternal(progress, true);
    }
}
