/*
 * One decoder registered in a named bucket: the data class it reads, the resource class it makes,
 * and the decoder itself.
 */
package registry;

public final class RegistryEntry {
    public final Class dataClass;
    public final Class resourceClass;
    public final Object decoder;

    public RegistryEntry(Class dataClass, Class resourceClass, Object decoder) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.decoder = decoder;
    }
}
