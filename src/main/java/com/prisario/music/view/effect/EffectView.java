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

import app.curve.BezierSpline;
import drawing.ClosedSplinePath;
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
                sparkEffect.pool = new LinkedList<>();
                sparkEffect.stars = new ArrayList<>();
                sparkEffect.matrix = new Matrix();
                sparkEffect.path = new Path();
                sparkEffect.lastSpawnTime = -1L;
                sparkEffect.step = 4;
                // count must be set before the shape and point arrays below, which are all sized
                // from it: 90 outer and 90 inner points, one every step (4) degrees.
                sparkEffect.count = 90;
                sparkEffect.paint.setStyle(Paint.Style.STROKE);
                sparkEffect.shape = new ClosedSplinePath(sparkEffect.count);
                int count = sparkEffect.count;
                sparkEffect.outerPoints = new PointF[count];
                sparkEffect.innerPoints = new PointF[count];
                for (int i = 0; i < sparkEffect.count; i++) {
                    sparkEffect.outerPoints[i] = new PointF();
                    sparkEffect.innerPoints[i] = new PointF();
                }
                effect = sparkEffect;
                break;
            }
            case 1: {
                Context context = getContext();
                RadialBarEffect radialBarEffect = new RadialBarEffect(context, this);
                radialBarEffect.barRadius = 4;
                radialBarEffect.spacing = 10.0F;
                radialBarEffect.rect = new RectF();
                // The raw values set just above are overwritten with dp-to-pixel conversions, so
                // the final sizes are in pixels.
                radialBarEffect.barRadius = DensityUtils.dpToPx(context, 4);
                radialBarEffect.spacing = DensityUtils.dpToPx(context, 10.0F);
                // The spline and point array both use a quarter of the effect's count, with
                // integer division dropping any remainder, so they always have the same length.
                radialBarEffect.data = new BezierSpline(radialBarEffect.count / 4);
                radialBarEffect.points = new PointF[radialBarEffect.count / 4];
                for (int i = 0; i < radialBarEffect.points.length; i++) {
                    radialBarEffect.points[i] = new PointF();
                }
                effect = radialBarEffect;
                break;
            }
            case 2: {
                Context context = getContext();
                GradientRingEffect gradientRingEffect = new GradientRingEffect(context, this);
                gradientRingEffect.circleRadius = 2.0F;
                gradientRingEffect.strokeWidth = 2;
                gradientRingEffect.spacing = 10.0F;
                gradientRingEffect.rect = new RectF();
                gradientRingEffect.matrix = new Matrix();
                gradientRingEffect.path = new Path();
                gradientRingEffect.gradientWidth = 10;
                gradientRingEffect.circleRadius = DensityUtils.dpToPx(context, 2.0F);
                gradientRingEffect.strokeWidth = DensityUtils.dpToPx(context, 2);
                gradientRingEffect.spacing = DensityUtils.dpToPx(context, 10.0F);
                gradientRingEffect.shape = new ClosedSplinePath(gradientRingEffect.count / 4);
                BezierSpline sampler = new BezierSpline(gradientRingEffect.count / 4);
                // Only the ring effect sets the spline's sample count here.
                sampler.sampleCount = 120;
                gradientRingEffect.data = sampler;
                gradientRingEffect.points = new PointF[gradientRingEffect.count / 4];
                for (int i = 0; i < gradientRingEffect.points.length; i++) {
                    gradientRingEffect.points[i] = new PointF();
                }
                // gradientWidth is converted in place from the 10 dp set above, so this conversion
                // happens once per newly built effect.
                gradientRingEffect.gradientWidth = DensityUtils.dpToPx(context, gradientRingEffect.gradientWidth);
                Paint paint = new Paint();
                gradientRingEffect.gradientPaint = paint;
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                // updateGradient runs last, after every size, buffer and the gradient paint are assigned.
                gradientRingEffect.updateGradient();
                effect = gradientRingEffect;
                break;
            }
            case 3: {
                Context context = getContext();
                RoundBarEffect roundBarEffect = new RoundBarEffect(context, this);
                roundBarEffect.barRadius = 4;
                roundBarEffect.spacing = 10.0F;
                roundBarEffect.barLength = 30.0F;
                roundBarEffect.rect = new RectF();
                roundBarEffect.matrix = new Matrix();
                roundBarEffect.path = new Path();
                roundBarEffect.barRadius = DensityUtils.dpToPx(context, 4);
                roundBarEffect.spacing = DensityUtils.dpToPx(context, 10.0F);
                roundBarEffect.data = new BezierSpline(roundBarEffect.count / 4);
                roundBarEffect.points = new PointF[roundBarEffect.count / 4];
                for (int i = 0; i < roundBarEffect.points.length; i++) {
                    roundBarEffect.points[i] = new PointF();
                }
                // The same in-place dp conversion as gradientWidth in the ring effect, here from 30
                // dp.
                roundBarEffect.barLength = DensityUtils.dpToPx(context, roundBarEffect.barLength);
                Paint paint = new Paint();
                roundBarEffect.paint2 = paint;
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                roundBarEffect.updateGradient();
                effect = roundBarEffect;
                break;
            }
            case 4: {
                PetalEffect petalEffect = new PetalEffect(getContext(), this);
                petalEffect.groupCount = 4;
                petalEffect.shape = new ClosedSplinePath(petalEffect.count / 4);
                petalEffect.points = new PointF[petalEffect.count / 4];
                for (int i = 0; i < petalEffect.points.length; i++) {
                    petalEffect.points[i] = new PointF();
                }
                petalEffect.center = new PointF();
                petalEffect.baseRadius = 0;
                effect = petalEffect;
                break;
            }
            case 5: {
                WaveEffect waveEffect = new WaveEffect(getContext(), this);
                waveEffect.groups = 4;
                waveEffect.shape = new ClosedSplinePath(waveEffect.count / 4);
                // The wave and spark effects draw with a stroke paint, while the bar and ring
                // effects get a separate fill paint.
                waveEffect.paint.setStyle(Paint.Style.STROKE);
                waveEffect.points = new PointF[waveEffect.count / 4];
                for (int i = 0; i < waveEffect.points.length; i++) {
                    waveEffect.points[i] = new PointF();
                }
                effect = waveEffect;
                break;
            }
            case 6: {
                RippleEffect rippleEffect = new RippleEffect(getContext(), this);
                rippleEffect.random = new Random();
                rippleEffect.rings = new ArrayList<>();
                rippleEffect.pool = new LinkedList<>();
                rippleEffect.lastSpawnTime = -1L;
                rippleEffect.baseRadius = 0;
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
