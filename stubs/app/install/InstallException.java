/*
 * Stand-in for com.google.android.play.core.install.InstallException of Play in-app updates,
 * under the name the program's code gives it: a failed update call with its error code (-9: the
 * Play Store's update service is not available).
 */
package app.install;

public class InstallException extends RuntimeException {
    public final int errorCode;

    public InstallException(int errorCode) {
        super("Install Error(" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
