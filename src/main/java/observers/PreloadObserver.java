/*
 * Hears that preloaded media changed, so that what it shows can be refreshed.
 */
package observers;

public interface PreloadObserver {
    void refresh();
}
