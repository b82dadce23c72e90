/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 moved into
 * this package; it holds only the members the program calls. Consent is not required.
 */
package app.consent;

public class ConsentStatus {

    public static Object API;

    public static Object UNSET;

    public static Object INITIALIZATION;

    public static Object MANIFEST;

    public static Object TCF;

    public Object code;
}
