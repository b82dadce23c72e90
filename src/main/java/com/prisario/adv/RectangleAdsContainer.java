/*
 * Frame that shows the medium-rectangle ad of its slot: it loads and drops the ad as a banner
 * frame does (the rectangle agent is a banner agent of another size). onAdClosed is told when
 * the user closes the ad.
 */
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;

public class RectangleAdsContainer extends BannerAdsContainer {

    public RectangleAdsContainer(Context context) {
        super(context);
    }

    public RectangleAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The user closed the ad: it is dropped and the frame hidden. */
    public void onAdClosed() {
        onBannerClosed();
    }
}
