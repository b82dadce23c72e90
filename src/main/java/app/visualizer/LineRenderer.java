/*
 * Draws the spectrum as thick vertical strokes with Canvas.drawLines, with falling caps above each
 * bar and a half-opaque reflection below the baseline. Each of the three float arrays holds four
 * values per bar (x0, y0, x1, y1) with x0 equal to x1. onSizeChanged sets the regions, onFftData
 * fills the endpoints, and onDraw strokes them with lineWidth. As in the bar version, refreshTask
 * keeps feeding a zero level after stop so the caps fall back.
 */
package app.visualizer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.zaldaro.model.equize.VisualizerView;
import com.lb.library.AppActivityTracker;

import util.DensityUtils;

public class LineRenderer implements Renderer
{
    private Paint paint;
    /**
     * Falling cap strokes: y1 is the cap's lower end and y0 lies topGap above it.
     */
    private float[] linePoints;
    /**
     * Main bar strokes, from the bar top at y0 down to bottomArea.bottom at y1.
     */
    private float[] peakPoints;
    private RectF topArea, bottomArea, levelArea;

    private float horizontalGap;
    private float verticalGap;

    private int barCount;
    private int[] fallFrames;
    private VisualizerView view;
    private float[] smoothedLevels;
    private float lineWidth;
    private float bottomGap;
    private float baseY;
    private float capHeight;
    private float topGap;
    private final float unit = 6;
    private float[] reflectionPoints;

    public LineRenderer(VisualizerView view)
    {
        this.view = view;
        // All spacing derives from 1dp: the line is 5, the vertical gap 3, the cap 6 and the
        // bottom gap 3 of these units.
        horizontalGap = DensityUtils.dpToPx(AppActivityTracker.getInstance().getApplication(), 1);
        lineWidth = horizontalGap * 5;
        verticalGap = horizontalGap * 3;
        topGap = horizontalGap;
        capHeight = unit * topGap;
        bottomGap = topGap * 3;
        baseY = topGap;

        topArea = new RectF();
        levelArea = new RectF();
        bottomArea = new RectF();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(lineWidth);
    }


    private Runnable refreshTask = new Runnable()
    {
        public void run()
        {
            if (linePoints == null)
                return;
            // Continues every 120 ms while any cap's lower end is still above topArea.bottom.
            for (int i = 0; i < linePoints.length / 4; i++)
                if (linePoints[i * 4 + 3] < topArea.bottom)
                {
                    onFftData(scratch, scratch);
                    view.postInvalidate();
                    view.postDelayed(this, 120);
                    break;
                }
        }
    };

    @Override
    public void onStateChanged(boolean run)
    {
        if (run)
            view.removeCallbacks(refreshTask);
        else
            view.postDelayed(refreshTask, 120);
    }

    private final float[] scratch = new float[1];

    @Override
    public void onFftData(float[] fftData, float[] fftOld)
    {
        float[] level = smooth(fftData);
        float[] points = getLinePoints();
        float[] peakPoints = getPeakPoints();
        float[] reflectionPoints = getReflectionPoints();
        int[] fallFrames = getFallFrames();
        for (int i = 0; i < barCount; i++)
        {
            float x = i * (lineWidth + horizontalGap) + lineWidth / 2;
            points[i * 4] = points[i * 4 + 2] = topArea.left + x;
            peakPoints[i * 4] = peakPoints[i * 4 + 2] = topArea.left + x;
            reflectionPoints[i * 4] = reflectionPoints[i * 4 + 2] = topArea.left + x;

            // Bar top y, with a minimum height of bottomGap so silent bars still show.
            float levelSize = bottomArea.bottom - Math.max(topArea.height() * level[i], bottomGap);

            peakPoints[i * 4 + 1] = levelSize;
            peakPoints[i * 4 + 3] = bottomArea.bottom;

            reflectionPoints[i * 4 + 1] = reflectionPoints[i * 4 + 3] = levelArea.top;
            // Reflection extends down from levelArea.top by at least baseY.
            reflectionPoints[i * 4 + 3] += Math.max(baseY, levelArea.height() * level[i]);

            int fallFrame = fallFrames[i];
            float peakSize = points[i * 4 + 3];
            // the peak cap falls with growing speed, frame by frame
            peakSize = peakSize + 3f * fallFrame * fallFrame;
            if (fallFrame > 1)
                peakSize = peakSize - 3f * (fallFrame - 1) * (fallFrame - 1);

            // The cap rests capHeight above the bar top; a zero or lower cap snaps here and its
            // fall restarts.
            float maxHeight = levelSize - capHeight;
            if (peakSize == 0 || peakSize > maxHeight)
            {
                peakSize = maxHeight;
                fallFrames[i] = 0;
            } else
                fallFrames[i]++;

            points[i * 4 + 3] = peakSize;
            points[i * 4 + 1] = points[i * 4 + 3] - topGap;
        }
    }

    @Override
    public void onSizeChanged(Rect rect)
    {
        LinearGradient linearGradient = new LinearGradient(rect.left, 0, rect.right, 0, new int[]{0xFFFA0F0F, 0xFFF5DC1D, 0xFF10684E}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        // Whole strokes that fit. With a 3 px unit, width 400 gives 403/18 = 22.38, so 22 bars.
        barCount = (int) (((rect.width() + horizontalGap) / (lineWidth + horizontalGap)) * 10) / 10;
        float bottom = rect.top + rect.height() * 0.75f;
        float left = rect.left + (rect.width() - barCount * lineWidth - (barCount - 1) * horizontalGap) / 2;
        levelArea.set(left, bottom, rect.right, rect.bottom);
        // topArea.bottom works out to bottom − verticalGap − bottomGap − capHeight, which is
        // exactly the cap's resting y for a zero level.
        topArea.set(left, rect.top, rect.right, bottom - verticalGap - capHeight - bottomGap);
        bottomArea.set(left, rect.top + topGap + capHeight, rect.right, bottom - verticalGap);
        // Sizes the arrays and puts every cap at rest.
        onFftData(scratch, scratch);
    }

    @Override
    public void release()
    {
        view.removeCallbacks(refreshTask);
    }

    @Override
    public int getType()
    {
        return 0;
    }

    public int[] getFallFrames()
    {
        if (fallFrames == null || fallFrames.length != barCount)
            fallFrames = new int[barCount];
        return fallFrames;
    }

    public float[] getLinePoints()
    {
        // Four floats per bar; reallocating zeroes the array, which re-pins every cap.
        if (linePoints == null || linePoints.length != barCount * 4)
            linePoints = new float[barCount * 4];
        return linePoints;
    }

    public float[] smooth(float[] fftData)
    {
        if (smoothedLevels == null || smoothedLevels.length != barCount)
            smoothedLevels = new float[barCount];

        // Weights are 0.3 for the bass mean and 0.7 for the bin. Mean 0.5 and bin 0.4 give 0.15 +
        // 0.42 = 0.57.
        if (fftData.length > 10)
        {
            float avg = (fftData[0] + fftData[1] + fftData[2] + fftData[3] + fftData[4] + fftData[5]) / 6f;
            avg = avg * 0.3f;

            for (int i = 0; i < barCount; ++i)
            {
                float level = fftData[(i + 10) % fftData.length];
                level = Math.min(level * 1.5f, 1f);
                smoothedLevels[i] = avg + level * 0.7f;
            }
            ArrayUtils.smooth(smoothedLevels, 1);
        } else
        {
            for (int i = 0; i < barCount; i++)
            {
                smoothedLevels[i] = fftData[i % fftData.length];
            }
        }
        return smoothedLevels;
    }

    public float[] getPeakPoints()
    {
        if (peakPoints == null || peakPoints.length != barCount * 4)
            peakPoints = new float[barCount * 4];
        return peakPoints;
    }

    public float[] getReflectionPoints()
    {
        if (reflectionPoints == null || reflectionPoints.length != barCount * 4)
            reflectionPoints = new float[barCount * 4];
        return reflectionPoints;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (linePoints != null)
        {
            paint.setAlpha(255);
            canvas.drawLines(linePoints, paint);
        }
        if (peakPoints != null)
        {
            paint.setAlpha(255);
            canvas.drawLines(peakPoints, paint);
        }

        if (reflectionPoints != null)
        {
            // The reflection is drawn at half opacity.
            paint.setAlpha(128);
            canvas.drawLines(reflectionPoints, paint);
        }
    }
}
