/*
 * Draws a segmented bar spectrum onto a VisualizerView, with falling peak caps and a faded mirror
 * reflection. onSizeChanged works out the bar count and three regions, then seeds the state. Each
 * onFftData call turns spectrum values into per-bar segment counts and peak y-positions, and
 * onDraw paints them with one shared gradient Paint. The per-bar arrays are sized to barCount by
 * their getters and reused between frames. When playback stops, refreshTask feeds a zero level
 * every 120 ms so the peaks keep dropping.
 */
package app.visualizer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.zaldaro.model.equize.VisualizerView;

import util.DensityUtils;

public class BarRenderer implements Renderer
{
    private Paint paint;
    /**
     * Y coordinate of each cap's bottom edge in view pixels, not a height; 0 means the peak has
     * not been placed yet.
     */
    private int[] peaks;
    private int[] levels;
    private int[] reflectionLevels;
    private RectF barArea, levelArea, reflectionArea;

    private int horizontalGap;
    private int verticalGap;
    private int barWidth;
    private int segmentHeight;
    private int barCount;
    private int capHeight;
    private int shadowOffset;
    private int peakOffset;
    private float peakStep;
    /**
     * Frames since each peak was last pinned to its bar; this count sets how far the peak falls.
     */
    private int[] fallFrames;
    private VisualizerView view;
    private float[] smoothed;
    private final float unit = 6;
    private float baseStep;

    public BarRenderer(VisualizerView view)
    {
        this.view = view;
        horizontalGap = DensityUtils.dpToPx(view.getContext(), 2);
        verticalGap = DensityUtils.dpToPx(view.getContext(), 2);
        barWidth = DensityUtils.dpToPx(view.getContext(), 16);
        segmentHeight = DensityUtils.dpToPx(view.getContext(), unit);
        capHeight = segmentHeight;

        // The cap is drawn shadowOffset tall and rests peakOffset above its bar. peakStep is one
        // segment, so barArea.bottom works out to a peak's resting y over a one-segment bar.
        shadowOffset = verticalGap;
        peakOffset = shadowOffset * 2;

        peakStep = capHeight;
        baseStep = horizontalGap;
        barArea = new RectF();
        levelArea = new RectF();
        reflectionArea = new RectF();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(barWidth);
    }

    /**
     * While any peak y is at or above barArea.bottom, this pushes a zero frame, redraws and
     * reschedules itself every 120 ms.
     */
    private Runnable refreshTask = new Runnable()
    {
        public void run()
        {
            if (peaks == null)
                return;
            for (int i = 0; i < peaks.length; i++)
                if (peaks[i] <= barArea.bottom)
                {
                    // scratch holds one zero, so smooth gives every bar level 0 and each bar
                    // shrinks to its minimum of one segment.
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
        // true cancels the pending decay because live FFT frames take over; false starts the decay
        // after 120 ms.
        if (run)
            view.removeCallbacks(refreshTask);
        else
            view.postDelayed(refreshTask, 120);
    }

    /**
     * A one-element array that is never written, so it always reads as 0.
     */
    private final float[] scratch = new float[1];

    @Override
    public void onFftData(float[] fftData, float[] fftOld)
    {
        // The getters run first so every array matches barCount before the loop indexes it.
        float[] level = smooth(fftData);
        int[] peaks = getPeaks();
        int[] levels = getLevels();
        int[] reflectionLevels = getReflectionLevels();
        int[] fallFrames = getFallFrames();
        for (int i = 0; i < barCount; i++)
        {
            float levelHeight = levelArea.height() * level[i];
            // Counts whole segments that fit, with at least one. With gap 2 and segment 6, a
            // height of 30 gives (30+2)/8 = 4 segments, and levelSize = 4*6 + 3*2 = 30.
            int levelCount = Math.max(1, (int) ((levelHeight + verticalGap) / (verticalGap + segmentHeight)));
            float levelSize = segmentHeight * levelCount + (levelCount - 1) * verticalGap;

            float relectionHeight = reflectionArea.height() * level[i];
            int reflectionLevelCount = Math.max(1, (int) ((relectionHeight + verticalGap) / (verticalGap + segmentHeight)));

            int fallFrame = fallFrames[i];
            float peakSize = peaks[i];
            // the peak cap falls with growing speed, frame by frame
            peakSize = peakSize + 3f * fallFrame * fallFrame;

            // Net step is 3*(2f-1) px for f>1 and 3 px at f=1, so the peak moves down 0, 3, 9, 15…
            // px per frame, because larger y is lower.
            if (fallFrame > 1)
                peakSize = peakSize - 3f * (fallFrame - 1) * (fallFrame - 1);

            // The y where the cap sits when it rests on top of the lit segments.
            float maxHeight = levelArea.bottom - levelSize - peakOffset;
            // A fresh zero peak, or a peak that fell below its bar top, is pinned there and its
            // fall restarts.
            if (peakSize == 0 || peakSize > maxHeight)
            {
                peakSize = maxHeight;
                fallFrames[i] = 0;
            } else
                fallFrames[i]++;
            peaks[i] = (int) peakSize;
            levels[i] = levelCount;
            reflectionLevels[i] = reflectionLevelCount;
        }
    }

    @Override
    public void onSizeChanged(Rect rect)
    {
        LinearGradient linearGradient = new LinearGradient(rect.left, 0, rect.right, 0, new int[]{0xFFFA0F0F, 0xFFF5DC1D, 0xFF10684E}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        // Bars that fit, truncated: width 400, gap 2, bar 16 gives 402/18 = 22.33, then 223/10 =
        // 22.
        barCount = (int) (((rect.width() + horizontalGap) / (float) (horizontalGap + barWidth)) * 10) / 10;
        float bottom = rect.top + rect.height() * 0.75f;
        // Centers the bars: 400 − 22*16 − 21*2 = 6, so bars start 3 px in.
        float left = rect.left + (rect.width() - barCount * barWidth - (barCount - 1) * horizontalGap) / 2f;
        // Reflection starts just below the baseline at 75% of the height, and the level area ends
        // just above it. levelArea leaves shadowOffset + peakOffset at the top for the cap.
        reflectionArea.set(left, bottom + capHeight / 2f, rect.right, rect.bottom);
        barArea.set(left, rect.top, rect.right, bottom - capHeight / 2f - peakOffset - peakStep);
        levelArea.set(left, rect.top + shadowOffset + peakOffset, rect.right, bottom - capHeight / 2f);
        // Sizes the arrays and puts every bar at its one-segment rest state.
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

    public int[] getLevels()
    {
        // Reallocates with zeros when barCount changes, which makes onFftData re-pin every peak.
        if (levels == null || levels.length != barCount)
            levels = new int[barCount];
        return levels;
    }

    public int[] getPeaks()
    {
        if (peaks == null || peaks.length != barCount)
            peaks = new int[barCount];
        return peaks;
    }

    public int[] getFallFrames()
    {
        if (fallFrames == null || fallFrames.length != barCount)
            fallFrames = new int[barCount];
        return fallFrames;
    }

    public float[] smooth(float[] fftData)
    {
        if (smoothed == null || smoothed.length != barCount)
            smoothed = new float[barCount];
        // For a real spectrum, each bar is 0.2 × the mean of bins 0–5 plus 0.8 × its bin boosted
        // 1.5× and capped at 1. With mean 0.5 and bin 0.4 that gives 0.1 + 0.48 = 0.58.
        if (fftData.length > 10)
        {
            float avg = (fftData[0] + fftData[1] + fftData[2] + fftData[3] + fftData[4] + fftData[5]) / 6f;

            avg = avg * 0.2f;
            for (int i = 0; i < barCount; ++i)
            {
                // Starts at bin 10 and wraps past the end when barCount exceeds the remaining
                // bins.
                float level = fftData[(i + 10) % fftData.length];
                level = Math.min(level * 1.5f, 1f);
                smoothed[i] = avg + level * 0.8f;
            }
            ArrayUtils.smooth(smoothed, 1);
        } else
        {
            for (int i = 0; i < barCount; i++)
            {
                smoothed[i] = fftData[i % fftData.length];
            }
        }
        return smoothed;
    }

    public int[] getReflectionLevels()
    {
        if (reflectionLevels == null || reflectionLevels.length != barCount)
            reflectionLevels = new int[barCount];
        return reflectionLevels;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (peaks != null)
        {
            paint.setAlpha(255);
            for (int i = 0; i < barCount; i++)
            {
                int peakSize = peaks[i];
                drawRect.left = levelArea.left + i * (barWidth + horizontalGap);
                drawRect.right = drawRect.left + barWidth;
                // The cap is a shadowOffset-tall block ending at the stored peak y.
                drawRect.bottom = peakSize;
                drawRect.top = drawRect.bottom - shadowOffset;
                canvas.drawRoundRect(drawRect, 2, 2, paint);
            }
        }
        if (levels != null)
        {
            paint.setAlpha(255);
            for (int i = 0; i < barCount; i++)
            {
                int levelCount = levels[i];
                drawRect.left = levelArea.left + i * (barWidth + horizontalGap);
                drawRect.right = drawRect.left + barWidth;
                for (int j = 0; j < levelCount; j++)
                {
                    // Segment j stacks upward from levelArea.bottom, one segment plus gap per
                    // step.
                    drawRect.bottom = levelArea.bottom - j * (verticalGap + segmentHeight);
                    drawRect.top = drawRect.bottom - segmentHeight;
                    canvas.drawRoundRect(drawRect, 2, 2, paint);
                }
            }
        }
        if (reflectionLevels != null)
        {
            // The mirror copy, at about 30% opacity, grows downward from reflectionArea.top.
            paint.setAlpha(77);
            for (int i = 0; i < barCount; i++)
            {
                int levelCount = reflectionLevels[i];
                drawRect.left = reflectionArea.left + i * (barWidth + horizontalGap);
                drawRect.right = drawRect.left + barWidth;
                for (int j = 0; j < levelCount; j++)
                {
                    drawRect.top = reflectionArea.top + j * (verticalGap + segmentHeight);
                    drawRect.bottom = drawRect.top + segmentHeight;
                    canvas.drawRoundRect(drawRect, 2, 2, paint);
                }
            }
        }
    }

    /**
     * Reused on every draw call, so no RectF is allocated per frame.
     */
    private final RectF drawRect = new RectF();
}
