/*
 * Animates one small triangle that drifts outward from near the view centre, spinning and fading.
 * reset places it at two-thirds of the radius to the right of the centre, gives it a random size,
 * rotation and canvas spin, and rebuilds its base shape. Each frame the owner calls draw with a
 * shared Matrix and Path, and isDead decides when it returns to the pool.
 */
package effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;

import java.util.Random;

import app.loader.AppUtils;

public class TriangleParticle {

    private float pivotX, pivotY; //pivot x, y
    private float x, y; //view x, y
    private float scaleX = 1, scaleY = 1; //scale x, y
    private float rotation, spin;
    private int alpha = 255;
    private long startTime = -1;
    private int width, height;
    private Path shape = new Path();
    private Context context;

    public TriangleParticle(Context context) {
        this.context = context;
    }

    /**
     * pre-calls compose as translate × rotate × scale, so points are scaled and rotated about the
     * pivot first, then moved to (x, y).
     */
    private void applyTransform(Matrix matrix) {
        matrix.reset();
        matrix.preTranslate(x, y);
        matrix.preRotate(rotation, pivotX, pivotY);
        matrix.preScale(scaleX, scaleY, pivotX, pivotY);
    }

    public void draw(Canvas canvas, Paint paint, Matrix matrix, Path path) {
        long now = SystemClock.elapsedRealtime();
        if (startTime <= 0) startTime = now;
        long elapse = now - startTime;
        // Drift and spin grow with total time since the first draw, so the triangle speeds up;
        // alpha falls as in the ring particle, none for the first 500 ms.
        x += AppUtils.dpToPx(context, elapse * 1f / 1000);
        rotation += elapse * 2f / 1000;
        if (alpha > 0) alpha -= (int) (elapse * 2f / 1000);
        if (alpha < 0) alpha = 0;

        canvas.save();
        // Spinning the whole canvas about the centre turns the rightward drift along x into
        // outward motion along a random direction.
        canvas.rotate(spin, width / 2f, height / 2f);
        path.reset();
        paint.setAlpha(alpha);
        // The shared path gets a copy of shape before the transform, so shape stays in its base
        // coordinates for the next frame.
        path.addPath(shape);
        applyTransform(matrix);
        path.transform(matrix);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    public void reset(Random random, int width, int height, int radius) {
        this.width = width;
        this.height = height;
        x = width / 2f + radius * 2 / 3f;
        y = height / 2f;
        // Random scale: x from 2 to 3 dp, y from 1 to 2 dp, applied to a shape about 10 by 8.6
        // units.
        scaleX = AppUtils.dpToPx(context, 2 + random.nextFloat());
        scaleY = AppUtils.dpToPx(context, 1 + random.nextFloat());
        rotation = random.nextFloat() * 360;
        spin = random.nextFloat() * 360;
        startTime = -1;
        alpha = 250;
        shape.reset();
        shape.moveTo(0, 0);
        shape.lineTo(10, 0f);
        shape.lineTo(4, 8.6f);
        shape.lineTo(0, 0f);
        pivotX = 5f;
        // Pivot sits near the middle of the triangle, so rotation and scaling happen around its
        // centre.
        pivotY = 4.3f;
    }

    public boolean isDead() {
        return pivotX <= 0 || pivotY <= 0 || pivotX >= width || pivotY >= height || alpha <= 0;
    }


}
