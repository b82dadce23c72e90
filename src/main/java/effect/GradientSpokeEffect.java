/*
 * Draws two layers around the view centre: radial spokes, each a tapered shaded line ending in a
 * dot, and a smooth closed outline. drawSpokes maps the first quarter of the spectrum through a
 * WaveGenerator and draws one rotated spoke per sample; drawBars places another quarter of the
 * spectrum as points around a circle and strokes them through a ClosedSplinePath. Both share the
 * reusable points array, so prepareDraw runs them one after the other, after computing offset,
 * which drawSpokes reads.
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

import drawing.ClosedSplinePath;
import app.loader.AppUtils;
import drawing.WaveGenerator;

/**
 * 光谱线转轮效果
 */
public class GradientSpokeEffect extends BaseEffect {

    private ClosedSplinePath bars;
    private WaveGenerator spokes;
    private PointF[] points;
    /**
     * Distance from the centre where spokes begin; set on every prepareDraw.
     */
    private int offset;

    /**
     * Size of each spoke's end dot; magnitude scaling uses the base class's value through
     * super.dotRadius instead.
     */
    private float dotRadius = 2;
    private int lineWidth = 2;
    private float spacing = 10;
    private RectF rect = new RectF();
    private LinearGradient gradient;
    private Matrix matrix = new Matrix();
    private Paint fillPaint;
    private Path path = new Path();

    private int gradientLength = 10;

    public GradientSpokeEffect(Context context, EffectView view) {
        super(context, view);
        dotRadius = AppUtils.dpToPx(context,  dotRadius);
        lineWidth = AppUtils.dpToPx(context, lineWidth);
        spacing = AppUtils.dpToPx(context, spacing);

        bars = new ClosedSplinePath(count / 4 );
        // Spline outline and wave generator both take count / 4 points, matching the shared points
        // array.
        spokes = new WaveGenerator(120, count / 4 );

        points = new PointF[count / 4 ];
        for (int i = 0; i < points.length; i++) points[i] = new PointF();


        gradientLength = AppUtils.dpToPx(context, gradientLength);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // Needs fillPaint already created, since the shader is installed on it.
        updateGradient();

    }



    private void drawBars(Canvas canvas, int width, int height) {
        for (int i = 0; i < points.length; i++) {
            // Reads bins offset by three times the point count; with 30 points this covers indices
            // 90 to 119.
            float magnitude = spectrum[(points.length * 3) + i];
            if (magnitude > 0) {
                magnitude = magnitude / 128f * super.dotRadius;
            }
            // Each point sits at radius plus its scaled magnitude, along the unit vector taken at
            // every 4 * step entry.
            float r = radius + magnitude;
            float x = r * unitVectors[i * step * 4].x + width / 2f;
            float y = r * unitVectors[i * step * 4].y + height / 2f;
            bars.setPoint(points[i], x, y);
        }
        bars.computeControlPoints(points, 0.8);
        paint.setStyle(Paint.Style.STROKE);
        // Style and stroke width are set here because drawSpokes leaves the shared paint in FILL
        // style.
        paint.setStrokeWidth(AppUtils.dpToPx(context, 1));
        bars.drawSmooth(canvas, points, paint);
    }


    private void drawSpokes(Canvas canvas, int width, int height) {
        for (int i = 0; i < points.length; i++) {
            float magnitude = spectrum[i];
            if (magnitude > 0) {
                // Positive values scale so 128 maps to the base dotRadius; other values pass
                // through unchanged.
                magnitude = magnitude / 128f * super.dotRadius;
            }
            float x = i * spacing;
            spokes.setPoint(points[i], x, magnitude);
        }
        spokes.setWaveEndpoints(points, spacing);
        spokes.computeWave(0.8);
        spokes.sampleWave();


        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < spokes.getSampleCount(); i++) {
            int rotation = (360 * i) / spokes.getSampleCount();
            // Spoke length is offset plus the sample, so the dot sits at least offset from the
            // centre.
            float lineLength = offset + spokes.getSamples()[i];

            float centerX = width / 2f;
            float centerY = height / 2f;
            float xx = centerX + lineLength;
            canvas.save();
            canvas.rotate(rotation, centerX, centerY);
            paint.setColor(color);
            canvas.drawCircle(xx, centerY, dotRadius, paint);

            float leftX = centerX + offset;
            float topY = centerY - lineWidth / 2f;
            float bottomY = topY + lineWidth;
            rect.set(leftX, topY, xx, bottomY);
            path.reset();
            // Tapered quad: full lineWidth at the dot end, narrowing to half lineWidth (plus or
            // minus a quarter) where the spoke starts.
            path.moveTo(xx, topY);
            path.lineTo(leftX, centerY - lineWidth / 4f);
            path.lineTo(leftX, centerY + lineWidth / 4f);
            path.lineTo(xx, bottomY);
            matrix.reset();
            // Moves the gradient start to x = offset in the rotated canvas; CLAMP holds its end
            // colors beyond gradientLength.
            matrix.postTranslate(offset, 0);
            gradient.setLocalMatrix(matrix);
            canvas.drawPath(path, fillPaint);

            canvas.restore();

        }
    }


    private void updateGradient() {
        gradient = new LinearGradient(0, 0, gradientLength, 0,
                new int[]{blendColor(0), blendColor(51)}, new float[]{0, 1}, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
    }

    @Override
    public void prepareDraw(Canvas canvas, int width, int height) {
        super.prepareDraw(canvas, width, height);
        // Recomputed each frame after super.prepareDraw so it tracks the current radius.
        offset = radius + AppUtils.dpToPx(context, 10);
        drawSpokes(canvas, width, height);
        drawBars(canvas, width, height);

    }


    @Override
    public void setColor(int color) {
        super.setColor(color);
        // The gradient comes from blendColor, so it is rebuilt after the base color changes.
        updateGradient();
    }
}
