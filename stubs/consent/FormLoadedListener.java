/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 moved into
 * this package; it holds only the members the program calls. Consent is not required.
 */
package consent;

import com.google.android.gms.internal.consent_sdk.l_2;

public interface FormLoadedListener {
    /** The consent form was loaded and may be shown. */
    void onFormLoaded(l_2 consentForm);
}
