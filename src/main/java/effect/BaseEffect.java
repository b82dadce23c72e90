/*
 * Shared state and geometry for circular spectrum visualizers. Subclasses fill spectrum with 360
 * signed samples, call prepareDraw each frame, and draw around the view centre using radius,
 * dotRadius and the per-degree unitVectors. setColor stores the base colour on paint and derives
 * four gradientColors for layered effects. clipCenterCircle can mask the central disc before
 * drawing.
 */
package effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;

import app.loader.AppUtils;

import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.music.view.effect.EffectView;

public abstract class BaseEffect {
    public final Paint paint;
    public final EffectView effectView;
    /**
     * Signed bytes, so samples range from -128 to 127; subclasses scale positive values with h /
     * 128 * dotRadius.
     */
    public final byte[] spectrum = new byte[360];
    public final PointF[] unitVectors;
    public final Path clipPath = new Path();

    public int step = 8;
    public int radius;
    /**
     * With step 8, 45 slots run from 0 to 352 degrees, one full turn.
     */
    public int count = 45;
    public int baseRadius = 10;
    public int color;
    public int[] gradientColors;
    public int dotRadius;
    public final Context context;

    public void prepareDraw(Canvas canvas, int width, int height) {
        // Worked: a 1000x800 view gives maxRadius 280 and dotRadius (int) 72.8 = 72; radius adds
        // the pixel-converted baseRadius on top.
        float maxRadius = Math.min(width, height) * 0.7f / 2f;
        radius = (int) (baseRadius + maxRadius);
        dotRadius = (int) (maxRadius * 0.26f);
    }

    public final void clipCenterCircle(Canvas canvas, int width, int height) {
        if (!effectView.clipEnabled) return;
        float maxRadius = Math.min(width, height) * 0.7f / 2f;
        Path clip = clipPath;
        clip.reset();
        clip.addCircle(width / 2f, height / 2f, maxRadius, Path.Direction.CW);
        // DIFFERENCE removes the disc from the clip, so later drawing shows only outside it; the
        // clip lasts until the caller restores the canvas.
        canvas.clipPath(clip, Region.Op.DIFFERENCE);
    }

    public final int blendColor(int alpha) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        // Keeps color's red, green and blue but passes the caller's alpha to l1_2.g instead of
        // color's own.
        return l1_2.g(alpha, r, g, b);
    }

    public BaseEffect(Context context, EffectView view) {
        this.context = context;
        this.effectView = view;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(AppUtils.dpToPx(context, 2));
        // Field initialisers run before this body, so baseRadius is still 10 here and is converted
        // as 10 dp.
        baseRadius = AppUtils.dpToPx(context, baseRadius);

        // unit vector (sin, cos) for every degree
        unitVectors = new PointF[360];
        for (int i = 0; i < 360; i++) {
            double angle = i;
            float sin = (float) Math.sin(Math.toRadians(angle));
            float cos = (float) Math.cos(Math.toRadians(angle));
            // x holds sin and y holds cos, so degree 0 points straight down on screen and degree
            // 90 points right.
            unitVectors[i] = new PointF(sin, cos);
        }
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);

        int[] c = new int[4];
        int alpha = (color >> 24) & 0xff;
        int red = (color >> 16) & 0xff;
        int green = (color >> 8) & 0xff;
        int blue = color & 0xff;
        // Picks the largest of the three channels.
        int base = green > blue ? Math.max(red, green) : Math.max(red, blue);
        for (int i = 0; i < c.length; i++) {
            // c.length / 2 is 2, so offsets are -60, -30, 0 and 30; base 200 gives 140, 170, 200
            // and 230, while base 240 at index 3 stops at 255 and base 40 at index 0 stops at 0.
            int v = Math.max(0, Math.min(255, base + ((i - c.length / 2) * 30)));
            // Index 1 swaps v in for green, index 2 for blue, and indexes 0 and 3 for red; the
            // other channels and alpha are kept.
            if (i == 1) {
                c[i] = l1_2.g(alpha, red, v, blue);
            } else if (i == 2) {
                c[i] = l1_2.g(alpha, red, green, v);
            } else {
                c[i] = l1_2.g(alpha, v, green, blue);
            }
        }
        gradientColors = c;
    }
}
