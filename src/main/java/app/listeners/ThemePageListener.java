/*
 * Page listener of the play-screen theme picker: when a page is selected, the apply button is
 * shown selected (the outlined "in use" look) while that page is the theme in use, and in its
 * plain look for any other theme.
 */
package app.listeners;

import com.prisario.music.activity.PlayThemeSelectActivity;
import com.prisario.music.view.viewpager.ViewPager;

public final class ThemePageListener implements ViewPager.OnPageChangeListener {
    public final PlayThemeSelectActivity activity;

    public ThemePageListener(PlayThemeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position, boolean fromUser) {
        if (activity.useThemeButton != null) {
            activity.useThemeButton.setSelected(position == activity.savedThemeIndex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
