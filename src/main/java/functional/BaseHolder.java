package functional;

/**
 * Base of the holders (AbstractBaseHolder); its subclasses add no members and nothing calls one.
 */
abstract class BaseHolder {
}
