/*
 * Stand-in for the set-up step of the ad SDK's event-upload core. It only keeps the application
 * context; nothing is stored or sent.
 */
package eventcore;

import android.content.Context;

public final class EventInitializer {
    public static Context context;

    private EventInitializer() {
    }

    public static void initialize(Context context) {
        EventInitializer.context = context.getApplicationContext();
    }
}
