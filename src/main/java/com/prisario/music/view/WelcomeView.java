/*
 * A view that draws a fixed welcome icon and a welcome title, both centred horizontally, with the
 * icon raised 70dp above the view's centre. Text size and colour are set once in the constructor,
 * and onDraw lays both out again from the current size.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;

public class WelcomeView extends View {
    private TextPaint textPaint;
    private Drawable icon;

    public WelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ViewUtils.dpToPx(getContext(), 30f));
        textPaint.setColor(getResources().getColor(R.color.dialog_title_color));
        icon = ContextCompat.getDrawable(context, R.drawable.welcome_icon);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // left and top would centre the icon; top and bottom are then both moved up by 70dp,
        // keeping the intrinsic size.
        int left = (getWidth() - icon.getIntrinsicWidth()) / 2;
        int top = (getHeight() - icon.getIntrinsicHeight()) / 2;
        icon.setBounds(left, top - ViewUtils.dpToPx(getContext(), 70f), left + icon.getIntrinsicWidth(),
                top + icon.getIntrinsicHeight() - ViewUtils.dpToPx(getContext(), 70f));
        icon.draw(canvas);
        String title = getResources().getString(R.string.welcome);
        // The baseline is at the unshifted icon bottom minus 30dp, which is 40dp below the raised
        // icon's bottom edge.
        canvas.drawText(title,
                (getWidth() - textPaint.measureText(title)) / 2,
                    top + icon.getIntrinsicHeight()
                            - ViewUtils.dpToPx(getContext(), 30f),
                textPaint);
    }
}
