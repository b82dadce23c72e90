/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 moved into
 * this package; it holds only the members the program calls. Consent is not required.
 */
package app.consent;

/** Where a consent status came from; code is its one-character form. */
public enum ConsentStatus {
    UNSET('-'), API('a'), MANIFEST('m'), TCF('t'), INITIALIZATION('i');

    public final char code;

    ConsentStatus(char code) {
        this.code = code;
    }
}
