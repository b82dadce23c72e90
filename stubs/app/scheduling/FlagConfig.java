/*
 * Stand-in for a per-priority upload schedule of the Firebase transport runtime (datatransport)
 * that R8 moved into this package: the delay, the longest allowed delay and the device flags.
 * Nothing is sent.
 */
package app.scheduling;

import java.util.Set;

public final class FlagConfig {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set flags;

    public FlagConfig(long delta, long maxAllowedDelay, Set flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
