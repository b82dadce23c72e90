/*
 * Registers back callbacks with the window on API 34 and up, where the gesture's progress is
 * reported; the older LegacyBackCallbackHelper stands for API 33.
 */
package app.backanim;

public class BackCallbackHelper {
}
