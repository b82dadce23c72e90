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
        UmpHelper.checkPrivacyPolicy(activity, new ConsentOptions().setTestMode(true).setListener(results::add));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2), results);
        assertEquals(false, UmpHelper.isShowing());
        assertEquals(false, UmpHelper.isBusy());
    }
}
