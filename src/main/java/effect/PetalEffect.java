/*
 * Draws layered petals, each a wedge from the view centre out to one point and along a curve to
 * the next, over a clipped central disc. Points are placed per group the same way as in the wave
 * effect. After shape.computeControlPoints, its controlPoints array supplies two control points per segment, and
 * its path is reused for every petal.
 */
package effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import drawing.ClosedSplinePath;

import com.prisario.music.view.effect.EffectView;

public final class PetalEffect extends BaseEffect {
    public PointF[] points;
    public int groupCount;
    public PointF center;
    public ClosedSplinePath shape;

    public PetalEffect(Context context, EffectView view) {
        super(context, view);
    }

    @Override
    public final void prepareDraw(Canvas canvas, int width, int height) {
        PointF[] points = this.points;
        super.prepareDraw(canvas, width, height);
        // Petals start at the centre, so when clipping is enabled the inner part of each wedge
        // stays hidden.
        clipCenterCircle(canvas, width, height);

        float h;
        int groupCount = this.groupCount;
        ClosedSplinePath shape = this.shape;
        PointF center = this.center;
        center.x = width / 2f;
        center.y = height / 2f;

        for (int i = 0; i < groupCount; i++) {
            for (int j = 0; j < points.length; j++) {
                h = spectrum[i + j];
                h = h > 0 ? (h / 128 * dotRadius) : h;
                int degree = j * step * groupCount;
                float r = radius + h;
                PointF uv = unitVectors[degree];
                float x = center.x + uv.x * r;
                float y = center.y + uv.y * r;
                points[j].set(x, y);
            }

            shape.computeControlPoints(points, 0.8);

            int[] gradients = gradientColors;
            int color = gradients != null && i < gradients.length ? gradients[i] : this.color;
            paint.setColor(color);
            paint.setAlpha(255 - ((i + 1) * 50));
            final Path path = shape.path;
            for (int j=0,count=points.length;j<count;j++) {
                PointF current = points[j];
                // The last point wraps to point 0 to close the ring.
                PointF next = points[(j + 1) % points.length];
                PointF[] controls = shape.controlPoints;
                // Segment j uses the control just before index 2j and the one at 2j, wrapping
                // around; for j = 0 these are the last control and controls[0].
                PointF p1 = controls[(j * 2 + controls.length - 1) % controls.length];
                PointF p2 = controls[(j * 2) % controls.length];
                path.reset();
                path.moveTo(center.x, center.y);
                path.lineTo(current.x, current.y);
                path.cubicTo(p1.x, p1.y, p2.x, p2.y, next.x, next.y);
                // Each petal is filled as its own closed wedge under the group's colour and alpha.
                path.lineTo(center.x, center.y);
                canvas.drawPath(path, paint);
            }
        }
    }
}
