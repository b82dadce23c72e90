/*
 * Stand-in for the Firebase heartbeat controller that R8 moved into this package: built from its
 * dependencies, it records and sends nothing.
 */
package app.tabs;

import android.content.Context;

import java.util.concurrent.Executor;

public class IndicatorController {

    public IndicatorController(Context context, String persistenceKey, Object consumers, Object userAgentPublisher,
            Executor executor) {
    }
}
