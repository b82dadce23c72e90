/*
 * Stand-in for an internal class of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: it knows no app, so nothing is stored.
 */
package app.measurement;

/** The measurement engine that stores conditional properties per app. */
public class MeasurementEngine {
    public void ensureStarted() {
    }

    /** No app is known here. */
    public AppInfo getAppInfo(String appId) {
        return null;
    }

    public void setConditionalProperty(ConditionalProperty property, AppInfo appInfo) {
    }

    public void clearConditionalProperty(ConditionalProperty property, AppInfo appInfo) {
    }
}
