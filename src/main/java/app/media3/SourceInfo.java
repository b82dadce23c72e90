/*
 * A library or platform component and its version, as reported with the app's diagnostics (for
 * example a library name and the target SDK, the device type or the installer package).
 */
package app.media3;

public final class SourceInfo {
    public final String name;
    public final String version;

    public SourceInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
