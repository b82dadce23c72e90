/*
 * An edit field that shows a clear icon at its end edge while it holds text, and empties itself
 * when the icon is tapped. The constructor reserves room for the icon by enlarging the end
 * padding, and onSizeChanged places the icon in that room. onDraw draws the icon, and onTouchEvent
 * decides on press whether the icon was hit.
 */
package com.prisario.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import styleable.CropStyleable;

import drawable.DrawableTint;

import app.color.ColorUtils;

import res.DrawableLoader;

import app.core2.ViewUtils;

public class VideoAutoClearEditText extends AppCompatEditText {
    public Drawable clearIcon;
    public final int iconSize;
    public int iconMargin;
    public boolean clearPressed;

    public VideoAutoClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getResources().obtainAttributes(attrs, CropStyleable.VideoAutoClearEditText);
        int resId = typedArray.getResourceId(0, 0);
        // Attributes give the icon resource, its square size, the extra gap on the text side and
        // the margin to the edge, all in pixels.
        iconSize = typedArray.getDimensionPixelOffset(3, 0);
        int editStartPadding = typedArray.getDimensionPixelOffset(1, 0);
        iconMargin = typedArray.getDimensionPixelOffset(2, 0);
        typedArray.recycle();
        if (resId != 0) {
            clearIcon = DrawableLoader.getDrawable(context, resId);
        }
        if (clearIcon != null) {
            clearIcon = clearIcon;
            clearIcon.setBounds(0, 0, iconSize, iconSize);
            // The margin is measured from the view edge, so it includes the existing end-edge
            // padding. For example, right padding 8 and margin 4 give 12; with size 24 and a
            // text-side gap of 6, the new right padding is 6 + 12 + 24 = 42.
            iconMargin += ViewUtils.isRtl(getContext()) ? getPaddingLeft() : getPaddingRight();
            // In right-to-left layouts the icon sits on the left, so the reserved space moves to
            // the left padding.
            if (ViewUtils.isRtl(getContext())) {
                setPadding(editStartPadding + iconMargin + iconSize, getPaddingTop(), getPaddingRight(),
                        getPaddingBottom());
            } else {
                setPadding(getPaddingLeft(), getPaddingTop(), editStartPadding + iconMargin + iconSize, getPaddingBottom());
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clearIcon != null) {
            CharSequence text = getText();
            // The icon is drawn only while there is text, though its bounds stay in place for
            // touch testing.
            if (text != null && text.length() != 0) {
                clearIcon.draw(canvas);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (clearIcon != null) {
            boolean isRtl = ViewUtils.isRtl(getContext());
            // With a 300-pixel width in the example, x is 300 − 12 − 24 = 264, so the icon ends 12
            // pixels from the edge; vertically it is centred in the content area.
            int x = isRtl ? iconMargin : (w - iconMargin - iconSize);
            int height = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - iconSize) / 2;
            clearIcon.getBounds().offsetTo(x, height);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (clearIcon != null) {
                // Whether this gesture belongs to the icon is decided once, on press, and the
                // value stays until the next press.
                clearPressed = clearIcon.getBounds().contains((int) event.getX(), (int) event.getY());
            } else {
                clearPressed = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clearPressed) {
                // The text is cleared on release wherever the finger ends up, as long as the press
                // started on the icon.
                setText("");
            }
        }
        // A gesture that starts on the icon is consumed here and never reaches the editor, so it
        // does not move the cursor.
        return clearPressed || super.onTouchEvent(event);
    }

    @Override
    public void setTextColor(int color) {
        if (clearIcon != null) {
            // The icon is tinted with the text colour at alpha 102 of 255, which makes it fainter
            // than the text.
            DrawableTint.setTint(clearIcon, ColorUtils.withAlpha(color, 102));
        }
        super.setTextColor(color);
    }
}
