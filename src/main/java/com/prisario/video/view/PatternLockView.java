/*
 * Draws a square grid of touch dots and records the order in which a drag visits them, then
 * reports the result to a Callback. onSizeChanged must run first, because it places every
 * TouchPosition once and creates the paints that onDraw uses. onTouchEvent hit-tests through
 * getDotAt, marks each newly reached dot with cellIndex 1 and appends it to selectedDots. On
 * release it hands the callback either a comma-joined sequence of cellCount values or the dot
 * count, and it blocks further input. onDraw reads the dot states, selectedDots and the tail
 * position to paint rings, connecting lines, optional arrows and the line to the finger;
 * clearPattern or resetPattern restores the blank state.
 */
package com.prisario.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.callback.Callback;

import styleable.CropStyleable;

import java.util.ArrayList;

import app.background.task.TouchPosition;

public class PatternLockView extends View {
    /**
     * Number of rows and columns, 3 by default. The grid is always square, so dots holds gridSize
     * × gridSize entries.
     */
    public final int gridSize;

    public int normalColor;
    public final int errorColor;

    /**
     * When true, onDraw adds a triangle on each connecting segment, pointing toward the later dot.
     */
    public final boolean showArrows;
    // 正确状态下，手势选中的填充颜色
    public int selectedFillColor;
    // 错误状态下，手势选中的填充颜色
    public final int errorFillColor;

    /**
     * Fewest dots a finished pattern needs before the callback receives it through showMessage;
     * shorter patterns go to onProgress instead. Default 4.
     */
    public final int minLength;
    public int selectedColor;// 手势选中的颜色
    public int pathColor;// 连线箭头的颜色
    public final int arrowErrorColor;
    public int lineColor;// 手势连线的颜色
    public final int lineErrorColor;

    /**
     * True from an ACTION_DOWN that lands on a dot until ACTION_UP; dots are added and the tail is
     * followed only while it is set.
     */
    public boolean isDrawing = false;

    public Paint arrowPaint;// 画笔 绘制连线的箭头
    public Paint linePaint;// 画笔 绘制连线
    public Paint selectedPaint;// 画笔 手势密码正确状态下，密码图形绘制样式的画笔
    public Paint errorPaint;// 画笔 手势密码错误状态下，密码图形绘制样式的画笔
    public Paint normalPaint;

    public float dotRadius;// 每个圆点内部实心圆的半径
    public float hitRadius;// 外圈圆的半径，也是触摸判定的半径
    /**
     * Grid positions indexed [row][column]. Each TouchPosition carries its centre, its state in
     * cellIndex (0 normal, 1 selected, 2 error, as read by onDraw) and its row-major number in
     * cellCount.
     */
    public final TouchPosition[][] dots;
    /**
     * Set after the first non-empty size change, so later size changes keep the dots and paints
     * already built.
     */
    public boolean initialized = false;

    public float tailX;// 连线的尽头的x位置
    public float tailY;// 连线的尽头的y位置

    /**
     * Whether onDraw extends a line from the last selected dot to (tailX, tailY); it is reset at
     * the start of every touch event.
     */
    public boolean showTail = false;

    /**
     * Grid row and column of the previous hit reported by getDotAt, or -1 after clearPattern; used
     * to detect a jump over a middle dot.
     */
    public int lastRow;
    public int lastCol;

    // 存放被选择的点的列表
    public final ArrayList selectedDots = new ArrayList();
    public Callback callback;

    /**
     * Cleared once a pattern is reported, so further touches are ignored until clearPattern runs.
     * touchable is a separate switch, and both must be true for input to be accepted.
     */
    public boolean inputEnabled = true;
    public boolean touchable = true;
    /**
     * Upper bound on pattern length. Since a dot is never added twice, selectedDots cannot grow
     * past it.
     */
    public final int maxDots;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index from the styleable, with fallback values. Path and line
        // colours default to selectedColor, and the error arrow and line colours default to
        // errorFillColor, so those reads must stay after selectedColor and errorFillColor are
        // read.
        TypedArray a = context.obtainStyledAttributes(attrs, CropStyleable.PatternLockView);
        gridSize = a.getInt(9, 3);
        normalColor = a.getColor(1, 0xff999999);
        selectedFillColor = a.getColor(10, 0xfff89b31);
        selectedColor = a.getColor(11, 0xfffa931d);
        pathColor = a.getColor(0, selectedColor);
        lineColor = a.getColor(7, selectedColor);
        errorColor = a.getColor(5, 0xffed3b3b);
        errorFillColor = a.getColor(3, 0xffed3b3b);
        arrowErrorColor = a.getColor(2, errorFillColor);
        lineErrorColor = a.getColor(4, errorFillColor);
        showArrows = a.getBoolean(6, false);
        minLength = a.getInt(8, 4);
        a.recycle();
        dots = new TouchPosition[gridSize][gridSize];
        maxDots = gridSize * gridSize;
    }

    /**
     * Joins the cellCount of each selected dot in order; for example, dots 0, 4 and 8 give
     * "0,4,8". Every entry is preceded by a comma and deleteCharAt(0) drops the first one, so the
     * list must not be empty; onTouchEvent checks this before calling.
     */
    private String getPassword() {
        StringBuilder builder = new StringBuilder();
        for (Object object : selectedDots) {
            TouchPosition touchPosition = (TouchPosition) object;
            builder.append(",").append(touchPosition.cellCount);
        }
        builder.deleteCharAt(0);
        return builder.toString();
    }

    /**
     * Unlike clearPattern, this also schedules a redraw, and because it uses postInvalidate it can
     * run from any thread.
     */
    public final void resetPattern() {
        clearPattern();
        postInvalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Skips zero sizes so that no dot is placed with zero spacing.
        if (w == 0 || h == 0) {
            return;
        }
        if (initialized) {
            return;
        }

        // Uses the largest centred square: the longer side gets an offset of half the excess.
        float xoffset = 0;
        float yoffset = 0;
        float width = getWidth();
        float height = getHeight();
        if (width > height) {
            xoffset = (width - height) / 2.0f;
            width = height;
        } else {
            yoffset = (height - width) / 2.0f;
        }

        // Each dot cell spans 7 units of drawingSpace, with 3 units before the first centre. For
        // gridSize 3 in a 600-pixel square, drawingSpace is 600 / 20 = 30, so the centres fall at
        // 90, 300 and 510.
        float drawingSpace = width / (gridSize * 7 - 1);
        // 创建掌纹图案，dots是二维数组
        int count = 0;
        for (int i = 0; i < dots.length; i++) {
            float currentYOffset = (i * 7 + 3) * drawingSpace + yoffset;
            for (int j = 0; j < dots[i].length; j++) {
                TouchPosition item = new TouchPosition();
                item.cellIndex = 0;
                item.posX = (j * 7 + 3) * drawingSpace + xoffset;
                item.posY = currentYOffset;
                // Numbering is row-major from 0, so in a 3×3 grid the top row is 0 1 2 and the
                // centre is 4; these numbers make up the password.
                item.cellCount = count;
                dots[i][j] = item;
                count++;
            }
        }

        // hitRadius is 1.4 drawingSpace (42 px in the example above) and dotRadius is a third of
        // it (10 px). With centres 7 units apart, neighbouring hit circles never overlap, so a
        // point matches at most one dot.
        hitRadius = (drawingSpace / 2) * (2.8f);
        dotRadius = drawingSpace / 3f;

        initialized = true;

        // 初始化画笔
        arrowPaint = new Paint();
        arrowPaint.setColor(pathColor);
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        // Connecting lines are one ninth of the hit radius thick.
        linePaint.setStrokeWidth(hitRadius / 9f);

        selectedPaint = new Paint();
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStrokeWidth(hitRadius / 9f);

        errorPaint = new Paint();
        errorPaint.setStyle(Paint.Style.FILL);
        errorPaint.setAntiAlias(true);
        errorPaint.setStrokeWidth(hitRadius / 9f);

        normalPaint = new Paint();
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setAntiAlias(true);
        normalPaint.setStrokeWidth(hitRadius / 9f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Becomes true if any dot is in state 2, which switches the lines and arrows below to the
        // error colours.
        boolean isError = false;
        for (TouchPosition[] dot : dots) {
            for (TouchPosition item : dot) {
                // The three dot paints are shared and restyled for each dot, so colour, style and
                // width must be set on every pass.
                Paint curPaint = normalPaint;
                int strokeColor = normalColor;
                // Unselected dots get a fully transparent inner dot, so only their ring shows.
                int fillColor = 0x00000000;// 透明色
                float cx = item.posX;
                float cy = item.posY;
                if (item.cellIndex == 1) {// 选中状态
                    curPaint = selectedPaint;
                    strokeColor = selectedColor;
                    fillColor = selectedFillColor;
                } else if (item.cellIndex == 2) {// 错误状态
                    isError = true;
                    curPaint = errorPaint;
                    strokeColor = errorColor;
                    fillColor = errorFillColor;
                }
                curPaint.setColor(strokeColor);
                // 1.绘制掌纹图形外围的圆圈
                curPaint.setStyle(Paint.Style.STROKE);
                curPaint.setStrokeWidth(3f);// 圆环大约是3像素宽
                canvas.drawCircle(cx, cy, hitRadius, curPaint);
                // 2.绘制掌纹图形内部的圆点
                curPaint.setColor(fillColor);
                curPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx, cy, dotRadius, curPaint);
            }
        }

        // Arrow and line colours are reapplied on every draw, which is why setLineColor only needs
        // an invalidate.
        Paint curPaint = arrowPaint;
        int strokeColor = normalColor;
        if (isError) {
            strokeColor = arrowErrorColor;
            curPaint.setColor(strokeColor);
            linePaint.setColor(lineErrorColor);
        } else {
            strokeColor = pathColor;
            curPaint.setColor(strokeColor);
            linePaint.setColor(lineColor);
        }

        // 输入手势不为空
        if (selectedDots.size() > 0 ) {
            TouchPosition startCell = (TouchPosition) selectedDots.get(0);
            // 从手势开始的接连的每一个格子绘制直线到下一个格子或者最后的tail位置
            for (int i = 1; i < selectedDots.size(); i++) {
                TouchPosition nextCell = (TouchPosition) selectedDots.get(i);
                float ax = startCell.posX;
                float bx = nextCell.posX;
                float ay = startCell.posY;
                float by = nextCell.posY;
                double length = Math.sqrt(((double) ax - bx) * ((double) ax - bx) + ((double) ay - by) * ((double) ay - by));
                // The unit direction times dotRadius trims each end, so the line starts and stops
                // at the edge of the inner dots. From (90,90) to (300,90) with dotRadius 10, the
                // segment runs from x 100 to 290.
                float offsetX = (float) ((bx - ax) / length) * dotRadius;
                float offsetY = (float) ((by - ay) / length) * dotRadius;
                // 绘制两个圆点之间分割线路
                canvas.drawLine(ax + offsetX, ay + offsetY, bx - offsetX, by - offsetY, linePaint);
                if (showArrows) {
                    // 绘制两个圆点之间的箭头
                    drawArrow(canvas, startCell.posX, startCell.posY, nextCell.posX, nextCell.posY, arrowPaint);
                }
                // Each segment starts where the previous one ended, following the selection order.
                startCell = nextCell;
            }
            // 绘制开始点到手指当前位置这条线段，手指没有抬起
            if (showTail) {
                // The tail runs from the most recent dot to the finger and is trimmed the same way
                // at both ends.
                float ax = startCell.posX;
                float bx = tailX;
                float ay = startCell.posY;
                float by = tailY;
                double length = Math.sqrt(((double) ax - bx) * ((double) ax - bx) + ((double) ay - by) * ((double) ay - by));
                float offsetX = (float) ((bx - ax) / length) * dotRadius;
                float offsetY = (float) ((by - ay) / length) * dotRadius;
                // 绘制两个圆点之间分割线路
                canvas.drawLine(ax + offsetX, ay + offsetY, bx - offsetX, by - offsetY, linePaint);
            }
        }
    }

    /**
     * Draws a filled triangle along the segment. Since tan(45°) = 1, the base half-width equals
     * dotRadius. The base sits length − dotRadius − hitRadius from the start and the tip dotRadius
     * further on, exactly hitRadius short of the end, so the tip lands on the target's outer ring.
     * For example, length 210, dotRadius 10 and hitRadius 42 put the base at 158 and the tip at
     * 168.
     */
    private void drawArrow(Canvas canvas, float ax, float ay, float bx, float by, Paint arrowPaint) {
        double length = Math.sqrt(((double) ax - bx) * ((double) ax - bx) + ((double) ay - by) * ((double) ay - by));
        float unitX = (float) ((bx - ax) / length);
        float unitY = (float) ((by - ay) / length);
        // 箭头的夹角为45度
        float tan = (float) Math.tan(Math.PI / 4);
        // 箭头底边到起点的距离
        float leftLength = (float) (length - dotRadius - hitRadius);
        // 箭头底边的半宽
        float arrowLength = tan * dotRadius;
        float adx = arrowLength * unitX;
        float ady = arrowLength * unitY;
        float tipLength = leftLength + dotRadius;
        float leftX = ax + leftLength * unitX;
        float leftY = ay + leftLength * unitY;
        // 箭头尖端加上底边的两个点构造一个箭头
        Path path = new Path();
        path.moveTo(unitX * tipLength + ax, tipLength * unitY + ay);
        // (−ady, adx) and (ady, −adx) are the direction rotated by ±90°, which gives the two base
        // corners on either side of the line.
        path.lineTo(leftX - ady, leftY + adx);
        path.lineTo(leftX + ady, leftY - adx);
        path.close();
        canvas.drawPath(path, arrowPaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch pass on while input is blocked after a reported pattern.
        if (!inputEnabled || !touchable) return false;
        showTail = false;
        TouchPosition mtouchCell = null;
        // 获取触摸点的横、纵坐标
        float x = event.getX();
        float y = event.getY();
        // 将触摸点坐标(x, y)对应到掌纹图表上的TouchPosition对象
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // A new press always discards the previous pattern, and the callback is told to
                // dismiss whatever it showed for that pattern.
                clearPattern();// 清空正确的手势密码以及划线操作
                mtouchCell = getDotAt(x, y);
                // Drawing starts only when the press lands on a dot; a press elsewhere leaves
                // isDrawing false for the whole gesture.
                if (mtouchCell != null) {
                    isDrawing = true;
                }
                if (callback != null) {
                    callback.dismiss();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrawing) {
                    mtouchCell = getDotAt(x, y);
                    // Between dots, the line follows the finger.
                    if (mtouchCell == null) {
                        showTail = true;
                        tailX = x;
                        tailY = y;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // isDrawing is cleared here, so the dot under the release point is looked up but
                // never added to the pattern.
                mtouchCell = getDotAt(x, y);
                isDrawing = false;
                break;
        }
        if (isDrawing && mtouchCell != null) {
            // 未经过的点
            if (!selectedDots.contains(mtouchCell)) {
                mtouchCell.cellIndex = 1;
                selectedDots.add(mtouchCell);
            } else {
                showTail = true;
                tailX = x;
                tailY = y;
            }
        }
        // 单击事件结束
        if (!isDrawing && callback != null) {
            if (selectedDots.isEmpty()) return true;
            // 禁止用户输入
            inputEnabled = false;
            // The upper bound always holds because duplicates are never added. With minLength 4, a
            // 3-dot pattern goes to onProgress(3) and a 5-dot pattern to showMessage.
            if (selectedDots.size() >= minLength && selectedDots.size() <= maxDots) {
                callback.showMessage(getPassword());
            } else {
                callback.onProgress(selectedDots.size());
            }
        }
        postInvalidate();
        return true;
    }

    /**
     * Returns every selected dot to state 0, empties the selection and re-enables input, but does
     * not redraw. lastRow and lastCol go to -1 so the next hit cannot count as a jump.
     */
    public final void clearPattern() {
        for (Object item : selectedDots) {
            TouchPosition curCell = (TouchPosition) item;
            curCell.cellIndex = 0;
        }
        selectedDots.clear();

        inputEnabled = true;
        lastRow = -1;
        lastCol = -1;
    }
    /**
     * 确定触摸点落在哪个格子范围内
     */
    public final TouchPosition getDotAt(float x, float y) {
        // 寻找触摸点所在的点，跳过中间点时返回中间的点
        for (int i = 0; i < dots.length; i++) {
            for (int j = 0; j < dots[i].length; j++) {
                TouchPosition cCell = dots[i][j];
                // 确定每一个点的边界，触碰点是否处于其中
                double dx = (double) cCell.posX - x;
                double dy = (double) cCell.posY - y;
                double radius = hitRadius;
                // Returns the first dot whose hit circle strictly contains the point, or null if
                // none does.
                if (dy * dy + dx * dx < radius * radius) {
                    if (lastRow >= 0 && lastCol >= 0) {
                        // A hit two rows away with an even column gap, or two columns away with an
                        // even row gap, skips a dot, so the middle dot is returned instead and
                        // becomes the last position. From (0,0), a hit on (0,2) returns (0,1). The
                        // next event still over (0,2) now differs by one column and returns (0,2),
                        // so the middle dot is added first. A diagonal jump from (0,0) to (2,2)
                        // likewise returns (1,1).
                        if ((Math.abs(lastRow - i) == 2 && Math.abs(lastCol - j) % 2 == 0)
                                || (Math.abs(lastCol - j) == 2 && Math.abs(lastRow - i) % 2 == 0)) {
                            lastRow = (lastRow + i) / 2;
                            lastCol = (lastCol + j) / 2;
                        } else {
                            lastRow = i;
                            lastCol = j;
                        }
                    } else {
                        lastRow = i;
                        lastCol = j;
                    }
                    // lastRow and lastCol are updated on every hit, including re-hits of dots
                    // already selected.
                    return dots[lastRow][lastCol];
                }
            }
        }
        return null;
    }


    public void setOnCompleteListener(Callback callback) {// 这是一个监听器函数
        this.callback = callback;
    }

    /**
     * Changes the ring colour of dots in state 0.
     */
    public void setDefaultColor(int color) {
        this.normalColor = color;
        invalidate();
    }

    /**
     * Sets both the connecting-line and arrow colours; the selected-dot colours are unchanged.
     */
    public void setLineColor(int color) {
        this.lineColor = color;
        this.pathColor = color;
        invalidate();
    }
}
