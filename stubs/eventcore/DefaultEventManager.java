/*
 * Stand-in for the event manager of the ad SDK's event-upload core: built from the app's
 * configuration, it takes no event, so nothing is queued or uploaded.
 */
package eventcore;

import android.content.Context;

import app.event.AppEvent;
import app.event.AppEventManager;
import app.event.EventFilter;

public final class DefaultEventManager implements EventFilter {
    public final Context context;
    public final AppEventManager.Builder builder;

    public DefaultEventManager(Context context, AppEventManager.Builder builder) {
        this.context = context;
        this.builder = builder;
    }

    @Override
    public boolean accept(AppEvent appEvent) {
        return false;
    }
}
