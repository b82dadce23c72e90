/*
 * RecyclerView holder for a native ad container that restyles the ad whenever its view changes or
 * the theme switches. It registers itself as the container's view-change listener and keeps the
 * last theme in adStyle. Styling is handed to ThemeManager.applyNativeAd with the holder itself as
 * callback, and applyThemeToView colours the ad parts it recognises by key.
 */
package app.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads2.NativeAdBinder;
import app.core2.ViewUtils;
import app.theme.FragmentHost;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.prisario.adv.NativeAdsContainer;

public final class NativeAdViewHolder extends RecyclerView.ViewHolder implements FragmentHost, NativeAdBinder {
    public ThemeProvider adStyle;

    public NativeAdViewHolder(NativeAdsContainer nativeAdsContainer) {
        super(nativeAdsContainer);
        // Starts with the theme that is current at creation time; updateAdStyle replaces it later.
        this.adStyle = ThemeManager.getInstance().getCurrentTheme();
        nativeAdsContainer.setOnNativeViewChangedListener(this);
    }

    @Override
    public final void bindNativeAdView(NativeAdView nativeAdView) {
        if (nativeAdView != null) {
            ThemeManager.getInstance().applyTheme(nativeAdView, this.adStyle, this);
        }
    }

    public final void updateAdStyle(ThemeProvider themeProvider) {
        if (themeProvider != null) {
            // A null provider leaves adStyle unchanged.
            this.adStyle = themeProvider;
        }
        ThemeManager.getInstance().applyTheme(this.itemView, this.adStyle, this);
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        // Returns true for the four ad part keys it colours itself and false for any other key.
        if ("nativeAdButton".equals(obj)) {
            int alpha1 = ViewUtils.getColorRes(view.getContext(), R.color.appwall_color_install_green);
            // The install button gets a ripple background whose corner radius is 2 dp converted to
            // pixels.
            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(view.getContext(), 2.0f), alpha1, 452984831));
            return true;
        } else if ("nativeAdBackground".equals(obj)) {
            // The background, divider and flag colours each use one constant for light themes and
            // another for dark ones.
            int color = themeProvider.isLightTheme() ? 218103808 : 234881023;
            view.setBackgroundColor(color);
            return true;
        } else if ("nativeAdDivider".equals(obj)) {
            int color2 = themeProvider.isLightTheme() ? 436207616 : 452984831;
            view.setBackgroundColor(color2);
            return true;
        } else if ("nativeAdFlag".equals(obj)) {
            TextView textView = (TextView) view;
            textView.setTextColor(themeProvider.getPrimaryTextColor());
            int color3 = themeProvider.isLightTheme() ? 436207616 : 872415231;
            textView.setBackgroundColor(color3);
            return true;
        } else {
            return false;
        }
    }
}
