/*
 * Holds the settings for a privacy prompt: banner, icon, background color, title, theme id, and a
 * summary and HTML path in two locales. Their getters pick the Chinese variant when the tracked
 * application reports a Chinese locale, and use the default when no application is available.
 * Setters return this for chaining.
 */
package app.consent;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.lb.library.AppActivityTracker;

import app.util4.LayoutUtils;

public class PrivacyConfig {

    private Drawable banner;

    private Drawable icon;
    private int backgroundColor = 0xde000000;
    /**
     * Default file names, replaced through setHtmlPath and setHtmlPathCn.
     */
    private String htmlPath = "AppPrivacy.html";
    private String htmlPathCn = "AppPrivacy_cn.html";
    private String summary;
    private String summaryCn;
    /**
     * -1 is kept when setThemeId is never called.
     */
    private int themeId = -1;
    private String title;

    public Drawable getBanner() {
        return banner;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getHtmlPath() {
        Application application = AppActivityTracker.getInstance().getApplication();
        // The locale is checked on every call, so a locale change shows up without rebuilding the
        // config.
        if (application != null && LayoutUtils.isChineseLocale(application)) {
            return htmlPathCn;
        }
        return htmlPath;
    }

    public String getSummary() {
        Application application = AppActivityTracker.getInstance().getApplication();
        if (application != null && LayoutUtils.isChineseLocale(application)) {
            // summaryCn starts null and has no fallback, so this can be null even when a default
            // summary is set.
            return summaryCn;
        }
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getThemeId() {
        return themeId;
    }

    public PrivacyConfig setHtmlPathCn(String path) {
        htmlPathCn = path;
        return this;
    }

    public PrivacyConfig setHtmlPath(String path) {
        htmlPath = path;
        return this;
    }

    public PrivacyConfig setBanner(Drawable drawable) {
        banner = drawable;
        return this;
    }

    public PrivacyConfig setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public PrivacyConfig setSummaryCn(String summary) {
        summaryCn = summary;
        return this;
    }

    public PrivacyConfig setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public PrivacyConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public PrivacyConfig setThemeId(int themeId) {
        this.themeId = themeId;
        return this;
    }
}
