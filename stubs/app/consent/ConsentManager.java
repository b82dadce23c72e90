/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 moved into
 * this package; it holds only the members the program calls. Consent is not required.
 */
package app.consent;

public class ConsentManager {

    public Object store;

    public Object state;

    public static Object initialize(ConsentStore a0) {
        return null;
    }

    public Object isReady() {
        return null;
    }

    public static Object validate(ConsentState a0) {
        return null;
    }

    public Object clock;

    public Object settings;
}
