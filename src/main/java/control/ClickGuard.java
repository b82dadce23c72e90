/*
 * A guard that blocks clicks while locked; TaskRunner kind 9 unlocks it after its delay.
 */
package control;

public final class ClickGuard {
    public boolean locked;
}
