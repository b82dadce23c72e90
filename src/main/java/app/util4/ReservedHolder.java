/*
 * Declares an empty abstract class with no members or behavior.
 */
package app.util4;

public abstract class ReservedHolder {
}
