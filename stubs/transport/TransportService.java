/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport) that R8 moved
 * into this package; it holds only the members the program calls. Nothing is sent.
 */
package transport;

import android.content.Context;

import destinations.Destinations;
import factory.FactoryConfig;

public class TransportService {
    private static final TransportService INSTANCE = new TransportService();

    /** Sets the runtime up for the application; nothing to set up here. */
    public static void initialize(Context context) {
    }

    public static TransportService getInstance() {
        return INSTANCE;
    }

    /** A factory for the destination; it supports no encoding, so no transport is made from it. */
    public FactoryConfig newFactory(Destinations destination) {
        return new FactoryConfig();
    }
}
