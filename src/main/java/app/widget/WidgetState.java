/*
 * Mutable per-key widget state: cached ids, chosen views, last rebuild time and a pending-rebuild
 * flag.
 */
package app.widget;

import app.widget2.WidgetRemoteViews;

public final class WidgetState {
    public int[] appWidgetIds;
    public final String key;
    public boolean needsFullUpdate = true;
    public WidgetRemoteViews style;
    public long updateTime;

    public WidgetState(String key) {
        this.key = key;
    }
}
