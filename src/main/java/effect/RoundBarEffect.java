/*
 * Draws rounded solid bars radiating from the base circle, each followed by a tapered, fading
 * tail. Positive samples scaled by dotRadius become spline control points, and each sampled value
 * lengthens one bar, with bars spread evenly over 360 degrees. setColor must run before the first
 * frame to build gradient. paint2, points, data, rect, path and matrix must also be set before
 * then.
 */
package effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import app.curve.BezierSpline;

import com.prisario.music.view.effect.EffectView;

/**
 * 渐变柱
 */
public final class RoundBarEffect extends BaseEffect {
    public PointF[] points;
    public BezierSpline data;
    public float spacing;
    public LinearGradient gradient;
    public Paint paint2;
    public RectF rect;
    public int barRadius;
    public float barLength;
    public Path path;
    public Matrix matrix;

    public RoundBarEffect(Context context, EffectView view) {
        super(context, view);
    }

    @Override
    public final void setColor(int color) {
        super.setColor(color);
        updateGradient();
    }

    public final void updateGradient() {
        // Fades from alpha 160 to 70 by 30% of the span, then to 0 at barRadius + barLength;
        // MIRROR repeats it reversed beyond that.
        gradient = new LinearGradient(0, 0, barRadius + barLength, 0,
                new int[]{blendColor(160),
                        blendColor(70),
                        blendColor(0)},
                new float[]{0, 0.3f, 1},
                Shader.TileMode.MIRROR);
        paint2.setShader(gradient);
    }

    @Override
    public final void prepareDraw(Canvas canvas, int width, int height) {
        PointF[] points = this.points;
        super.prepareDraw(canvas, width, height);

        float h, spacing = this.spacing;
        Matrix matrix = this.matrix;
        RectF rect = this.rect;
        int barRadius = this.barRadius;
        Path path = this.path;
        BezierSpline data = this.data;

        for (int i = 0; i < points.length; i++) {
            h = spectrum[i];
            h = h > 0 ? (h / 128 * dotRadius) : h;
            points[i].set(spacing * i, h);
        }
        data.setControlPoints(points, spacing);
        data.updateHandles();
        data.sampleCurve();

        for (int i = 0; i < data.sampleCount; i++) {
            int degree = i * 360 / data.sampleCount;
            canvas.save();
            canvas.rotate(degree, width / 2f, height / 2f);

            float left = width / 2f + radius;
            float top = height / 2f;
            // The bar hangs from the centre line down by barRadius and is barRadius plus the
            // sample long, so a zero sample still leaves a barRadius square.
            rect.set(left, top, left + barRadius + ((float[]) data.samples)[i], top + barRadius);
            paint.setColor(color);
            canvas.drawRoundRect(rect, barRadius, barRadius, paint);

            // The tail starts half a barRadius before the bar's end, so the two overlap under the
            // rounded corner.
            left = left + barRadius + ((float[]) data.samples)[i] - barRadius / 2f;
            rect.set(left, top, left + barLength, top + barRadius);

            path.reset();
            path.moveTo(left, top);
            // Narrows from the full bar height to its middle third over barLength.
            path.lineTo(left + barLength, top + barRadius / 3f);
            path.lineTo(left + barLength, top + 2 * barRadius / 3f);
            path.lineTo(left, top + barRadius);

            matrix.reset();
            // Anchors the gradient's most opaque end at the tail's start.
            matrix.postTranslate(left, 0);
            gradient.setLocalMatrix(matrix);
            canvas.drawPath(path, paint2);
            canvas.restore();
        }
    }
}
