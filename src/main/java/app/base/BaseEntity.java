/*
 * Empty abstract class that declares no state or behavior for subclasses.
 */
package app.base;

public abstract class BaseEntity {
}
