/*
 * Shows a gift dialog over a subscription screen and follows it until it closes. The app wall
 * manager is initialised with a cancelable config first. Right after showGift the dialog reports
 * itself showing and the callback has not run. Once the main looper drains, a click on the gift
 * button hides the dialog, runs the callback exactly once and starts an activity whose data names
 * the gift's package.
 */
package app.prinolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.prisario.music.activity.ActivitySubscriptionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.wall2.AppWallConfig;
import app.wall2.AppWallManager;
import com.prisario.appwall.GiftEntity;
import res.Ids;

/** A gift shows in its dialog; its button opens the gift's store page and closes the dialog, which then runs its callback. */
@RunWith(RobolectricTestRunner.class)
public class GiftDisplayDialogTest {

    @Test
    public void showsAGiftAndOpensItsStorePage() {
        AppWallManager.getInstance().init(RuntimeEnvironment.getApplication(), new AppWallConfig().setCancelable(true));
        Activity activity = Robolectric.buildActivity(ActivitySubscriptionManager.class).setup().get();
        GiftEntity gift = new GiftEntity();
        gift.setTitle("Gift");
        gift.setPackageName("org.example.gift");
        gift.setMarketUrl("market://details?id=org.example.gift");
        // Records each callback call; the empty list checked right after showing proves the
        // callback doesn't run on show.
        List<String> closed = new ArrayList<>();
        GiftDisplayDialog.showGift(activity, gift, () -> closed.add("closed"));
        assertTrue(GiftDisplayDialog.isCurrentShowing());
        assertEquals(List.of(), closed);

        // Runs work posted while the dialog was shown before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(Ids.giftButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GiftDisplayDialog.isCurrentShowing());
        assertEquals(List.of("closed"), closed);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(store.getDataString().contains("org.example.gift"));
    }
}
