/*
 * Checks under Robolectric that the rate dialog shown after a full-screen ad sends a low rating to
 * ActivityFeedback and a top rating to a store VIEW intent for the app's package. The rate helper
 * opens the dialog, taps one star and submits, and the test calls it twice on one activity,
 * reading the started intent after each call.
 */
package ads.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.prisario.music.activity.ActivityFeedback;
import com.prisario.music.activity.ActivitySubscriptionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.color.AdHelper;

/** The rate dialog sends five stars to the store listing (no in-app review here) and fewer to the feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class AdvRateDialogTest {

    /**
     * Star is an index into the stars list, so 2 taps the third star and 4 taps the fifth.
     */
    private static AdvRateDialog rate(Activity activity, int star) {
        AdHelper.showFullScreenAd(activity);
        AdvRateDialog dialog = AdvRateDialog.currentDialog;
        assertTrue(dialog.isShowing());
        android.widget.ImageView picked = (android.widget.ImageView) dialog.starsController.stars.get(star);
        // The star's current drawable is kept before the click, so the assertion after it can tell
        // that the tap changed how the star looks.
        android.graphics.drawable.Drawable empty = picked.getDrawable().getCurrent();
        picked.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(empty.getConstantState() != picked.getDrawable().getCurrent().getConstantState());
        // Rate is pressed only while the dialog is still current; if picking the star already
        // replaced or cleared it, there is nothing left to submit.
        if (AdvRateDialog.currentDialog == dialog) {
            assertTrue(dialog.rateButton.isEnabled());
            dialog.rateButton.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void sendsFiveStarsToTheStoreAndFewerToFeedback() {
        AdHelper.initAds(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(ActivitySubscriptionManager.class).setup().get();

        AdvRateDialog low = rate(activity, 2);
        assertFalse(low.isShowing());
        assertEquals(ActivityFeedback.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AdvRateDialog high = rate(activity, 4);
        assertFalse(high.isShowing());
        // The store intent is looked for on the application first and then on the activity, so the
        // test passes whichever context starts it.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (store == null) {
            store = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
    }
}
