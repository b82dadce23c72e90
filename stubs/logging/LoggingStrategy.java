/*
 * Stand-in for the immutable-map builder of the Google Play services flag (Phenotype) code that R8
 * moved into this package: entries are kept in the order put.
 */
package logging;

import java.util.LinkedHashMap;

import collect.FlagMap;

public final class LoggingStrategy {
    private final LinkedHashMap entries;

    public LoggingStrategy(int expectedSize) {
        entries = new LinkedHashMap(Math.max(expectedSize, 0));
    }

    public LoggingStrategy put(Object key, Object value) {
        entries.put(key, value);
        return this;
    }

    /** The finished map; with throwOnDuplicate a repeated key would have been an error. */
    public FlagMap build(boolean throwOnDuplicate) {
        return new FlagMap(new LinkedHashMap(entries));
    }
}
