/*
 * Measures and caches the horizontal space for a formatted duration label plus padding, adding an
 * icon and its spacing unless mode is 1.
 */
package lyric2;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import app.core2.ActivityTracker;
import app.core2.TimeUtils;

public final class LyricMeasure {
    public int mode;
    public Drawable icon;
    public int padding;
    public int cachedWidth;
    public final TextPaint paint;
    public float iconSpacing;

    public LyricMeasure() {
        cachedWidth = -1;
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1.0f);
    }

    public final int getWidth() {
        // -1 marks the width as unmeasured. With no application the method returns 0 without
        // caching, so a later call measures again. Example: a 40.6 px label with padding 8 gives
        // 48, and a 24 px icon with spacing 6.5 adds 30, for 78.
        if (this.cachedWidth == -1) {
            if (ActivityTracker.getInstance().getApplication() == null) {
                return 0;
            }
            String duration = TimeUtils.formatDuration(0L);
            this.cachedWidth = (int) (paint.measureText(duration) + this.padding);
            if (this.mode != 1) {
                Drawable drawable = this.icon;
                if (drawable != null) {
                    this.cachedWidth += (int) (((float) drawable.getBounds().width()) + this.iconSpacing);
                }
            }
        }
        return this.cachedWidth;
    }


}
