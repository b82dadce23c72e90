/*
 * Deferred action bound to a video overlay, meant to be posted and run later. It keeps the overlay
 * and an action code, and run() switches on the code to change fullscreen state through
 * VideoScaler together with either the overlay's visibility or its lock.
 */
package video.overlay;

import android.view.View;

import com.prisario.video.mode.video.view.VideoOverlayView;

import app.player2.VideoScaler;

/** Action 0 enters fullscreen and hides the overlay; any other action unlocks the screen. */
public final class OverlayRunnable implements Runnable {
    public final VideoOverlayView overlay;
    public final int action;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                VideoOverlayView videoOverlayView = this.overlay;
                VideoScaler.setFullscreen(videoOverlayView.playActivity, true);
                videoOverlayView.hideOverlay(true);
                break;
            default:
                VideoOverlayView videoOverlayView2 = this.overlay;
                // Unlocks with a toast, restores the abView if temporarilyVisible is set, then leaves
                // fullscreen.
                videoOverlayView2.controller.setLockedState(false, true);
                if (videoOverlayView2.temporarilyVisible) {
                    videoOverlayView2.abView.setVisibility(View.VISIBLE);
                }
                VideoScaler.setFullscreen(videoOverlayView2.playActivity, false);
                break;
        }
    }

    public OverlayRunnable(VideoOverlayView videoOverlayView, int action) {
        this.action = action;
        this.overlay = videoOverlayView;
    }
}
