/*
 * Draws one line of subtitle text at a point on a path, moving it as setPercent picks a fraction
 * of the path's length. Once setTitleMarginStart has computed a width from the view width and
 * start margin, the subtitle is shortened with an ellipsis to fit it. Nothing is drawn while the
 * subtitle is empty or the path is null.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import styleable.CropStyleable;

import util.DensityUtils;

public class MaskTextView extends View {

    private TextPaint textPaint;
    private Path path;
    private PathMeasure pathMeasure;
    private String subTitle;
    private String ellipsizedSubTitle;
    private float[] position;
    private float pathLength;

    private float percent;
    private int titleMarginBottom;
    private int titleMarginStart;
    private int marginTop;
    private int maxTextWidth;
    private int viewWidth;
    private int viewHeight;

    public MaskTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, CropStyleable.MaskTextView);
        // Attribute indices are 3 for the start margin (default 25dp), 2 for the bottom margin
        // (50dp) and 1 for the top margin (12dp).
        titleMarginStart = typedArray.getDimensionPixelSize(3, DensityUtils.dp2px(context, 25));
        titleMarginBottom = typedArray.getDimensionPixelSize(2, DensityUtils.dp2px(context, 50));
        marginTop = typedArray.getDimensionPixelSize(1, DensityUtils.dp2px(context, 12));
        typedArray.recycle();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtils.sp2px(context, 14));
        textPaint.setColor(0x80ffffff);
        textPaint.setTextAlign(Paint.Align.LEFT);
        position = new float[2];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(subTitle) || path == null) {
            return;
        }
        // position holds the x,y last computed by setPercent, and the y goes through
        // getTextBaseline before being used as the baseline.
        canvas.drawText(subTitle, position[0], DensityUtils.getTextBaseline(textPaint, position[1]), textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public void setPercent(float percent) {
        this.percent = percent;

        if (this.path != null) {
            // For example, pathLength 300 and percent 0.5 place the text at the point 150 along
            // the path; getPosTan writes that x and y into position.
            pathMeasure.getPosTan(pathLength * percent, position, null);
            invalidate();
        }
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        // maxTextWidth stays 0 until setTitleMarginStart runs, so subtitles set before then are
        // kept untruncated.
        if (maxTextWidth != 0) {
            if (!TextUtils.isEmpty(subTitle)) {
                ellipsizedSubTitle = TextUtils.ellipsize(this.subTitle, textPaint, maxTextWidth, TextUtils.TruncateAt.END).toString();
            }
            if (!TextUtils.isEmpty(subTitle) && !TextUtils.isEmpty(ellipsizedSubTitle) && !this.subTitle.equals(this.ellipsizedSubTitle)) {
                // The shortened text replaces subTitle, so the cut-off part is lost and a later,
                // wider maxTextWidth cannot bring it back.
                this.subTitle = ellipsizedSubTitle;
            }
        }
    }

    public void setTitleMarginBottom(int titleMarginBottom) {
        this.titleMarginBottom = titleMarginBottom;
    }

    public void setTitleMarginStart(int titleMarginStart) {
        this.titleMarginStart = titleMarginStart;
        // This uses viewWidth, which is 0 before onSizeChanged. For example, a width of 1080 with
        // start margin 75 and 48dp as 144px gives 861.
        maxTextWidth = viewWidth - titleMarginStart - DensityUtils.dp2px(getContext(), 48);
        if (!TextUtils.isEmpty(subTitle)) {
            ellipsizedSubTitle = TextUtils.ellipsize(subTitle, textPaint, maxTextWidth, TextUtils.TruncateAt.END).toString();
        }
        if (!TextUtils.isEmpty(subTitle) && !TextUtils.isEmpty(ellipsizedSubTitle) && !subTitle.equals(ellipsizedSubTitle)) {
            subTitle = ellipsizedSubTitle;
        }
    }

}
