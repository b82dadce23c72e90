/*
 * Draws a round download status marker whose look depends on state: 1 draws a circle with two
 * clock hands, 2 draws a track circle, a progress arc and a percentage, and 3 draws nothing and
 * hides the view. Any other state, including the initial 0, draws nothing but leaves the view
 * visible. onSizeChanged fixes the arc's square bounds, and every setter redraws the view.
 */
package com.prisario.music.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.core2.ViewUtils;

public class DownloadProgressView extends View {
    public RectF arcRect;
    public Paint arcPaint, textPaint;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public int state = 0;
    public float progress = 0;
    public String progressText = "0%";
    /**
     * ARGB colours: defaultColor is used for the track, hands and text, and progressColor for the
     * filled arc.
     */
    public int defaultColor = 0xccffffff, progressColor = 0xff40ff88;

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(ViewUtils.dpToPx(getContext(), 2F));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // This must come after textPaint is created, because setTextSize writes to it.
        setTextSize(10);
        arcRect = new RectF();
    }

    public int getState() {
        return state;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (3 == state) {
            return;
        }
        arcPaint.setColor(defaultColor);
        // The first arc spans the full circle, starting from the top at 270 degrees.
        if (state == 1) {
            // full circle with two clock hands
            canvas.drawArc(arcRect, 270, 360, false, arcPaint);
            float startX = getWidth() / 2;
            float startY = getHeight() / 2;
            // The hour hand points straight up with a length of a quarter of the height; save and
            // restore keep the 115-degree rotation of the second hand, which is 0.28 of the height
            // long, from affecting later drawing.
            float endX = getHeight() * 0.25f;
            canvas.drawLine(startX, startY, startX, startY - endX, arcPaint);
            canvas.save();
            canvas.rotate(115, startX, startY);
            canvas.drawLine(startX, startY, startX, startY - getHeight() * 0.28f, arcPaint);
            canvas.restore();
        } else if (state == 2) {
            canvas.drawArc(arcRect, 270, 360, false, arcPaint);
            arcPaint.setColor(progressColor);
            // The sweep is 360 × progress, so progress is expected to lie from 0 to 1; for example
            // 0.25 sweeps 90 degrees clockwise from the top.
            canvas.drawArc(arcRect, 270, 360 * progress, false, arcPaint);
            if (progressText != null) {
                textPaint.setColor(defaultColor);
                // The baseline is computed so the text is centred vertically on half the height.
                float textY = ViewUtils.getBaselineY(textPaint, getHeight() / 2);
                canvas.drawText(progressText, getWidth() / 2, textY, textPaint);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Bounds form the largest square that fits inside the padding, centred in the whole view;
        // with w=100, h=80 and 10 padding on each side, the side is min(80, 60) = 60, giving left
        // 20, top 10, right 80 and bottom 70.
        int minVal = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        int left = (w - minVal) / 2;
        int top = (h - minVal) / 2;
        int right = (w + minVal) / 2;
        int bottom = (h + minVal) / 2;
        arcRect.set(left, top, right, bottom);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // The percentage is truncated, not rounded: 0.456 shows as "45%".
        this.progressText = ((int) (progress * 100)) + "%";
        invalidate();
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setTextSize(int sp) {
        // The size is given in sp and converted to pixels with the display metrics.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setState(int state) {
        // Repeating the current state does nothing, so there is no extra visibility change or
        // redraw.
        if (this.state != state) {
            this.state = state;
            if (state == 3) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
            invalidate();
        }
    }
}
