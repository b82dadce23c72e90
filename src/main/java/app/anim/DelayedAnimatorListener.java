/*
 * End listener of a seek overlay's fade (kind 5 forward, kind 6 rewind): once the oval has faded,
 * the overlay's icon animation stops and the overlay is hidden. owner is the RunnableTask that
 * started the fade; its payload is the SeekOverlay.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.task3.RunnableTask;
import video.overlay.SeekOverlay;

public final class DelayedAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object owner;

    public DelayedAnimatorListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        SeekOverlay overlay = (SeekOverlay) ((RunnableTask) owner).payload;
        if (overlay.animation != null) {
            overlay.animation.stop();
        }
        overlay.hide();
    }
}
