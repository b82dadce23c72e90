/*
 * A seek bar based on VideoSeekBar that can show its value as a minute count above the thumb.
 * layoutBounds recomputes the track, filled part, thumb and pressed-overlay rectangles from the
 * view size and current progress. onDraw lets the parent draw those, then adds the label when
 * showProgressText is on. Turning the label on moves the horizontal track and thumb down to make
 * room, which is why setShowProgressText reruns the layout.
 */
package com.prisario.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import app.core2.ViewUtils;

import audio.mp3.music.player.R;

public class SleepSeekBar extends VideoSeekBar {
    public boolean showProgressText = false;
    public int progressTextColor = Color.WHITE;

    public SleepSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void layoutBounds(int w, int h) {
        if (w == 0 || h == 0) return;
        // A track thickness of 0 means none was set, so it becomes a quarter of the height.
        if (trackThickness == 0) {
            trackThickness = h / 4;
        }
        float progressRatio = 0;
        // With max 0 or less, the ratio stays 0 and the bar shows empty instead of dividing by
        // zero.
        if (max > 0) progressRatio = (float) progress / max;
        // halfScaleThumb forces the thumb to half the content size across the bar.
        float thumbScale = halfScaleThumb ? 2.0F : this.thumbScale;
        if (vertical) { // Vertical
            // Thumb width is the content width divided by the scale; its height follows the
            // drawable's aspect ratio.
            int thumbSize = (int) ((w - getPaddingLeft() - getPaddingRight()) / thumbScale);
            int thumbHeight = thumbSize;
            if (thumbDrawable != null) {
                thumbHeight = (int) (((float) thumbDrawable.getIntrinsicHeight() / thumbDrawable.getIntrinsicWidth()) * thumbSize);
            }
            // The track is shortened by one thumb height and shifted down by half of it, so the
            // thumb centre stays inside the view at both ends. With h 200, no padding and a
            // 20-pixel thumb, the track spans y 10 to 190.
            seekBarRect.set(0, 0, trackThickness, h - getPaddingTop() - getPaddingBottom() - thumbHeight);
            seekBarRect.offsetTo((w - trackThickness) / 2, getPaddingTop() + thumbHeight / 2);

            progressRect.set(seekBarRect);
            // Progress fills upward from the bottom; at 50% in that example, its top is at 100,
            // and the thumb is centred on that edge.
            progressRect.top = (int) (seekBarRect.bottom - seekBarRect.height() * progressRatio);
            thumbRect.set(0, 0, thumbSize, thumbHeight);
            thumbRect.offsetTo((w - thumbRect.width()) / 2, progressRect.top - thumbHeight / 2);

            thumbCenterX = (w - thumbRect.width()) / 2 + thumbSize / 2;

            int pressedSize = w - getPaddingLeft() - getPaddingRight();
            if (thumbPressedOverlay != null) {
                pressedSize = (int) (((float) thumbPressedOverlay.getIntrinsicHeight() / thumbPressedOverlay.getIntrinsicWidth()) * pressedSize);
            }
            overlayRect.set(0, 0, w - getPaddingLeft() - getPaddingRight(), pressedSize);
            overlayRect.offsetTo((w - overlayRect.width()) / 2, progressRect.top - pressedSize / 2);

        } else { // Horizontal
            // Horizontal thumb height is the content height divided by the scale; its width keeps
            // the drawable's aspect ratio.
            int thumbHeight = (int) ((h - getPaddingTop() - getPaddingBottom()) / thumbScale);
            int thumbWidth = thumbHeight;
            if (thumbDrawable != null) {
                thumbWidth = (int) (((float) thumbDrawable.getIntrinsicWidth() / thumbDrawable.getIntrinsicHeight()) * thumbHeight);
            }
            // As in the vertical case, the track loses one thumb width and starts half a thumb in.
            // With w 300, no padding and a 20-pixel thumb, it spans x 10 to 290, and 25% progress
            // ends the fill at 80 with the thumb from 70 to 90.
            seekBarRect.set(0, 0, w - getPaddingLeft() - getPaddingRight() - thumbWidth, trackThickness);
            if (showProgressText) {
                // With the label shown, the track sits near the bottom padding instead of the
                // vertical centre, leaving the space above the thumb for text.
                seekBarRect.offsetTo(getPaddingLeft() + thumbWidth / 2, h - getPaddingBottom() - thumbHeight / 2 - trackThickness);
            } else {
                seekBarRect.offsetTo(getPaddingLeft() + thumbWidth / 2, (h - trackThickness) / 2);
            }
            progressRect.set(seekBarRect);
            if (isLayoutRtl()) {
                float finalScale = 1f - (float) progress / max;
                progressRect.left = (int) (seekBarRect.right - seekBarRect.width() * finalScale);
                progressRect.right = (int) (seekBarRect.left + seekBarRect.width() * finalScale);
            } else {
                progressRect.right = (int) (seekBarRect.left + seekBarRect.width() * progressRatio);
            }

            thumbRect.set(0, 0, thumbWidth, thumbHeight);
            if (showProgressText) {
                thumbRect.offsetTo(progressRect.right - thumbWidth / 2, h - getPaddingBottom() - thumbRect.height() - trackThickness / 2);
            } else {
                thumbRect.offsetTo(progressRect.right - thumbWidth / 2, (h - thumbRect.height()) / 2);
            }
            thumbCenterX = progressRect.right;
            // The overlay takes the full content height, keeps its drawable's aspect ratio for the
            // width, and is centred on the end of the fill.
            int pressedSize = h - getPaddingTop() - getPaddingBottom();
            if (thumbPressedOverlay != null) {
                pressedSize = (int) (((float) thumbPressedOverlay.getIntrinsicWidth() / thumbPressedOverlay.getIntrinsicHeight()) * pressedSize);
            }
            overlayRect.set(0, 0, pressedSize, h - getPaddingTop() - getPaddingBottom());
            overlayRect.offsetTo(progressRect.right - pressedSize / 2, (h - overlayRect.height()) / 2);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing extra is drawn unless the label is enabled.
        if (!showProgressText) return;
        // The text paint is built once, on first use, with centred alignment so that the x
        // coordinate below is the middle of the text.
        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(progressTextColor);
            textPaint.setTextSize(ViewUtils.spToPx(getContext(), 14.0F));
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        int value = progress;
        String s = value + " " + getResources().getString(R.string.minutes);
        // A value of 0 shows the sleep_close string instead of a minute count.
        if (value == 0) {
            s = getContext().getResources().getString(R.string.sleep_close);
        }

        float textWidth = textPaint.measureText(s);
        float x = 0, y = 0;
        if (!vertical) {
            Rect thumbBounds = thumbRect;
            // For a horizontal bar, the label is centred over the thumb, 6 dp above its top.
            x = thumbBounds.centerX();
            y = thumbBounds.top - ViewUtils.dpToPx(getContext(), 6.0F);
            float padding = textWidth / 2;
            // Clamps the centre so the whole text stays inside the padding. With width 300, no
            // padding and text 60 wide, a thumb centre of 20 is moved to 30.
            x = Math.max(getPaddingLeft() + padding, Math.min(getWidth() - padding - getPaddingRight(), x));
        }
        canvas.drawText(s, x, y, textPaint);
    }

    /**
     * Applies the colour to the paint if it already exists; otherwise the stored value is used
     * when the paint is created.
     */
    public void setTextColor(int color) {
        progressTextColor = color;
        if (textPaint != null) {
            textPaint.setColor(progressTextColor);
        }
    }

    /**
     * The layout is rerun because this flag changes where the track and thumb sit.
     */
    public void setShowProgressText(boolean showProgressText) {
        this.showProgressText = showProgressText;
        layoutBounds(getWidth(), getHeight());
    }
}
