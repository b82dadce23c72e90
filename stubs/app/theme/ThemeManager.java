/*
 * Stand-in for a player component of the Google Mobile Ads SDK that the renaming put under this
 * name (not the program's theme manager): it holds the SDK player's event listener, which
 * app.task.CallbackRunnable type 1 reads to send an analytics event. Nothing sets it here.
 */
package app.theme;

public class ThemeManager {
    public Object eventListener;
}
