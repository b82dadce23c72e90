/*
 * Carries the numeric limit parsed from a probe response; checkPlayable ignores values of zero or
 * below.
 */
package media.probe;

public final class ProbeResult {
    public int limit;
}
