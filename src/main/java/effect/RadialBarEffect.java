/*
 * Draws one solid rounded bar per spline sample around the base circle. Positive spectrum samples,
 * scaled by dotRadius, become control points one spacing apart. After the spline is sampled, each
 * value extends a bar at degree i * 360 / sampleCount. points, data, rect and barRadius must be
 * set before the first frame.
 */
package effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import app.curve.BezierSpline;

import com.prisario.music.view.effect.EffectView;

/**
 * 纯色柱
 */
public final class RadialBarEffect extends BaseEffect {
    public PointF[] points;
    public BezierSpline data;
    public float spacing;
    public RectF rect;
    public int barRadius;

    public RadialBarEffect(Context context, EffectView view) {
        super(context, view);
    }

    @Override
    public final void prepareDraw(Canvas canvas, int width, int height) {
        PointF[] points = this.points;
        super.prepareDraw(canvas, width, height);

        float h, lineLen, spacing = this.spacing;
        RectF rect = this.rect;
        int barRadius = this.barRadius;
        BezierSpline data = this.data;

        for (int i = 0; i < points.length; i++) {
            h = spectrum[i];
            h = h > 0 ? (h / 128 * dotRadius) : h;
            points[i].set(spacing * i, h);
        }
        data.setControlPoints(points, spacing);
        data.updateHandles();
        data.sampleCurve();

        paint.setColor(color);
        for (int i = 0; i < data.sampleCount; i++) {
            int degree = i * 360 / data.sampleCount;
            // The bar ends barRadius plus the sample past the base circle, so silence still shows
            // a short rounded stub.
            lineLen = width / 2f + radius + barRadius + ((float[]) data.samples)[i];
            float left = width / 2f + radius;
            float top = height / 2f;
            rect.set(left, top, lineLen, top + barRadius);
            canvas.save();
            // Bars are laid out pointing right of centre and rotated into place; save and restore
            // keep the rotations from stacking.
            canvas.rotate(degree, width / 2f, height / 2f);
            canvas.drawRoundRect(rect, barRadius, barRadius, paint);
            canvas.restore();
        }
    }
}
