/*
 * Single-method contract reporting whether a given object matches.
 */
package app.core2;

public interface Matcher2 {
    boolean matches(Object firstArg);
}
