/*
 * Handles the confirm and back buttons of the widget configuration screen. Kind 0 settles the
 * custom background file and pushes the chosen background to the widget. It then finishes with
 * RESULT_OK, returning the widget id. Any other kind just goes back.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prisario.music.activity.ActivityWidgetConfig;

import app.task.PlayerQueueManager;
import app.widget.BackgroundStyle;
import app.widget.WidgetConfigState;
import app.widget.WidgetUtils;

public final class WidgetConfigClickListener implements View.OnClickListener {
    public final int kind;
    public final ActivityWidgetConfig activity;

    public WidgetConfigClickListener(ActivityWidgetConfig activityWidgetConfig, int kind) {
        this.kind = kind;
        this.activity = activityWidgetConfig;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                WidgetConfigState widgetConfigState = activity.widgetManager;
                BackgroundStyle backgroundStyle = widgetConfigState.backgroundTarget.style.background;
                // For a custom style, a stored custom path that differs from the style's current
                // path is passed to WidgetUtils.deleteIfUnused, and the previous path is cleared.
                // Other styles discard the custom background instead.
                if (backgroundStyle.isCustom()) {
                    String customPath = widgetConfigState.customBackgroundPath;
                    if (customPath != null && !customPath.equals(backgroundStyle.customPath)) {
                        WidgetUtils.deleteIfUnused(widgetConfigState.customBackgroundPath);
                    }
                    widgetConfigState.previousBackgroundPath = null;
                } else {
                    widgetConfigState.discardCustomBackground();
                }
                widgetConfigState.disabled = true;
                PlayerQueueManager.getInstance().widgetUpdater.saveStyle(widgetConfigState.backgroundTarget);
                Intent intent = new Intent();
                int widgetId = widgetConfigState.widgetId;
                // A widget id of 0 is left out of the result intent.
                if (widgetId != 0) {
                    intent.putExtra("appWidgetId", (widgetId));
                }
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            default:
                int defaultValue = ActivityWidgetConfig.DEFAULT_VALUE;
                activity.onBackPressed();
                break;
        }
    }
}
