/*
 * Tab selection listener of a TabLayout in the program (kind 2: the theme screen's ThemeTabLayout,
 * whose custom tab titles switch colour as tabs are selected and unselected).
 */
package a9;

import com.google.android.material.tabs.TabLayout;
import com.prisario.music.view.ThemeTabLayout;

public final class ThemeTabListener implements TabLayout.OnTabSelectedListener {
    public final Object host;
    public final int kind;

    public ThemeTabListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ((ThemeTabLayout) host).setTabSelected(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ((ThemeTabLayout) host).setTabSelected(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
