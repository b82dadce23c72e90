/*
 * Holds the lyric bar's look and placement as read from preferences; getResolvedYRatio turns a
 * negative y ratio into one that puts the bar just below the status bar.
 */
package app.lyric.statusbar;

import android.app.Application;

import app.core2.ActivityTracker;
import app.core2.ViewUtils;

public final class LyricStyle
{
    public float xRatio;
    public float yRatio;
    public float widthRatio;
    public float fontSize;
    public float alpha;
    public boolean enabled;
    public int textColor;
    public int gravity;
    public int contentType;
    public boolean clickable;
    public boolean showWhenPaused;

    public final float getResolvedYRatio()
    {
        float value = this.yRatio;
        // For a 60 px status bar, a 2000 px screen and a dpToPx result of 17, this gives 60 /
        // 1983, about 0.03; with no application it returns 0.
        if (value < 0.0F)
        {
            Application app = ActivityTracker.getInstance().getApplication();
            if (app == null) return 0.0F;
            float availableHeight = (float) ViewUtils.getScreenHeight(app) - (float) ViewUtils.dpToPx(app, 8.0f + this.fontSize);
            value = (float) ViewUtils.getStatusBarHeight(app) / availableHeight;
        }

        return value;
    }
}
