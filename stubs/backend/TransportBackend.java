/*
 * Stand-in for the log transport backend of Google's datatransport library (CctTransportBackend),
 * under the name the program's code gives it: the read timeout of an upload and the encoder of its
 * requests. Nothing is uploaded here; no backend is made.
 */
package backend;

import app.store.AppStore;

public class TransportBackend {
    public int readTimeout = 40000;
    public AppStore dataEncoder;
}
