/*
 * Base for the video screens' fragments that ties event registration and theming to the view. Once
 * the view exists, it registers with MainThreadBus and themes contentView with the current
 * theme. onDestroyView unregisters before passing on to the superclass. applyThemeToView claims no tag here,
 * so subclasses override it to style their tagged views.
 */
package com.prisario.video.activity.base;

import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;
import app.events.MainThreadBus;
import app.theme.FragmentHost;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import com.prisario.base.activity.BFragment;

public abstract class BaseVideoFragment extends BFragment<BaseActivity> implements FragmentHost {
    public void initAdditionalViews(View view) {
    }

    public void applyTheme(ThemeProvider themeProvider) {
        ThemeManager.getInstance().applyTheme(contentView, themeProvider, this);
    }

    @Override
    public boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MainThreadBus.getInstance().register(this);
        applyTheme(ThemeManager.getInstance().getCurrentTheme());
    }

    @Override
    public void onDestroyView() {
        MainThreadBus.getInstance().unregister(this);
        super.onDestroyView();
    }
}
