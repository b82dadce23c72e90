/*
 * How the app sets up the ad layer once (AdManager.init): each setter takes a step that fills one
 * part of the setup (the ad switches, the app open rules, the slots to preload, the screens
 * without full-screen ads, the ad stage). apply runs the steps on fresh parts and hands them to
 * AdManager.
 */
package ads;

import java.util.function.Consumer;

import app.ads2.AdEventSet;
import app.ads2.AdListener2;
import app.ads2.AdManager;
import app.ads2.BannerListener;
import app.ads2.StageController;
import app.ads2.StatsHolder;

public final class AdConfigBuilder {
    private Consumer<AdListener2> adListener;
    private Consumer<AdEventSet> adEventSet;
    private Consumer<BannerListener> bannerListener;
    private Consumer<StatsHolder> statsHolder;
    private Consumer<StageController> stageController;

    public AdConfigBuilder setAdListener(Consumer<AdListener2> step) {
        this.adListener = step;
        return this;
    }

    public AdConfigBuilder setAdEventSet(Consumer<AdEventSet> step) {
        this.adEventSet = step;
        return this;
    }

    public AdConfigBuilder setBannerListener(Consumer<BannerListener> step) {
        this.bannerListener = step;
        return this;
    }

    public AdConfigBuilder setStatsHolder(Consumer<StatsHolder> step) {
        this.statsHolder = step;
        return this;
    }

    public AdConfigBuilder setStageController(Consumer<StageController> step) {
        this.stageController = step;
        return this;
    }

    /** Runs the steps and hands the filled parts to AdManager. */
    public void apply() {
        if (adListener != null) {
            AdListener2 part = new AdListener2();
            adListener.accept(part);
            AdManager.addAdListener(part);
        }
        if (adEventSet != null) {
            AdEventSet part = new AdEventSet();
            adEventSet.accept(part);
            AdManager.addAdEvent(part);
        }
        if (bannerListener != null) {
            BannerListener part = new BannerListener();
            bannerListener.accept(part);
            AdManager.addBannerListener(part);
        }
        if (statsHolder != null) {
            StatsHolder part = new StatsHolder();
            statsHolder.accept(part);
            AdManager.addStatsListener(part);
        }
        if (stageController != null) {
            StageController part = new StageController();
            stageController.accept(part);
            AdManager.setStageListener(part);
        }
    }
}
