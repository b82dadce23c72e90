/*
 * Drag callback for the sliding banner panel: it captures only the panel's drag view, bounds its
 * vertical position between the expanded and collapsed offsets, cross-fades the two banners as it
 * moves (through the panel's banner listener), and on release settles it fully expanded or fully collapsed. J has to capture the view
 * first, because it computes the offsets that every later callback depends on. All offsets are top
 * positions measured from the panel's top.
 */
package app.panel;

import android.view.View;

import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.music.view.panel.SlidingBannerLayout;

import app.shortcut.ResourceLoader;
import app.support.AppHelper;
import androidx.customview.widget.ViewDragHelper;

public final class SlidingBannerDragCallback extends l1_2 {

    public final SlidingBannerLayout panel;

    /**
     * Top of the drag view when fully expanded; it is smaller than collapsedOffset whenever
     * expandedHeight exceeds collapsedHeight.
     */
    public int expandedOffset;

    public int anchorOffset;

    public int collapsedOffset;

    public SlidingBannerDragCallback(SlidingBannerLayout slidingBannerLayout) {
        this.panel = slidingBannerLayout;
    }

    @Override // com.google.android.gms.internal.play_billing.l1_2
    public final boolean J(int i, View view) {
        boolean z = view == this.panel.dragView;
        SlidingBannerLayout slidingBannerLayout = this.panel;
        if (z) {
            // Recomputed on every capture so the offsets follow the panel's current height; a
            // height of 1000 with expanded 600 and collapsed 100 gives 400, 900 and an anchor of
            // 650.
            this.expandedOffset = slidingBannerLayout.getHeight() - slidingBannerLayout.expandedHeight;
            this.collapsedOffset = slidingBannerLayout.getHeight() - slidingBannerLayout.collapsedHeight;
            this.anchorOffset = (this.expandedOffset + this.collapsedOffset) / 2;
        }
        return z;
    }

    @Override // com.google.android.gms.internal.play_billing.l1_2
    public final int e(View view, int i, int i2) {
        return ResourceLoader.clampInt(i, this.expandedOffset, this.collapsedOffset);
    }

    @Override // com.google.android.gms.internal.play_billing.l1_2
    public final int q(View view) {
        return 0;
    }

    @Override // com.google.android.gms.internal.play_billing.l1_2
    public final int r() {
        SlidingBannerLayout slidingBannerLayout = this.panel;
        return slidingBannerLayout.expandedHeight - slidingBannerLayout.collapsedHeight;
    }

    @Override // com.google.android.gms.internal.play_billing.l1_2
    public final void y(View view, int i, int i2) {
        // Skips updates until a capture has set the offsets; a panel whose expanded or collapsed
        // top is exactly 0 never gets the fade either.
        if (this.expandedOffset == 0 || this.collapsedOffset == 0) {
            return;
        }
        // Gives 1 at the expanded offset and 0 at the collapsed one; with offsets 400 and 900, a
        // top of 650 gives 0.5.
        float clampFloat = ResourceLoader.clampFloat(1.0f - AppHelper.inverseLerp(this.expandedOffset, this.collapsedOffset, i2), 0.0f, 1.0f);
        SlidingBannerLayout slidingBannerLayout = this.panel;
        // applySlideOffset hands the offset to the panel's banner listener, which fades the
        // first banner out and the second in.
        SlidingBannerLayout.applySlideOffset(slidingBannerLayout, clampFloat);
    }

    @Override // com.google.android.gms.internal.play_billing.l1_2
    public final void z(View view, float f, float f2) {
        boolean z;

        boolean z2;
        int top = view.getTop();

        // A negative y velocity is an upward fling, toward the expanded offset.
        if (f2 < 0.0f) {
            z2 = true;
        } else {
            z2 = false;
        }

        // Below the anchor only a fast upward fling expands; above it anything but a fast downward fling does.
        if (top > this.anchorOffset) {
            // With an anchor of 650, a release at top 800 with velocity -1500 collapses, while
            // -2500 expands.
            if (!z2 || f2 >= -2000.0f) {
                z = false;
            } else {
                z = true;
            }
        } else {
            z = z2 || f2 < 2000.0f;
        }
        SlidingBannerLayout slidingBannerLayout = this.panel;
        ViewDragHelper dragHelper = slidingBannerLayout.dragHelper;
        if (z) {
            dragHelper.settleCapturedViewAt(view.getLeft(), this.expandedOffset);
        } else {
            dragHelper.settleCapturedViewAt(view.getLeft(), this.collapsedOffset);
        }
        // The expanded flag takes the chosen target at once, before the settle has finished.
        if (slidingBannerLayout.expanded != z) {
            slidingBannerLayout.expanded = z;
        }
        slidingBannerLayout.postInvalidate();
    }
}
