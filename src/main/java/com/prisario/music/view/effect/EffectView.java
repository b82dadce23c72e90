/*
 * Hosts one audio visualisation effect chosen by an integer type and forwards drawing to it.
 * setEffectDrawable builds a fresh effect for types 0 to 6, fills in its buffers, paints and pixel
 * sizes, then colours it. setColor recolours the current effect, and onDraw passes the canvas and
 * view size to effect.prepareDraw. effectType doubles as the index into presetColors whenever
 * default colours are enabled. The playing and clip flags are only stored here.
 */
package com.prisario.music.view.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import effect.BaseEffect;
import effect.GradientRingEffect;
import effect.PetalEffect;
import effect.RadialBarEffect;
import effect.RippleEffect;
import effect.RoundBarEffect;
import effect.SparkEffect;
import effect.WaveEffect;

import curve.LevelSampler;
import curve.LevelSmoother;
import util.DensityUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

public class EffectView extends View {
    /**
     * One preset colour per effect type 0 to 6, read only while defaultColorEnabled is true.
     */
    public final int[] presetColors = {
            0xFFFF6EE2,
            0xFFE6BD8D,
            0xFF7BBABC,
            0xFF8DB4E6,
            0xFFE68D90,
            0xFF8DE6C5,
            0xFFFFFFFF,
    };

    public BaseEffect effect;
    /**
     * Colour used when default colours are off. It is kept even while they are on, so it returns
     * once they are switched off and the effect is rebuilt or recoloured.
     */
    public int color = 0XFFCABFA3;
    public int effectType;
    public boolean playing = true;
    public boolean clipEnabled;
    public boolean defaultColorEnabled;

    public EffectView(Context context) {
        super(context);
        // Every constructor starts with the spark effect, type 0, so effect is non-null right
        // after construction and takes the plain colour because defaults are still off.
        setEffectDrawable(0);
    }

    public EffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEffectDrawable(0);
    }

    public EffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEffectDrawable(0);
    }

    public void setColor(int color) {
        this.color = color;
        // effect is non-null only for types 0 to 6, so the presetColors index below is always in
        // range.
        if (effect != null) {
            if (defaultColorEnabled) {
                effect.setColor(presetColors[effectType]);
            } else {
                effect.setColor(color);
            }
        }
    }

    public void setPlayState(boolean playing) {
        this.playing = playing;
    }

    public void setEnableClip(boolean enableClip) {
        this.clipEnabled = enableClip;
    }

    /**
     * Only stores the flag; the current effect keeps its colour until the next setColor or
     * setEffectDrawable.
     */
    public void setEnabledDefaultColor(boolean enable) {
        defaultColorEnabled = enable;
    }

    /**
     * Each call replaces the previous effect with a newly built one whose fields are assigned
     * directly here, so the order of steps inside each case matters.
     */
    public void setEffectDrawable(int type) {
        switch (type) {
            case 0: {
                SparkEffect sparkEffect = new SparkEffect(getContext(), this);
                sparkEffect.random = new Random();
                sparkEffect.particles = new LinkedList<>();
                sparkEffect.particleCache = new ArrayList<>();
                sparkEffect.matrix = new Matrix();
                sparkEffect.path = new Path();
                sparkEffect.lastTime = -1L;
                sparkEffect.lineWidth = 4;
                // pointCount must be set before the smoother and point arrays below, which are all
                // sized from it: 90 start and 90 end points.
                sparkEffect.pointCount = 90;
                sparkEffect.paint.setStyle(Paint.Style.STROKE);
                sparkEffect.smoother = new LevelSmoother(sparkEffect.pointCount);
                int count = sparkEffect.pointCount;
                sparkEffect.startPoints = new PointF[count];
                sparkEffect.endPoints = new PointF[count];
                for (int i = 0; i < sparkEffect.pointCount; i++) {
                    sparkEffect.startPoints[i] = new PointF();
                    sparkEffect.endPoints[i] = new PointF();
                }
                effect = sparkEffect;
                break;
            }
            case 1: {
                Context context = getContext();
                RadialBarEffect radialBarEffect = new RadialBarEffect(context, this);
                radialBarEffect.barWidth = 4;
                radialBarEffect.barSpacing = 10.0F;
                radialBarEffect.rect = new RectF();
                // The raw values set just above are overwritten with dp-to-pixel conversions, so
                // the final sizes are in pixels.
                radialBarEffect.barWidth = DensityUtils.dpToPx(context, 4);
                radialBarEffect.barSpacing = DensityUtils.dpToPx(context, 10.0F);
                // The sampler and point array both use a quarter of the effect's pointCount, with
                // integer division dropping any remainder, so they always have the same length.
                radialBarEffect.sampler = new LevelSampler(radialBarEffect.pointCount / 4);
                radialBarEffect.points = new PointF[radialBarEffect.pointCount / 4];
                for (int i = 0; i < radialBarEffect.points.length; i++) {
                    radialBarEffect.points[i] = new PointF();
                }
                effect = radialBarEffect;
                break;
            }
            case 2: {
                Context context = getContext();
                GradientRingEffect gradientRingEffect = new GradientRingEffect(context, this);
                gradientRingEffect.strokeWidth = 2.0F;
                gradientRingEffect.gap = 2;
                gradientRingEffect.radiusOffset = 10.0F;
                gradientRingEffect.rect = new RectF();
                gradientRingEffect.matrix = new Matrix();
                gradientRingEffect.path = new Path();
                gradientRingEffect.dotRadius = 10;
                gradientRingEffect.strokeWidth = DensityUtils.dpToPx(context, 2.0F);
                gradientRingEffect.gap = DensityUtils.dpToPx(context, 2);
                gradientRingEffect.radiusOffset = DensityUtils.dpToPx(context, 10.0F);
                gradientRingEffect.smoother = new LevelSmoother(gradientRingEffect.pointCount / 4);
                LevelSampler sampler = new LevelSampler(gradientRingEffect.pointCount / 4);
                // Only the ring effect overrides the sampler's maxLevel.
                sampler.maxLevel = 120;
                gradientRingEffect.sampler = sampler;
                gradientRingEffect.points = new PointF[gradientRingEffect.pointCount / 4];
                for (int i = 0; i < gradientRingEffect.points.length; i++) {
                    gradientRingEffect.points[i] = new PointF();
                }
                // dotRadius is converted in place from the 10 dp set above, so this conversion
                // happens once per newly built effect.
                gradientRingEffect.dotRadius = DensityUtils.dpToPx(context, gradientRingEffect.dotRadius);
                Paint paint = new Paint();
                gradientRingEffect.fillPaint = paint;
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                // setup runs last, after every size, buffer and the fill paint are assigned.
                gradientRingEffect.setup();
                effect = gradientRingEffect;
                break;
            }
            case 3: {
                Context context = getContext();
                RoundBarEffect roundBarEffect = new RoundBarEffect(context, this);
                roundBarEffect.barWidth = 4;
                roundBarEffect.barSpacing = 10.0F;
                roundBarEffect.cornerRadius = 30.0F;
                roundBarEffect.rect = new RectF();
                roundBarEffect.matrix = new Matrix();
                roundBarEffect.path = new Path();
                roundBarEffect.barWidth = DensityUtils.dpToPx(context, 4);
                roundBarEffect.barSpacing = DensityUtils.dpToPx(context, 10.0F);
                roundBarEffect.sampler = new LevelSampler(roundBarEffect.pointCount / 4);
                roundBarEffect.points = new PointF[roundBarEffect.pointCount / 4];
                for (int i = 0; i < roundBarEffect.points.length; i++) {
                    roundBarEffect.points[i] = new PointF();
                }
                // The same in-place dp conversion as dotRadius in the ring effect, here from 30
                // dp.
                roundBarEffect.cornerRadius = DensityUtils.dpToPx(context, roundBarEffect.cornerRadius);
                Paint paint = new Paint();
                roundBarEffect.fillPaint = paint;
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                roundBarEffect.setup();
                effect = roundBarEffect;
                break;
            }
            case 4: {
                PetalEffect petalEffect = new PetalEffect(getContext(), this);
                petalEffect.lineWidth = 4;
                petalEffect.smoother = new LevelSmoother(petalEffect.pointCount / 4);
                petalEffect.points = new PointF[petalEffect.pointCount / 4];
                for (int i = 0; i < petalEffect.points.length; i++) {
                    petalEffect.points[i] = new PointF();
                }
                petalEffect.center = new PointF();
                petalEffect.offset = 0;
                effect = petalEffect;
                break;
            }
            case 5: {
                WaveEffect waveEffect = new WaveEffect(getContext(), this);
                waveEffect.lineWidth = 4;
                waveEffect.smoother = new LevelSmoother(waveEffect.pointCount / 4);
                // The wave and spark effects draw with a stroke paint, while the bar and ring
                // effects get a separate fill paint.
                waveEffect.paint.setStyle(Paint.Style.STROKE);
                waveEffect.points = new PointF[waveEffect.pointCount / 4];
                for (int i = 0; i < waveEffect.points.length; i++) {
                    waveEffect.points[i] = new PointF();
                }
                effect = waveEffect;
                break;
            }
            case 6: {
                RippleEffect rippleEffect = new RippleEffect(getContext(), this);
                rippleEffect.random = new Random();
                rippleEffect.ripples = new ArrayList<>();
                rippleEffect.ripplePool = new LinkedList<>();
                rippleEffect.lastTime = -1L;
                rippleEffect.offset = 0;
                effect = rippleEffect;
                break;
            }
            // Type -1 clears the effect so onDraw draws nothing, and effectType becomes -1.
            case -1:
                effect = null;
                break;
            default:
                // Unknown types also clear the effect but record effectType 0, so
                // setEffectDrawable(9) leaves an empty view reporting the spark type.
                type = 0;
                effect = null;
                break;
        }
        effectType = type;
        // The null check also keeps the -1 type from indexing presetColors.
        if (effect != null) {
            if (defaultColorEnabled) {
                effect.setColor(presetColors[type]);
            } else {
                effect.setColor(color);
            }
        }
        // postInvalidate only schedules a redraw and may be called from a non-UI thread.
        postInvalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (effect != null) {
            // Width and height are read on every draw, so effects follow size changes without
            // extra callbacks.
            effect.prepareDraw(canvas, getWidth(), getHeight());
        }
    }


}
