/*
 * Runs the consent helper's check twice: first on its own platform in test mode, then against a
 * fake platform put into its static provider field by reflection. Each run checks the integer
 * status given to the listener and the helper's showing and busy flags. The fake's fields let the
 * test decide whether the update request answers and whether consent counts as given, and they
 * capture the form's dismiss callback so the test can close the form itself. The provider field is
 * set back to null at the end, so the fake does not carry over into later tests.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The consent check finds no consent required and lets the caller go on without a form. */
@RunWith(RobolectricTestRunner.class)
public class UmpHelperTest {

    @Test
    public void reportsThatNoConsentIsRequired() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        // Test mode with no fake installed; idling the looper delivers exactly one result, status
        // 2, and leaves the helper neither showing a form nor busy.
        UmpHelper.checkPrivacyPolicy(activity, new ConsentOptions().setTestMode(true).setListener(results::add));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2), results);
        assertEquals(false, UmpHelper.isShowing());
        assertEquals(false, UmpHelper.isBusy());
    }

    /** A consent platform, for this test alone, where consent is required and a form is there to show. */
    private static final class RequiredConsent implements ConsentSdk {
        /**
         * When false, requestConsentUpdate never calls back, which lets the test model a platform
         * that hangs.
         */
        boolean answers = true;
        /**
         * Returned by canRequestAds2; the test sets it true only just before dismissing the form.
         */
        boolean agreed;
        /**
         * Captured in showForm so the test can fire the dismissal whenever it chooses.
         */
        DismissCallback shown;

        public boolean canRequestAds2(Activity activity) { return agreed; }
        public int getConsentStatus2(Activity activity) { return 2; }
        public boolean isFormAvailable(Activity activity) { return true; }
        /**
         * The form loads at once with a placeholder object, so showForm is reached within
         * checkPrivacyPolicy itself, with no looper idling.
         */
        public void loadForm(Activity activity, FormLoadCallback onLoaded, ErrorCallback onError) { onLoaded.onLoaded(new Object()); }
        public void requestConsentUpdate(Activity activity, ConsentOptions option, Runnable onSuccess, ErrorCallback onError) {
            if (answers) {
                onSuccess.run();
            }
        }
        public void showForm(Object form, Activity activity, DismissCallback onDismissed) { shown = onDismissed; }
    }

    @Test
    public void aRequiredConsentTimesOutOrIsAgreedOnItsForm() throws Exception {
        java.lang.reflect.Field field = UmpHelper.class.getDeclaredField("provider");
        field.setAccessible(true);
        RequiredConsent platform = new RequiredConsent();
        field.set(null, platform);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();

        // With the update request silent and the timeout enabled, the helper reports busy until 8
        // s of looper time pass, and then delivers status 3.
        platform.answers = false;
        UmpHelper.checkPrivacyPolicy(activity, new ConsentOptions().setTimeoutEnabled(true).setListener(results::add));
        assertEquals(true, UmpHelper.isBusy());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(8));
        assertEquals(List.of(3), results);

        platform.answers = true;
        // Now the update succeeds and the form loads and shows synchronously, so isShowing is
        // already true on the next line.
        UmpHelper.checkPrivacyPolicy(activity, new ConsentOptions().setListener(results::add));
        assertEquals(true, UmpHelper.isShowing());
        platform.agreed = true;
        // Dismissing with no error after consent is given delivers status 0.
        platform.shown.onDismissed(false, 0, null);
        assertEquals(List.of(3, 0), results);

        // A further check, with agreed still true, reports 2 straight away, again without idling
        // the looper.
        UmpHelper.checkPrivacyPolicy(activity, new ConsentOptions().setListener(results::add));
        assertEquals(List.of(3, 0, 2), results);
        field.set(null, null);
    }
}
