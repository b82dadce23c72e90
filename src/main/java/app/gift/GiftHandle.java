/*
 * What a GiftStore makes from a state: the channel the state's records go out through.
 */
package app.gift;

public interface GiftHandle {
}
