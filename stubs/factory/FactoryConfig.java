/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport) that R8 moved
 * into this package; it holds only the members the program calls. Nothing is sent.
 */
package factory;

import java.util.Collections;
import java.util.Set;

import transport.EventFilter;
import transport.EventRuntime;

public class FactoryConfig {
    /** The encodings the destination accepts, where events go and the runtime that sends them. */
    public Set encodings = Collections.emptySet();
    public EventFilter target;
    public EventRuntime service;
}
