/*
 * Holds one widget background: a bundled drawable picked by style and index, a user image by path
 * (style 2), or no background (style -1), together with an alpha and a dark flag. ofResource looks
 * the drawable up in WidgetUtils.BACKGROUND_RESOURCES, and ofCustom builds the image variant.
 * equals and hashCode compare only the fields that identify which background was chosen.
 */
package app.widget;

import audio.mp3.music.player.R;

import app.callbacks2.PlaybackHelper;

import util.StringUtils;

import app.core2.AppLog;

public final class BackgroundStyle {
    public int resId;
    public int resIndex;
    public int style;
    public String customPath;
    public float alpha;
    public boolean dark;

    /**
     * Scans the first 27 rows of BACKGROUND_RESOURCES for a row whose first two cells equal style
     * and resIndex, and takes the third cell as resId. Styles 2 and -1 skip the scan and keep
     * resId 0.
     */
    public static BackgroundStyle ofResource(float alpha, int style, int resIndex) {
        BackgroundStyle backgroundStyle = new BackgroundStyle();
        backgroundStyle.alpha = alpha;
        backgroundStyle.style = style;
        backgroundStyle.resIndex = resIndex;
        int resId = 0;
        if (style != 2 && style != -1) {
            int index = 0;
            while (true) {
                // No row matched. When the AppLog flag is set, the error helper is called and null
                // is returned; otherwise widget_color_bg_006 is used.
                if (index >= 27) {
                    if (AppLog.inCompany) {
                        PlaybackHelper.throwIllegalArgumentMessage(StringUtils.concat("no resource found with style :", style, " index :", resIndex));
                        return null;
                    }
                    resId = R.drawable.widget_color_bg_006;
                    break;
                } else {
                    if (style == WidgetUtils.BACKGROUND_RESOURCES[index][0] && resIndex == WidgetUtils.BACKGROUND_RESOURCES[index][1]) {
                        resId = WidgetUtils.BACKGROUND_RESOURCES[index][2];
                        break;
                    }
                    index++;
                }
            }
        }
        backgroundStyle.resId = resId;
        return backgroundStyle;
    }

    public static BackgroundStyle ofCustom(String customPath, float alpha, boolean dark) {
        BackgroundStyle backgroundStyle = new BackgroundStyle();
        backgroundStyle.style = 2;
        backgroundStyle.customPath = customPath;
        backgroundStyle.alpha = alpha;
        backgroundStyle.dark = dark;
        return backgroundStyle;
    }

    public final boolean isNone() {
        return this.style == -1;
    }

    /**
     * Custom images, and no-background styles that still carry a path, use the stored dark flag.
     * Bundled drawables count as dark only for widget_color_bg_012.
     */
    public final boolean isDarkBackground() {
        if (isCustom() || (isNone() && this.customPath != null && this.customPath.length() > 0)) {
            return this.dark;
        }
        return this.resId == R.drawable.widget_color_bg_012;
    }

    public final boolean isCustom() {
        return this.style == 2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Alpha, resId and dark are ignored. Two custom styles match by path, two no-background
        // styles always match, and other styles match by resIndex; hashCode follows the same
        // split.
        BackgroundStyle backgroundStyle = (BackgroundStyle) obj;
        if (this.style != backgroundStyle.style) {
            return false;
        }
        if (isCustom()) {
            String path = this.customPath;
            return path != null && path.equals(backgroundStyle.customPath);
        }
        if (isNone()) {
            return true;
        }
        return this.resIndex == backgroundStyle.resIndex;
    }

    public final void copyFrom(BackgroundStyle backgroundStyle) {
        this.style = backgroundStyle.style;
        this.resIndex = backgroundStyle.resIndex;
        this.resId = backgroundStyle.resId;
        this.alpha = backgroundStyle.alpha;
        this.customPath = backgroundStyle.customPath;
        // The dark flag is kept only when the source is custom; any other source leaves it false.
        this.dark = backgroundStyle.isCustom() && backgroundStyle.isDarkBackground();
    }

    @Override
    public final int hashCode() {
        int hash = this.style;
        if (isCustom()) {
            String path = this.customPath;
            return hash * 31 + (path == null ? 0 : path.hashCode());
        }
        return !isNone() ? (hash * 31) + this.resIndex : hash;
    }
}
