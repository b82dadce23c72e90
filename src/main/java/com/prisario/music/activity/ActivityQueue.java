/*
 * Shows the play queue. It opens with no extras, fills its content area with a FragmentQueue and a
 * FragmentMainControl banner, and colours the navigation bar with the theme's bottom-player
 * colour. It has no sliding panel, so back presses need no special handling.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import audio.mp3.music.player.R;

import com.prisario.music.activity.fragment.FragmentMainControl;
import com.prisario.music.activity.fragment.FragmentQueue;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import app.base.BaseActivity;

import app.image.transform.ColorTheme;

import app.loader.AppUtils;

import app.theme.ThemeProvider;

import util.StringUtils;

public class ActivityQueue extends BaseActivity {
    
    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityQueue.class);
        context.startActivity(intent);
    }

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        TranslucentBarLinearLayout translucentLayout = (TranslucentBarLinearLayout) findViewById(R.id.translucent_layout);
        if (translucentLayout != null) {
            // Padding is turned off whenever AppUtils.enabled is true, the same flag returned by
            // isFirstLaunchGuide.
            translucentLayout.setAllowNavigationBarPadding(!AppUtils.enabled);
        }

        // Fragments are created only on first launch. After recreation, the restored instances
        // stay in place.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = StringUtils.beginTransaction(manager, manager);
            fragmentTransaction.replace(R.id.main_fragment_container, new FragmentQueue(), "FragmentQueue");
            fragmentTransaction.replace(R.id.main_fragment_banner, FragmentMainControl.newInstance(),
                    FragmentMainControl.class.getName());
            fragmentTransaction.commit();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_queue;
    }

    @Override
    public final int getNavigationBarColor(ThemeProvider theme) {
        return ((ColorTheme) theme).bottomPlayColor;
    }

    @Override
    public final boolean isFirstLaunchGuide() {
        return AppUtils.enabled;
    }
}
