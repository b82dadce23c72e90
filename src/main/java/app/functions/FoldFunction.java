/*
 * One step of a fold: takes the value accumulated so far and the next element, and returns the
 * new accumulated value.
 */
package app.functions;

public interface FoldFunction {
    Object apply(Object accumulated, Object value);
}
