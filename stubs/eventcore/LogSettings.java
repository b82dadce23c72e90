/*
 * Stand-in for the logging switch of the ad SDK's event-upload core.
 */
package eventcore;

public final class LogSettings {
    public static boolean enabled;

    private LogSettings() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
