/*
 * Click listener for entries in the play-more fragment, with the behaviour picked by the action
 * value given at construction. Action 0 toggles the activity's night-mode cover view. Action 1
 * closes the menu, hides any visible overlay controls and opens the sleep panel. Every other
 * action flips keepAspect and passes it to VideoScaler.setFlipped. In both toggles the clicked
 * view and its children are marked selected to match the new state. The fragment's baseActivity
 * must be a VideoPlayActivity, or the casts throw.
 */
package app.player.menu;

import android.view.View;

import base.BaseActivity;
import app.core2.ViewUtils;
import video.overlay.OverlayController;
import app.player2.VideoScaler;

import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.fragment.FragmentVideoPlayMore;
import com.prisario.video.mode.video.view.VideoOverlayView;

public final class PlayMoreActionListener implements View.OnClickListener {
    public final int action;

    public final FragmentVideoPlayMore fragment;

    public PlayMoreActionListener(FragmentVideoPlayMore fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
  

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                VideoPlayActivity activity = (VideoPlayActivity) this.fragment.baseActivity;
                // Toggle the cover view and mirror its state on the clicked item
                if (activity.nightModeCoverView.getVisibility() == View.VISIBLE) {
                    activity.nightModeCoverView.setVisibility(View.GONE);
                } else {
                    activity.nightModeCoverView.setVisibility(View.VISIBLE);
                }
                ViewUtils.setSelectedRecursive(v, ((VideoPlayActivity) this.fragment.baseActivity).nightModeCoverView.getVisibility() == View.VISIBLE);
                return;
            case 1:
                ((BaseActivity) this.fragment.baseActivity).onBackPressed();
                OverlayController controller = ((VideoPlayActivity) this.fragment.baseActivity).controller;
                VideoOverlayView overlayView = controller.overlayView;
                // Visible controls are hidden and their auto-hide is cancelled, so only the sleep
                // panel shows; hidden controls are left alone.
                if (overlayView.controlsVisible) {
                    overlayView.hideOverlay(true);
                    overlayView.cancelAutoHide();
                }
                controller.sleepPanel.show();
                return;
            default:
                VideoPlayActivity playActivity = (VideoPlayActivity) this.fragment.baseActivity;
                // The assignment flips the field and keeps the new value, so true becomes false
                // and that same value goes to the scaler and to the item's selected state, keeping
                // all three in step.
                boolean keepAspect = playActivity.keepAspect = !playActivity.keepAspect;
                VideoScaler.setFlipped(playActivity.textureView, keepAspect);
                ViewUtils.setSelectedRecursive(v, ((VideoPlayActivity) this.fragment.baseActivity).keepAspect);
                return;
        }
    }
}
