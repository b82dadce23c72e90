/*
 * Draws its image and then a full-size mask drawable over it. The mask is a ColorDrawable built
 * from the layout's mask color, or any drawable set later. The mask is drawn even if drawing the
 * image throws.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import styleable.CropStyleable;

import app.core2.AppLog;

public class MaskImageView extends AppCompatImageView {
    public Drawable maskDrawable;

    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, CropStyleable.MaskImageView);
        // Reads index 0 of CropStyleable.MaskImageView as a color. A value of 0 (fully
        // transparent) creates no mask.
        int maskColor = array.getColor(0, 0);
        array.recycle();
        if (maskColor != 0) {
            maskDrawable = new ColorDrawable(maskColor);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        try {
            // An exception from drawing the image is caught so the mask below is still drawn.
            super.onDraw(canvas);
        } catch (Exception e) {
            // 图片绘制出错时忽略，继续绘制遮罩
            boolean inCompany = AppLog.inCompany;
        }
        if (maskDrawable != null) {
            // Bounds are set on every draw so the mask always covers the current view size.
            maskDrawable.setBounds(0, 0, getWidth(), getHeight());
            maskDrawable.draw(canvas);
        }
    }

    public void setMaskColor(int color) {
        // Unlike the constructor, this creates a drawable for any color, including 0.
        this.maskDrawable = new ColorDrawable(color);
        postInvalidate();
    }

    public void setMaskDrawable(Drawable maskDrawable) {
        this.maskDrawable = maskDrawable;
        postInvalidate();
    }
}
