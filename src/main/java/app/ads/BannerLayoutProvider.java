/*
 * Supplies the frame layout parameters that position a wrap-content toast view inside its parent
 * frame.
 */
package app.ads;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.toast.ToastLocation;

import util.DensityUtils;

/**
 * Simple [ToastLocation] that places the toast in the bottom-center of
 * its parent.
 */
public class BannerLayoutProvider implements ToastLocation {
    @Override
    public FrameLayout.LayoutParams layoutFor(FrameLayout parent, TextView toastView) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Margins are dp converted with the parent's density: 16dp on each side keeps the toast
        // off the edges, and 120dp lifts it above the bottom edge.
        lp.leftMargin = lp.rightMargin = DensityUtils.dpToPx(parent.getContext(), 16);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        lp.bottomMargin = DensityUtils.dpToPx(parent.getContext(), 120);
        return lp;
    }
}
