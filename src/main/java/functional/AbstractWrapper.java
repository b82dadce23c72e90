/*
 * Empty abstract subclass of BaseWrapper that adds no members.
 */
package functional;

public abstract class AbstractWrapper extends BaseWrapper {
}
