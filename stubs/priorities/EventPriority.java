/*
 * Stand-in for the event priority of the Firebase transport runtime (datatransport) that R8 moved
 * into this package. Nothing is sent.
 */
package priorities;

public enum EventPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
