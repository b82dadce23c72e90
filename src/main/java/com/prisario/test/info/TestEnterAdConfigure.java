/*
 * Captures the enter-ad settings of a named group as label:value strings for a test info display,
 * implementing ITestConfig. The constructor taking an EnterAdConfig reads whether the activity
 * finishes when the ad opens and samples AdManager.isAdShowing() at construction time. toTestInfo
 * then emits groupName, finishActivityWhenAdOpened and enterAdExecuted in that order.
 */
package com.prisario.test.info;

import java.util.ArrayList;
import java.util.List;

import app.ads2.AdManager;

import adconfig.EnterAdConfig;
import adconfig.EnterAdConfigSource;

import app.state.AdConfigSource;

public class TestEnterAdConfigure implements ITestConfig {

    private final String mGroupName;
    private final boolean mEnterAdExecuted;
    private final boolean mFinishActivityWhenAdOpened;

    public TestEnterAdConfigure(String groupName, AdConfigSource adConfigSource) {
        this.mGroupName = groupName;
        // Always fails with a NullPointerException.
        throw null;
    }

    public TestEnterAdConfigure(String groupName, EnterAdConfigSource adConfigSource) {
        this.mGroupName = groupName;
        // Always fails with a NullPointerException.
        throw null;
    }

    public TestEnterAdConfigure(String groupName, EnterAdConfig config) {
        this.mGroupName = groupName;
        mFinishActivityWhenAdOpened = config.shouldFinishActivityWhenAdOpened();
        // This is sampled once here, so the reported enterAdExecuted reflects ad state when this
        // object was built, not when toTestInfo runs.
        mEnterAdExecuted = AdManager.isAdShowing();
    }

    @Override
    public List<String> toTestInfo() {
        List<String> list = new ArrayList<>();
        list.add("groupName:" + mGroupName);
        list.add("finishActivityWhenAdOpened:" + mFinishActivityWhenAdOpened);
        list.add("enterAdExecuted:" + mEnterAdExecuted);
        return list;
    }

}
