/*
 * Draws a spectrum-driven ring band with triangle particles bursting outward behind it. The
 * constructor fixes step at 4 and count at 90 and sizes two point arrays. On each prepareDraw the
 * base setup runs, then clipCenterCircle, then drawTriangles spawns three pooled TriangleParticles
 * every 500 ms while playing. Finally drawRings strokes two smooth curves on either side of the
 * radius and joins each matching point pair with a line.
 */
package effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.SystemClock;

import com.prisario.music.view.effect.EffectView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import drawing.ClosedSplinePath;

/**
 * 三角形旋转效果
 */
public class TriangleSpinEffect extends BaseEffect {

    private Random random = new Random();
    private LinkedList pool = new LinkedList();
    private List<TriangleParticle> particles = new ArrayList<>();
    private Matrix matrix = new Matrix();
    private Path path = new Path();
    private long lastSpawnTime = -1;


    private ClosedSplinePath rings;
    private PointF[] innerPoints;
    private PointF[] outerPoints;

    public TriangleSpinEffect(Context context, EffectView view) {
        super(context, view);
        step = 4;
        // These override the base values before any allocation: 360 / 4 gives 90 points, reading
        // unitVectors at 0, 4, and up to 356.
        count = 360 / step;
        paint.setStyle(Paint.Style.STROKE);
        rings = new ClosedSplinePath(count);
        innerPoints = new PointF[count];
        outerPoints = new PointF[count];
        for (int i = 0; i < count; i++) {
            innerPoints[i] = new PointF();
            outerPoints[i] = new PointF();
        }
    }

    private void drawTriangles(Canvas canvas, int width, int height) {
        if ( !effectView.playing) {
            // When stopped, live particles are dropped and the clock resets, so the next burst
            // waits a full 500 ms.
            lastSpawnTime = -1;
            particles.clear();
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (lastSpawnTime <= 0) lastSpawnTime = now;

        if ( now - lastSpawnTime > 500) {
            lastSpawnTime = now;
            // Each burst adds three particles, reused from pool when possible; reset rewrites all
            // their state.
            for (int i = 0; i < 3; i++) {
                TriangleParticle p = null;
                try {
                    p = pool.isEmpty() ? null : (TriangleParticle) pool.pop();
                } catch (Exception e) {
                }
                if (p == null) {
                    p = new TriangleParticle(context);
                }
                p.reset(random, width, height, radius);
                particles.add(p);
            }
        }
        Iterator<TriangleParticle> iterator = particles.iterator();
        while (iterator.hasNext()) {
            TriangleParticle particle = iterator.next();
            if (particle.isDead()) {
                // Iterator removal allows shrinking the list mid-loop; the dead particle goes to
                // pool.
                iterator.remove();
                pool.add(particle);
            } else {
                particle.draw(canvas, paint, matrix, path);
            }
        }
    }


    private void drawRings(Canvas canvas, int width, int height) {
        if (spectrum == null) {
            // With no spectrum yet, a plain circle at radius stands in for the band.
            canvas.drawCircle(width / 2f, height / 2f, radius, paint);
            return;
        }
        // Triangle particles lower the shared paint's alpha, so it is restored before the rings
        // are drawn.
        paint.setAlpha(255);
        for (int i = 0; i < count; i++) {
            float magnitude = spectrum[i];
            // Values under 8 are zeroed, so low levels leave the band flat; 64 scales to half of
            // dotRadius.
            if (magnitude < 8) {
                magnitude = 0;
            }
            if (magnitude > 0) {
                magnitude = magnitude / 128f * dotRadius;
            }
            float r1 = radius + magnitude;
            rings.setPoint(innerPoints[i], r1 * unitVectors[i * step].x + width / 2f, r1 * unitVectors[i * step].y + height / 2f);

            // The second point goes inward by half as much as the first goes outward: magnitude 20
            // puts them at radius + 20 and radius - 10.
            r1 = radius - magnitude / 2;
            rings.setPoint(outerPoints[i], r1 * unitVectors[i * step].x + width / 2f, r1 * unitVectors[i * step].y + height / 2f);
        }

        rings.computeControlPoints(innerPoints, 0.8);
        rings.drawSmooth(canvas, innerPoints, paint);
        rings.computeControlPoints(outerPoints, 0.8);
        rings.drawSmooth(canvas, outerPoints, paint);

        for (int i = 0; i < innerPoints.length; i++) {
            // Joins each pair across the band, drawing 90 rungs between the two curves.
            rings.drawLine(canvas, innerPoints[i], outerPoints[i], paint);
        }
    }


    @Override
    public void prepareDraw(Canvas canvas, int width, int height) {
        super.prepareDraw(canvas, width, height);
        clipCenterCircle(canvas, width, height);
        drawTriangles(canvas, width, height);
        // Drawn after the triangles, so the band sits on top of them.
        drawRings(canvas, width, height);
    }
}
