/*
 * A click listener with a kind, as the build merged several into one class. Kind 4 serves the VIP
 * purchase screen (ActivityBillingPurchase): the member button buys the product whose card is
 * selected (the first one while none is), back closes the screen, restore asks the store for the
 * purchases again, and the terms and privacy links open the policy screen.
 */
package actions;

import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityBillingPurchase;

import app.billing.BillingManager;
import app.color.BillingHelper;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 4:
                onPurchaseScreenClick((ActivityBillingPurchase) target, view.getId());
                return;
            default:
        }
    }

    private static void onPurchaseScreenClick(ActivityBillingPurchase activity, int id) {
        if (id == R.id.vip_member_button) {
            int index = Math.max(activity.billingManager.currentIndex, 0);
            BillingHelper.purchase(activity, ActivityBillingPurchase.productIds[index]);
        } else if (id == R.id.billing_back) {
            activity.onBackPressed();
        } else if (id == R.id.billing_restore) {
            BillingManager.getInstance().restore();
        } else if (id == R.id.term_of_us_text) {
            BillingHelper.showPrivacyPolicy(activity, R.string.lo_terms_of_use,
                    "terms_of_use.html", "terms_of_use_zh.html", null, null);
        } else if (id == R.id.privacy_policy_text) {
            BillingHelper.showPrivacyPolicy(activity, R.string.za_privacy_policy,
                    "privacy_policy.html", "privacy_policy_zh.html", null, null);
        }
    }
}
