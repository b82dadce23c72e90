/*
 * Public empty abstract subclass of AbstractBaseHolder, adding no members.
 */
package functional;

public abstract class AbstractValueHolder extends AbstractBaseHolder {
}
