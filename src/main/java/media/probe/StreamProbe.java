/*
 * Decides whether playback is free or limited by fetching a limit from the stream URL and
 * comparing it with the requested quality. The outcome is cached in the shared static probeState,
 * and every caller reads that value.
 */
package media.probe;

import http.HttpRequest;
import app.shortcut.ResourceLoader;
import app.widget4.MultiRoleHandler;

public abstract class StreamProbe {
    private static final int PROBE_LIMITED = 2;
    private static final int PROBE_UNKNOWN = 0;
    public static int probeState = 0;
    public static final Object stateLock = new Object();
    private static final int PROBE_FREE = 1;

    public static int checkPlayable(int quality, String streamUrl) {
        if (streamUrl == null) {
            return PROBE_FREE;
        }
        // The check is repeated under stateLock so only one caller fetches. A null result or a
        // limit of zero or less leaves the state at 0, so a later call fetches again. Once the
        // state is 1 or 2, it is returned for every later quality and URL.
        if (probeState == PROBE_UNKNOWN) {
            synchronized (stateLock) {
                if (probeState == PROBE_UNKNOWN) {
                    MultiRoleHandler parser = new MultiRoleHandler(19);
                    ProbeResult result = (ProbeResult) ResourceLoader.fetch(new HttpRequest(streamUrl, 10000, 10000, parser));
                    if (result != null && result.limit > 0) {
                        // Example: a limit of 720 with quality 1080 gives 1, and quality 480 gives
                        // 2.
                        probeState = quality >= result.limit ? PROBE_FREE : PROBE_LIMITED;
                    }
                }
            }
        }
        return probeState;
    }
}
