/*
 * Stand-in for the upload scheduler configuration of the Firebase transport runtime (datatransport)
 * that R8 moved into this package: a clock and the FlagConfig of each priority. Nothing is sent.
 */
package app.scheduling;

import java.util.Map;

public final class PriorityMap {
    public final Object clock;
    public final Map configs;

    public PriorityMap(Object clock, Map configs) {
        this.clock = clock;
        this.configs = configs;
    }
}
