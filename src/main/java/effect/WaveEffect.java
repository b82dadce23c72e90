/*
 * Draws groups of overlapping closed shapes around the base circle, each built from the spectrum
 * shifted by one sample per group and drawn in a fading layered colour. For each group the points
 * are placed on the circle and handed to shape to set and draw.
 */
package effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import drawing.ClosedSplinePath;

import com.prisario.music.view.effect.EffectView;

public final class WaveEffect extends BaseEffect {
    public PointF[] points;
    public int groups;
    public ClosedSplinePath shape;

    public WaveEffect(Context context, EffectView view) {
        super(context, view);
    }

    @Override
    public final void prepareDraw(Canvas canvas, int width, int height) {
        PointF[] points = this.points;
        super.prepareDraw(canvas, width, height);

        float h;
        int groups = this.groups;
        ClosedSplinePath shape = this.shape;

        for (int i = 0; i < groups; i++) {
            for (int j = 0; j < points.length; j++) {
                // Group i reads samples i through i + points.length - 1.
                h = spectrum[i + j];
                h = h > 0 ? (h / 128 * dotRadius) : h;
                // Points spread over the circle, so (points.length - 1) * step * groups must stay
                // below 360 to index unitVectors.
                int degree = j * step * groups;
                float r = radius + h;
                PointF uv = unitVectors[degree];
                float x = width / 2f + uv.x * r;
                float y = height / 2f + uv.y * r;
                points[j].set(x, y);
            }

            shape.computeControlPoints(points, 0.8);

            int[] gradients = gradientColors;
            int color = gradients != null && i < gradients.length ? gradients[i] : this.color;
            // setColor replaces paint's alpha, so setAlpha must follow it; groups 0 to 3 get 205,
            // 155, 105 and 55.
            paint.setColor(color);
            paint.setAlpha(255 - ((i + 1) * 50));
            shape.drawSmooth(canvas, points, paint);
        }
    }
}
