/*
 * Mutable per-size widget state used by AppWidgetsHelper: the classify name, a flag that stays
 * true until the first full redraw, the widget ids (null until fetched), the last full update time
 * and the style.
 */
package app.widget2;

public class WidgetClassify {

    private final String classify;
    private boolean enabled = true;
    private int[] widgetIds;
    private long lastUpdateTime;
    private Widget style;

    public WidgetClassify(String classify) {
        this.classify = classify;
    }

    public int[] getWidgetIds() {
        return widgetIds;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getClassify() {
        return classify;
    }

    public Widget getStyle() {
        return style;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Copies style, ids and time, but neither the name nor the enabled flag.
     */
    public void copyFrom(WidgetClassify widgetClassify) {
        this.style = widgetClassify.style;
        widgetIds = widgetClassify.widgetIds;
        this.lastUpdateTime = widgetClassify.lastUpdateTime;
    }

    public void setWidgetIds(int[] widgetIds) {
        this.widgetIds = widgetIds;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStyle(Widget style) {
        this.style = style;
    }
}
