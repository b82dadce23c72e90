/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 moved into
 * this package; it holds only the members the program calls. Consent is not required.
 */
package app.consent;

import app.measurement.UploadService;

public class ConsentManager {
    public ConsentStore store;
    public ConsentState state;
    public Object clock;
    public UploadService.Config settings;

    public static Object initialize(ConsentStore a0) {
        return null;
    }

    /** Nothing waits on consent here. */
    public boolean isReady() {
        return true;
    }

    public static Object validate(ConsentState a0) {
        return null;
    }
}
