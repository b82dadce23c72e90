/*
 * Draws a ring of tapered gradient spokes tipped with dots, plus a closed outline. Positive
 * spectrum samples become spline control points one spacing apart, and each sampled curve value
 * sets one spoke's length, with spokes spread evenly over 360 degrees. A later window of the
 * spectrum is then placed on a circle and passed to shape. setColor must run before the first
 * frame, because gradient is only built in updateGradient, which needs gradientPaint to exist.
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
import drawing.ClosedSplinePath;
import app.loader.AppUtils;

import com.prisario.music.view.effect.EffectView;

/**
 * 渐变圆环
 */
public final class GradientRingEffect extends BaseEffect {
    public PointF[] points;
    public BezierSpline data;
    public float spacing;
    public Matrix matrix;
    public LinearGradient gradient;
    public Paint gradientPaint;
    public RectF rect;
    public int gradientWidth;
    public Path path;
    public int strokeWidth;
    public float circleRadius;
    public int offset;
    public ClosedSplinePath shape;

    public GradientRingEffect(Context context, EffectView view) {
        super(context, view);
    }

    @Override
    public final void setColor(int color) {
        super.setColor(color);
        // Rebuilt after super.setColor so blendColor reads the new colour.
        updateGradient();
    }

    public final void updateGradient() {
        // Runs from fully transparent at x = 0 to alpha 51 at gradientWidth; CLAMP holds the end
        // colour beyond it.
        gradient = new LinearGradient(0, 0, gradientWidth, 0,
                new int[]{
                        blendColor(0),
                        blendColor(51)},
                new float[]{0, 1}, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
    }

    @Override
    public final void prepareDraw(Canvas canvas, int width, int height) {
        PointF[] points = this.points;
        super.prepareDraw(canvas, width, height);
        // Spokes start 10 dp outside radius.
        offset = radius + AppUtils.dpToPx(context, 10);

        float maxY, spacing = this.spacing;
        Matrix matrix = this.matrix;
        int strokeWidth = this.strokeWidth;
        BezierSpline data = this.data;
        Path path = this.path;

        for (int i = 0; i < points.length; i++) {
            float h = spectrum[i];
            h = h > 0 ? (h / 128 * dotRadius) : h;
            points[i].set(spacing * i, h);
        }
        data.setControlPoints(points, spacing);
        data.updateHandles();
        data.sampleCurve();

        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < data.sampleCount; i++) {
            // Integer division: 120 samples give a spoke every 3 degrees.
            int degree = i * 360 / data.sampleCount;
            // The x of the spoke tip in the unrotated frame, where every spoke points right of
            // centre before the canvas is rotated.
            float lineLen = offset + width / 2f + ((float[]) data.samples)[i];
            maxY = height / 2f;
            canvas.save();
            canvas.rotate(degree, width / 2f, height / 2f);
            // Colour is reset for each spoke because the outline pass and earlier frames leave
            // paint changed.
            paint.setColor(color);
            canvas.drawCircle(lineLen, maxY, circleRadius, paint);

            float left = width / 2f + offset;
            float top = maxY - strokeWidth / 2f;
            rect.set(left, top, lineLen, top + strokeWidth);
            path.reset();
            // A tapered quad: full strokeWidth at the tip, half of it at the base.
            path.moveTo(lineLen, top);
            path.lineTo(left, maxY - strokeWidth / 4f);
            path.lineTo(left, maxY + strokeWidth / 4f);
            path.lineTo(lineLen, top + strokeWidth);
            matrix.reset();
            // Moves the gradient's start right by offset in canvas space.
            matrix.postTranslate(offset, 0);
            gradient.setLocalMatrix(matrix);
            canvas.drawPath(path, gradientPaint);
            canvas.restore();
        }

        ClosedSplinePath shape = this.shape;
        for (int i = 0; i < points.length; i++) {
            // Reads the window starting at 3 * points.length, and degree needs i * step * 4 below
            // 360, so with step 8 points.length may be at most 12.
            float h = spectrum[i + points.length * 3];
            h = h > 0 ? (h / 128 * dotRadius) : h;
            int degree = i * step * 4;
            float r = radius + h;
            PointF uv = unitVectors[degree];
            float x = width / 2f + uv.x * r;
            float y = height / 2f + uv.y * r;
            points[i].set(x, y);
        }
        shape.computeControlPoints(points, 0.8);
        paint.setStyle(Paint.Style.STROKE);
        // These stroke settings stay on the shared paint; the next frame sets FILL again before
        // the spokes.
        paint.setStrokeWidth(AppUtils.dpToPx(context, 1));
        shape.drawSmooth(canvas, points, paint);
    }
}
