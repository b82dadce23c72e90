/*
 * Stand-in for the component builder of the Firebase transport runtime (datatransport) that R8
 * moved into this package; it holds only the member the program implements: building the
 * runtime's object graph from the context the builder holds. Nothing is sent.
 */
package factory;

public interface CompositionFactory {

    /** Builds the runtime component; throws IllegalStateException when no context is set. */
    Object buildGraph();
}
