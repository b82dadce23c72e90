/*
 * The focus flags of a screen (base.BaseActivity): resumed follows onResume and onPause, active
 * says the screen was resumed with window focus, and awaitingFocus is set after the screen handed
 * focus away (a launched activity, a permission dialog) until the window gets focus again.
 */
package state;

public final class LifecycleState {
    public boolean resumed;
    public boolean active;
    public boolean awaitingFocus;
}
