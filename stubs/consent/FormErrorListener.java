/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 moved into
 * this package; it holds only the members the program calls. Consent is not required.
 */
package consent;

import com.google.android.gms.internal.consent_sdk.l1_2;

public interface FormErrorListener {
    /** The consent form could not be loaded: the error's code and message. */
    void onFormError(l1_2 error);
}
