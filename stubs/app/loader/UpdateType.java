/*
 * Stand-in for the update type of Play in-app updates (AppUpdateOptions), under the name the
 * program's code gives it: code 0 is immediate, 1 flexible.
 */
package app.loader;

public final class UpdateType {
    public final int code;

    private UpdateType(int code) {
        this.code = code;
    }

    /** The type for an AppUpdateType value (0 flexible, 1 immediate). */
    public static UpdateType fromCode(int appUpdateType) {
        return new UpdateType(appUpdateType == 1 ? 0 : 1);
    }
}
