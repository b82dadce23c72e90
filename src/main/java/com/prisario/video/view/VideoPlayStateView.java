/*
 * Draws a small equalizer-style indicator of vertical bars whose animation follows playback state.
 * Bar positions are computed into a flat line-point array whenever the size or bar count changes,
 * and onDraw simply strokes those lines with the paint's colour. While attached, the view listens
 * on the event bus for pause changes and posts updateTask only when it is both visible and not
 * paused; detaching cancels the task and unregisters, so attach and detach must stay paired.
 */
package com.prisario.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.callbacks2.PlaybackHelper;
import app.events.MainThreadBus;
import app.holder.BooleanHolder;
import app.playback.PlayerManager;
import app.background.task.ActionRunnable;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import bus.Subscribe;

public class VideoPlayStateView extends View {
    public final Paint paint;
    /**
     * Four floats per bar, in the x0, y0, x1, y1 order that Canvas.drawLines expects; null until
     * the first layout with a nonzero size, which is why onDraw checks for null.
     */
    public float[] linePoints;
    /**
     * One flag per bar, alternating true and false starting with true.
     */
    public boolean[] lineDirections;
    public int barCount = 4;
    /**
     * Stroke width is the bar thickness, so barCount times this is subtracted from the width
     * before the gaps are shared out.
     */
    public final float strokeWidth;
    public float barWidth;
    public float unitHeight;
    public int color = 0x99ffffff;
    public boolean paused = true;
    public boolean visible = true;

    public VideoPlayStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * A zero width or height leaves the existing arrays untouched.
     */
    public final void updateLayout(int w, int h) {
        if (w > 0 && h > 0) {
            linePoints = new float[barCount * 4];
            lineDirections = new boolean[barCount];
            // Each bar is centred in a slot barWidth plus strokeWidth wide. Example: width 100,
            // stroke 6, 4 bars, no padding gives (100 - 24) / 4 = 19, so the bars sit at x = 12.5,
            // 37.5, 62.5 and 87.5.
            barWidth = (w - strokeWidth * barCount - getPaddingLeft() - getPaddingRight()) / barCount;
            unitHeight = (h - getPaddingTop() - getPaddingBottom()) / 12F;
            float startX = getPaddingLeft() + barWidth / 2F + strokeWidth / 2F;

            float baseY = h - getPaddingBottom();
            // Each bar is a vertical line; start heights are staggered by 1 / barCount
            float scale = 0.8F;
            boolean add = false;
            for (int i = 0; i < barCount; i++) {
                linePoints[i * 4] = startX;
                linePoints[i * 4 + 1] = baseY - (h - getPaddingTop() - getPaddingBottom()) * scale;
                linePoints[i * 4 + 2] = startX;
                linePoints[i * 4 + 3] = baseY;
                startX += strokeWidth + barWidth;
                add = !add;
                lineDirections[i] = add;
                // With 4 bars the scales used are 0.8, 0.05, 0.3 and 0.55: after the first bar
                // 1.05 wraps down to 0.05, so top ends stay within the content height.
                scale += 1F / barCount;
                if (scale > 1F) {
                    scale -= 1F;
                }
            }
        }
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            MainThreadBus.getInstance().register(this);
            // Syncs with the player on attach, since pause events sent while unregistered were
            // never received.
            setPaused(!PlayerManager.getInstance().playerController.isPlaying());
            ThemeProvider theme = ThemeManager.getInstance().getCurrentTheme();
            if (paint != null) {
                // Reapplies the accent colour, replacing any colour set by setColor, so a theme
                // change made while detached is picked up.
                paint.setColor(theme.getAccentColor());
                postInvalidate();
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        if (!isInEditMode()) {
            removeCallbacks(updateTask);
            MainThreadBus.getInstance().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (linePoints != null) {
            canvas.drawLines(linePoints, paint);
        }
    }

    @Subscribe
    public void onMusicStateChanged(BooleanHolder musicPausedChangedBean) {
        // The holder's enabled flag means playing, hence the inversion.
        setPaused(!musicPausedChangedBean.enabled);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateLayout(w, h);
    }

    public void setColor(int color) {
        // Returns early only when both the color field and the paint already hold this colour.
        if (this.color == color && paint.getColor() == color) {
            return;
        }
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void setNum(int num) {
        if (barCount == num) {
            return;
        }
        // Fewer than two bars is rejected with an IllegalArgumentException; the rebuild uses the
        // current size, so before the first layout pass it does nothing.
        if (num >= 2) {
            barCount = num;
            updateLayout(getWidth(), getHeight());
            invalidate();
        } else {
            PlaybackHelper.throwIllegalArgumentMessage("illegal num in PlayStateView!");
        }
    }

    public void setPaused(boolean p) {
        paused = p;
        // Removing first keeps at most one pending updateTask, so repeated calls never stack
        // posts.
        removeCallbacks(updateTask);
        if (visible) {
            if (!paused) {
                post(updateTask);
            }
        }
    }

    /**
     * Overload of View.setVisibility(int) that also records the flag, maps false to GONE rather
     * than INVISIBLE, and starts or stops the animation by the same rule as setPaused.
     */
    public void setVisibility(boolean visible) {
        this.visible = visible;
        if (visible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        removeCallbacks(updateTask);
        if (this.visible && !paused) {
            post(updateTask);
        }
    }

    // Posted only while the view is visible and playback is not paused
    public final ActionRunnable updateTask = new ActionRunnable(0, this);
}
