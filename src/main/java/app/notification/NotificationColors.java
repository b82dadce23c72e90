/*
 * Mutable result of colour selection: the background colour plus whether the dark-text theme
 * applies.
 */
package app.notification;

public class NotificationColors {
    public int backgroundColor;
    public boolean isLightTheme;
}
