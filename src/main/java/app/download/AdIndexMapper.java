/*
 * Maps positions between a content list and a list with ad rows inserted at fixed slots after
 * headerCount leading rows. Every conversion walks the ascending adPositions array. Each
 * NativeAdsContainer built here is kept in adContainers so destroyAds can later reach all of them.
 */
package app.download;

import android.content.Context;

import com.prisario.adv.NativeAdsContainer;

import java.io.Serializable;
import java.util.ArrayList;

public final class AdIndexMapper {
    public int headerCount;
    /**
     * Set true by the context constructor; the no-arg constructor leaves it false, so the index
     * methods then ignore adPositions.
     */
    public boolean enabled;
    public int footerCount;
    public Object context;
    /**
     * Holds an ascending int array, and every loop below relies on that order to stop early. The
     * premium array is empty, which reduces each mapping to the header offset alone.
     */
    public Serializable adPositions;
    public Serializable adContainers;

    public AdIndexMapper(Context context, boolean isSvip) {
        this.enabled = true;
        this.context = context;
        int[] normal = new int[]{2, 13};
        int[] premium = new int[0];
        this.adPositions = isSvip ? premium : normal;
        this.adContainers = new ArrayList();
    }

    public int adjustForAds(int index) {
        int result;
        // Index 0 maps straight to 0, with no header or footer added.
        if (index == 0) {
            result = 0;
        } else {
            int adjusted = index;
            if (this.enabled) {
                index = 0;
                // Each slot at or below the running value pushes it one further, so with slots {2,
                // 13} index 12 becomes 13 at slot 2 and then 14 at slot 13. The parameter is
                // reused here as the loop counter.
                while (index < ((int[]) this.adPositions).length && adjusted >= ((int[]) this.adPositions)[index]) {
                    adjusted++;
                    index++;
                }
            }
            // Unlike toAdjustedIndex, this also adds footerCount.
            result = adjusted + this.headerCount + this.footerCount;
        }
        return result;
    }

    public NativeAdsContainer createAdContainer(int layoutResId) {
        NativeAdsContainer container = new NativeAdsContainer((Context) this.context);
        container.setGroupName("ADMOB_NATIVE_BANNER");
        container.setAutoControl(false);
        container.setInflateLayoutId(layoutResId);
        // Registering the container in the list lets destroyAds visit it later.
        container.loadAd();
        ((ArrayList) this.adContainers).add(container);
        return container;
    }

    public boolean isAdIndex(int position) {
        boolean result;
        if (position < this.headerCount || !this.enabled) {
            result = false;
        } else {
            // With headerCount 1, position 3 gives local 2 and matches slot 2. Position 4 gives 3,
            // which is past 2 and below 13, so it is content.
            int localPosition = position - this.headerCount;
            int[] ints = (int[]) this.adPositions;
            int length = ints.length;
            result = false;
            for (int i = 0; i < length; i++) {
                int pos = ints[i];
                if (localPosition < pos) {
                    break;
                }
                if (localPosition == pos) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public void destroyAds() {
        ArrayList containers = (ArrayList) this.adContainers;
        if (containers == null) {
            return;
        }
        int size = containers.size();
        for (int i = 0; i < size; i = i + 1) {
            NativeAdsContainer container = (NativeAdsContainer) containers.get(i);
            container.destroyAds();
        }
    }

    public int toOriginalIndex(int position) {
        int result;
        int originalPosition = position;
        if (this.enabled) {
            int adCount = 0;
            for (int i = 0; i < ((int[]) this.adPositions).length; i++) {
                // Slots are shifted by headerCount before comparing. With header 0, position 5
                // passes slot 2 and stops at 13, so one ad is removed and the result is 4.
                if (originalPosition < ((int[]) this.adPositions)[i] + this.headerCount) {
                    break;
                }
                adCount++;
            }
            originalPosition -= adCount;
        }
        result = originalPosition - this.headerCount;
        return result;
    }

    public int toAdjustedIndex(int position) {
        int result;
        // Negative positions come back unchanged, without the header offset.
        if (position < 0) {
            result = position;
        } else {
            int adjustedPosition = position;
            if (this.enabled) {
                for (int i = 0; i < ((int[]) this.adPositions).length; i++) {
                    if (adjustedPosition < ((int[]) this.adPositions)[i]) {
                        break;
                    }
                    adjustedPosition++;
                }
            }
            result = adjustedPosition + this.headerCount;
        }
        return result;
    }

    public AdIndexMapper() {}
}
