package functional;

/**
 * Base of the wrappers (AbstractWrapper); its subclass adds no members and nothing calls one.
 */
public abstract class BaseWrapper {
}
