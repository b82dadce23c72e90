/*
 * Paints a translucent shape over the left side of the view: a band a quarter of the width wide
 * whose right edge bulges outward in a quadratic curve. initPaint builds the fill paint, and
 * onDraw rebuilds the path from the current size on every draw.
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

public class OvalOverlayLeftView extends View {
    public Paint paint;
    /**
     * Kept for onDraw, which passes it to ViewUtils.getSmallerSide to size the curve.
     */
    public Context context;

    public OvalOverlayLeftView(final Context context) {
        super(context);
        initPaint();
        this.context=context;
    }

    public OvalOverlayLeftView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        this.context=context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OvalOverlayLeftView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
        this.context=context;
    }

    public OvalOverlayLeftView(final Context context, final AttributeSet attrs, final int defStyleAttr, final Paint paint) {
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
        path.lineTo(0,0);
        final int widthPadding=width/4;
        path.lineTo(widthPadding, 0);
        // The control point sits at mid-height, a quarter of ViewUtils.getSmallerSide to the right
        // of the band edge. With width 400 and a value of 1080, the edge is at 100 and the control
        // at 370, so the curve peaks near x = 235.
        path.quadTo(widthPadding + ViewUtils.getSmallerSide(context) / 4, height / 2, widthPadding, height);
        // Integer division makes width * 4 / 16 equal width / 4, so this segment has zero length
        // and the path goes on to the bottom-left corner.
        path.lineTo(width*4/16, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, paint);


    }


}
