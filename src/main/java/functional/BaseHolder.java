/*
 * Base of the holders (AbstractBaseHolder); its subclasses add no members and nothing calls one.
 */
package functional;

abstract class BaseHolder {
}
