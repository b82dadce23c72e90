/*
 * The two forms a downloaded animation is cached in, each with its file extension.
 */
package app.dispatch;

public enum CacheFormat {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    CacheFormat(String extension) {
        this.extension = extension;
    }
}
