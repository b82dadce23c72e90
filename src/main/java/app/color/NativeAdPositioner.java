package app.color;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.prisario.adv.NativeAdsContainer;

import app.ui2.IndexMapper;

import util.DensityUtils;
import util.DrawableUtils;
import app.util4.LayoutUtils;
import app.util4.ViewUtils;

import theme.ColorTheme;
import theme.ThemeAware;
import app.image.transform.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls the positions of native ads among other content items.
 */
public class NativeAdPositioner implements IndexMapper {

    private final Context context;

    /**
     * The positions in the underlying sequence of the items where ads should appear.
     */
    private final int[] positions;

    /**
     * AdContainers which this positioner has created, and which need to be
     * cleaned up.
     */
    private final List containers;

    /**
     * The total number of header items in the adapter.
     */
    private int headerCount;

    private int footerCount;

    private boolean enabled = true;

    /**
     * @param showHeader when true, no ad positions are used
     */
    public NativeAdPositioner(Context context, boolean showHeader) {
        this.context = context;
        positions = showHeader ? new int[0] : new int[]{2, 13};
        containers = new ArrayList();
    }

    /**
     * Convert the provided underlying sequence index of an item into an adapter index that
     * will be visible to external callers.
     * The underlying array is the content sequence, ignoring ads and headers.
     * The output index is the adapter index in the final adapter, accounting for ads and headers.
     *
     * @param index The index in the underlying content sequence.
     * @return The index in the final adapter.
     */
    @Override
    public int toIndex(int index) {
        if (index < 0) {
            return index;
        }
        int position = index;
        // Add in spaces for all the ads up until this point
        if (enabled) {
            for (int insertionIndex : positions) {
                if (position >= insertionIndex) {
                    // We've passed another place to put ads at
                    position++;
                } else {
                    // We've reached the first position that the given index could be located
                    // after accounting for ads. Stop searching.
                    break;
                }
            }
        }
        // Account for all headers up until this point
        position += headerCount;
        return position;
    }

    @Override
    public int toPosition(int index) {
        int position = index;
        // Subtract space for all the ads up until this point
        if (enabled) {
            int adCount = 0;
            for (int insertionPosition : positions) {
                if (index < insertionPosition + headerCount) {
                    // We haven't reached this ad insertion position
                    break;
                }
                adCount++;
            }
            position -= adCount;
        }
        // Subtract space for all the header items.
        return position - headerCount;
    }

    public int toAdapterCount(int count) {
        if (count == 0) {
            return 0;
        }

        int adapterCount = count;
        if (enabled) {
            // Add on room for the ads we have to insert.
            for (int i = 0; i < positions.length; i++) {
                if (count >= positions[i] - i) {
                    // The original item count was large enough to have ads inserted in
                    // that location.
                    adapterCount++;
                } else {
                    break;
                }
            }
        }
        return adapterCount + headerCount + footerCount;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public NativeAdsContainer createAdContainer(int keepId) {
        NativeAdsContainer container = new NativeAdsContainer(context);
        container.setGroupName("ADMOB_NATIVE_BANNER");
        container.setAutoControl(false);
        container.setInflateLayoutId(keepId);
        container.loadAd();
        containers.add(container);
        return container;
    }

    public boolean isFooter(int position, int count) {
        return footerCount > 0 && position >= toAdapterCount(count) - footerCount;
    }

    /**
     * @return True if the given position is a header.
     */
    public boolean isHeader(int position) {
        return position < headerCount;
    }

    /**
     * @param index Position in the final adapter.
     * @return True if the given position holds an ad.
     */
    public boolean isAdPosition(int index) {
        if (index < headerCount) {
            // We're in the header
            return false;
        }
        if (enabled) {
            int position = index - headerCount;
            for (int insertionPosition : positions) {
                if (position < insertionPosition) {
                    // The position is before the current insertionPosition, and so
                    // is not an ad.
                    return false;
                } else if (position == insertionPosition) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Destroys any internal objects and references that may be used in this helper.
     */
    public void destroy() {
        for (NativeAdsContainer container : (List<NativeAdsContainer>) containers) {
            container.destroy();
        }
    }

    public void setFooterCount(int footerCount) {
        this.footerCount = footerCount;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static class NativeAdViewHolder extends RecyclerView.ViewHolder implements ThemeAware, NativeAdsContainer.OnNativeViewChangedListener {

        private ColorTheme adStyle = ThemeManager.getInstance().getCurrentTheme();

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            ((NativeAdsContainer) itemView).setOnNativeViewChangedListener(this);
        }

        @Override
        public boolean applyTheme(ColorTheme colorStyle, Object tag, View view) {
            if ("nativeAdButton".equals(tag)) {
                int radius = DensityUtils.dp(view.getContext(), 2);
                ViewUtils.setBackground(view, DrawableUtils.createRoundDrawable(LayoutUtils.getColorValue(view.getContext(), R.color.appwall_color_install_green), 0x1AFFFFFF, radius));
                return true;
            } else if ("nativeAdBackground".equals(tag)) {
                view.setBackgroundColor(colorStyle.isLightBackground() ? 0x0D000000 : 0x0DFFFFFF);
                return true;
            } else if ("nativeAdDivider".equals(tag)) {
                view.setBackgroundColor(colorStyle.isLightBackground() ? 0x1A000000 : 0x1AFFFFFF);
                return true;
            } else if ("nativeAdFlag".equals(tag)) {
                TextView adFlagView = (TextView) view;
                adFlagView.setTextColor(colorStyle.getSecondaryTextColor());
                adFlagView.setBackgroundColor(colorStyle.isLightBackground() ? 0x1A000000 : 0x33FFFFFF);
                return true;
            }
            return false;
        }

        @Override
        public void onNativeViewChanged(NativeAdView nativeAdView) {
            if (nativeAdView != null) {
                ThemeManager.getInstance().applyTheme(nativeAdView, adStyle, this);
            }
        }

        public void bind(ColorTheme colorStyle) {
            if (colorStyle != null) {
                adStyle = colorStyle;
            }
            ThemeManager.getInstance().applyTheme(itemView, colorStyle, this);
        }
    }

}
