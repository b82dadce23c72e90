/*
 * Draws the lyric seek indicator: a play icon, the start time of the lyric line under the view's
 * vertical centre, and a faint guide line, laid out for three alignment codes. adjustBounds
 * shrinks the lyric text area by a cached reserved width so that text stays clear of the
 * indicator. drawIndicator draws nothing until initResources has loaded the icon.
 */
package app.lyric.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import androidx.core.graphics.drawable.DrawableCompat;

import audio.mp3.music.player.R;

import app.lyric.model.LyricLine;
import app.lyric.model.LyricText;

import com.lb.library.AppActivityTracker;

import app.util4.DateUtil;
import util.DensityUtils;

import res.DrawableLoader;

public class LrcDefaultIndicator implements LrcIndicatorRenderer {

    private float iconMargin;
    private Drawable icon;
    private final Paint paint;
    private int padding;
    private int align;
    /**
     * -1 marks the reserved width as not yet measured. Only setAlignment and setTextSize reset it
     * to -1.
     */
    private int cachedWidth = -1;

    public LrcDefaultIndicator() {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
    }

    private int getReservedWidth() {
        if (cachedWidth == -1) {
            if (AppActivityTracker.getInstance().getApplication() == null) {
                return 0;
            }
            // The width is a zero-duration string plus padding, with the icon width and margin
            // added unless align is 1. While no Application is available, nothing is cached, so a
            // later call measures again.
            cachedWidth = (int) (paint.measureText(DateUtil.formatDuration(0)) + padding);
            if (align != 1 && icon != null) {
                cachedWidth += (int) (icon.getBounds().width() + iconMargin);
            }
        }
        return cachedWidth;
    }

    @Override
    public void setMode(int align) {

    }

    @Override
    public void setAlignment(int align) {
        this.align = align;
        cachedWidth = -1;
    }

    @Override
    public void drawIndicator(Canvas canvas, Rect bound, float scroll, LyricText line) {
        // The line is looked up in content coordinates by subtracting the scroll offset from the
        // bound's centre Y.
        LyricLine lyricLine = line.findLineAtPosition(bound.centerY() - scroll, false);
        if (icon == null || lyricLine == null) {
            return;
        }
        // A negative begin time gives an empty label, but the icon and the guide line are still
        // drawn.
        String lineTime = lyricLine.getBeginTime() >= 0 ? DateUtil.formatDuration(lyricLine.getBeginTime()) : "";
        float timeWidth = paint.measureText(lineTime);
        Rect bounds = icon.getBounds();
        float textX, startX, startY, endX, endY;
        if (align == 0) {
            // Example for align 0 with a bound from 0 to 1000, padding 48, icon 54, margin 24 and
            // a 100 px label: the icon's left edge is 898, the label x is 774, and the line runs
            // from 48 to 750.
            bounds.offsetTo(bound.right - bounds.width() - padding, bound.centerY() - bounds.height() / 2);
            startX = bound.left + padding;
            startY = bound.centerY();
            textX = bounds.left - timeWidth - iconMargin;
            endX = textX - iconMargin;
            endY = startY;
        } else if (align == 2) {
            bounds.offsetTo(bound.left + padding, bound.centerY() - bounds.height() / 2);
            textX = bounds.right + iconMargin;
            startX = iconMargin + (timeWidth + textX);
            startY = bound.centerY();
            endX = bound.right - padding;
            endY = startY;
        } else {
            bounds.offsetTo(bound.right - bounds.width() - padding, bound.centerY() - bounds.height() / 2);
            textX = bound.left + padding;
            startX = iconMargin + (timeWidth + textX);
            startY = bound.centerY();
            endX = bounds.left - iconMargin;
            endY = startY;
        }
        icon.setBounds(bounds);
        // 204 is 80% alpha for the icon and the time label, and the guide line uses 51, which is
        // 20%. These values override any alpha that setColor gave the paint.
        icon.setAlpha(204);
        icon.draw(canvas);
        float baseline = bound.centerY();
        paint.setAlpha(204);
        canvas.drawText(lineTime, textX, DensityUtils.getTextBaseline(paint, baseline), paint);
        paint.setAlpha(51);
        canvas.drawLine(startX, startY, endX, endY, paint);
    }

    @Override
    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        cachedWidth = -1;
    }

    @Override
    public void setColor(int color) {
        paint.setColor(color);
        if (icon != null) {
            DrawableCompat.setTint(icon, color);
        }
    }

    @Override
    public void adjustBounds(Rect rect) {
        if (align == 0) {
            rect.right -= getReservedWidth();
        } else if (align == 2) {
            rect.left += getReservedWidth();
        } else {
            // Alignment codes other than 0 and 2 split the reserved width evenly across both
            // sides.
            rect.inset(getReservedWidth() / 2, 0);
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Rect mBorderPadding, float mLineHeightHalf, LyricText lyricLines) {

    }

    @Override
    public void initResources(Context context) {
        // The icon is loaded once at 18 dp and tinted with the paint's current colour, so a colour
        // set before this call still applies.
        if (icon == null) {
            Drawable vector_lyric_play = DrawableLoader.getDrawable(context, R.drawable.vector_lyric_play);
            icon = vector_lyric_play;
            int px = DensityUtils.dpToPx(context, 18);
            icon.setBounds(0, 0, px, px);
            int color = paint.getColor();
            DrawableCompat.setTint(icon, color);
        }
        // An iconMargin of 0 serves as the not-yet-initialised flag for both padding and margin.
        if (iconMargin == 0) {
            padding = DensityUtils.dpToPx(context, 16);
            iconMargin = DensityUtils.dpToPx(context, 8);
        }
    }
}
