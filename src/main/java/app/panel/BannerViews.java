/*
 * Looks up the panel's two banner views and starts with the first visible and the second
 * INVISIBLE, so it still takes part in layout. As the panel slides it cross-fades them: the first
 * fades out and the second in, and each is made INVISIBLE only near its faded end (the first above
 * 0.95, the second below 0.05). slideOffset keeps the last offset for those who colour by it.
 */
package app.panel;

import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.view.panel.SlidingUpPanelLayout;

public final class BannerViews implements SlidingUpPanelLayout.PanelSlideListener {
    public final View firstBanner;

    public final View secondBanner;

    public float slideOffset;

    /** panel is the sliding panel (either kind) that holds the two banners. */
    public BannerViews(View panel) {
        this.firstBanner = panel.findViewById(R.id.main_fragment_banner);
        this.secondBanner = panel.findViewById(R.id.main_fragment_banner_2);
        this.firstBanner.setVisibility(View.VISIBLE);
        this.secondBanner.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPanelSlide(View panel, float offset) {
        this.slideOffset = offset;
        // Below 0 the panel is sinking out of sight: the first banner stays as it is when
        // collapsed.
        float f = Math.max(0f, Math.min(1f, offset));
        firstBanner.setAlpha(1.0f - f);
        secondBanner.setAlpha(f);
        firstBanner.setVisibility(f > 0.95f ? View.INVISIBLE : View.VISIBLE);
        secondBanner.setVisibility(f < 0.05f ? View.INVISIBLE : View.VISIBLE);
    }
}
