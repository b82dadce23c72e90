/*
 * Base for home-screen widget providers that share one WidgetUpdater held by PlayerQueueManager.
 * Each subclass supplies a key that selects its WidgetState and its set of placed widget ids. On
 * deletion the stored ids are re-read without redrawing. On update they are re-read, and the
 * widget is redrawn only when at least one remains and the set differs from before.
 */
package app.widget3;

import app.task.PlayerQueueManager;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.widget.WidgetState;
import app.widget.WidgetUpdater;

import java.util.Arrays;

import app.core2.AppLog;

public abstract class BaseWidgetProvider extends AppWidgetProvider {
    /**
     * Key passed to WidgetUpdater to find this provider's state and look up its placed widget ids.
     */
    public abstract String getWidgetKey();

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int i, Bundle bundle) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, i, bundle);
        boolean inCompany = AppLog.inCompany;
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        WidgetUpdater widgetUpdater = PlayerQueueManager.getInstance().widgetUpdater;
        String widgetKey = getWidgetKey();
        WidgetState widgetState = widgetUpdater.findWidgetState(widgetKey);
        // After deletion the ids are re-read so the state no longer lists removed widgets; no
        // redraw happens here.
        widgetState.appWidgetIds = widgetUpdater.getWidgetIds(widgetKey);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean inCompany = AppLog.inCompany;
        super.onReceive(context, intent);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        boolean inCompany = AppLog.inCompany;
        WidgetUpdater widgetUpdater = PlayerQueueManager.getInstance().widgetUpdater;
        String widgetKey = getWidgetKey();
        widgetUpdater.getClass();
        WidgetState widgetState = widgetUpdater.findWidgetState(widgetKey);
        // The old ids must be captured before they are overwritten, since the comparison below
        // needs them.
        int[] previousIds = widgetState.appWidgetIds;
        int[] widgetIds = widgetUpdater.getWidgetIds(widgetKey);
        widgetState.appWidgetIds = widgetIds;
        // only refresh when the set of placed widgets has changed
        if (widgetIds.length <= 0 || Arrays.equals(widgetIds, previousIds)) {
            // For example, stored ids [5] and current ids [5, 9] lead to a redraw, while current
            // ids [5] or an empty array return here.
            return;
        }
        widgetUpdater.updateWidget(widgetState);
    }
}
