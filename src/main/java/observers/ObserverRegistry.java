/*
 * The library scanners that are live while the app has clients: the media scanner joins when the
 * player's services are set up and leaves on teardown, and requestScan asks each live one to
 * scan again.
 */
package observers;

import app.scan.ScanRequester;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ObserverRegistry {
    private static final CopyOnWriteArrayList<ScanRequester> requesters = new CopyOnWriteArrayList<>();

    private ObserverRegistry() {
    }

    public static void register(ScanRequester requester) {
        requesters.addIfAbsent(requester);
    }

    public static void unregister(ScanRequester requester) {
        requesters.remove(requester);
    }

    public static void requestScan() {
        for (ScanRequester requester : requesters) {
            requester.requestScan();
        }
    }
}
