/*
 * Closing the ad opens RequestPermissionActivity and then ends this activity.
 */
package com.prisario.music.activity;

import com.prisario.adv.base.BaseFullNativeAdActivity;
import com.lb.library.AndroidUtil;

public class FullNativeAdActivity extends BaseFullNativeAdActivity {

    @Override
    protected void closeAd() {
        AndroidUtil.start(this, RequestPermissionActivity.class);
        AndroidUtil.end(this);
    }

}
