/*
 * Stand-in for a component definition of the Firebase components library (Component), as the
 * program's merged component builders name it. Firebase is not present, so no registrar reads it.
 */
package ba;

import java.util.Set;

public final class ComponentDef {
    public final Set providedTypes;
    public final Set dependencies;
    public final int instantiation;
    public final int type;
    public final Object factory;
    public final Set publishedEvents;

    public ComponentDef(Set providedTypes, Set dependencies, int instantiation, int type, Object factory, Set publishedEvents) {
        this.providedTypes = providedTypes;
        this.dependencies = dependencies;
        this.instantiation = instantiation;
        this.type = type;
        this.factory = factory;
        this.publishedEvents = publishedEvents;
    }
}
