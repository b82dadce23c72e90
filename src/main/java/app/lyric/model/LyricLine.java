/*
 * Holds one timed lyric line (start time, text, index in the set) and a text layout that is built
 * on demand for drawing. updateLayout rebuilds the layout only when the key from createCacheKey
 * changes, and draw does nothing until a layout exists. copy carries only text, timing and index,
 * so a copy needs updateLayout before it draws.
 */
package app.lyric.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import app.lyric.render.LrcTextLayout;

import util.DensityUtils;

/**
 * 歌词行对象.
 */
public class LyricLine {
    /**
     * 对应index
     */
    private int index;

    /**
     * 开始时间.
     */
    private long beginTime;

    /**
     * 歌词内容.
     */
    private String text;

    private LrcTextLayout layout;

    private boolean highlighted;

    private boolean empty;

    private int startX;

    private int endX;

    private int ascent;

    /**
     * Last key passed to updateLayout; the same key on the next call keeps the current layout.
     */
    private String cacheKey;

    private int width;
    private int height;

    private LyricLine() {
    }

    public LyricLine(long begin) {
        this(begin, "");
    }

    public LyricLine(long begin, String content) {
        this.text = content;
        this.beginTime = begin;
        this.empty = TextUtils.isEmpty(text);
    }

    /**
     * Joins text size, align, max width, height and paint color, so size 42.0, align 1, width 600,
     * height 80 and color -1 give "42.0::1:600:80:-1"; line space and highlight state are not part
     * of it.
     */
    public static String createCacheKey(TextPaint textPaint, int align, int maxWidth, int height) {
        return textPaint.getTextSize() + "::" + align + ":" + maxWidth + ":" + height + ":" + textPaint.getColor();
    }

    public void updateLayout(TextPaint textPaint, boolean highlighted, int align, int maxWidth, int lineSpace, String cacheKey) {
        // The highlighted flag is recorded only on a rebuild, so a call with an unchanged key
        // leaves it as it was; width takes the font height, ascent the layout's total height and
        // height its line count.
        if (layout == null || !cacheKey.equals(this.cacheKey)) {
            this.width = DensityUtils.getFontHeight(textPaint);
            this.layout = new LrcTextLayout(textPaint, align, width, maxWidth, lineSpace);
            layout.setText(text);
            this.ascent = layout.getTotalHeight();
            this.height = layout.getLineCount();

            this.cacheKey = cacheKey;
            this.highlighted = highlighted;
        }
    }

    public LyricLine copy() {
        LyricLine lyricLine = new LyricLine();
        lyricLine.index = index;
        lyricLine.beginTime = beginTime;
        lyricLine.text = text;
        lyricLine.empty = empty;
        return lyricLine;
    }

    public void draw(Canvas canvas, float x, float y, Paint paint) {
        if (layout != null) {
            layout.drawLines(canvas, x, y, paint);
        }
    }

    public long getBeginTime() {
        return beginTime;
    }

    public int getEndX() {
        return endX;
    }

    /**
     * Integer division rounds down: startX 10 and endX 25 give 17.
     */
    public int getCenterX() {
        return (startX + endX) / 2;
    }

    /**
     * Moves in from startX by half of width, the font height set in updateLayout; getRightX moves
     * in from endX the same way.
     */
    public int getLeftX() {
        return startX + width / 2;
    }

    public int getAscent() {
        return ascent;
    }

    public int getIndex() {
        return index;
    }

    public int getRightX() {
        return endX - width / 2;
    }

    public String getText() {
        return text;
    }

    public int getStartX() {
        return startX;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndX(int endX) {
        this.endX = endX;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * empty follows the text so that findLine in LyricText can pass over blank lines.
     */
    public void setText(String text) {
        this.text = text;
        this.empty = TextUtils.isEmpty(text);
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    @Override
    public String toString() {
        return "LyricLine{" +
                "beginTime=" + beginTime +
                ", lyricText='" + text + '\'' +
                '}';
    }
}
