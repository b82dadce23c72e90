/*
 * Manages the row of star views in the rating dialog: it numbers them, plays a staggered entry
 * animation, tracks a single selected index and passes each change to the host dialog through the
 * AdGiftThemeApplier link. A selection fills every star up to and including the tapped one, swaps
 * the emoji, enables the rate button, and on the fifth star starts the review flow at once.
 */
package ads.exit;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.ScaleInterpolator;

import audio.mp3.music.player.R;

import java.util.ArrayList;

import app.core2.ViewUtils;
import app.task4.BackgroundTask;
import app.stage.AdState;

public final class RatingStarsController implements View.OnClickListener {
    public AdGiftThemeApplier listener;
    /**
     * -1 means no star is selected; otherwise it holds a 0-based index into stars.
     */
    public int selectedIndex;
    public final View dotView;
    /**
     * Star views in the order they were found, so the list position equals the index stored in
     * each view's tag.
     */
    public final ArrayList stars;
    public boolean hasInteracted;

    public RatingStarsController(ViewGroup container) {
        selectedIndex = -1;
        stars = new ArrayList(5);
        dotView = container.findViewById(R.id.adv_rate_dot);
        int delayStep = 0;
        // Children without a view tagged "rate" are skipped and do not advance the animation
        // delay.
        for (int i = 0; i < container.getChildCount(); i = i + 1) {
            View child = container.getChildAt(i);
            View starView = child.findViewWithTag("rate");
            if (starView != null) {
                Drawable rippleBg = ViewUtils.makeCircleRipple(0, 436207616);
                starView.setBackground(rippleBg);
                // The index is read before the add, so stars are numbered 0, 1, 2 in order.
                int starIndex = stars.size();
                starView.setTag(R.id.adv_rate_index, starIndex);
                // Each star goes on a software layer.
                starView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                starView.setSelected(false);
                starView.setOnClickListener(this);
                stars.add(starView);
                // Entry animations are staggered 100 ms apart: 0, 100, 200, 300 and 400 ms for
                // five stars.
                starView.postDelayed(new BackgroundTask(this, starView, false, 11), (long) delayStep);
                // The dot animates together with the fifth star, using the same 400 ms delay.
                if (starIndex == 4) {
                    dotView.postDelayed(new BackgroundTask(this, dotView, false, 11), (long) delayStep);
                }
                delayStep += 100;
            }
        }
    }

    @Override
    public final void onClick(View view) {
        if (!hasInteracted) {
            hasInteracted = true;
        }
        Object tag = view.getTag(R.id.adv_rate_index);

        // A missing or non-Integer tag gives -1, which clears the selection.
        int clickedIndex = tag instanceof Integer ? ((Integer) tag).intValue() : -1;

        // Tapping the star that is already selected clears it, e.g. selecting 2 and then tapping 2
        // again gives -1 and leaves every star empty.
        if (selectedIndex == clickedIndex) {
            selectedIndex = -1;
        } else {
            selectedIndex = clickedIndex;
        }

        int starIdx = 0;
        int totalStars = stars.size();
        int fillThreshold = selectedIndex;

        while (starIdx < totalStars) {
            View sv = (View) stars.get(starIdx);
            sv.clearAnimation();
            // Stars up to and including the selection are filled; with -1 no star passes the test.
            sv.setSelected(starIdx <= fillThreshold);

            starIdx++;
        }

        AdGiftThemeApplier applier = listener;
        if (applier != null) {
            int currentSelection = fillThreshold;
            AdvRateDialog host = applier.adState;
            int emojiResource = host.emojiIds[4];
            if (currentSelection >= 0) {
                // The modulo keeps the lookup inside the five-entry array.
                emojiResource = host.emojiIds[currentSelection % host.emojiIds.length];
            }
            host.emojiView.setImageResource(emojiResource);
            ImageView emojiImg = host.emojiView;
            // The scale-from-zero animation, centred on the view, is built once on first use and
            // reused for every later tap.
            if (host.bounceAnimation == null) {
                host.bounceAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                host.bounceAnimation.setInterpolator(new ScaleInterpolator(8));
                host.bounceAnimation.setDuration(300L);
            }
            emojiImg.startAnimation(host.bounceAnimation);
            host.rateButton.setEnabled(currentSelection >= 0);
            // Picking the fifth star triggers the review at once, without waiting for the rate
            // button, and follows the same steps as the dialog's rate path.
            if (currentSelection >= 4) {
                AdvRateDialog.dismissCurrent();
                AdState.canShow = false;
                host.requestReview();

                host.scheduleDismiss(1500L, true);
            }

        }
    }
}
