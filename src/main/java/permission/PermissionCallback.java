/*
 * Delivers a single boolean outcome to the implementer through onResult.
 */
package permission;

public interface PermissionCallback {
    void onResult(boolean granted);
}
