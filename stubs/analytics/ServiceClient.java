/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package analytics;

import service.ServiceRunnable;

public class ServiceClient {

    public Object checkOnWorkerThread() {
        return null;
    }

    public Object checkInitialized() {
        return null;
    }

    public AppMetadata getAppMetadata(boolean a0) {
        return null;
    }

    public Object runOnService(ServiceRunnable a0) {
        return null;
    }
}
