/*
 * Holds app wall settings, enabled by default; setters return this for chaining, and copyFrom
 * overwrites every field from another instance.
 */
package app.wall2;

/**
 * Cấu hình tổng thể cho AppWallManager.
 */
public class AppWallConfig {

    private boolean enabled = true;
    private boolean showGift;
    private boolean skipAd = false;
    private boolean maxCount;
    private boolean debug = false;
    private boolean cancelable;
    private boolean fullScreen;

    private int interval = 1;
    private int showOpenAd;


    /* --- Getter / Setter --- */

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShowGift() {
        return showGift;
    }

    public boolean isSkipAd() {
        return skipAd;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Reads the boolean field maxCount, which setShowOpenAd writes.
     */
    public boolean isShowOpenAd() {
        return maxCount;
    }

    /**
     * Returns the int field showOpenAd, which only copyFrom assigns.
     */
    public int getMaxCount() {
        return showOpenAd;
    }

    /**
     * Copies every field, including interval and cancelable, which have no getters here.
     */
    public void copyFrom(AppWallConfig other) {
        this.enabled = other.enabled;
        this.maxCount = other.maxCount;
        this.skipAd = other.skipAd;
        this.interval = other.interval;
        this.debug = other.debug;
        this.showGift = other.showGift;
        this.showOpenAd = other.showOpenAd;
        this.cancelable = other.cancelable;
        this.fullScreen = other.fullScreen;
    }

    /* --- Builder-style setters --- */

    public AppWallConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AppWallConfig setShowOpenAd(boolean show) {
        this.maxCount = show;
        return this;
    }

    public AppWallConfig setShowGift(boolean show) {
        this.showGift = show;
        return this;
    }

    public AppWallConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Whether the app wall's dialogs can be cancelled. */
    public AppWallConfig setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Whether the app wall opens as a full screen. */
    public AppWallConfig setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }
}
