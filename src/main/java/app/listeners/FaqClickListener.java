/*
 * Click handler for the FAQ screen. Action 0 goes back; any other action opens the feedback screen
 * and then finishes the FAQ screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.prisario.music.activity.ActivityFaq;
import com.prisario.music.activity.ActivityFeedback;

import app.core2.ViewUtils;

public final class FaqClickListener
        implements View.OnClickListener {

    public final int action;

    public final ActivityFaq activity;

    @Override
    public void onClick(View view) {
        int i = action;
        ActivityFaq faq = activity;
        switch (i) {
            case 0: {
                faq.onBackPressed();

            }
            break;
            default: {
                Intent intent = new Intent(faq, ActivityFeedback.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Launched through startActivitySafely, and the FAQ screen finishes right after.
                // Leaving feedback therefore does not return to the FAQ.
                ViewUtils.startActivitySafely(faq, intent);
                faq.finish();
            }
            break;
        }
    }


    public FaqClickListener(ActivityFaq activity, int i) {
        this.action = i;
        this.activity = activity;


    }

}
