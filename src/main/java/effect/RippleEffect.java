/*
 * Draws rings that spread out from the base circle, each carrying one dot on its rim, while
 * playback runs. Every 800 ms one Ripple is taken from pool or built and appended to rings. Each
 * frame grows, rotates and fades every ring, and spent rings go back to pool. When paused, nothing
 * is drawn and the live rings are dropped.
 */
package effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import app.loader.AppUtils;

import com.prisario.music.view.effect.EffectView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public final class RippleEffect extends BaseEffect {
    public ArrayList rings;
    public LinkedList pool;
    public Random random;
    public long lastSpawnTime;

    public RippleEffect(Context context, EffectView view) {
        super(context, view);
    }

    @Override
    public final void prepareDraw(Canvas canvas, int width, int height) {
        super.prepareDraw(canvas, width, height);
        LinkedList pool = this.pool;
        ArrayList rings = this.rings;
        long now;
        if (!effectView.playing) {
            lastSpawnTime = -1;
            rings.clear();
            // Returns before any drawing, unlike the spark effect, which keeps drawing its ring
            // when paused.
            return;
        } else {
            now = SystemClock.elapsedRealtime();
            // The first playing frame only starts the clock, so the first ring appears after 800
            // ms.
            if (lastSpawnTime <= 0) lastSpawnTime = now;
            if (now - lastSpawnTime > 800) {
                lastSpawnTime = now;
                Ripple ripple = null;
                try {
                    Ripple next;
                    if (!pool.isEmpty() && (next = (Ripple) pool.pop()) != null) {
                        ripple = next;
                    }
                } catch (Exception exception) {
                }

                if (ripple == null) {
                    ripple = new Ripple();
                    // Both pooled and new rings get alpha 75 below, so this value is overwritten.
                    ripple.alpha = 150;
                    ripple.startTime = -1;
                    ripple.context = context;
                }
                Random random = this.random;
                int self = this.radius;
                ripple.width = width;
                ripple.height = height;
                // Each ring begins at the base circle radius.
                ripple.ringRadius = self;
                ripple.centerX = width / 2f;
                ripple.centerY = height / 2f;
                // Dot size is random between 1 and 6 dp.
                ripple.dotRadius = AppUtils.dpToPx(ripple.context, 1 + random.nextFloat() * 5);
                ripple.angle = random.nextFloat() * 360;
                ripple.alpha = 75;
                ripple.startTime = -1;
                rings.add(ripple);
            }

            for (Iterator it = rings.iterator(); it.hasNext(); ) {
                Ripple ripple = (Ripple) it.next();
                if (ripple.alpha <= 0) {
                    it.remove();
                    pool.add(ripple);
                    continue;
                }
                now = SystemClock.elapsedRealtime();
                if (ripple.startTime <= 0) {
                    ripple.startTime = now;
                }
                // Counted from the ring's first frame, so growth, spin and fade speed up with age:
                // alpha loses nothing per frame for the first 500 ms, then 1 until 1 s, then 2.
                long diff = now - ripple.startTime;
                ripple.ringRadius += AppUtils.dpToPx(ripple.context, 1f * diff / 1000);
                ripple.angle += 2f * diff / 1000;
                if (ripple.alpha > 0) ripple.alpha -= (int) (2f * diff / 1000);
                if (ripple.alpha < 0) ripple.alpha = 0;
                canvas.save();
                // Rotating about the view centre moves the rim dot around the ring; the circle
                // itself looks the same at any angle.
                canvas.rotate(ripple.angle, ripple.width / 2f, ripple.height / 2f);
                paint.setAlpha(ripple.alpha);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(ripple.centerX, ripple.centerY, ripple.ringRadius, paint);
                // Fill is set back after the outline, so the dot is solid.
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(ripple.centerX + ripple.ringRadius, ripple.centerY, ripple.dotRadius, paint);
                canvas.restore();
            }
        }
    }
}
