/*
 * Stand-in for the measurement service of Google Analytics for Firebase, holding only the member
 * the program reads (its task scheduler) and the check that a component was set up. Collection is
 * off: nothing is measured or uploaded.
 */
package service;

public class ServiceContainer {
    public TaskScheduler scheduler;

    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
