/*
 * Resizes the album view musicplay_info_album inside a ConstraintLayout from the layout's current
 * size. The view is sized by width percent when the layout is tall or unmeasured, and by height
 * percent when it is wide. The mode chooses the percentages. Mode 0 uses 0.8 for both. Mode 1 uses
 * 0.7 width and 0.85 height. Any other mode uses 0.85 for both. Each run copies the live
 * constraints, changes only the album entry and applies the result back.
 */
package app.callbacks2;

import androidx.constraintlayout.widget.ConstraintLayout;

import audio.mp3.music.player.R;
import androidx.constraintlayout.widget.ConstraintSet;

public final class AlbumSizeAdjuster implements Runnable {
    public final ConstraintLayout layout;
    public final int mode;

    public AlbumSizeAdjuster(ConstraintLayout constraintLayout, int i) {
        this.mode = i;
        this.layout = constraintLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The three branches below share the same steps and differ only in their percentages.
        int i = this.mode;
        ConstraintLayout constraintLayout = this.layout;
        switch (i) {
            case 0:
                int height = constraintLayout.getHeight();
                int width = constraintLayout.getWidth();
                ConstraintSet constraints = new ConstraintSet();
                // Starting from a copy of the current constraints means applyTo changes only the
                // album's size and leaves every other view as it was.
                constraints.clone(constraintLayout);
                // A height or width of 0 means the layout has not been measured yet, so the width
                // percent is used as the fallback.
                if (height <= 0 || width <= 0) {
                    constraints.constrainPercentWidth(R.id.musicplay_info_album, 0.8f);
                } else if (((float) height) * 1.15f > ((float) width)) {
                    constraints.constrainPercentWidth(R.id.musicplay_info_album, 0.8f);
                } else {
                    // The height percent is written straight onto the constraint's layout fields.
                    constraints.getConstraint(R.id.musicplay_info_album).layout.heightPercent = 0.8f;
                }
                // Nothing changes on screen until this call.
                constraints.applyTo(constraintLayout);
                return;
            case 1:
                int height2 = constraintLayout.getHeight();
                int width2 = constraintLayout.getWidth();
                ConstraintSet constraints2 = new ConstraintSet();
                constraints2.clone(constraintLayout);
                if (height2 <= 0 || width2 <= 0) {
                    // Mode 1 uses a narrower width than mode 0, but a taller height in the
                    // landscape branch.
                    constraints2.constrainPercentWidth(R.id.musicplay_info_album, 0.7f);
                } else if (((float) height2) * 1.15f > ((float) width2)) {
                    constraints2.constrainPercentWidth(R.id.musicplay_info_album, 0.7f);
                } else {
                    constraints2.getConstraint(R.id.musicplay_info_album).layout.heightPercent = 0.85f;
                }
                constraints2.applyTo(constraintLayout);
                return;
            default:
                int height3 = constraintLayout.getHeight();
                int width3 = constraintLayout.getWidth();
                ConstraintSet constraints3 = new ConstraintSet();
                constraints3.clone(constraintLayout);
                if (height3 <= 0 || width3 <= 0) {
                    // The fallback mode uses 0.85 on both axes.
                    constraints3.constrainPercentWidth(R.id.musicplay_info_album, 0.85f);
                } else if (((float) height3) * 1.15f > ((float) width3)) {
                    constraints3.constrainPercentWidth(R.id.musicplay_info_album, 0.85f);
                } else {
                    constraints3.getConstraint(R.id.musicplay_info_album).layout.heightPercent = 0.85f;
                }
                constraints3.applyTo(constraintLayout);
                return;
        }
    }
}
