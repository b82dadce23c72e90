/*
 * One animation listener whose behaviour is chosen by kind, with target cast to the type that kind
 * expects, so a mismatched target throws ClassCastException. Kinds 0 and 1 hide a view when the
 * animation ends. Kind 2 puts a RippleCircleView on a software layer and shows it while animating,
 * then restores its saved layer type and its visibility field. Any other kind treats target as a
 * BackgroundTask whose controller is a RatingStarsController.
 */
package app.index;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import ads.exit.RatingStarsController;
import app.task4.BackgroundTask;
import audio.mp3.music.player.R;
import com.prisario.music.view.index.RecyclerLocationView;
import widget.fab.RippleCircleView;

public final class TypedAnimationListener implements Animation.AnimationListener {
    public final int kind;
    public final Object target;

    public TypedAnimationListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {
        // Only kinds 2 and 3 do anything when the animation starts.
        switch (kind) {
            case 2:
                RippleCircleView rippleCircleView = (RippleCircleView) this.target;
                // Saves the current layer type in visibilityState so onAnimationEnd can put it
                // back.
                rippleCircleView.visibilityState = rippleCircleView.getLayerType();
                rippleCircleView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                rippleCircleView.setVisibility(View.VISIBLE);
                break;
            case 3:
                BackgroundTask backgroundTask = (BackgroundTask) this.target;
                RatingStarsController ratingStarsController = (RatingStarsController) backgroundTask.controller;
                // Once the user has interacted with the rating, the view's selected state is left
                // alone.
                if (!ratingStarsController.hasInteracted) {
                    ((View) backgroundTask.view).setSelected(true);
                }
                break;
        }
    }

    public final void onAnimationIdle(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (kind) {
            case 0 -> ((PositionHintScroller) target).indicator.setVisibility(View.GONE);
            case 1 -> ((RecyclerLocationView) target).setVisibility(View.GONE);
            case 2 -> {
                RippleCircleView rippleCircleView = (RippleCircleView) target;
                rippleCircleView.setVisibility(rippleCircleView.visibility);
                rippleCircleView.setLayerType(rippleCircleView.visibilityState, null);
            }
            default -> {
                BackgroundTask backgroundTask = (BackgroundTask) target;
                View view = (View) backgroundTask.view;
                RatingStarsController ratingStarsController = (RatingStarsController) backgroundTask.controller;
                // Deselects the view after its animation; only the view tagged with index 4 then
                // starts a pulse on dotView.
                if (!ratingStarsController.hasInteracted) {
                    view.setSelected(false);
                    if (view.getTag(R.id.adv_rate_index) instanceof Integer num && num == 4) {
                        // Pulses dotView with no end, from 1.0 to 0.8 and back around its own
                        // centre every 300 ms, until another animation replaces it.
                        ratingStarsController.dotView.startAnimation(new ScaleAnimation(1.0F, 0.8F, 1.0F, 0.8F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F) {
                            {
                                setRepeatCount(INFINITE);
                                setRepeatMode(REVERSE);
                                setDuration(300L);
                                setInterpolator(new AccelerateInterpolator());
                            }
                        });
                    }
                }
            }
        }
    }
}
