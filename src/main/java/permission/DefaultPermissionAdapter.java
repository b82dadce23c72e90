/*
 * Fallback when no device check in createForCurrentRom matches; inherits all defaults.
 */
package permission;

public class DefaultPermissionAdapter extends PermissionAdapter {

}
