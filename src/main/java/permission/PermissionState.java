/*
 * Holds the immutable result of one permission check: a status, a user-facing message, the request
 * code of the queried permission and the flags of what is missing. The factories either copy the
 * request code into flags or take flags separately.
 */
package permission;

import android.app.Application;

import com.lb.library.AppActivityTracker;

public class PermissionState {
    // 0 means granted
    private final int status;
    private final String message;
    private final int requestCode;
    /**
     * May differ from requestCode; e.g. lock screen (4) lacking only overlay has flags 2.
     */
    private final int flags;

    private PermissionState(int status, String message, int requestCode, int flags) {
        this.status = status;
        this.message = message;
        this.requestCode = requestCode;
        this.flags = flags;
    }

    public static PermissionState of(int status, String message, int requestCode) {
        // Flags equal the request code.
        return new PermissionState(status, message, requestCode, requestCode);
    }

    public static PermissionState ofFlags(int status, String message, int requestCode, int flags) {
        return new PermissionState(status, message, requestCode, flags);
    }

    public static PermissionState ofDefault(int requestCode) {
        // Status 0; the message is built from the Application held by AppActivityTracker, so no
        // Context argument is needed.
        Application application = AppActivityTracker.getInstance().getApplication();
        return new PermissionState(0, PermissionAdapter.describePermissions(application, requestCode), requestCode, requestCode);
    }

    public String getMessage() {
        return message;
    }

    public int getFlags() {
        return flags;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getStatus() {
        return status;
    }

}
