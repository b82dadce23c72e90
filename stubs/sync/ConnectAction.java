/*
 * Stand-in for the Firebase transport runtime's (datatransport) "wait for a network" step that R8
 * moved into this package: it keeps the uploader, the backend filter and the attempt number.
 * Nothing is sent.
 */
package sync;

import com.google.android.gms.internal.consent_sdk.c_2;

import transport.EventFilter;

public class ConnectAction implements Runnable {
    public final c_2 uploader;
    public final EventFilter filter;
    public final int attempt;

    public ConnectAction(c_2 uploader, EventFilter filter, int attempt) {
        this.uploader = uploader;
        this.filter = filter;
        this.attempt = attempt;
    }

    @Override
    public void run() {
    }
}
