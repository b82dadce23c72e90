/*
 * Turns a press on a view into seek requests on the overlay: a quick tap seeks once with count 1,
 * while holding past 800 ms seeks every 500 ms with a count that climbs 1, 2, 3.
 */
package app.video.touch;

import android.view.MotionEvent;
import android.view.View;

import com.prisario.video.mode.video.view.VideoOverlayView;

public final class TouchRepeatListener implements View.OnTouchListener, Runnable {
	public boolean longPressed;
	public View pressedView;
	public final VideoOverlayView overlay;
	public int repeatCount = -1;

	public TouchRepeatListener(VideoOverlayView overlay) {
		this.overlay = overlay;
	}

	@Override public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			view.setPressed(true);
			pressedView = view;
			longPressed = false;
			repeatCount = 1;
			// Releasing within 800 ms cancels this runnable, so ACTION_UP performs the single
			// seek.
			view.postDelayed(this, 800);
			return true;
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			view.setPressed(false);
			view.removeCallbacks(this);
			pressedView = null;
			if (!longPressed) {
				overlay.seekOnButton(repeatCount, view);
				return true;
			}
		} else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
			view.setPressed(false);
			view.removeCallbacks(this);
			pressedView = null;
		}
		return true;
	}

	@Override public final void run() {
		longPressed = true;
		View pressedView = this.pressedView;
		if (pressedView != null) {
			// Reposts before seeking, and clearing pressedView on up or cancel ends the loop; a
			// hold of 1.9 s runs at 800, 1300 and 1800 ms with counts 1, 2 and 3.
			pressedView.postDelayed(this, 500);
			overlay.seekOnButton(repeatCount, this.pressedView);
			repeatCount += 1;
		}
	}

}
