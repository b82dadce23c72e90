/*
 * Draws a row of vertical bars of differing heights, coloured with the theme's accent colour.
 * layoutBars turns the view size and barCount into the points that onDraw hands to drawLines, and
 * it reruns on every size or count change. While attached, the view follows PlayerQueueManager's
 * play state. refreshTask is posted only while the view is both visible and not paused.
 */
package com.prisario.music.view;

import app.task.PlayerQueueManager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.base.OnlineListener;

import app.callbacks2.PlaybackHelper;

import app.equalizer2.Music;

import app.core2.ViewUtils;

import app.image.transform.ThemeManager;

import app.theme.ThemeProvider;

import app.callbacks4.Task;

public class PlayStateView extends View implements OnlineListener {

	public int barCount = 4;
	public int barColor = 0xfff0f0f0;
	public final float strokeWidth;
	public boolean paused = true;
	public boolean visibleFlag = true;
	public final Paint paint;
	/**
	 * Four floats per bar, top x and y then bottom x and y, the layout Canvas.drawLines reads.
	 */
	public float[] points;
	/**
	 * Set by layoutBars to true, false, true and so on, starting at bar 0.
	 */
	public boolean[] barsState;
	public float segmentHeight;
	public final Task refreshTask = new Task(12, this);

	public PlayStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokeWidth = ViewUtils.dpToPx(context, 3);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
	}

	public void setNum(int num) {
		if (this.barCount == num) {
			return;
		}
		// Fewer than two bars is refused and barCount keeps its old value.
		if (num < 2) {
			PlaybackHelper.throwIllegalArgumentMessage("illegal num in PlayStateView!");
		} else {
			this.barCount = num;
			layoutBars(getWidth(), getHeight());
			invalidate();
		}
	}

	public final void layoutBars(int width, int height) {
		// Before the first layout the size is zero; the arrays are built once onSizeChanged passes
		// a real size.
		if (width <= 0 || height <= 0)
			return;
		this.points = new float[barCount * 4];
		barsState = new boolean[barCount];
		// Slot width per bar after strokes and horizontal padding are removed; e.g. width 100, 4
		// bars, stroke 6, no padding gives (100 - 24) / 4 = 19, putting bar centres at 12.5, 37.5,
		// 62.5 and 87.5.
		float widthTemp = (width - barCount * strokeWidth - getPaddingLeft() - getPaddingRight()) / barCount;
		this.segmentHeight = (height - getPaddingTop() - getPaddingBottom()) / 12.0f;
		float temp = strokeWidth / 2 + (widthTemp / 2 + getPaddingLeft());
		float bottom = height - getPaddingBottom();
		// Each bar's top sits this fraction of the content height above the bottom; adding
		// 1/barCount and wrapping past 1 gives 0.8, 0.05, 0.3 and 0.55 for 4 bars.
		float widthFitState = 0.8f;
		boolean state = false;
		for (int i = 0; i < barCount; i++) {
			points[i * 4] = temp;
			points[i * 4 + 1] = bottom - (height - getPaddingTop() - getPaddingBottom()) * widthFitState;
			points[i * 4 + 2] = temp;
			points[i * 4 + 3] = bottom;
			temp += widthTemp + strokeWidth;
			state = !state;
			barsState[i] = state;
			widthFitState = widthFitState + (1 / (float) barCount);
			if (widthFitState > 1)
				widthFitState -= 1;
		}
	}

	public void setColor(int color) {
		if (barColor == color && paint.getColor() == color) {
			return;
		}
		barColor = color;
		paint.setColor(barColor);
		invalidate();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		// Removing first keeps at most one refreshTask pending however often the state is set.
		removeCallbacks(refreshTask);
		if (visibleFlag && !this.paused) {
			post(refreshTask);
		}
	}

	public void setVisibility(boolean visible) {
		this.visibleFlag = visible;
		if (this.visibleFlag) {
			setVisibility(VISIBLE);
		} else {
			setVisibility(GONE);
		}
		removeCallbacks(refreshTask);
		if (visibleFlag && !paused) {
			post(refreshTask);
		}
	}

	@Override
	public final void onDraw(Canvas canvas) {
		canvas.drawLines(points, paint);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		layoutBars(w, h);
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!isInEditMode()) {
			// Syncs the play state and colour before registering, so the view is right without
			// waiting for a callback.
			setPaused(!PlayerQueueManager.getInstance().isPlaying());
			onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
			PlayerQueueManager.getInstance().addListener(this);
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		if (!isInEditMode()) {
			removeCallbacks(refreshTask);
			PlayerQueueManager.getInstance().removeListener(this);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public final void onThemeChanged(ThemeProvider theme) {
		setColor(theme.getAccentColor());
	}

	@Override
	public final void onQueueChanged() {
	}

	@Override
	public final void onEvent(Object object) {
	}

	@Override
	public final void onQueueUpdated() {
	}

	@Override
	public final void onSongChanged(Music music) {
	}

	@Override
	public final void onPlayStateChanged(boolean play) {
		this.setPaused(!play);
	}

	@Override
	public final void onPositionChanged(int progress) {
	}

}
