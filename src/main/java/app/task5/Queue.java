/*
 * A future whose listeners and waiting threads AppHelper's compare-and-set steps update.
 */
package app.task5;

public abstract class Queue {
}
