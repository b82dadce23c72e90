/*
 * Single-method contract mapping one input object to an output object.
 */
package app.core2;

public interface Transformer {
    Object transform(Object input);
}
