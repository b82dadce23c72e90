/*
 * A horizontal seek bar whose progress snaps to multiples of step. It is drawn as a track, a
 * progress fill, and a marker at each step. onMeasure sizes the view from the step count,
 * onSizeChanged lays out the rectangles, and onDraw paints the track, the fill, and then the
 * markers. Touch positions and setProgress both store the nearest step.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import styleable.CropStyleable;

import util.Logger;
import app.color.ColorUtils;

public class StepSeekBar extends View {

	private Drawable backgroundThumb, progressDrawable, stepThumb;
	private Rect trackRect = new Rect();
	private Rect progressRect = new Rect();
	private Rect thumbRect = new Rect();
	private int thumbSize, trackHeight, maxWidth;
	private float widthRatio;
	private int max, step, progress;
	private boolean touching;
	private float downX, downY;

	public interface OnStepChangedListener {
	}

	public void setOnStepChangedListener(OnStepChangedListener onStepChangedListener) {
	}

	public StepSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by index. The defaults are: step 5, max 100, thumb 48 px, track 6
		// px, per-step width 128 px, and a width ratio of -1, meaning unset.
		TypedArray typedArray = getResources().obtainAttributes(attrs, CropStyleable.stepSeekBarAttrs);
		backgroundThumb = typedArray.getDrawable(1);
		stepThumb = typedArray.getDrawable(8);
		progressDrawable = typedArray.getDrawable(4);
		progress = typedArray.getInt(3, 0);
		max = typedArray.getInt(2, 100);
		step = typedArray.getInt(0, 5);
		thumbSize = typedArray.getDimensionPixelSize(9, 48);
		trackHeight = typedArray.getDimensionPixelSize(5, 6);
		maxWidth = typedArray.getDimensionPixelSize(6, 128);
		widthRatio = typedArray.getFloat(7, -1);
		typedArray.recycle();
	}

	private void drawBackground(Canvas canvas) {
		if (this.progressDrawable != null) {
			// For a layer list, only the layer with the background id is drawn as the track. A
			// plain drawable serves as both track and fill.
			if (progressDrawable instanceof LayerDrawable) {
				Drawable baseDrawable = ((LayerDrawable) progressDrawable).findDrawableByLayerId(android.R.id.background);
				if (baseDrawable != null) {
					baseDrawable.setBounds(trackRect);
					baseDrawable.draw(canvas);
				}
			} else {
				progressDrawable.setBounds(trackRect);
				progressDrawable.draw(canvas);
			}
		}
	}

	private void drawProgress(Canvas canvas) {
		if (!isEnabled()) {
			return;
		}
		if (this.progressDrawable != null && this.progress > 0) {
			// Progress 25 of max 100 on a 400 px track gives a 100 px fill.
			progressRect.right = progressRect.left + (int) (this.progress / (float) max * trackRect.width());
			if (this.progressDrawable instanceof LayerDrawable) {
				Drawable layer = ((LayerDrawable) this.progressDrawable).findDrawableByLayerId(android.R.id.progress);
				if (layer != null) {
					if (layer instanceof ClipDrawable) {
						layer.setBounds(trackRect);
						// A ClipDrawable keeps the full track bounds and is clipped by a level on
						// a 0-10000 scale, so 100 of 400 px gives level 2500.
						layer.setLevel((int) (progressRect.width() * 10000.0F) / trackRect.width());
					} else {
						layer.setBounds(progressRect);
					}
					layer.draw(canvas);
				}
			} else {
				progressDrawable.setBounds(progressRect);
				progressDrawable.draw(canvas);
			}
		}
	}

	private void drawSteps(Canvas canvas) {
		// Integer division: max 100 with step 5 gives 20 segments and 21 markers, counting both
		// ends.
		int steps = max / step;
		float length = trackRect.width() / (float) steps;
		int currentStep = progress / step;
		for (int i = 0; i <= steps; i++) {
			// The track is inset by half a thumb, so a marker whose left edge is at i * length
			// lands centered on step i.
			thumbRect.offsetTo(getPaddingLeft() + (int) (length * i), thumbRect.top);

			Drawable current;
			if (currentStep < i) {
				current = backgroundThumb;
			} else if (currentStep == i) {
				current = stepThumb;
			} else {
				current = backgroundThumb;
			}
			if (current != null) {
				// Markers up to the current step are drawn in the enabled state and later ones in
				// the disabled state. All markers are disabled while the view is disabled.
				current.setState(isEnabled() && currentStep >= i ? ColorUtils.STATE_ENABLED : ColorUtils.STATE_DISABLED);
				current.setBounds(thumbRect);
				current.getCurrent().draw(canvas);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawBackground(canvas);
		drawProgress(canvas);
		drawSteps(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// When a widthRatio is set, the per-step width becomes that fraction of the offered width
		// on every measure.
		if (widthRatio != -1) {
			maxWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * widthRatio);
		}
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
			// One maxWidth per segment plus a thumb and padding, e.g. 20 * 128 + 48 = 2608 px.
			// This is capped at the offered size when that size is positive.
			int width = (max / step) * maxWidth + thumbSize + getPaddingLeft() + getPaddingRight();
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			if (Logger.DEBUG) {
				Log.e("StepSeekBar", "mMaxWidth:" + widthSize + " width:" + width);
			}
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize > 0 && width > widthSize ? widthSize : width, MeasureSpec.EXACTLY);
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			int height = Math.max(thumbSize, trackHeight) + getPaddingTop() + getPaddingBottom();
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			if (Logger.DEBUG) {
				Log.e("StepSeekBar", "mMaxHeight:" + heightSize + " height:" + height);
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize > 0 && height > heightSize ? heightSize : height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		thumbRect.set(0, 0, thumbSize, thumbSize);
		// The track is vertically centered in the padding and inset half a thumb per side, and the
		// fill starts empty at its left edge.
		int top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - trackHeight) / 2;
		trackRect.set(getPaddingLeft() + thumbRect.width() / 2, top,
				w - getPaddingRight() - thumbRect.width() / 2, top + trackHeight);
		progressRect.set(trackRect.left, trackRect.top, trackRect.left, trackRect.bottom);
		thumbRect.offsetTo(0, getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - thumbSize) / 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		if (Logger.DEBUG) {
			Log.d("StepSeekBar", "onTouchEvent:" + event.getX() + " " + event.getY());
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				touching = true;
				break;
			case MotionEvent.ACTION_MOVE:
				updateProgressAt(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				updateProgressAt(event.getX(), event.getY());
				touching = false;
				break;
		}
		// While the view is enabled, every event is consumed, so the rest of the gesture keeps
		// arriving.
		return true;
	}

	private void updateProgressAt(float x, float y) {
		// With track left 24, width 400, max 100 and step 5, x 132 gives 27. After clamping,
		// round(5.4) * 5 gives 25.
		int progress = Math.round((x - trackRect.left) / trackRect.width() * max);
		progress = Math.max(0, progress);
		progress = Math.min(progress, max);
		int stepProgress = Math.round(progress / (float) step) * step;
		if (Logger.DEBUG) {
			Log.e("StepSeekBar", "handleUpTouch-->progress:" + progress + " stepProgress:" + stepProgress);
		}
		if (stepProgress != this.progress) {
			this.downX = x;
			this.downY = y;
			this.progress = stepProgress;
			postInvalidate();
		}
	}

	public void setBackgroundThumbDrawable(Drawable drawable) {
		backgroundThumb = drawable;
		postInvalidate();
	}

	public void setProgress(int progress) {
		// Rounds to the nearest multiple of step without clamping to max; 12 becomes 10.
		int stepProgress = Math.round(progress / (float) step) * step;
		if (Logger.DEBUG) {
			Log.e("StepSeekBar", "progress:" + progress + " stepProgress:" + stepProgress);
		}
		if (stepProgress != this.progress) {
			this.progress = stepProgress;
			postInvalidate();
		}
	}

	public void setProgressDrawable(Drawable drawable) {
		this.progressDrawable = drawable;
		postInvalidate();
	}

	public void setStepThumbDrawable(Drawable drawable) {
		this.stepThumb = drawable;
		postInvalidate();
	}
}
