/*
 * How a shared file's Uri is resolved: mode 1 skips the media-store query, mode 2 skips copying the
 * content into the cache; transformer turns the intent into its Uri, and cachePath is where a
 * copied file went.
 */
package strategies;

public final class LoggingStrategy {
    public final int mode;
    public final byte flags;
    public Object transformer;
    public Object cachePath;

    public LoggingStrategy(int mode, byte flags) {
        this.mode = mode;
        this.flags = flags;
    }
}
