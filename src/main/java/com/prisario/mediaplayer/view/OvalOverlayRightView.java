/*
 * Paints a translucent shape over the right side of the view: a band a quarter of the width wide
 * whose left edge bulges inward in a quadratic curve. It mirrors the left overlay, and initPaint
 * builds the fill paint while onDraw rebuilds the path from the current size on every draw.
 */
package com.prisario.mediaplayer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import app.core2.ViewUtils;

public class OvalOverlayRightView extends View {
    public Paint paint;
    /**
     * Kept for onDraw, which passes it to ViewUtils.getSmallerSide to size the curve.
     */
    public Context context;

    public OvalOverlayRightView(final Context context) {
        super(context);
        initPaint();
        this.context=context;
    }

    public OvalOverlayRightView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        this.context=context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OvalOverlayRightView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
        this.context=context;
    }

    public OvalOverlayRightView(final Context context, final AttributeSet attrs, final int defStyleAttr, final Paint paint) {
        super(context, attrs, defStyleAttr);
        initPaint();
        this.paint = paint;
        this.context=context;
    }

    public final void initPaint() {
        this.paint = new Paint();
        paint.setColor(0x33FFFFFF);     //画笔颜色
        paint.setStrokeWidth(5f); //画笔宽度
        paint.setStyle(Paint.Style.FILL);//画笔类型
        paint.setAntiAlias(true);//抗锯齿
        paint.setDither(true);//抖动
    }
    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        final Path path=new Path();
        path.moveTo(width, 0);
        final int widthPadding=width*3/4;
        path.lineTo(widthPadding, 0);
        // The control point sits at mid-height, a quarter of ViewUtils.getSmallerSide to the left
        // of the band edge. With width 400 and a value of 1080, the edge is at 300 and the control
        // at 30, so the curve reaches about x = 165.
        path.quadTo(widthPadding - ViewUtils.getSmallerSide(context) / 4, height / 2, widthPadding, height);
        // The curve already ends at this point, so this segment has zero length before the path
        // closes along the bottom.
        path.lineTo(widthPadding, height);
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }


}
