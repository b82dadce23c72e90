/*
 * Stand-in for the clock and executor source of Google Analytics for Firebase measurement, as the
 * service context hands it out. Collection is off.
 */
package exec;

public class ExecutorFactory {
}
