/*
 * Describes a widget background: bgStyle -1 is none, 2 is a custom image at customPath, and any
 * other value is resolved with bgResIndex into bgColor. equals and hashCode compare only the
 * identifying fields, and isValid combines the color and the valid flag.
 */
package app.widget2;

public class WidgetStyle {

    private boolean valid;  // 如果是自定义图片，则需要判断图片是否是有效的
    private int bgStyle;
    private int bgResIndex;
    private int bgColor;
    private float bgAlpha;
    private String customPath;

    // bgStyle : -1表示空
    public static WidgetStyle create(int bgStyle, int bgResIndex, float bgAlpha) {
        WidgetStyle widgetStyle = new WidgetStyle();
        widgetStyle.setBgAlpha(bgAlpha);
        widgetStyle.setBgStyle(bgStyle);
        widgetStyle.setBgResIndex(bgResIndex);
        widgetStyle.setBgColor(AppWidgetsHelper2.getBackgroundResource(bgStyle, bgResIndex));
        return widgetStyle;
    }

    public static WidgetStyle createEmpty() {
        WidgetStyle widgetStyle = new WidgetStyle();
        widgetStyle.setBgStyle(-1);
        return widgetStyle;
    }

    /**
     * The valid flag is taken from the caller, and bgColor is left at 0.
     */
    public static WidgetStyle createCustom(String customPath, float bgAlpha, boolean valid) {
        WidgetStyle widgetStyle = new WidgetStyle();
        widgetStyle.setBgStyle(2);
        widgetStyle.setCustomPath(customPath);
        widgetStyle.setBgAlpha(bgAlpha);
        widgetStyle.setValid(valid);
        return widgetStyle;
    }

    public float getBgAlpha() {
        return bgAlpha;
    }

    public int getBgColor() {
        return bgColor;
    }

    /**
     * Alpha and color are ignored, so two custom styles with the same path but different alpha are
     * equal, and any two none styles are equal whatever their index.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        WidgetStyle other = (WidgetStyle) obj;
        if (bgStyle != other.bgStyle)
            return false;
        if (isCustom())
            return this.customPath != null && this.customPath.equals(other.customPath);
        if (isNone())
            return true;
        return bgResIndex == other.bgResIndex;

    }

    public int getBgResIndex() {
        return bgResIndex;
    }

    public int getBgStyle() {
        return bgStyle;
    }

    public String getCustomPath() {
        return customPath;
    }

    /**
     * Uses the same fields as equals; for example bgStyle 1 with index 3 gives 31 * 1 + 3 = 34.
     */
    @Override
    public int hashCode() {
        int result = bgStyle;
        if (isCustom()) {
            result = 31 * result + (customPath == null ? 0 : customPath.hashCode());
        } else if (!isNone()) {
            result = 31 * result + bgResIndex;
        }
        return result;
    }

    public boolean isNone() {
        return bgStyle == -1;
    }

    /**
     * For bgStyle 0 the result comes from isDefaultColor(bgColor); a none style with a path and
     * every custom style return the stored flag.
     */
    public boolean isValid() {
        //  none专辑封面时，如果自定义了背景格式则需要校验
        // none background 背景/封面，如果自定义了路径也要验证，如果没有自定义路径，则按颜色验证
        if (!isCustom()) {
            if (!isNone()) return AppWidgetsHelper2.isDefaultColor(bgColor);
            return (customPath == null || customPath.length() <= 0) ?
                    AppWidgetsHelper2.isDefaultColor(bgColor) : valid;
        }
        return valid;
    }

    public boolean isCustom() {
        return bgStyle == 2;
    }

    /**
     * The valid flag survives only from a custom source, so copying any other style sets it to
     * false.
     */
    public void copyFrom(WidgetStyle widgetStyle) {
        bgStyle = widgetStyle.getBgStyle();
        bgResIndex = widgetStyle.getBgResIndex();
        bgColor = widgetStyle.getBgColor();
        bgAlpha = widgetStyle.getBgAlpha();
        customPath = widgetStyle.getCustomPath();
        this.valid = widgetStyle.isCustom() && widgetStyle.isValid();
    }

    public void setBgAlpha(float bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgResIndex(int bgResIndex) {
        this.bgResIndex = bgResIndex;
    }

    public void setBgStyle(int bgStyle) {
        this.bgStyle = bgStyle;
    }


    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setCustomPath(String customPath) {
        this.customPath = customPath;
    }
}
