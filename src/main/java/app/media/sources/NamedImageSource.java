/*
 * Extends the Uri image source contract with a title string for display.
 */
package app.media.sources;

public interface NamedImageSource extends ImageUriSource {
    String getTitle();
}
