/*
 * Stand-in for a Firebase components factory product that R8 moved into this package. It does
 * nothing here.
 */
package y3;

public class BackgroundTaskFactory {
}
