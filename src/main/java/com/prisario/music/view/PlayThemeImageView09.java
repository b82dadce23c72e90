/*
 * Square image view with a background drawable rotating about its centre under a fixed image
 * drawable. Three note icons are drawn at fixed spots, each shifted vertically by noteOffsets and
 * tilted by notePhases. rotateAnimator feeds setDegrees and runs only while rotateEnabled,
 * attached and visible all hold, as updateAnimation decides. onSizeChanged computes the drawable
 * bounds and the note anchor points. onDraw reads those on every frame together with the per-note
 * arrays. noteAnimator is built here with a FrameUpdateListener; startRotate and pauseRotate start
 * and stop it, and it is cancelled on detach. setMusic restarts the spin for a different song.
 */
package com.prisario.music.view;

import anim.FrameUpdateListener;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.play_billing.a3_2;

import util.DrawableUtils;

import app.equalizer2.Music;

import app.core2.AppLog;

public class PlayThemeImageView09 extends AppCompatImageView {

	public final ObjectAnimator rotateAnimator;
	public Drawable imageDrawable;
	public Drawable backgroundDrawable;
	public final Rect imageBounds = new Rect();
	public final Rect backgroundBounds = new Rect();

	public float degrees;
	public boolean attached;
	public boolean rotateEnabled;
	public long savedPlayTime;
	public Object themeInfo;


	public float noteAmplitude = 25f;
	/**
	 * Index order decides which icon takes which fixed slot set in onSizeChanged.
	 */
	public final Drawable[] noteDrawables;
	/**
	 * Vertical centre of each note before its offset, not its top edge; see onDraw.
	 */
	public final float[] noteYs;
	public final float[] noteXs;
	/**
	 * Added to each note's y in onDraw; this array and notePhases start at 0, meaning no shift and
	 * no tilt.
	 */
	public final float[] noteOffsets;
	public final float[] notePhases;
	public final int noteCount = 3;
	public long noteDuration = 1000;

	public final CycleInterpolator noteInterpolator;
	public final ValueAnimator noteAnimator;

	/**
	 * notePhases is scaled by this, so a phase of 1 turns notes 1 and 2 by 15 degrees
	 * counter-clockwise and note 0, whose angle is negated, by 15 degrees clockwise.
	 */
	public final float noteMaxAngle = -15f;

	public PlayThemeImageView09(Context context) {
		this(context, null);
	}

	public PlayThemeImageView09(Context context, AttributeSet attrs) {
		super(context, attrs);
		rotateAnimator = ObjectAnimator.ofFloat(this, "degrees", 0.0f, 359.0f);
		rotateAnimator.setInterpolator(new LinearInterpolator());
		rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rotateAnimator.setDuration(20000);
		// Overrides the field initialisers, so 30 and 4000 are the values in force; noteDuration
		// must be set before setDuration below reads it.
		noteAmplitude = 30f;
		noteDuration = 4000;
		noteDrawables = new Drawable[]{
				context.getDrawable(R.drawable.note_icon1),
				context.getDrawable(R.drawable.note_icon3),
				context.getDrawable(R.drawable.note_icon2),};
		noteYs = new float[noteCount];// fixed y
		noteXs = new float[noteCount];
		noteOffsets = new float[noteCount];
		notePhases = new float[noteCount];
		noteInterpolator = new CycleInterpolator(1);
		noteAnimator = ValueAnimator.ofFloat(0, 1);
		noteAnimator.setDuration(noteDuration);
		noteAnimator.setRepeatCount(ValueAnimator.INFINITE);
		// A null interpolator makes ValueAnimator interpolate linearly, so the 0 to 1 value moves
		// evenly through each 4-second cycle.
		noteAnimator.setInterpolator(null);
		noteAnimator.addUpdateListener(new FrameUpdateListener(5, this));
	}


	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		updateAnimation();
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
		updateAnimation();
		// updateAnimation handles only rotateAnimator, so the note animation is stopped here
		// separately.
		if (noteAnimator != null && noteAnimator.isRunning())
			noteAnimator.cancel();
	}

	public final void updateAnimation() {
		boolean visible = getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE;
		if (rotateEnabled && attached && visible) {
			if (rotateAnimator != null && !rotateAnimator.isRunning()) {
				// Restores the play time saved at the last cancel so the background resumes at the
				// same angle.
				rotateAnimator.setCurrentPlayTime(savedPlayTime);
				rotateAnimator.start();
			}
		} else {
			if (rotateAnimator != null && rotateAnimator.isRunning()) {
				savedPlayTime = rotateAnimator.getCurrentPlayTime();
				rotateAnimator.cancel();
			}
		}
	}

	@Override
	public final void onVisibilityChanged(View v, int visibility) {
		super.onVisibilityChanged(v, visibility);
		updateAnimation();
	}

	@Override
	public final void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		updateAnimation();
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measured twice so the final size is a square of the smaller side, e.g. 300 by 200
		// becomes 200 by 200.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			int paddingW = w - getPaddingLeft() - getPaddingRight();
			int paddingH = h - getPaddingTop() - getPaddingBottom();
			int min = Math.min(paddingW, paddingH);
			if (min > 0) {
				imageBounds.set(0, 0, min, min);
				imageBounds.offsetTo(a3_2.e(paddingW, min, 2, getPaddingLeft()),
						a3_2.e(paddingH, min, 2, getPaddingTop()));
				// Background is 90.8% of the image side, centred on the image centre; e.g. a 300
				// image gives a 272 square offset 136 from that centre.
				int bgW = (int) (imageBounds.width() * 0.908f);
				int bgH = (int) (imageBounds.height() * 0.908f);
				backgroundBounds.set(0, 0, bgW, bgH);
				backgroundBounds.offsetTo(imageBounds.centerX() - backgroundBounds.width() / 2,
						imageBounds.centerY() - backgroundBounds.height() / 2);
			}
		}
		// note position , fixed position
		noteXs[0] = 0;
		// These run even when the size checks above fail, using the raw w and h; e.g. 500 by 500
		// with 48-pixel icons puts note 0's centre at y 250, note 1 at x 400 with centre y 452,
		// and note 2 at x 452 with centre y 200.
		noteYs[0] = h / 2.0f;

		noteXs[1] = w * 4.0f / 5f;
		noteYs[1] = h - noteDrawables[1].getIntrinsicHeight();

		noteXs[2] = w - noteDrawables[2].getIntrinsicWidth();
		noteYs[2] = h * 2.0f / 5f;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.rotate(degrees, backgroundBounds.centerX(), backgroundBounds.centerY());
		if (backgroundDrawable != null) {
			backgroundDrawable.setBounds(backgroundBounds);
			try {
				backgroundDrawable.draw(canvas);
			} catch (Exception e) {
				boolean debug = AppLog.inCompany;
			}
		}
		canvas.restore();
		if (imageDrawable != null) {
			imageDrawable.setBounds(imageBounds);
			try {
				imageDrawable.draw(canvas);
			} catch (Exception e) {
				boolean debug = AppLog.inCompany;
			}
		}
		// Each note gets its own save and restore so its tilt does not carry over to the next
		// note.
		if (noteDrawables != null) {
			getWidth();
			int height = getHeight();
			for (int i = 0; i < noteCount; i++) {
				Drawable drawable = noteDrawables[i];
				int drawableWidth = drawable.getIntrinsicWidth();
				int drawableHeight = drawable.getIntrinsicHeight();
				int drawableX = (int) noteXs[i];
				// noteYs holds the centre: with centre 250, a 48-pixel icon and offset 0, the top
				// lands at 226.
				int drawableY = (int) (noteYs[i] - drawableHeight / 2f + noteOffsets[i]);
				int right = drawableX + drawableWidth;
				int bottom = drawableY + drawableHeight;
				// Only top and bottom are clamped to the view, which squashes a note pushed past
				// an edge rather than moving it; the pivot below uses the clamped top.
				if (drawableY < 0)
					drawableY = 0;
				if (bottom > height)
					bottom = height;

				float rotateX = drawableX + drawableWidth / 2f;
				float rotateY = drawableY + drawableHeight / 2f;
				float rotation = notePhases[i] * noteMaxAngle;
				if (i == 0)
					rotation = -rotation;
				canvas.save();
				canvas.rotate(rotation, rotateX, rotateY);
				drawable.setBounds(drawableX, drawableY, right, bottom);
				drawable.draw(canvas);
				canvas.restore();
			}
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		this.imageDrawable = drawable;
		postInvalidate();
	}

	public void setImageDrawable(int i) {
		setImageDrawable(DrawableUtils.getDrawable(getContext(), i));
	}

	@Override
	public Drawable getDrawable() {
		return imageDrawable;
	}

	public void setForegroundDrawable(Drawable drawable) {
		postInvalidate();
	}

	public void setForegroundDrawable(int i) {
		setForegroundDrawable(DrawableUtils.getDrawable(getContext(), i));
	}

	@Override
	public void setBackgroundDrawable(Drawable drawable) {
		this.backgroundDrawable = drawable;
		postInvalidate();
	}

	public void setBackgroundDrawable(int i) {
		setBackgroundDrawable(DrawableUtils.getDrawable(getContext(), i));
	}

	@Keep
	public void setDegrees(float degrees) {
		if (this.degrees != degrees) {
			this.degrees = degrees;
			postInvalidate();
		}
	}

	public void setRotateEnabled(boolean rotateEnabled) {
		if (this.rotateEnabled != rotateEnabled) {
			this.rotateEnabled = rotateEnabled;
			updateAnimation();
		}
	}

	/**
	 * Restarts the background spin from zero when a different song is shown; an equal one leaves
	 * the angle as it is.
	 */
	public void setMusic(Object music) {
		if (!music.equals(themeInfo)) {
			themeInfo = music;
			if (rotateAnimator != null) {
				if (rotateAnimator.isRunning()) {
					rotateAnimator.cancel();
					rotateAnimator.start();
					return;
				}
				savedPlayTime = 0L;
				setDegrees(0.0f);
			}
		}
	}

	/**
	 * Starts the note animation.
	 */
	public void startRotate() {
		if (!noteAnimator.isRunning()) {
			noteAnimator.start();
		}
	}

	/**
	 * Stops the note animation and puts the notes back at rest.
	 */
	public void pauseRotate() {
		if (noteAnimator.isRunning()) {
			noteAnimator.cancel();
			for (int i = 0; i < noteCount; i++) {
				noteOffsets[i] = 0;
				notePhases[i] = 0;
			}
			invalidate();
		}
	}
}
