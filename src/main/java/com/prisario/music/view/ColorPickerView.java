/*
 * Colour picker of the accent colour dialogs: a saturation/brightness square for the current hue
 * with a hue strip at its right. Touching either part moves its marker and reports the new opaque
 * colour to the listener (as onIndexSelected(color)); setColor moves both markers to a colour
 * without reporting it.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.music.view.IndexListener;

public class ColorPickerView extends View {
    /**
     * Stops of the hue strip from top to bottom; red at both ends matches hue 0 at the top and hue
     * 360 at the bottom, since the strip maps hsv[0] / 360 onto its height.
     */
    private static final int[] HUE_COLORS = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
            0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};

    /**
     * Hue (kept below 360), saturation and value (0 to 1) of the chosen colour, starting at full
     * red; getColor and both markers derive from this array alone.
     */
    private final float[] hsv = {0f, 1f, 1f};
    private final Paint squarePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF squareRect = new RectF();
    private final RectF hueRect = new RectF();
    /**
     * Screen-density scale, read once; the layout margins, strip width and marker sizes are in dp.
     */
    private final float density;
    /** 1 while a drag started in the square, 2 while it started on the hue strip. */
    private int dragTarget;
    private IndexListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * density);
        markerPaint.setColor(Color.WHITE);
    }

    public void setOnColorChangedListener(IndexListener listener) {
        this.listener = listener;
    }

    /**
     * HSVToColor in getColor makes the colour opaque, so any alpha passed in is lost; the listener
     * is not called here.
     */
    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        updateSquareShader();
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 12 dp margin inside the padding, a 24 dp hue strip at the right, and a 12 dp gap
        // before the square. Example with no padding and a 300 dp width: strip 264 to 288 dp,
        // square 12 to 252 dp.
        float gap = 12 * density;
        float hueWidth = 24 * density;
        float left = getPaddingLeft() + gap;
        float top = getPaddingTop() + gap;
        float right = w - getPaddingRight() - gap;
        float bottom = h - getPaddingBottom() - gap;
        hueRect.set(right - hueWidth, top, right, bottom);
        squareRect.set(left, top, hueRect.left - gap, bottom);
        huePaint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, HUE_COLORS, null,
                Shader.TileMode.CLAMP));
        updateSquareShader();
    }

    private void updateSquareShader() {
        // Before the first layout the square is empty; onSizeChanged builds the shader once it has
        // a size.
        if (squareRect.width() <= 0 || squareRect.height() <= 0) {
            return;
        }
        int hueColor = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        Shader saturation = new LinearGradient(squareRect.left, 0, squareRect.right, 0,
                Color.WHITE, hueColor, Shader.TileMode.CLAMP);
        Shader value = new LinearGradient(0, squareRect.top, 0, squareRect.bottom,
                Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        // Multiplying the vertical white-to-black gradient by the horizontal white-to-hue gradient
        // gives white at the top left, the pure hue at the top right and black along the bottom,
        // so each point shows the colour the marker position stands for.
        squarePaint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (squareRect.width() <= 0) {
            return;
        }
        canvas.drawRect(squareRect, squarePaint);
        canvas.drawRect(hueRect, huePaint);
        // Saturation runs left to right and value top to bottom, inverted. Example: saturation 0.5
        // and value 0.25 in a 200-pixel square put the marker 100 pixels right of and 150 pixels
        // below the square's top left.
        float x = squareRect.left + hsv[1] * squareRect.width();
        float y = squareRect.top + (1f - hsv[2]) * squareRect.height();
        canvas.drawCircle(x, y, 6 * density, markerPaint);
        float hueY = hueRect.top + hsv[0] / 360f * hueRect.height();
        canvas.drawRect(hueRect.left - 2 * density, hueY - 2 * density, hueRect.right + 2 * density,
                hueY + 2 * density, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The press alone decides which part the whole drag controls; up to 8 dp left of
                // the strip still counts as the strip, and later moves outside either part are
                // clamped to its edge.
                if (x >= hueRect.left - 8 * density) {
                    dragTarget = 2;
                } else {
                    dragTarget = 1;
                }
                // Keeps the parent from taking the drag over, for example to scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the press itself picks a colour
            case MotionEvent.ACTION_MOVE:
                if (dragTarget == 2) {
                    // Example: a touch a quarter of the way down the strip gives hue 90.
                    hsv[0] = clamp((y - hueRect.top) / hueRect.height()) * 360f;
                    // A touch at or below the bottom gives exactly 360, which is held just under
                    // it so the hue stays below 360.
                    if (hsv[0] >= 360f) {
                        hsv[0] = 359.9f;
                    }
                    // A new hue changes the square's gradient, so its shader must be rebuilt.
                    updateSquareShader();
                } else if (dragTarget == 1) {
                    hsv[1] = clamp((x - squareRect.left) / squareRect.width());
                    hsv[2] = 1f - clamp((y - squareRect.top) / squareRect.height());
                }
                invalidate();
                if (listener != null) {
                    // Reported on the press and on every move, even when the colour is unchanged.
                    listener.onIndexSelected(getColor());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the drag target, so the next press must choose a part again.
                dragTarget = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static float clamp(float value) {
        return value < 0f ? 0f : (value > 1f ? 1f : value);
    }
}
