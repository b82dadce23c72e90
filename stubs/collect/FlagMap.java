/*
 * Stand-in for the immutable map of the Google Play services flag (Phenotype) code that R8 moved
 * into this package: the flag values by name, in insertion order, read only.
 */
package collect;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class FlagMap extends AbstractMap {
    public static final FlagMap EMPTY = new FlagMap(new LinkedHashMap());

    private final Map entries;

    public FlagMap(LinkedHashMap entries) {
        this.entries = Collections.unmodifiableMap(entries);
    }

    @Override
    public Set entrySet() {
        return entries.entrySet();
    }
}
