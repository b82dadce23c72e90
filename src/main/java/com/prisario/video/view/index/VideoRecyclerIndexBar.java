/*
 * Draws a vertical column of index strings, highlights the current one and reports selection
 * changes to a listener, scrolling the column when it is taller than the view. setIndexStrings
 * fills the list and requests layout. onMeasure and onSizeChanged then lead to updateLayout, which
 * computes the row height, gap, content height and vertical offset that onDraw and selectLetterAt
 * both rely on. Touch down and move events map a y position to a row. Dragging past the top or
 * bottom edge posts repeating scroll tasks, and lifting the finger schedules the bar to hide after
 * three seconds.
 */
package com.prisario.video.view.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoRecyclerIndexBar extends View {

    /**
     * 索引条中的字母被改变
     */
    public interface OnLetterChangedListener {
        /**
         * @param letter  new index letter
         * @param touched letter changed by touch or not
         */
        void onLetterChanged(String letter, boolean touched);
    }

    /**
     * 索引条中的索引字母列表
     */
    private final List indexStrings = new ArrayList<String>(27);
    /**
     * Row height: text size plus 4dp. It stays zero until updateLayout runs with a non-zero size
     * and a non-empty list.
     */
    private float letterHeight;
    /**
     * Extra space between rows: zero when the column must scroll, otherwise the leftover height
     * spread over the gaps between rows.
     */
    private float letterGap;
    /**
     * Total height of all rows; when they fit, it is set to the available height instead.
     */
    private float contentHeight;
    private String currentLetter;
    private OnLetterChangedListener letterListener;
    private Paint paint;
    private Scroller scroller;

    /**
     * 控件的垂直方向的位移
     */
    private float translateY;
    private Drawable textSelectDrawable;
    private int normalColor;
    private int selectedColor;
    /**
     * 手指是否正在触碰该控件
     */
    private boolean touching;

    // 手指在控件上方时持续向上滚动
    private Runnable scrollUpTask = new Runnable() {

        @Override
        public void run() {
            // Stops once the content fits or the first row is already at the top, since a
            // translateY of 0 is the topmost position.
            if (contentHeight <= getHeight() || translateY >= 0) {
                return;
            }
            // Moves the content down by one row, capped at 0, and repeats every 200ms until
            // onTouchEvent removes the task on the next event.
            scrollTo(Math.min(translateY + letterHeight, 0), true);
            postDelayed(this, 200);
        }
    };

    // 手指在控件下方时持续向下滚动
    private Runnable scrollDownTask = new Runnable() {

        @Override
        public void run() {
            // The lower limit getHeight() - contentHeight aligns the last row with the bottom; for
            // a 400px view and 600px of content it is -200.
            if (contentHeight <= getHeight() || translateY <= (getHeight() - contentHeight)) {
                return;
            }
            scrollTo(Math.max(translateY - letterHeight, getHeight() - contentHeight), true);
            postDelayed(this, 200);
        }
    };

    private Runnable hideTask = new Runnable() {

        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public VideoRecyclerIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void updateLayout(int w, int h) {
        // Nothing can be laid out before the view has a size or while there are no entries.
        if (w == 0 || h == 0) {
            return;
        }
        if (indexStrings.isEmpty()) {
            return;
        }

        // 可用高度
        int viewHeight = h - (getPaddingBottom() + getPaddingTop());
        int count = indexStrings.size();
        // 每个字母占用的高度
        letterHeight = paint.getTextSize() + DensityUtils.dipToPx(getContext(), 4);
        contentHeight = letterHeight * count;

        // 可用高度内不能放下，需要滚动
        if (contentHeight > viewHeight) {
            // 滚动间隔
            letterGap = 0;
            int index = -1;
            if (null != currentLetter) {
                index = indexStrings.indexOf(currentLetter);
            }
            // 未找到索引字母，放到最后面
            if (index < 0) {
                // An unknown or null current letter is treated as the last row, so the end of the
                // list is scrolled into view.
                index = Math.max(0, indexStrings.size() - 1);
            }
            // This is the top of the selected row in content coordinates; for index 10, 38px rows
            // and no top padding it is 380.
            float centerY = index * (letterHeight + letterGap) + getPaddingTop();
            // 滚动到合理区域
            if (translateY + centerY < 0) {
                scrollTo(-centerY, true);
            } else if (translateY + centerY + letterHeight > getHeight()) {
                scrollTo(getHeight() - centerY - letterHeight, true);
            } else {
                // Re-applies the lower limit, because contentHeight may have changed.
                setTranslateY(translateY);
            }
        } else {// 不需要滚动
            // For a 500px available height and 5 rows of 38px, the content is 190px and each of
            // the 4 gaps is (500 - 190) / 4 = 77.5px.
            letterGap = (viewHeight - contentHeight) / (count - 1);
            // Once contentHeight equals the available height, the checks in both scroll tasks make
            // them return at once.
            contentHeight = viewHeight;
            translateY = 0;
        }
        invalidate();
    }

    private void selectLetterAt(float y) {
        // Removing the offset turns the touch position into content coordinates.
        float offsetY = y - translateY;
        float startY = getPaddingTop();
        float endY = startY + letterHeight;
        // Walks the rows with the same pitch onDraw uses, and stops at the first band that
        // contains the point; a point inside a gap matches nothing.
        for (int i = 0, size = indexStrings.size(); i < size; i++) {
            if (startY <= offsetY && offsetY <= endY) {
                String letter = (String) indexStrings.get(i);
                // The middle-dot entry can never be selected, and touching the current letter
                // again sends no notification.
                if (!letter.equals(currentLetter) && !"\u00b7".equals(letter)) {
                    currentLetter = letter;
                    invalidate();
                    notifyLetterChanged(true);
                }
                return;
            }
            startY = endY + letterGap;
            endY += letterGap + letterHeight;
        }
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Align.CENTER);
        scroller = new Scroller(getContext());
        selectedColor = Color.WHITE;
        normalColor = Color.BLACK;
    }

    private void notifyLetterChanged(boolean touched) {
        if (null != letterListener) {
            letterListener.onLetterChanged(currentLetter, touched);
        }
    }

    /**
     * When dochange is true the offset is set at once; otherwise the Scroller is started and
     * computeScroll applies its positions.
     */
    private void scrollTo(float y, boolean dochange) {
        if (dochange) {
            setTranslateY(y);
        } else {
            scroller.startScroll(0, (int) translateY, 0, (int) y);
        }
        invalidate();
    }

    private void setTranslateY(float translateY) {
        // Only the lower limit is enforced here, keeping the last row from rising above the bottom
        // edge.
        translateY = Math.max(translateY, getHeight() - contentHeight);
        this.translateY = translateY;
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, each frame copies its position into translateY and
        // invalidates, which leads to another computeScroll.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            setTranslateY(y);
            invalidate();
        }
    }

    public void scheduleHide() {
        // The bar never hides while a finger is down, and a new request replaces any hide that is
        // already pending.
        if (!touching) {
            removeCallbacks(hideTask);
            postDelayed(hideTask, 3000);
        }
    }

    public void show() {
        removeCallbacks(hideTask);
        setVisibility(VISIBLE);
    }

    public String getCurrentLetter() {
        return currentLetter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 起始Y坐标，代表第一个字母绘制的中心坐标
        canvas.save();
        canvas.translate(0, translateY);
        // y is the vertical center of each row and is converted to a text baseline before drawing.
        float y = getPaddingTop() + letterHeight / 2;
        float x = getWidth() / 2f;
        for (int i = 0; i < indexStrings.size(); i++) {
            if (indexStrings.get(i).equals(currentLetter)) {
                if (null != textSelectDrawable) {
                    textSelectDrawable.setBounds(0, (int) (y - letterHeight / 2f), getWidth(),
                            (int) (y + letterHeight / 2f));
                    textSelectDrawable.draw(canvas);
                }
                paint.setColor(selectedColor);
            } else {
                paint.setColor(normalColor);
            }
            canvas.drawText((String) indexStrings.get(i), x, DensityUtils.getTextBaselineY(paint, y), paint);
            y += letterHeight + letterGap;
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under AT_MOST, the height shrinks to fit every row plus padding but never exceeds the
        // parent's limit; for 27 rows of 38px and an 800px limit, the height is 800.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            float letterHeight = paint.getTextSize() + DensityUtils.dipToPx(getContext(), 4);
            int contentHeight = (int) (indexStrings.size() * letterHeight) + getPaddingTop()
                    + getPaddingBottom();
            super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec
                            .makeMeasureSpec(Math.min(MeasureSpec.getSize(heightMeasureSpec), contentHeight),
                                    MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The row metrics depend on the view size, so they are recomputed here.
        updateLayout(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event first cancels any pending scroll and hide tasks, so auto-scrolling continues
        // only while the finger stays outside the view.
        removeCallbacks(scrollDownTask);
        removeCallbacks(scrollUpTask);
        removeCallbacks(hideTask);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            float y = event.getY();
            selectLetterAt(y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (event.getY() > getHeight()) {
                postDelayed(scrollDownTask, 200);
            } else if (event.getY() < 0) {
                postDelayed(scrollUpTask, 200);
            } else {
                selectLetterAt(event.getY());
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
            scheduleHide();
        }
        // Consuming every event ensures the later move, up and cancel events are delivered here.
        return true;
    }

    /**
     * 设置当前索引字母
     *
     * @param letter the new letter to select
     */
    public void setCurrentLetter(String letter) {
        // A null letter always passes this check and triggers a relayout.
        if (letter == null || !letter.equals(currentLetter)) {
            currentLetter = letter;
            updateLayout(getWidth(), getHeight());
        }
        // The listener is notified even when the letter is unchanged, with touched set to false.
        notifyLetterChanged(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        removeCallbacks(hideTask);
        // Disabling hides the bar immediately, while enabling does not show it again.
        if (!enabled) {
            setVisibility(View.GONE);
        }
    }

    /**
     * 设置索引字母
     *
     * @param indexStrs new index strings
     */
    public void setIndexStrings(List<String> indexStrs) {
        // Clearing the selection makes the first entry the selected one, or "#" when the list is
        // empty.
        currentLetter = null;
        indexStrings.clear();
        indexStrings.addAll(indexStrs);
        // 如果没有选中项,默认选中第一项
        if (null == currentLetter) {
            if (!indexStrs.isEmpty())
                currentLetter = (String) indexStrings.get(0);
            else
                currentLetter = "#";
        }
        // updateLayout runs from onSizeChanged, so the row metrics are recomputed only if the new
        // measure changes the view's size.
        requestLayout();
        invalidate();
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.letterListener = listener;
    }

    public void setTextSelectDrawable(Drawable drawable) {
        this.textSelectDrawable = drawable;
        invalidate();
    }

    public void setTextSize(int dp) {
        // The argument is converted from sp to pixels, and the layout is recomputed because the
        // row height depends on the text size.
        paint.setTextSize(DensityUtils.spToPx(getContext(), dp));
        updateLayout(getWidth(), getHeight());
    }

    public void setTextSelectDrawable(int drawableId) {
        setTextSelectDrawable(getResources().getDrawable(drawableId));
    }

}
