/*
 * Text view that draws a half-transparent line in its text color along the bottom, between the
 * horizontal paddings.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.core2.ViewUtils;

public class UnderlineTextView extends AppCompatTextView {

    public final float underlineThickness;

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        underlineThickness = ViewUtils.dpToPx(context, 1f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // underlineThickness only sets how far above the bottom edge the line sits; the line's
        // width comes from the text paint.
        float y = getHeight() - underlineThickness / 2 - 0.5f;
        Paint paint = getPaint();
        // The paint is the one the text is drawn with, so its alpha is restored after the line.
        int oldAlpha = paint.getAlpha();
        paint.setAlpha(128);
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
        paint.setAlpha(oldAlpha);
    }
}
