/*
 * Declares no fields or methods, so instances differ only by identity.
 */
package app.model;

public class MarkerHolder {
}
