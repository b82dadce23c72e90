/*
 * A copy of the ad setup, as the ad test screen lists it: the ad switches and preloaded slots
 * (describeAdConfig) and the app open and stage settings (describeSettings), one "name=value" line
 * each. A new holder has the defaults; current() copies the setup in use.
 */
package app.ads2;

import java.util.ArrayList;

public class AdConfigHolder {
    private final AdListener2 adListener = new AdListener2();
    private final BannerListener bannerListener = new BannerListener();
    private final AdEventSet adEvents = new AdEventSet();
    private final StageController stageController = new StageController();

    public static AdConfigHolder current() {
        AdConfigHolder holder = new AdConfigHolder();
        holder.adListener.copyFrom(AdManager.getAdListeners());
        holder.bannerListener.copyFrom(AdManager.getBannerListeners());
        holder.adEvents.copyFrom(AdManager.getAdEvents());
        holder.stageController.copyFrom(AdManager.getStageController());
        return holder;
    }

    public ArrayList<String> describeAdConfig() {
        ArrayList<String> lines = new ArrayList<>();
        lines.add("enabled=" + adListener.isReady());
        lines.add("googlePreload=" + adListener.isGooglePreloadEnabled());
        lines.add("loadRetry=" + adListener.isLoadRetryEnabled());
        lines.add("preloadIds=" + bannerListener.getPreloadIds());
        lines.add("bufferSize=" + bannerListener.getBufferSize());
        lines.add("preloadDelay=" + bannerListener.getPreloadDelay());
        return lines;
    }

    public ArrayList<String> describeSettings() {
        ArrayList<String> lines = new ArrayList<>();
        lines.add("appOpenDelay=" + adEvents.getDelay());
        lines.add("appOpenReset=" + adEvents.isResetEnabled());
        lines.add("stage=" + stageController.getStage());
        lines.add("stageActive=" + stageController.isEnabled());
        lines.add("bannerSizeTypes=" + stageController.getBannerSizeTypes());
        return lines;
    }
}
