/*
 * Something that can be asked to scan the music library again; the request is queued and
 * throttled by the implementer.
 */
package app.scan;

public interface ScanRequester {
    void requestScan();
}
