/*
 * Draws a row of equal filled dots centred in the view, painting the dot at selectPosition in the
 * select colour and the rest in the unselect colour. Every setter stores its value and calls
 * postInvalidate, so onDraw repaints from the fields. Of the page-change callbacks only
 * onPageSelected acts, routing the page index into setSelectPosition.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import audio.mp3.music.player.R;

import androidx.viewpager.widget.ViewPager;

import app.core2.ViewUtils;

public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {
    public final int circleSize;
    public final int circleSpacing;
    public final Paint paint;
    public int selectPosition;
    public int circleCount;
    public int circleSelectColor;
    public int circleUnselectColor;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleSelectColor = context.getResources().getColor(R.color.appwall_color_green);
        circleUnselectColor = 0xffeeeeee;
        circleCount = 1;
        circleSize = ViewUtils.dpToPx(context, 6.0F);
        circleSpacing = ViewUtils.dpToPx(context, 8.0F);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        postInvalidate();
    }

    public void setCircleSelectColor(int circleSelectColor) {
        this.circleSelectColor = circleSelectColor;
        postInvalidate();
    }

    public void setCircleUnselectColor(int circleUnselectColor) {
        this.circleUnselectColor = circleUnselectColor;
        postInvalidate();
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        postInvalidate();
    }

    private int getCircleWidth() {
        // Total row width: 3 dots of 6px with 8px spacing give 3*6 + 2*8 = 34px.
        return circleSize * circleCount + (circleCount - 1) * circleSpacing;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int width = getCircleWidth();
        // Centres the row horizontally; when the row is wider than the view, startX goes negative
        // and the outer dots are clipped.
        int startX = (getWidth() - width) / 2;
        int startY = getHeight() / 2;
        int radius = circleSize / 2;
        int color;
        for (int i = 0; i < circleCount; i++) {
            // A selectPosition outside 0..circleCount-1 leaves every dot in the unselect colour.
            color = i == selectPosition ? circleSelectColor : circleUnselectColor;
            paint.setColor(color);
            // Centre x of dot i: with startX 10, size 6, spacing 8 and i = 1 it is 10 + 14 + 3 =
            // 27.
            canvas.drawCircle(startX + i * (circleSize + circleSpacing) + radius, startY, radius, paint);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        setSelectPosition(position);
    }
}
