/*
 * Draws a radar-style scan indicator: four evenly spaced rings and four diameters at 45-degree
 * steps in a half-transparent stroke, under a filled disc whose sweep gradient turns with the
 * rotation angle. Each size change rebuilds the geometry and then the gradient, which is centred
 * on that geometry. start posts a runnable that reposts itself; stop ends the loop on its next
 * run, while requestStop lets it finish back at the start angle.
 */
package com.prisario.music.model.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

public class MusicScanProgressView extends View {
    private int color = 0xFF0D96FF;
    /**
     * Degrees the canvas is turned before the disc is drawn, kept in [0, 360) by the runnable; at
     * 270 the gradient's zero angle, where the opaque end meets the transparent start, points
     * straight up.
     */
    public float rotation = 270;
    // Advances the sweep by 2 degrees per frame; a requested stop takes effect once back at the start angle.
    private final Runnable spinRunnable = new Runnable() {
        @Override
        public void run() {
            rotation = (rotation + 2) % 360;
            invalidate();
            if (running) {
                // Starting at 270 and stepping by 2, the angle only takes whole even values, so
                // this exact float comparison matches after one full turn of 180 frames.
                if (stopping && rotation == 270) {
                    running = false;
                    stopping = false;
                    return;
                }
                postDelayed(this, 15);
            }
        }
    };
    public boolean running;
    public boolean stopping;
    private final Rect bounds = new Rect();
    private final float[] lineVertices = new float[16];
    private final float[] radii = new float[4];
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint;

    public MusicScanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3);
    }

    private void updateShader(int color) {
        if (bounds.isEmpty()) {
            return;
        }
        strokePaint.setColor(ColorUtils.setAlphaComponent(color, 128));
        // With null positions the three colours spread evenly, transparent from 0 to 180 degrees
        // and then fading in to the full colour at 360, which leaves a sharp leading edge at 0.
        Shader shader = new SweepGradient(bounds.centerX(), bounds.centerY(),
                new int[]{0x00FFFFFF, 0x00FFFFFF, this.color}, null);
        fillPaint.setShader(shader);
    }

    private void updateLayout(int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        int contentWidth = w - (getPaddingLeft() + getPaddingRight());
        int contentHeight = h - (getPaddingTop() + getPaddingBottom());
        int size = Math.min(contentWidth, contentHeight);
        bounds.set(0, 0, size, size);
        bounds.offsetTo(getPaddingLeft() + (contentWidth - size) / 2, getPaddingTop() + (contentHeight - size) / 2);
        // Rings sit at one to four eighths of the size, pulled in by half the stroke plus half a
        // pixel so the outer one stays inside the square: size 200 with stroke 3 gives radii 23,
        // 48, 73 and 98.
        float radiusGrowth = (size / 4f / 2f);
        float inset = (strokePaint.getStrokeWidth() / 2 + .5f);
        for (int i = 0; i < 4; i++) {
            radii[i] = radiusGrowth * (i + 1) - inset;
        }
        float lineLength = size - strokePaint.getStrokeWidth() - .5f;
        Matrix matrix = new Matrix();
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                lineVertices[0] = bounds.centerX() - lineLength / 2;
                lineVertices[1] = bounds.centerY();
                lineVertices[2] = bounds.centerX() + lineLength / 2;
                lineVertices[3] = bounds.centerY();
            } else {
                // Each further line is the first one rotated by another 45 degrees.
                matrix.postRotate(45, bounds.centerX(), bounds.centerY());
                matrix.mapPoints(lineVertices, i * 4, lineVertices, 0, 2);
            }
        }
    }

    public void start() {
        if (running) {
            stopping = false;
            return;
        }
        running = true;
        stopping = false;
        // stop leaves an already posted run in the queue, so without this a quick restart would
        // leave two self-reposting runs and double the speed.
        removeCallbacks(spinRunnable);
        post(spinRunnable);
    }

    public void stop() {
        if (!running) {
            return;
        }
        // The queued run still fires once more, advancing and redrawing, then sees running false
        // and stops reposting, so the disc rests wherever it lands.
        running = false;
        stopping = false;
    }

    public void requestStop() {
        if (!running || stopping) {
            return;
        }
        stopping = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLines(lineVertices, strokePaint);
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        for (float r : radii) {
            canvas.drawCircle(cx, cy, r, strokePaint);
        }
        canvas.save();
        canvas.rotate(rotation, cx, cy);
        canvas.drawCircle(cx, cy, radii[radii.length - 1], fillPaint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout(w, h);
        // Layout must come first because the shader is centred on the new bounds.
        updateShader(color);
    }

    public void setColor(int color) {
        this.color = color;
        updateShader(color);
        postInvalidate();
    }

}
