/*
 * Holds the observer that the preloading of ad videos refreshes once a video is registered; null
 * while no screen observes it.
 */
package colors;

import observers.PreloadObserver;

public final class ColorUtils {
    public static volatile PreloadObserver observer;

    private ColorUtils() {
    }
}
