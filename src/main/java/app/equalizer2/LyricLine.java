/*
 * One line of a song's lyric: its start time in milliseconds (-1 for plain text before the first
 * time tag), its text and its place in the list. The scrolling drawer measures it through measure,
 * which wraps the text into a layout for the paint, width and alignment it is given and keeps the
 * layout until buildText gives another key, and then stores the line's vertical span in top and
 * bottom.
 */
package app.equalizer2;

import android.text.TextPaint;
import android.text.TextUtils;

import app.lyric.render.LrcTextLayout;
import util.DensityUtils;

public final class LyricLine {
    public int index;
    public long time;
    public String text;
    /**
     * True for a line without text; the time lookups skip it and the drawer gives it no height.
     */
    public boolean empty;
    public LrcTextLayout layout;
    /**
     * Whether the layout was measured with the current line's paint.
     */
    public boolean translated;
    public int top;
    public int bottom;
    /**
     * Height of the wrapped text, and gap the height of one row of the paint.
     */
    public int height;
    public int gap;
    public String key;

    public LyricLine() {
    }

    public LyricLine(long time) {
        this(time, "");
    }

    public LyricLine(long time, String text) {
        this.time = time;
        this.text = text;
        this.empty = TextUtils.isEmpty(text);
    }

    /**
     * The key of a layout: equal keys give the same wrapped rows.
     */
    public static String buildText(TextPaint paint, int width, int lineSpacing, int alignment) {
        return paint.getTextSize() + "::" + width + ":" + lineSpacing + ":" + alignment + ":" + paint.getColor();
    }

    public void measure(TextPaint paint, boolean current, int width, int lineSpacing, int alignment, String key) {
        if (layout == null || !key.equals(this.key)) {
            this.gap = DensityUtils.getFontHeight(paint);
            this.layout = new LrcTextLayout(paint, width, gap, lineSpacing, alignment);
            layout.setText(text);
            this.height = layout.getTotalHeight();
            this.key = key;
            this.translated = current;
        }
    }

    @Override
    public String toString() {
        return "LyricLine{time=" + time + ", text='" + text + "'}";
    }
}
