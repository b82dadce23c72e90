/*
 * A listener that the merged effects handler (effects.MultiRoleHandler) stands for; nothing calls
 * a member of it.
 */
package app.task4;

public interface ChangeListener {
}
