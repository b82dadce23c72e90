/*
 * Turns a FeatureAdConfig into label:value lines for a test info display. The constructor copies
 * two base flags and, only when the config is also a StageStore, its interval strategy fields;
 * otherwise fixed fallbacks fill them in. toTestInfo lists every field, then asks AdPrefs for the
 * first online strategy keyed by the interval classify and appends it as a readable label.
 */
package com.prisario.test.info;

import java.util.ArrayList;
import java.util.List;

import adconfig.FeatureAdConfig;
import adconfig.StageStore;

import app.prefs.AdPrefs;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class TestFeatureAdConfigure implements ITestConfig {

    private final String mGroupName;
    private final boolean mFinishActivityWhenAdOpened;
    private final boolean mShowGiftAdWhenFailed;

    /**
     * 策略配置信息
     */
    private final String mIntervalClassify;
    private final String mIntervalType;
    private final boolean mShowInterstitialAd;
    private final int mDefaultIntervalCount;
    private final int mFirstIntervalCount;
    private final int mFirstIntervalCountIfEnterAdShown;
    private final int mIncrementIntervalCount;

    public TestFeatureAdConfigure(String groupName, FeatureAdConfig config) {
        this.mGroupName = groupName;
        mFinishActivityWhenAdOpened = config.isFinishActivityWhenAdOpened();
        mShowGiftAdWhenFailed = config.isShowGiftAdWhenFailed();
        // A plain FeatureAdConfig has no interval getters, so the cast is guarded and any
        // non-StageStore config takes the else branch.
        if (config instanceof StageStore) {
            StageStore store = (StageStore) config;
            mIntervalClassify = store.getIntervalClassify();
            mIntervalType = store.getIntervalType();
            mShowInterstitialAd = store.isShowInterstitialAd();

            mDefaultIntervalCount = store.getDefaultIntervalCount();
            mFirstIntervalCount = store.getFirstIntervalCount();
            mFirstIntervalCountIfEnterAdShown = store.getFirstIntervalCountIfEnterAdShown();
            mIncrementIntervalCount = store.getIncrementIntervalCount();
        } else {
            // In the fallback, both strings print as "null" and the three interval counts print as
            // -1, but the increment count is 1, not -1.
            mIntervalClassify = null;
            mIntervalType = null;
            mShowInterstitialAd = false;
            mDefaultIntervalCount = -1;
            mFirstIntervalCount = -1;
            mFirstIntervalCountIfEnterAdShown = -1;
            mIncrementIntervalCount = 1;
        }
    }

    @Override
    public List<String> toTestInfo() {
        List<String> list = new ArrayList<>();
        list.add("groupName:" + mGroupName);
        list.add("finishActivityWhenAdOpened:" + mFinishActivityWhenAdOpened);
        list.add("showGiftAdWhenFailed:" + mShowGiftAdWhenFailed);

        list.add("showInterstitialAd:" + mShowInterstitialAd);
        list.add("intervalClassify:" + mIntervalClassify);
        list.add("intervalType:" + mIntervalType);
        list.add("defaultIntervalCount:" + mDefaultIntervalCount);
        list.add("firstIntervalCount:" + mFirstIntervalCount);
        list.add("firstIntervalCountIfEnterAdShown:" + mFirstIntervalCountIfEnterAdShown);
        list.add("incrementIntervalCount:" + mIncrementIntervalCount);

        // The stored value picks the label: -1 gives "use local config", 0 gives "online
        // disabled", and any other value, e.g. 1, keeps the default "online enabled" text.
        int onlineDaysStrategy1 = AdPrefs.getFirstOnlineStrategy(mIntervalClassify);
        String text = "使用线上开启";
        switch (onlineDaysStrategy1) {
            case -1:
                text = "使用本地配置";
                break;
            case 0:
                text = "使用线上禁止";
                break;
        }
        list.add("firstOnlineStrategy:" + text);
        return list;
    }

}
