/*
 * The four dots above the number pad of the private-video lock: updateIndicators(n) fills the
 * first n of them as digits are typed, and clearInput empties the pad it is joined to
 * (setLockView) together with the dots and lets it take keys again, for a new code.
 */
package com.prisario.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class NumberPwdView extends View {
    private static final int CODE_LENGTH = 4;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private NumberLockView lockView;
    private int filled;

    public NumberPwdView(Context context) {
        this(context, null);
    }

    public NumberPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(0xFFFFFFFF);
        dotPaint.setStrokeWidth(dp(1.5f));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setLockView(NumberLockView lockView) {
        this.lockView = lockView;
    }

    public void updateIndicators(int count) {
        filled = Math.max(0, Math.min(CODE_LENGTH, count));
        invalidate();
    }

    public void clearInput() {
        if (lockView != null) {
            lockView.inputBuffer.setLength(0);
            lockView.setCanClick(true);
            lockView.invalidate();
        }
        updateIndicators(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) dp(160), widthMeasureSpec), resolveSize((int) dp(40), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = dp(6);
        float spacing = dp(28);
        float centerY = getHeight() / 2f;
        float startX = getWidth() / 2f - spacing * (CODE_LENGTH - 1) / 2f;
        for (int i = 0; i < CODE_LENGTH; i++) {
            dotPaint.setStyle(i < filled ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(startX + spacing * i, centerY, radius, dotPaint);
        }
    }
}
