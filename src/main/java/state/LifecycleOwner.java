/*
 * A screen that can tell whether it is in front with focus (isActive) and whether it is gone
 * (isDestroyed).
 */
package state;

public interface LifecycleOwner {

    boolean isActive();

    boolean isDestroyed();
}
