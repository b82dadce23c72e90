/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 moved into
 * this package; it holds only the members the program calls. Consent is not required.
 */
package app.consent;

/** The kinds of consent a status is kept for. */
public enum ConsentType {
    AD_STORAGE, ANALYTICS_STORAGE
}
