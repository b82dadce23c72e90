/*
 * The ad slots to preload when ads start (in the order added), how many ads Google's preloader
 * keeps ready per slot, and how long the in-house pool waits behind Google's preloader.
 */
package app.ads2;

import java.util.ArrayList;
import java.util.List;

public class BannerListener {
    private final ArrayList<String> preloadIds = new ArrayList<>();
    private int bufferSize = 1;
    private int preloadDelay;

    public BannerListener add(String slot) {
        if (!preloadIds.contains(slot)) {
            preloadIds.add(slot);
        }
        return this;
    }

    public List<String> getPreloadIds() {
        return preloadIds;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int getPreloadDelay() {
        return preloadDelay;
    }

    public void copyFrom(BannerListener other) {
        preloadIds.clear();
        preloadIds.addAll(other.preloadIds);
        bufferSize = other.bufferSize;
        preloadDelay = other.preloadDelay;
    }
}
