/*
 * Seek bar whose thumb is a rounded bubble showing elapsed and total time as text. setMax measures
 * the widest strings the bubble can show and stores half their width plus padding in minLeftOffset
 * and minRightOffset. updateSize, onTouchDown and onTouchDrag then shrink the usable track by those
 * offsets so that the bubble never leaves the view, and onDrawIndicator draws the bubble centered on
 * the current progress. The public setters change colors, text size and a minimum bubble width.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import util.StringUtils;

import app.core2.ViewUtils;

import app.task.MusicUtils;

public class TimeThumbSeekBar extends SeekBar {
    public Paint textPaint;
    public Paint thumbPaint;
    public Rect textBounds;
    public int horizontalPadding;
    public int verticalPadding;
    public int bubbleRadius;
    public String timeText = "00:00/00:00";
    public int minRightOffset;
    /**
     * Lower bound for the bubble width; 0 lets the width follow the text.
     */
    public int thumbMinWidth = 0;
    public int minLeftOffset;

    public TimeThumbSeekBar(Context context) {
        super(context, null);
        initPaints();
    }

    public TimeThumbSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        bubbleRadius = ViewUtils.dpToPx(getContext(), 50f);
        horizontalPadding = ViewUtils.dpToPx(getContext(), 8f);
        verticalPadding = ViewUtils.dpToPx(getContext(), 6f);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ViewUtils.spToPx(getContext(), 12f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.parseColor("#FF5722"));

        textBounds = new Rect();
    }

    @Override
    public void setMax(int max) {
        super.setMax(max);

        Rect bounds = new Rect();
        // The left offset uses the text at zero progress and the right offset the text at full
        // progress, so each end has room for half the widest bubble that can sit there. Half a
        // bubble is textWidth / 2 + horizontalPadding, which matches how onDrawIndicator sizes it.
        String initialTime = "00:00/" + MusicUtils.formatDuration(max);
        textPaint.getTextBounds(initialTime, 0, initialTime.length(), bounds);
        minLeftOffset = bounds.width() / 2 + horizontalPadding;

        String totalTime = MusicUtils.formatDuration(max) + "/" + MusicUtils.formatDuration(max);
        textPaint.getTextBounds(totalTime, 0, totalTime.length(), bounds);
        minRightOffset = bounds.width() / 2 + horizontalPadding;
    }

    @Override
    public final void updateSize(int w, int h) {
        // A zero size skips the update, and trackSize is set to a quarter of the height only while it is
        // still 0.
        if (w == 0 || h == 0) return;

        if (trackSize == 0) {
            trackSize = h / 4;
        }

        int right = w - getPaddingRight();
        int bottom = h - getPaddingBottom();
        int top = getPaddingTop();
        int left = getPaddingLeft();
        contentRect.set(left, top, right, bottom);
        // The ratio is progress over max, or 0 when max is not positive, which avoids a division by zero.
        float progressRatio = max > 0 ? (float) progress / max : 0.0f;

        int width = contentRect.height();
        Drawable thumbDrawable = this.thumbDrawable;
        if (thumbDrawable != null && thumbDrawable.getIntrinsicHeight() > 0 && thumbDrawable.getIntrinsicWidth() > 0) {
            // The width keeps the drawable's aspect ratio at contentRect's height: a 30x20 drawable with contentRect
            // 48 px tall gives 72.
            width = (int) ((thumbDrawable.getIntrinsicWidth() / (float) thumbDrawable.getIntrinsicHeight()) * width);
        }

        // 进度条区域
        trackBounds.set(contentRect);
        // The inset makes trackBounds narrower than contentRect by that width and about trackSize tall, centered vertically.
        trackBounds.inset(width / 2, (contentRect.height() - trackSize) / 2);
        progressRect.set(trackBounds);
        // When isRtl() is true, progressRect and indicatorRect are placed from trackBounds.right towards the left; otherwise they start
        // from trackBounds.left, and progressRect.right comes from StringUtils.interpolate over the offsets.
        if (isRtl()) {
            progressRect.left = (int) (trackBounds.right - progressRatio * trackBounds.width());
        } else {
            progressRect.right = (int) StringUtils.interpolate((float) trackBounds.width() - minLeftOffset, minRightOffset, progressRatio, (float) trackBounds.left + minLeftOffset);
        }

        // Thumb区域（使用progress计算）
        indicatorRect.set(0, 0, width, contentRect.height());

        if (isRtl()) {
            indicatorRect.offsetTo((int) (trackBounds.right - (width / 2f) - (progressRatio * trackBounds.width())), trackBounds.centerY() - indicatorRect.height() / 2);
        } else {
            indicatorRect.offsetTo((int) (trackBounds.left - (width / 2f) + (progressRatio * trackBounds.width())), trackBounds.centerY() - indicatorRect.height() / 2);
        }
    }

    @Override
    public final void onDrawIndicator(Canvas canvas) {
        String currentTime = MusicUtils.formatDuration(getProgress());
        String totalTime = MusicUtils.formatDuration(getMax());
        timeText = StringUtils.concat(currentTime, "/", totalTime);

        // 测量文本
        textPaint.getTextBounds(timeText, 0, timeText.length(), textBounds);

        // 计算气泡尺寸
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        // The bubble width is the text width plus horizontalPadding on both sides, raised to
        // thumbMinWidth when that is larger.
        int finalRadius = Math.max(thumbMinWidth, horizontalPadding * 2 + textWidth);

        // The height is the text height plus verticalPadding above and below. Because bubbleRadius
        // is 50 dp, usually more than half this height, the rounded rect drawn below has fully
        // round ends.
        int bubbleHeight = verticalPadding * 2 + textHeight;

        indicatorRect.set(0, 0, finalRadius, bubbleHeight);

        int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight() - minLeftOffset - minRightOffset;
        int currentProgress = getProgress();
        int maxProgress = getMax();
        float progressRatio = maxProgress > 0 ? (float) currentProgress / maxProgress : 0;
        // The center moves along the track between the two offsets. With width 1000, no padding,
        // offsets 60 and 70 and half progress, trackWidth is 870 and the center is 60 + 435 = 495;
        // the clamp keeps it between 60 and 930.
        int thumbCenterX = isRtl()
                ? getWidth() - getPaddingRight() - minLeftOffset - (int) (trackWidth * progressRatio)
                : getPaddingLeft() + minLeftOffset + (int) (trackWidth * progressRatio);

        int minCenterX = getPaddingLeft() + (isRtl() ? minRightOffset : minLeftOffset);
        int maxCenterX = getWidth() - getPaddingRight() - (isRtl() ? minLeftOffset : minRightOffset);
        thumbCenterX = Math.max(minCenterX, Math.min(thumbCenterX, maxCenterX));

        // 绘制横向长条形气泡
        RectF bubbleRect = new RectF(
                thumbCenterX - finalRadius / 2, // 左边
                getHeight() / 2 - bubbleHeight / 2, // 上边（垂直居中）
                thumbCenterX + finalRadius / 2, // 右边
                getHeight() / 2 + bubbleHeight / 2  // 下边
        );

        // 绘制圆角矩形
        canvas.drawRoundRect(bubbleRect, bubbleRadius, bubbleRadius, thumbPaint);

        // 绘制文本（居中）
        int textY = getHeight() / 2;
        // Subtracting the middle of the text bounds from the vertical center centers the glyphs:
        // bounds from -30 to 0 put the baseline 15 px below the middle.
        float textBaseline = textY - (textBounds.top + textBounds.bottom) / 2;
        canvas.drawText(timeText, thumbCenterX, textBaseline, textPaint);
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setThumbColor(int color) {
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setThumbMinWidth(int minWidth) {
        this.thumbMinWidth = minWidth;
        invalidate();
    }

    @Override
    public final void onTouchDown(float x, float y) {
        int progress;
        if (isRtl()) {
            // When isRtl() is true, progress grows as x moves left from trackBounds.right.
            progress = (int) ((trackBounds.right - x) / trackBounds.width() * max);
        } else {
            // Otherwise x, taken from contentRect.left as onDrawIndicator places the bubble, is clamped between
            // minLeftOffset and contentRect.width() - minRightOffset and mapped linearly onto 0 to max. With
            // contentRect 1000 wide, offsets 60 and 70 and max 300000, x 495 past its left gives 435 / 870 * 300000 = 150000.
            x -= contentRect.left;
            if (x < minLeftOffset) {
                x = minLeftOffset;
            } else if (x > contentRect.width() - minRightOffset) {
                x = contentRect.width() - minRightOffset;
            }
            progress = (int) ((x - minLeftOffset) / ((float) contentRect.width() - minLeftOffset - minRightOffset) * max);
        }
        setProgressFromUser(progress, true);
    }

    @Override
    public final void onTouchDrag(float x, float y) {
        // x is scaled by the same usable width as in onTouchDown, so with 870 px usable and max 300000 a 10 px
        // move gives 3448. The sign flips when isRtl() is true, and a result of 0 makes no call to setProgressFromUser.
        int deltaX = Math.round(x * max / ((float) contentRect.width() - minLeftOffset - minRightOffset));
        if (isRtl()) {
            deltaX *= -1;
        }
        if (deltaX != 0) {
            setProgressFromUser(progress + deltaX, true);
        }
    }
}
