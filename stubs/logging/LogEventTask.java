/*
 * Stand-in for the event-logging task of Google Analytics for Firebase measurement that R8 moved
 * into this package: collection is off, so running it records nothing.
 */
package logging;

import android.os.Bundle;

public class LogEventTask implements Runnable {
    public LogEventTask(Object logger, String appId, String name, Bundle bundle) {
    }

    @Override
    public void run() {
    }
}
