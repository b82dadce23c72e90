/*
 * Single-method contract testing an object and returning true or false.
 */
package app.core2;

public interface Predicate {
    boolean test(Object value);
}
