/*
 * Draws a ring of rounded bars around the view centre, each tipped with a tapering shaded tail.
 * Each prepareDraw feeds a quarter of the spectrum into the WaveGenerator as a row of points, then
 * computes and samples a wave, and turns each sample into one bar rotated to its own angle. Bars
 * use the base paint and color; tails use fillPaint, whose LinearGradient updateGradient rebuilds
 * at construction and after every setColor.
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

import com.prisario.music.view.effect.EffectView;

import app.loader.AppUtils;
import drawing.WaveGenerator;

/**
 * 光芒灯效果
 */
public class GradientBarEffect extends BaseEffect {

    private WaveGenerator ring;
    private PointF[] points;
    private int cornerRadius = 4;
    private float spacing = 10;

    private RectF rect = new RectF();
    private LinearGradient gradient;
    private Matrix matrix = new Matrix();
    private Paint fillPaint;
    private Path path = new Path();
    private float barLength = 30;

    public GradientBarEffect(Context context, EffectView view) {
        super(context, view);
        // Sizes start in dp and are converted to pixels once; barLength must be converted before
        // updateGradient, because the gradient width is barLength + cornerRadius.
        cornerRadius = AppUtils.dpToPx(context, cornerRadius);
        spacing = AppUtils.dpToPx(context, spacing);
        ring = new WaveGenerator(count / 4);
        points = new PointF[count / 4];
        for (int i = 0; i < points.length; i++) points[i] = new PointF();
        barLength = AppUtils.dpToPx(context, barLength);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // Runs only after fillPaint exists, since updateGradient installs its shader there.
        updateGradient();

    }


    private void drawRoundBars(Canvas canvas, int width, int height) {
        for (int i = 0; i < points.length; i++) {
            float magnitude = spectrum[i];
            // Positive values are scaled so 128 maps to dotRadius; 64 with a dotRadius of 20 px
            // gives 10 px. Zero or negative values pass through unchanged.
            if (magnitude > 0) {
                magnitude = magnitude / 128f * dotRadius;
            }
            float x = i * spacing;
            ring.setPoint(points[i], x, magnitude);
        }
        ring.setWaveEndpoints(points, spacing);
        ring.computeWave(0.8);
        ring.sampleWave();

        for (int i = 0; i < ring.getSampleCount(); i++) {
            // Integer division spreads samples over a full turn; with 90 samples, sample 45 sits
            // at 180 degrees.
            int angle = (360 * i) / ring.getSampleCount();


            canvas.save();

            float centerX = width / 2f;
            float centerY = height / 2f;
            canvas.rotate(angle, centerX, centerY);
            float leftX = centerX + radius;
            // The bar starts radius outside the centre and is cornerRadius plus the sample long,
            // so a zero sample still leaves a rounded stub, one cornerRadius thick below the
            // centre line.
            float rightX = leftX + cornerRadius + ring.getSamples()[i];
            float bottomY = centerY + cornerRadius;
            rect.set(leftX, centerY, rightX, bottomY);
            paint.setColor(color);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

            // The tail begins half a corner radius inside the bar's end so it overlaps the cap,
            // then runs barLength outward, narrowing from full thickness to the middle third.
            rightX = rightX - cornerRadius / 2f;
            float xx = rightX + barLength;
            bottomY = centerY + cornerRadius;
            rect.set(rightX, centerY, xx, bottomY);
            path.reset();
            path.moveTo(rightX, centerY);
            path.lineTo(xx, centerY + cornerRadius / 3f);
            path.lineTo(xx, centerY + cornerRadius * 2 / 3f);
            path.lineTo(rightX, bottomY);
            matrix.reset();
            // Shifts the gradient origin to the tail start in the rotated space; save/restore
            // around each bar keeps rotations from accumulating.
            matrix.postTranslate(rightX, 0);
            gradient.setLocalMatrix(matrix);
            canvas.drawPath(path, fillPaint);
            canvas.restore();
        }

    }

    private void updateGradient() {
        // Stops 160, 70 and 0 of blendColor sit at 0, 0.3 and 1 across barLength + cornerRadius;
        // MIRROR reflects the gradient beyond that span.
        gradient = new LinearGradient(0, 0, barLength + cornerRadius, 0,
                new int[]{blendColor(160), blendColor(70), blendColor(0)}, new float[]{0, 0.3f, 1}, Shader.TileMode.MIRROR);
        fillPaint.setShader(gradient);
    }


    @Override
    public void prepareDraw(Canvas canvas, int width, int height) {
        super.prepareDraw(canvas, width, height);
        drawRoundBars(canvas, width, height);
    }

    @Override
    public void setColor(int color) {
        // The gradient is built from blendColor, so it is rebuilt after super.setColor runs.
        super.setColor(color);
        updateGradient();
    }
}
