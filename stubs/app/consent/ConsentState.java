/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 moved into
 * this package; it holds only the members the program calls. Consent is not required.
 */
package app.consent;

public class ConsentState {
    public final java.util.Deque<String> queue = new java.util.ArrayDeque<>();
    public final ConsentTimestamp timestamp = new ConsentTimestamp();
}
