/*
 * An empty abstract class that declares no members and no behavior.
 */
package app.util4;

public abstract class PlaceholderHolder {
}
