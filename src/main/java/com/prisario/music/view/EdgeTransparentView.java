/*
 * Fades the edges of each child to transparency. Each child is drawn into its own offscreen layer.
 * Strips are then painted over it with a destination-out paint whose vertical gradient erases the
 * child fully at the edge and not at all at fadeLength. A single top-edge strip serves all four
 * sides by rotating the canvas about the view centre, using sizes that onSizeChanged records along
 * with the shader.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import styleable.CropStyleable;

import util.DensityUtils;

public class EdgeTransparentView extends FrameLayout {

    private Paint paint;
    /**
     * Under DST_OUT only alpha counts: full alpha at position 0 removes the child's pixels, and
     * zero alpha at 1 leaves them unchanged.
     */
    private int[] gradientColors = new int[]{0xffffffff, 0x00000000};
    private float[] gradientPositions = new float[]{0f, 1f};

    private int edges;
    private float fadeLength;
    private int viewWidth; // 画布宽度
    private int viewHeight; // 画布高度

    public EdgeTransparentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeTransparentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CropStyleable.EdgeTransparentView);
        // Bit mask of the flags below; 0, the default, means all four edges.
        edges = typedArray.getInt(0, 0);// 获取透明边缘
        fadeLength = typedArray.getDimension(1, DensityUtils.dp2px(getContext(), 20f));// 获取渐变长度
        typedArray.recycle();
    }

    /**
     * Combined as bits; for example, edges = 5 fades the top and left.
     */
    private int topFlag = 1;
    private int bottomFlag = 1 << 1;
    private int leftFlag = 1 << 2;
    private int rightFlag = 1 << 3;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The layer isolates the child, so DST_OUT erases only its pixels and not whatever is
        // already drawn beneath.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        boolean more = super.drawChild(canvas, child, drawingTime);

        // 上
        if (edges == 0 || (edges & topFlag) != 0) {
            canvas.drawRect(0, 0, viewWidth, fadeLength, paint);
        }

        // 下
        if (edges == 0 || (edges & bottomFlag) != 0) {
            int flipSave = canvas.save();
            // A 180 degree turn about the centre maps the top strip onto the bottom edge, keeping
            // the opaque end of the gradient at the edge.
            canvas.rotate(180, viewWidth / 2f, viewHeight / 2f);
            canvas.drawRect(0, 0, viewWidth, fadeLength, paint);
            canvas.restoreToCount(flipSave);
        }

        // A 90 or 270 degree turn swaps the axes, so the strip must span the height and be shifted
        // back by delta. For 200 wide by 400 tall, delta is 100, the rectangle spans -100..300,
        // and a 90 degree turn puts it on x 200-fadeLength..200 over the full height.
        float delta = (viewHeight - viewWidth) / 2f;
        // 左
        if (edges == 0 || (edges & leftFlag) != 0) {
            int leftSave = canvas.save();
            canvas.rotate(270, viewWidth / 2f, viewHeight / 2f);
            // 长短边镜像
            canvas.translate(0, delta);
            // 翻转调整矩形大小
            canvas.drawRect(0 - delta, 0, viewWidth + delta, fadeLength, paint);
            canvas.restoreToCount(leftSave);
        }

        // 右
        if (edges == 0 || (edges & rightFlag) != 0) {
            int rightSave = canvas.save();
            canvas.rotate(90, viewWidth / 2f, viewHeight / 2f);
            // 长短边镜像
            canvas.translate(0, delta);
            // 翻转调整矩形大小
            canvas.drawRect(0 - delta, 0, viewWidth + delta, fadeLength, paint);
            canvas.restoreToCount(rightSave);
        }

        canvas.restoreToCount(save);

        return more;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        updateShader();
    }

    private void updateShader() {
        // A fade length of 0 stretches the gradient over the whole view height.
        if (fadeLength == 0f)
            fadeLength = viewHeight;

        paint.setShader(new LinearGradient(
                0, 0, 0, fadeLength,
                gradientColors, gradientPositions,
                Shader.TileMode.CLAMP));
    }

}
