/*
 * Animation listener for callers that only act when an animation ends: start and repeat do
 * nothing, and onAnimationEnd is left to the subclass.
 */
package util;

import android.view.animation.Animation;

public abstract class AnimationEndListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
