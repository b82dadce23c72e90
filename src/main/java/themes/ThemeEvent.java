/*
 * Tells the theme screen that its theme lists changed, so it loads them again.
 */
package themes;

public final class ThemeEvent {
}
