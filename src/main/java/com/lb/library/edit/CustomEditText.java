package com.lb.library.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import ec.AttrIds;
import util.DensityUtils;

public class CustomEditText extends AppCompatEditText {
    private int underlineHeight;
    private int underlineColor = Color.WHITE;
    private boolean underlineAutoColor = true;
    private boolean extendPaddingForUnderline = true;

    private final Rect underlineRect = new Rect();
    private Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        underlineHeight = DensityUtils.dpToPx(context, 1.0F);
        if (attrs != null) {
            TypedArray a = getResources().obtainAttributes(attrs, AttrIds.CUSTOM_EDIT_TEXT);
            underlineHeight = a.getDimensionPixelOffset(AttrIds.UNDERLINE_HEIGHT, underlineHeight);
            underlineColor = a.getColor(AttrIds.UNDERLINE_COLOR, Color.WHITE);
            underlineAutoColor = a.getBoolean(AttrIds.UNDERLINE_AUTO_COLOR, true);
            extendPaddingForUnderline = a.getBoolean(AttrIds.UNDERLINE_EXTEND_PADDING, true);
            a.recycle();
        }
        if (extendPaddingForUnderline && getPaddingBottom() < underlineHeight) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), underlineHeight);
        }
        underlinePaint.setStrokeWidth(underlineHeight);
        underlinePaint.setColor(underlineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (underlineHeight > 0) {
            if (underlineAutoColor) {
                underlinePaint.setColor(getCurrentTextColor());
            }
            underlineRect.set(0, 0, getWidth(), underlineHeight);
            underlineRect.offsetTo(getScrollX(), getScrollY() + getHeight() - underlineHeight);
            canvas.drawRect(underlineRect, underlinePaint);
        }
    }

    public void setUnderlineAutoColor(boolean auto) {
        underlineAutoColor = auto;
        if (!auto) {
            underlinePaint.setColor(underlineColor);
        }
        postInvalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        underlinePaint.setColor(underlineColor);
        underlineAutoColor = false;
        postInvalidate();
    }

    public void setUnderlineHeight(int height) {
        underlineHeight = height;
        postInvalidate();
    }
}
