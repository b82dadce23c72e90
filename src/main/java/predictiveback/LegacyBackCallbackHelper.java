/*
 * Registers back callbacks with the window on API 33, which reports the back press but not the
 * gesture's progress.
 */
package predictiveback;

public class LegacyBackCallbackHelper {
}
