/*
 * Declares a class with no fields, methods or behavior.
 */
package app.image;

public class EmptyPlaceholder {
}
