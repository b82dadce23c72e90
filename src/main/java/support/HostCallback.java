/*
 * Hears the profile installer's diagnostics and its install result code.
 */
package support;

public interface HostCallback {
    void logCompressedDiagnostic();

    void logInstallResult(int code, Object data);
}
