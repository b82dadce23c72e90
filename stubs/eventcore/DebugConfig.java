/*
 * Stand-in for the debug switch of the ad SDK's event-upload core: debug output stays off.
 */
package eventcore;

public final class DebugConfig {
    public static boolean enabled = false;

    private DebugConfig() {
    }
}
