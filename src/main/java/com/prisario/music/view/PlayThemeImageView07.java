/*
 * Square image view that draws a background drawable spinning about its own centre, with an
 * unrotated image drawable on top. rotateAnimator drives the degrees property through setDegrees,
 * and each change triggers a redraw. updateAnimation is the one place that starts or stops the
 * spin. It runs on every change to rotateEnabled, attachment, or view or window visibility, and
 * the spin continues only while all of them allow it. onSizeChanged fixes both bounds, which
 * onDraw reuses on every frame. setMusic restarts the spin from zero for a different song.
 */
package com.prisario.music.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.internal.play_billing.a3_2;

import util.DrawableUtils;

import app.equalizer2.Music;

import app.core2.AppLog;

public class PlayThemeImageView07 extends AppCompatImageView {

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

	public PlayThemeImageView07(Context context) {
		this(context, null);
	}

	public PlayThemeImageView07(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Animates by property name, so it reaches setDegrees by reflection; one pass from 0 to
		// 359 takes 20 seconds and repeats forever.
		rotateAnimator = ObjectAnimator.ofFloat(this, "degrees", 0.0f, 359.0f);
		rotateAnimator.setInterpolator(new LinearInterpolator());
		rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rotateAnimator.setDuration(20000);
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
	}

	public final void updateAnimation() {
		// Both the view's own visibility and its window's must be VISIBLE, so a hidden window also
		// stops the spin.
		boolean visible = getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE;
		if (rotateEnabled && attached && visible) {
			if (rotateAnimator != null && !rotateAnimator.isRunning()) {
				// Starting from savedPlayTime continues at the angle where the last cancel stopped
				// instead of at 0.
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
		// Measure normally, then again with the smaller side as an exact size for both; e.g. 300
		// by 200 becomes 200 by 200.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0 || h <= 0)
			return;
		int paddingW = w - getPaddingLeft() - getPaddingRight();
		int paddingH = h - getPaddingTop() - getPaddingBottom();
		// Largest square inside the padding; if padding leaves no room, both bounds keep their
		// previous values.
		int min = Math.min(paddingW, paddingH);
		if (min <= 0)
			return;
		imageBounds.set(0, 0, min, min);
		imageBounds.offsetTo(a3_2.e(paddingW, min, 2, getPaddingLeft()),
				a3_2.e(paddingH, min, 2, getPaddingTop()));
		// Background is about 68% of the image side and placed from the image size; e.g. a 280
		// image gives a 189 square at (27, 42), so the spin pivots at (121, 136).
		int bgW = (int) (imageBounds.width() * 0.67857f);
		int bgH = (int) (imageBounds.height() * 0.67857f);
		backgroundBounds.set(0, 0, bgW, bgH);
		backgroundBounds.offsetTo((int) (imageBounds.width() * 0.435f - backgroundBounds.width() / 2.0f),
				(int) (imageBounds.height() * 0.49f - backgroundBounds.height() / 2.0f));
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// The pivot is the background's centre, and restore undoes the rotation before the image
		// draws, so only the background turns.
		canvas.rotate(degrees, backgroundBounds.centerX(), backgroundBounds.centerY());
		if (backgroundDrawable != null) {
			backgroundDrawable.setBounds(backgroundBounds);
			// A drawing failure is caught so the image is still drawn afterwards.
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

	/**
	 * Kept by name because rotateAnimator reaches it only through reflection.
	 */
	@Keep
	public void setDegrees(float degrees) {
		// Equal values skip the redraw; postInvalidate may be called from any thread.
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
}
