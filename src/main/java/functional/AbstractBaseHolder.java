/*
 * Package-private empty subclass of BaseHolder that adds no members.
 */
package functional;

abstract class AbstractBaseHolder extends BaseHolder {
}
