/*
 * Draws and edits a trim range over a video strip. Two side handles bound the selected fraction
 * [leftRange, rightRange] of the track, the area outside it is shaded, and a line marks the
 * current position. onSizeChanged sizes the track and handle rectangles, onDraw positions the
 * handles from the fractions on every frame, and onTouchEvent chooses a drag mode on down, then
 * feeds x to updateByTouchX. updateByTouchX clamps the value and reports it to VideoCutActivity,
 * or seeks the player through updatePosition. Until setScrollPaintBitmap clears scrollEnabled,
 * touches are swallowed, centre handles are drawn and scrollRunnable is posted on attach.
 */
package com.prisario.mediaplayer.view;

import range.RangeChangedListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ads.TaskDispatcher;
import app.core2.ViewUtils;
import app.task2.ScopedRunnable;

import styleable.CropStyleable;

import com.prisario.video.activity.VideoCutActivity;

import drawable.DrawableTint;

import media.player.task.PlayerSeekTask;
import media.player.task.VideoPlayerController;

import util.DrawableUtils;

public class VideoCutRangeView extends View
{
    /**
     * Drag modes: DOWN is idle, DRAG_START_POSITION moves and shows the position line, and the
     * range modes move one side handle.
     */
    public static final int DRAG_START_RANGE_LEFT = 2;
    public static final int DRAG_START_RANGE_RIGHT = 3;
    public static final int DRAG_START_POSITION = 1;
    public static final int DOWN = 0;
    public int maskColor;
    public int borderColor;
    public int indicatorColor;
    public float borderWidth;
    public float indicatorWidth;
    public Drawable leftHandle, rightHandle;
    public Drawable centerHandle;
    public int handleWidth, handleSpacing;
    public final Rect leftHandleRect, rightHandleRect, rangeRect;
    public final Paint paint;
    public int dragMode;
    /**
     * Fractions of rangeRect width, from 0 to 1. updateByTouchX keeps leftRange at most rightRange
     * minus minRange.
     */
    public float leftRange = 0f, rightRange = 1f, position;
    public RangeChangedListener rangeChangedListener;
    public float minRange;
    public boolean scrollEnabled = true;
    /**
     * Which of the three centre handles (-1, 0, 1) is drawn at full opacity and full size.
     */
    public int focusIndex;

    public VideoCutRangeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Defaults used when no attribute set is given. indicatorColor doubles as the fallback for
        // its own attribute.
        maskColor = 0x4D000000;
        borderColor = 0xFFFFFFFF;
        indicatorColor = 0xFF00FF00;
        borderWidth = 2;
        indicatorWidth = 2;
        if (attrs != null)
        {
            // Unset drawable attributes leave the matching handle null, and onDraw then skips it.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, CropStyleable.cutRangeView);
            int smallResourceId = typedArray.getResourceId(0, 0);
            if (smallResourceId != 0)
            {
                this.leftHandle = DrawableUtils.getDrawable(context, smallResourceId);
            }
            int largeResourceId = typedArray.getResourceId(9, 0);
            if (largeResourceId != 0)
            {
                this.rightHandle = DrawableUtils.getDrawable(context, largeResourceId);
            }
            int thumbNormal = typedArray.getResourceId(1, 0);
            if (thumbNormal != 0)
            {
                this.centerHandle = DrawableUtils.getDrawable(context, thumbNormal);
            }
            maskColor = typedArray.getColor(4, 0x4D000000);
            borderColor = typedArray.getColor(7, 0xFFFFFFFF);
            indicatorColor = typedArray.getColor(5, this.indicatorColor);
            borderWidth = typedArray.getDimension(8, 2);
            indicatorWidth = typedArray.getDimension(6, 2);
            handleWidth = typedArray.getDimensionPixelOffset(2, 24);
            handleSpacing = typedArray.getDimensionPixelOffset(3, 12);
            typedArray.recycle();
        }
        leftHandleRect = new Rect();
        rightHandleRect = new Rect();
        rangeRect = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The handle width keeps the left drawable's aspect ratio at full view height; for
        // example, intrinsic 20x80 at h 160 gives 40. Without a left drawable it is 2 px. Both
        // handles use this width, and the track is inset by it on each side.
        int rangeLeft = leftHandle != null ? (int) ((float) (leftHandle.getIntrinsicWidth() * h) / leftHandle.getIntrinsicHeight()) : 2;
        leftHandleRect.set(0, 0, rangeLeft, h);
        rightHandleRect.set(0, 0, rangeLeft, h);
        rangeRect.set(rangeLeft, 0, w - rangeLeft, h);
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        Rect rangeRect = this.rangeRect;
        // Converts fractions to pixels: with rangeRect.left 40, width 920 and leftRange 0.25, the
        // edge is at 270.
        float leftRangePixel = rangeRect.left + leftRange * rangeRect.width();
        float rightRangePixel = rangeRect.left + rightRange * rangeRect.width();
        // 绘制阴影部分
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        canvas.drawRect(0, rangeRect.top, leftRangePixel, rangeRect.bottom, paint);// 左边阴影
        canvas.drawRect(rightRangePixel, rangeRect.top, getWidth(), rangeRect.bottom, paint);// 右边阴影

        // 绘制边框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        float halfBorderWidth = borderWidth / 2;
        // Inset by half the stroke so the top and bottom lines stay inside the view.
        canvas.drawRect(leftRangePixel - halfBorderWidth, rangeRect.top + halfBorderWidth, rightRangePixel + halfBorderWidth,
                rangeRect.bottom - halfBorderWidth, paint);// 边框
        // 绘制指示线
        if (dragMode == DRAG_START_POSITION)
        {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(indicatorWidth);
            paint.setColor(indicatorColor);
            float pos = rangeRect.left + position * rangeRect.width() + indicatorWidth / 2;
            canvas.drawLine(pos, rangeRect.top, pos, rangeRect.bottom, paint);
        }
        // 绘制左右滑块
        int[] stateSetEnabled = ViewUtils.enabledStateSet;
        int[] stateSetPressed = ViewUtils.pressedStateSet;
        // The left handle sits just outside the selection's left edge and the right handle just
        // after its right edge, so neither covers selected frames. onTouchEvent hit-tests these
        // last-drawn positions.
        int left = (int) (rangeRect.left + leftRange * rangeRect.width() - leftHandleRect.width());
        int right = (int) (rangeRect.left + rightRange * rangeRect.width());
        leftHandleRect.offsetTo(left, rangeRect.top);
        rightHandleRect.offsetTo(right, rangeRect.top);
        // 绘制左滑块
        if (leftHandle != null)
        {
            leftHandle.setBounds(leftHandleRect);
            leftHandle.setState(dragMode == DRAG_START_RANGE_LEFT ? stateSetPressed : stateSetEnabled);
            leftHandle.draw(canvas);
        }
        // 绘制右滑块
        if (rightHandle != null)
        {
            rightHandle.setBounds(rightHandleRect);
            rightHandle.setState(dragMode == DRAG_START_RANGE_RIGHT ? stateSetPressed : stateSetEnabled);
            rightHandle.draw(canvas);
        }
        // 绘制中滑块
        if (scrollEnabled && centerHandle != null)
        {
            // Three centre handles are spaced handleWidth + handleSpacing apart around the track
            // centre and centred vertically. Unfocused ones shrink by 10% of handleWidth on each
            // side, by editing the drawable's bounds rect in place, and are drawn translucent.
            int centerTop = rangeRect.top + (rangeRect.height() - handleWidth) / 2;
            int centerBottom = centerTop + handleWidth;
            int inset = (int) (handleWidth * 0.1F);
            for (int i = -1; i < 2; i++)
            {
                int centerLeft = rangeRect.centerX() + i * (handleWidth + handleSpacing);
                centerHandle.setBounds(centerLeft - handleWidth / 2, centerTop, centerLeft + handleWidth / 2, centerBottom);
                if (i == focusIndex)
                {
                    centerHandle.setAlpha(0xFF);
                } else
                {
                    centerHandle.getBounds().inset(inset, inset);
                    centerHandle.setAlpha(0x66);
                }
                centerHandle.draw(canvas);
            }
        }
    }

    /**
     * For example, with updateTime true, pos 0.5 on a 90000 ms item queues a seek to 45000 on the
     * controller's executor.
     */
    public final void updatePosition(float pos, boolean updateTime)
    {
        position = pos;
        if (dragMode == DOWN)
        {
            dragMode = DRAG_START_POSITION;
        }
        postInvalidate();
        if (rangeChangedListener != null)
        {
            VideoCutActivity activity = (VideoCutActivity) rangeChangedListener;
            if (updateTime)
            {
                int time = (int) (pos * activity.videoInfo.duration);
                VideoPlayerController controller = activity.cutPlayer;
                controller.executor.execute(new ScopedRunnable(3, new PlayerSeekTask(controller, time, 1)));
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // In scroll mode, or when disabled, touches are consumed without changing anything.
        if (scrollEnabled || !isEnabled())
        {
            return true;
        }
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Down picks the mode from the handle rectangles; a touch anywhere else drags the
                // position line.
                if (leftHandleRect.contains(x, y))
                {
                    dragMode = DRAG_START_RANGE_LEFT;
                } else if (rightHandleRect.contains(x, y))
                {
                    dragMode = DRAG_START_RANGE_RIGHT;
                } else
                {
                    dragMode = DRAG_START_POSITION;
                }
                postInvalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                updateByTouchX(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                updateByTouchX(event.getX());
                // Range drags return to DOWN on release. A position drag keeps its mode, so the
                // line stays visible.
                if (dragMode == DRAG_START_RANGE_RIGHT || dragMode == DRAG_START_RANGE_LEFT)
                {
                    dragMode = DOWN;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragMode == DRAG_START_RANGE_RIGHT || dragMode == DRAG_START_RANGE_LEFT)
                {
                    dragMode = DOWN;
                }
                postInvalidate();
                break;
        }
        return true;
    }

    public final void updateByTouchX(float event_x)
    {
        // Touches outside the track are clamped to its edges, which keeps every fraction
        // within [0, 1].
        event_x = Math.max(rangeRect.left, Math.min(event_x, rangeRect.right));
        final float percent;
        switch (dragMode)
        {
            case DRAG_START_RANGE_LEFT:
                // For example, with rightRange 0.8 and minRange 0.1, leftRange cannot exceed 0.7.
                percent = Math.min((event_x - rangeRect.left) / rangeRect.width(), rightRange - minRange);
                leftRange = percent;
                postInvalidate();
                if (rangeChangedListener != null)
                {
                    rangeChangedListener.updateTimeRange(percent, rightRange, true);
                }
                break;
            case DRAG_START_RANGE_RIGHT:
                // Mirrors the left case: rightRange cannot fall below leftRange plus minRange.
                percent = Math.max((event_x - rangeRect.left) / rangeRect.width(), leftRange + minRange);
                rightRange = percent;
                postInvalidate();
                if (rangeChangedListener != null)
                {
                    rangeChangedListener.updateTimeRange(leftRange, percent, true);
                }
                break;
            default:
                // Position drags move the line and also seek the player.
                percent = (event_x - rangeRect.left) / rangeRect.width();
                updatePosition(percent, true);
                break;
        }
    }

    public float getLeftRange()
    {
        return leftRange;
    }

    public float getRightRange()
    {
        return rightRange;
    }

    public void setOnViewRangeChangedListener(RangeChangedListener listener)
    {
        this.rangeChangedListener = listener;
    }

    public void setMinRange(float minRange)
    {
        this.minRange = minRange;
    }

    /**
     * Leaves scroll mode for good: touches start working, centre handles stop drawing, and the
     * bitmap becomes the background.
     */
    public void setScrollPaintBitmap(Bitmap bitmap)
    {
        this.scrollEnabled = false;
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * mutate gives each handle its own state, so tinting does not change other users of the same
     * drawable. The side handles get a pressed-state tint list, matching the state onDraw sets
     * while dragging.
     */
    public void setTintColor(int color)
    {
        indicatorColor = color;
        if (centerHandle != null)
        {
            centerHandle = centerHandle.mutate();
            DrawableTint.setTint(centerHandle, color);
        }
        if (leftHandle != null)
        {
            leftHandle = leftHandle.mutate();
            DrawableTint.setTintList(leftHandle, ViewUtils.pressedColorStateList(Color.WHITE, color));
        }
        if (rightHandle != null)
        {
            rightHandle = rightHandle.mutate();
            DrawableTint.setTintList(rightHandle, ViewUtils.pressedColorStateList(Color.WHITE, color));
        }
        postInvalidate();
    }

    /**
     * Posted on attach only in scroll mode and always removed on detach, so it never runs while
     * the view is off screen.
     */
    public final TaskDispatcher scrollRunnable = new TaskDispatcher(1, this);

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (scrollEnabled)
        {
            post(scrollRunnable);
        }
    }

    @Override
    public final void onDetachedFromWindow()
    {
        removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }
}
