/*
 * Holds the app version number read from the update XML; defaults to 0.
 */
package app.update;

public class AppVersionInfo {
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
