/*
 * Stand-in for the logger of Google Analytics for Firebase measurement, as the service context
 * hands it out. Collection is off: nothing is logged or uploaded.
 */
package service;

public class AppLogger {
}
