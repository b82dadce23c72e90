/*
 * Draws layerCount stacked closed curves around the view centre, each following the spectrum. For
 * every layer, drawBandRings reuses one points array and one ClosedSplinePath: it places each
 * point at radius plus scaled magnitude along a unit vector, computes control points, and strokes
 * the curve in that layer's gradient color with lower alpha.
 */
package effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.prisario.music.view.effect.EffectView;

import drawing.ClosedSplinePath;

/**
 * 多圆效果
 */
public class MultiRingEffect extends BaseEffect {

    private ClosedSplinePath ring;
    private PointF[] points;

    private int layerCount = 4;

    public MultiRingEffect(Context context, EffectView view) {
        super(context, view);
        paint.setStyle(Paint.Style.STROKE);
        // Each ring has count / layerCount points; the stroke style is set once, and nothing here
        // changes it.
        ring = new ClosedSplinePath(count / layerCount);
        points = new PointF[count / layerCount];
        for (int i = 0; i < points.length; i++) points[i] = new PointF();
    }


    private void drawBandRings(Canvas canvas, int width, int height) {
        for (int layer = 0; layer < layerCount; layer++) {

            for (int i = 0; i < points.length; i++) {
                // Adjacent layers shift by one bin: layer 1 reads spectrum[1] onward, layer 2
                // reads spectrum[2] onward.
                float magnitude = spectrum[layer + i];
                if (magnitude > 0) {
                    magnitude = magnitude / 128f * dotRadius;
                }

                float r = radius + magnitude;
                // Angles come from every step * layerCount entry of unitVectors, so the points
                // span the vectors evenly.
                float x = r * unitVectors[i * step * layerCount].x + width / 2f;
                float y = r * unitVectors[i * step * layerCount].y + height / 2f;
                ring.setPoint(points[i], x, y);
            }

            ring.computeControlPoints(points, 0.8);
            paint.setColor(gradientColors[layer]);
            // setAlpha must follow setColor, which replaces alpha; layers 0 to 3 get 205, 155, 105
            // and 55.
            paint.setAlpha(255 - (layer + 1) * 50);
            ring.drawSmooth(canvas, points, paint);

        }


    }

    @Override
    public void prepareDraw(Canvas canvas, int width, int height) {
        super.prepareDraw(canvas, width, height);
        drawBandRings(canvas, width, height);
    }



}
