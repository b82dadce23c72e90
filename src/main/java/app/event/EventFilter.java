/*
 * Decides for each AppEvent whether to accept it.
 */
package app.event;

public interface EventFilter {
    boolean accept(AppEvent appEvent);
}
