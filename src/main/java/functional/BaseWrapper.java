/*
 * Base of the wrappers (AbstractWrapper); its subclass adds no members and nothing calls one.
 */
package functional;

public abstract class BaseWrapper {
}
