/*
 * Looks up the panel's two banner views and starts with the first visible and the second
 * INVISIBLE, so it still takes part in layout.
 */
package app.panel;

import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.view.panel.SlidingUpPanelLayout;

public final class BannerViews {
    public final View firstBanner;

    public final View secondBanner;

    public float slideOffset;

    public BannerViews(SlidingUpPanelLayout slidingUpPanelLayout) {
        this.firstBanner = slidingUpPanelLayout.findViewById(R.id.main_fragment_banner);
        this.secondBanner = slidingUpPanelLayout.findViewById(R.id.main_fragment_banner_2);
        this.firstBanner.setVisibility(0);
        this.secondBanner.setVisibility(4);
    }
}
