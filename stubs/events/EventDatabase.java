/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport) that R8 moved
 * into this package; it holds only the members the program calls. Nothing is sent.
 */
package events;

import support.Component;
import actions.ActionRunnable;
import inject.ValueSource;

public class EventDatabase {

    public EventDatabase(Component a0, ActionRunnable a1, EventQueryParams a2, EventSchema a3, ValueSource a4) {
    }
}
