/*
 * Animates one ring that grows from the view centre, fades, and carries a dot that orbits with it.
 * reset sets its start geometry and alpha, the owner calls draw every frame, and isDead tells it
 * when to recycle the particle once alpha reaches zero.
 */
package effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import java.util.Random;

import app.loader.AppUtils;

public class RingParticle {

    private float angle;
    private int width, height;
    private int alpha = 150;
    private int radius;
    private long startTime = -1;
    private float centerX, centerY;
    private float dotRadius;

    private Context context;

    public RingParticle(Context context) {
        this.context = context;
    }

    public void draw(Canvas canvas, Paint paint) {
        long now = SystemClock.elapsedRealtime();
        // The clock starts on the first draw after reset, not at spawn time.
        if (startTime <= 0) startTime = now;
        long elapse = now - startTime;
        // Radius, angle and fade advance by an amount based on total time since the first draw, so
        // growth speeds up: below 500 ms the int cast removes no alpha, from 500 ms one unit per
        // frame, from 1000 ms two.
        radius += AppUtils.dpToPx(context, elapse * 1f / 1000);
        angle += elapse * 2f / 1000;
        if (alpha > 0) alpha -= (int) (elapse * 2f / 1000);
        if (alpha < 0) alpha = 0;

        canvas.save();
        // Rotating the canvas around the centre carries the dot drawn at centerX + radius around
        // the circle as angle grows.
        canvas.rotate(angle, width / 2f, height / 2f);
        paint.setAlpha(alpha);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX + radius, centerY, dotRadius, paint);
        canvas.restore();
    }

    public void reset(Random random, int width, int height, int radius) {
        this.width = width;
        this.height = height;
        this.radius = radius;
        centerX = width / 2f;
        centerY = height / 2f;

        dotRadius = AppUtils.dpToPx(context, 1 + random.nextFloat() * 5);
        angle = random.nextFloat() * 360;
        // Starts at 75, so the field default of 150 only applies before the first reset.
        alpha = 75;
        startTime = -1;
    }

    public boolean isDead() {
        return alpha <= 0;
    }
}
