/*
 * Adapts the inherited video settings screen: it supplies its own layout, lets the translucent
 * container pad for the navigation bar only while app.loader.AppUtils.enabled is false, gives the
 * private-video row a click action only on legacy storage, and passes the show-last row to
 * ViewUtils.setGoneOrVisible. The same flag answers isFirstLaunchGuide.
 */
package com.prisario.music.activity.video;

import android.os.Bundle;
import android.view.View;

import app.music.list.ActionClickListener;
import app.rate.AppUtils;
import app.core2.ViewUtils;
import app.storage.StorageUtils;

import audio.mp3.music.player.R;

import com.prisario.video.activity.VideoSettingsActivity;
import com.lb.library.translucent.TranslucentBarLinearLayout;

public class CustomVideoSettingsActivity extends VideoSettingsActivity {

    @Override
    public final void bindViews(View rootView, Bundle savedInstanceState) {
        // Runs first so the base binding is in place before the rows below are adjusted.
        super.bindViews(rootView, savedInstanceState);

        // 自适应导航栏高度
        TranslucentBarLinearLayout translucentBarLinearLayout = (TranslucentBarLinearLayout) findViewById(R.id.translucent_layout);
        // The translucent layout is looked up by id and may be absent from the layout, so it is
        // only configured when found.
        if (translucentBarLinearLayout != null) {
            translucentBarLinearLayout.setAllowNavigationBarPadding(!app.loader.AppUtils.enabled);
        }

        // 自定义布局

        View privateVideoView = rootView.findViewById(R.id.layout_settings_private_video);
        if (AppUtils.isLegacyStorage()) {
            privateVideoView.setVisibility(View.VISIBLE);
            privateVideoView.setOnClickListener(new ActionClickListener(4, this));
        } else {
            // Without legacy storage the row gets no click listener and is handed to
            // setGoneOrVisible instead of being made visible.
            ViewUtils.setGoneOrVisible(privateVideoView, true);
        }
        View view = rootView.findViewById(R.id.layout_settings_show_last);
        ViewUtils.setGoneOrVisible(view, true);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.video_activity_video_settings_custom;
    }

    @Override
    public final boolean isFirstLaunchGuide() {
        return app.loader.AppUtils.enabled;
    }
}
