/*
 * Callback for changes to whether desktop lyrics are shown and whether they are locked.
 */
package app.renrevik;

public interface LyricsListener {
    void onShowChanged(boolean shown);
    void onLockChanged(boolean locked);
}
