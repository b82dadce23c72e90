/*
 * One app promoted on the app wall: a row of the gift table (package, title, details, icon and
 * poster, store url, version, type and target, click count, submit flag and the per-place show
 * counts r/d/l/s/i/b), plus what is learned at run time: whether the app is installed or was
 * updated, how a name filter matched it, and whether its icon and poster files are downloaded.
 * Several screens name the same column differently (icon and iconPath, url and marketUrl, rCount
 * and rateCount, ...); those accessors share one field.
 */
package com.prisario.appwall;

import android.text.TextUtils;

import java.io.File;

/**
 * Holds each column in one mutable field behind plain getters and setters with no checks, so any
 * value, null included, is stored as given. Equality and hash code rest on packageName alone. Two
 * entities of one package are equal whatever their counts, and two with a null package are equal
 * too, with hash 0. So packageName must not change while an entity is held in a hash set or used
 * as a hash map key. isReady reads the poster field as a file path and asks the file system on
 * each call, while iconExists and posterExists only return what a caller set.
 */
public class GiftEntity {
    private int index;
    private String packageName;
    private String title;
    private String details;
    private String icon;
    private String poster;
    private String url;
    private String version;
    private String type;
    private String target;
    private int clicked;
    private boolean submitted;
    // Times shown as rate prompt, pop-up dialog, list, sidebar, interstitial and banner.
    private int rCount;
    private int dCount;
    private int lCount;
    private int sCount;
    private int iCount;
    private int bCount;
    private boolean installed;
    private boolean updated;
    private boolean matchedByName;
    private boolean matchedByKey;
    private boolean iconExists;
    private boolean posterExists;

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public int getOrder() { return index; }

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getPackage() { return packageName; }
    public void setPackage(String packageName) { this.packageName = packageName; }
    public String getKey() { return packageName; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getName() { return title; }
    public String getAppName() { return title; }

    public String getDetails() { return details; }
    public void setDetails(String details) { this.details = details; }
    public void setDetail(String details) { this.details = details; }
    public String getDescription() { return details; }

    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getIconPath() { return icon; }
    public void setIconPath(String icon) { this.icon = icon; }
    public String getIconUrl() { return icon; }

    public String getPoster() { return poster; }
    public void setPoster(String poster) { this.poster = poster; }
    public String getPosterPath() { return poster; }
    public void setPosterPath(String poster) { this.poster = poster; }
    public String getPosterUrl() { return poster; }
    public boolean hasPoster() { return !TextUtils.isEmpty(poster); }

    // The poster has been stored on the device and can be shown at once.
    public boolean isReady() { return hasPoster() && new File(poster).exists(); }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getMarketUrl() { return url; }
    public void setMarketUrl(String url) { this.url = url; }

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public void setAppType(String type) { this.type = type; }
    public String getCategory() { return type; }

    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public void setShowTarget(String target) { this.target = target; }
    public String getTag() { return target; }

    public int getClicked() { return clicked; }
    public void setClicked(int clicked) { this.clicked = clicked; }
    public int getClickCount() { return clicked; }
    public void setClickCount(int clicked) { this.clicked = clicked; }
    public int getOpenCount() { return clicked; }
    public void setOpenCount(int clicked) { this.clicked = clicked; }

    public boolean isSubmitted() { return submitted; }
    public void setSubmitted(boolean submitted) { this.submitted = submitted; }

    public int getRCount() { return rCount; }
    public void setRCount(int count) { rCount = count; }
    public int getRateCount() { return rCount; }
    public void setRateCount(int count) { rCount = count; }

    public int getDCount() { return dCount; }
    public void setDCount(int count) { dCount = count; }
    public int getDialogCount() { return dCount; }
    public void setDisplayCount(int count) { dCount = count; }

    public int getLCount() { return lCount; }
    public void setLCount(int count) { lCount = count; }
    public int getListCount() { return lCount; }
    public void setListCount(int count) { lCount = count; }

    public int getSCount() { return sCount; }
    public void setSCount(int count) { sCount = count; }
    public int getSidebarCount() { return sCount; }
    public void setSidebarCount(int count) { sCount = count; }

    public int getICount() { return iCount; }
    public void setICount(int count) { iCount = count; }
    public int getInterstitialCount() { return iCount; }
    public void setInterstitialCount(int count) { iCount = count; }

    public int getBCount() { return bCount; }
    public void setBCount(int count) { bCount = count; }
    public int getBannerCount() { return bCount; }

    public boolean isInstalled() { return installed; }
    public void setInstalled(boolean installed) { this.installed = installed; }
    // An installed app is no longer offered.
    public boolean isExcluded() { return installed; }
    public boolean isHidden() { return installed; }

    public boolean isUpdated() { return updated; }
    public void setUpdated(boolean updated) { this.updated = updated; }

    public boolean isMatchedByName() { return matchedByName; }
    public void setMatchedByName(boolean matched) { matchedByName = matched; }
    public boolean isMatchedByKey() { return matchedByKey; }
    public boolean isIconExists() { return iconExists; }
    public void setIconExists(boolean exists) { iconExists = exists; }
    public boolean isPosterExists() { return posterExists; }
    public void setPosterExists(boolean exists) { posterExists = exists; }
    public void setMatchedByKey(boolean matched) { matchedByKey = matched; }

    // One gift per package.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GiftEntity)) return false;
        return TextUtils.equals(packageName, ((GiftEntity) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName != null ? packageName.hashCode() : 0;
    }
}
