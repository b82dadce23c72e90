/*
 * A source whose current state can be copied out at once (the snapshot ComponentHolder's kind 10
 * keeps beside a counter pair).
 */
package streams;

public interface StateSource {
    Object snapshot();
}
