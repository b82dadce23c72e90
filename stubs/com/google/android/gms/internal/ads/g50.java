/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class g50 {

    public Holder c = new Holder();

    /** Reaches the shared ads state whose d holds the rewarded configuration. */
    public static class Holder {
        public State a = new State();
    }

    public static class State {
        public java.util.concurrent.atomic.AtomicReference d = new java.util.concurrent.atomic.AtomicReference();
    }

    /** Finds the mediation adapter of a network. */
    public interface AdapterFinder {
        yl0 a(String network, org.json.JSONObject config);
    }

    public AdapterFinder d;

    public android.content.Context a;
}
