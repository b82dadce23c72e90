/*
 * Snapshots an ExitAdConfig's rate dialog, rate gift, exit dialog and theme flags at construction,
 * then lists them with the group name as label:value strings through toTestInfo.
 */
package com.prisario.test.info;

import java.util.ArrayList;
import java.util.List;

import adconfig.ExitAdConfig;

public class TestExitAdConfigure implements ITestConfig {

    private final String mGroupName;
    private final boolean mShowRateDialog;
    private final boolean mShowRateGift;
    private final boolean mBlackTheme;
    private final boolean mShowExitDialog;

    public TestExitAdConfigure(String groupName, ExitAdConfig config) {
        this.mGroupName = groupName;
        mShowRateDialog = config.isShowRateDialog();
        mShowExitDialog = config.isShowExitDialog();
        mShowRateGift = config.isShowRateGift();
        // getThemeConfig() must return non-null or this chained call throws; the theme is reduced
        // to a single black-theme flag.
        mBlackTheme = config.getThemeConfig().isBlackTheme();
    }

    @Override
    public List<String> toTestInfo() {
        List<String> list = new ArrayList<>();
        list.add("groupName:" + mGroupName);
        list.add("showRateDialog:" + mShowRateDialog);
        list.add("showRateGift:" + mShowRateGift);
        // The output order differs from the constructor's read order: showExitDialog is listed
        // after showRateGift.
        list.add("showExitDialog:" + mShowExitDialog);
        list.add("blackTheme:" + mBlackTheme);
        return list;
    }

}
