/*
 * Page-change callback of a ViewPager2 in the program (kind 1: the theme screen's colour pager,
 * whose dot indicator follows the selected page).
 */
package androidx.viewpager2.adapter;

import androidx.viewpager2.widget.ViewPager2;

import com.prisario.music.activity.ActivityTheme;

public final class ColorPageCallback extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final Object host;

    public ColorPageCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onPageSelected(int position) {
        ((ActivityTheme) host).pagerIndicator.setSelectPosition(position);
    }
}
