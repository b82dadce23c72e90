/*
 * Fragment base that registers with the main-thread event bus when its view is created and
 * unregisters in onDestroyView before the parent teardown, keeping the two calls paired. On
 * creation it applies the current theme to rootView through ThemeManager, with itself as handler.
 * bindDialog can be called again to reapply any theme. Its applyTheme handles no tag, leaving
 * styling to subclasses.
 */
package theme;

import android.os.Bundle;
import android.view.View;

import com.prisario.music.activity.base.BaseActivity;

import app.events.MainThreadBus;

import ui.dialog.BaseFragment;

import theme.ColorTheme;
import theme.ThemeAware;
import app.image.transform.ThemeManager;

public abstract class ThemedFragment extends BaseFragment<BaseActivity> implements ThemeAware {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MainThreadBus.getInstance().register(this);
        bindDialog(ThemeManager.getInstance().getCurrentTheme());
    }

    public void bindDialog(ColorTheme theme) {
        ThemeManager.getInstance().applyTheme(rootView, theme, this);
    }

    public View getThemeView() {
        return rootView;
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object themeTag, View view) {
        return false;
    }

    public void onThemeViewReady(View view) {

    }

    @Override
    public void onDestroyView() {
        MainThreadBus.getInstance().unregister(this);
        super.onDestroyView();
    }
}
