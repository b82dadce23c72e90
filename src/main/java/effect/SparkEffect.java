/*
 * Draws a spectrum ring of paired outer and inner points joined by radial lines, with drifting
 * triangular sparks behind it while playback runs. The central disc is clipped first. While
 * playing, three stars are taken from pool or built every 500 ms and appended to stars. Each frame
 * they are animated and drawn until they fade, then moved back to pool. The ring is drawn even
 * when paused, through outerPoints, innerPoints and shape, which need at least count entries
 * before the first frame.
 */
package effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.SystemClock;

import drawing.ClosedSplinePath;
import app.loader.AppUtils;

import com.prisario.music.view.effect.EffectView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public final class SparkEffect extends BaseEffect {
    public ArrayList stars;
    public LinkedList pool;
    public long lastSpawnTime;
    public Random random;
    public Matrix matrix;
    public Path path;
    public PointF[] outerPoints;
    public PointF[] innerPoints;
    public ClosedSplinePath shape;

    public SparkEffect(Context context, EffectView view) {
        super(context, view);
    }

    @Override
    public final void prepareDraw(Canvas canvas, int width, int height) {
        super.prepareDraw(canvas, width, height);
        clipCenterCircle(canvas, width, height);
        LinkedList pool = this.pool;
        ArrayList stars = this.stars;

        long now;
        // When paused, spawn timing resets and live stars are dropped without going back to pool.
        if (!effectView.playing) {
            lastSpawnTime = -1;
            stars.clear();
        } else {
            now = SystemClock.elapsedRealtime();
            // The first playing frame only starts the clock, so the first batch appears 500 ms
            // later.
            if (lastSpawnTime <= 0) lastSpawnTime = now;
            if (now - lastSpawnTime > 500) {
                lastSpawnTime = now;
                for (int i = 0; i < 3; i++) {
                    Star star = null;
                    try {
                        Star next;
                        if (!pool.isEmpty() && (next = (Star) pool.pop()) != null) {
                            star = next;
                        }
                    } catch (Exception exception) {
                    }

                    // A fresh star is built only when the pool yields none; every field below is
                    // overwritten either way, and only path and context carry over from a pooled
                    // one.
                    if (star == null) {
                        star = new Star();
                        star.scaleX = star.scaleY = 1;
                        star.startTime = -1;
                        star.alpha = 255;
                        star.path = new Path();
                        star.context = context;
                    }
                    Random random = this.random;
                    int self = this.radius;
                    star.width = width;
                    star.height = height;
                    // Stars start 2/3 of radius right of centre; with maxRadius 280 and baseRadius
                    // 30 that is 206.7, inside the 280 px clipped disc, so they show only once
                    // they drift past it.
                    star.centerX = width / 2f + 2 * self / 3f;
                    star.centerY = height / 2f;
                    Context context = star.context;
                    star.scaleX = AppUtils.dpToPx(context, 2 + random.nextFloat());
                    star.scaleY = AppUtils.dpToPx(context, 1 + random.nextFloat());
                    // angle spins the triangle itself, while rotation picks the canvas direction
                    // it travels in.
                    star.angle = 360 * random.nextFloat();
                    star.rotation = 360 * random.nextFloat();
                    star.startTime = -1;
                    star.alpha = 250;
                    Path path = star.path;
                    path.reset();
                    // A small triangle about 10 by 8.6 units; the pivot below sits at its middle
                    // for rotating and scaling.
                    path.moveTo(0, 0);
                    path.lineTo(10, 0);
                    path.lineTo(4, 8.6f);
                    path.lineTo(0, 0);
                    star.pivotX = 5;
                    star.pivotY = 4.3f;
                    stars.add(star);
                }
            }
            for (Iterator it = stars.iterator(); it.hasNext(); ) {
                Star star = (Star) it.next();
                // The pivot stays at 5 and 4.3 and is compared against the view size; stars that
                // leave go back to pool for reuse.
                if (star.pivotX <= 0 || star.pivotY <= 0 || star.pivotX >= star.width || star.pivotY >= star.height || star.alpha <= 0) {
                    it.remove();
                    pool.add(star);
                } else {
                    Matrix matrix = this.matrix;
                    Path path = this.path;
                    long that = SystemClock.elapsedRealtime();
                    if (star.startTime <= 0) {
                        star.startTime = that;
                    }
                    // timeDiff counts from the star's first drawn frame, not the previous one, so
                    // each step grows with age: alpha loses (int) 0.8 = 0 per frame at 400 ms but
                    // 4 per frame at 2 s, and centerX and angle speed up likewise.
                    long timeDiff = that - star.startTime;
                    star.centerX += AppUtils.dpToPx(star.context, 1f * timeDiff / 1000);
                    star.angle += 2f * timeDiff / 1000;
                    if (star.alpha > 0) star.alpha -= (int) (2f * timeDiff / 1000);
                    if (star.alpha < 0) star.alpha = 0;
                    canvas.save();
                    // Rotating the canvas about the view centre turns the rightward drift of
                    // centerX into an outward drift in a random direction.
                    canvas.rotate(star.rotation, star.width / 2f, star.height / 2f);
                    path.reset();
                    paint.setAlpha(star.alpha);
                    path.addPath(star.path);
                    matrix.reset();
                    matrix.preTranslate(star.centerX, star.centerY);
                    matrix.preRotate(star.angle, star.pivotX, star.pivotY);
                    // The pre-calls take effect in reverse, so the template is scaled about the
                    // pivot, then rotated about it, then moved to centerX, centerY.
                    matrix.preScale(star.scaleX, star.scaleY, star.pivotX, star.pivotY);
                    path.transform(matrix);
                    canvas.drawPath(path, paint);
                    canvas.restore();
                }
            }
        }

        PointF[] outerPoints = this.outerPoints;
        PointF[] innerPoints = this.innerPoints;
        ClosedSplinePath shape = this.shape;
        // Restores full opacity, since the star loop left paint at the last star's alpha.
        paint.setAlpha(255);
        for (int i = 0; i < count; i++) {
            // Samples below 8, negatives included, count as silence; a sample of 64 with dotRadius
            // 72 gives h = 36.
            float h = spectrum[i] < 8f ? 0f : spectrum[i];
            h = h > 0 ? (h / 128 * dotRadius) : h;
            int degree = i * step;
            float outerR = radius + h;
            PointF uv = unitVectors[degree];
            float outerX = width / 2f + uv.x * outerR;
            float outerY = height / 2f + uv.y * outerR;
            outerPoints[i].set(outerX, outerY);
            // Inner points move in by half the outer bulge, so each bar spans 1.5 h across the
            // base circle.
            float innerR = radius - h / 2;
            uv = unitVectors[degree];
            float innerX = width / 2f + uv.x * innerR;
            float innerY = height / 2f + uv.y * innerR;
            innerPoints[i].set(innerX, innerY);
        }

        shape.computeControlPoints(outerPoints, 0.8);
        shape.drawSmooth(canvas, outerPoints, paint);
        shape.computeControlPoints(innerPoints, 0.8);
        shape.drawSmooth(canvas, innerPoints, paint);

        for (int i = 0; i < outerPoints.length; i++) {
            PointF outer = outerPoints[i];
            PointF inner = innerPoints[i];
            Path path = shape.path;
            // Silent slots leave identical points and skip the zero-length line.
            if (!outer.equals(inner)) {
                path.reset();
                path.moveTo(outer.x, outer.y);
                path.lineTo(inner.x, inner.y);
                canvas.drawPath(path, paint);
            }
        }
    }
}
