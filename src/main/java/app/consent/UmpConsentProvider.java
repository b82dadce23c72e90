/*
 * Implements ConsentSdk on Google's User Messaging Platform. Each call fetches the activity's
 * ConsentInformation, and UMP callbacks are turned into the interface's callbacks, with each UMP
 * FormError reduced to its code and message. Request parameters carry the under-age tag and, in
 * test mode, debug settings that make this device appear to be in the EEA. The loaded ConsentForm
 * leaves as an Object and is cast back in showForm.
 */
package app.consent;

import android.app.Activity;

import app.ads2.AdManager;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

final class UmpConsentProvider implements ConsentSdk {

    private static ConsentInformation getConsentInformation(Activity activity) {
        return UserMessagingPlatform.getConsentInformation(activity);
    }

    private static ConsentRequestParameters buildRequestParameters(Activity activity, ConsentOptions option) {
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        builder.setTagForUnderAgeOfConsent(option.getTagForUnderAge());
        // getTestMode is false whenever Logger.enabled is false, so debug settings are added only
        // while logging is on.
        if (option.getTestMode()) {
            // Registers this device by the id AdManager supplies, so the EEA debug geography
            // applies to it.
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId(AdManager.getDeviceId(activity)).build();
            builder.setConsentDebugSettings(debugSettings);
        }
        return builder.build();
    }

    @Override
    public boolean canRequestAds2(Activity activity) {
        return getConsentInformation(activity).canRequestAds();
    }

    @Override
    public int getConsentStatus2(Activity activity) {
        // Returns UMP's raw status int; UmpHelper compares it with 2, which its comment names
        // REQUIRED.
        return getConsentInformation(activity).getConsentStatus();
    }

    @Override
    public boolean isFormAvailable(Activity activity) {
        return getConsentInformation(activity).isConsentFormAvailable();
    }

    @Override
    public void loadForm(Activity activity, FormLoadCallback onLoaded, ErrorCallback onError) {
        // The form reaches the caller untyped; only showForm casts it back to ConsentForm.
        UserMessagingPlatform.loadConsentForm(activity, consentForm -> onLoaded.onLoaded(consentForm), formError -> onError.onError(formError.getErrorCode(), formError.getMessage()));
    }

    @Override
    public void requestConsentUpdate(Activity activity, ConsentOptions option, Runnable onSuccess, ErrorCallback onError) {
        ConsentInformation consentInformation = getConsentInformation(activity);
        ConsentRequestParameters requestParameters = buildRequestParameters(activity, option);
        consentInformation.requestConsentInfoUpdate(activity, requestParameters, () -> onSuccess.run(), requestError -> onError.onError(requestError.getErrorCode(), requestError.getMessage()));
    }

    @Override
    public void showForm(Object formObject, Activity activity, DismissCallback onDismissed) {
        ((ConsentForm) formObject).show(activity, dismissError -> {
            // A null dismiss error means a normal close; in that case the code 0 and null message
            // carry no meaning.
            if (dismissError != null) {
                onDismissed.onDismissed(true, dismissError.getErrorCode(), dismissError.getMessage());
            } else {
                onDismissed.onDismissed(false, 0, null);
            }
        });
    }
}
