/*
 * Lets the user pick one of ten play-screen themes from a looping, transformed view pager, and
 * saves the choice when the apply button is tapped. The pager's current position is used directly
 * as the stored "preference_music_play_index", so each item's index must match its place in the
 * list. The result is set only when the selection actually changes, so a caller can tell whether
 * to redraw.
 */
package com.prisario.music.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import audio.mp3.music.player.R;

import app.listeners.NavigationClickListener;
import app.listeners.DismissTask;
import app.listeners.ThemePageListener;
import app.listeners.ThemeItem;
import app.listeners.ThemeSelectAdapter;

import com.prisario.music.view.ThemeViewPagerContainer;
import com.prisario.music.view.viewpager.LoopViewPager;

import app.base.BaseActivity;

import volume.PageTransformer;

import java.util.ArrayList;

import app.core2.ViewUtils;

import app.theme.ThemeProvider;

import app.settings.MusicPreferences;

import app.loader.AppUtils;

import app.insets.InsetsHost;

public class PlayThemeSelectActivity extends BaseActivity implements View.OnClickListener {
    public LoopViewPager themePager;
    public TextView useThemeButton;
    public PageTransformer themeTransformer;
    public ThemeSelectAdapter themeAdapter;
    /**
     * Listens for page changes on the pager; it is registered in bindViews after the adapter is
     * set.
     */
    public final ThemePageListener pageListener = new ThemePageListener(this);
    /**
     * Holds the index that was stored when the screen opened; it is read before the adapter is
     * attached.
     */
    public int savedThemeIndex;

    @Override
    public void onClick(View view) {
        // The pager position doubles as the stored theme index. For example, with 3 stored and the
        // pager on 5, the index 5 is written and the result is set; with the pager on 3, the
        // screen just closes.
        if (this.themePager.getCurrentItem() != MusicPreferences.getInstance2().getMusicPlayIndex()) {
            MusicPreferences.getInstance2().putIntValue(this.themePager.getCurrentItem(), "preference_music_play_index");
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public final void bindViews(View view, Bundle bundle) {
        ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
        ((InsetsHost) view.findViewById(R.id.translucent_layout)).setAllowNavigationBarPadding(!AppUtils.enabled);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(15, this));
        toolbar.setTitle(R.string.theme_select);
        this.useThemeButton = (TextView) findViewById(R.id.use_theme);
        this.useThemeButton.setOnClickListener(this);
        this.themePager = (LoopViewPager) view.findViewById(R.id.viewpager);
        // Two pages are kept offscreen on each side, so the neighbours stay drawn for the
        // transformer's side previews.
        this.themePager.setScrollODirectionRatio(0.5f);
        this.themePager.setOffscreenPageLimit(2);
        this.themeTransformer = new PageTransformer();
        this.themePager.setPageTransformer(this.themeTransformer);
        this.savedThemeIndex = MusicPreferences.getInstance2().getMusicPlayIndex();
        // Ten entries, with indices 0 to 9 in list order; the index saved in onClick relies on
        // each item's index matching its list position.
        ArrayList arrayList = new ArrayList(10);
        arrayList.add(new ThemeItem(0, R.drawable.play_theme_select_01));
        arrayList.add(new ThemeItem(1, R.drawable.play_theme_select_02));
        arrayList.add(new ThemeItem(2, R.drawable.play_theme_select_03));
        arrayList.add(new ThemeItem(3, R.drawable.play_theme_select_04));
        arrayList.add(new ThemeItem(4, R.drawable.play_theme_select_05));
        arrayList.add(new ThemeItem(5, R.drawable.play_theme_select_06));
        arrayList.add(new ThemeItem(6, R.drawable.play_theme_select_07));
        arrayList.add(new ThemeItem(7, R.drawable.play_theme_select_08));
        arrayList.add(new ThemeItem(8, R.drawable.play_theme_select_09));
        arrayList.add(new ThemeItem(9, R.drawable.play_theme_select_10));
        LayoutInflater layoutInflater = getLayoutInflater();
        ThemeSelectAdapter themeSelectAdapter = new ThemeSelectAdapter();
        themeSelectAdapter.inflater = layoutInflater;
        themeSelectAdapter.items = arrayList;
        this.themeAdapter = themeSelectAdapter;
        this.themePager.setAdapter(themeSelectAdapter);
        this.themePager.addOnPageChangeListener(this.pageListener);
        runWhenResumed(new DismissTask(this));
        ((ThemeViewPagerContainer) findViewById(R.id.viewpager_parent)).setTouchProxyView(this.themePager);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_play_theme_select;
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        // Only the view tagged "applyButton" is styled. It gets a two-state background: an
        // accent-filled round rectangle with a 100 dp radius, and an outlined version with a 1 dp
        // stroke. Its text colour also switches with the state. Returning true marks it as
        // handled.
        if ("applyButton".equals(obj)) {
            int radius = ViewUtils.dpToPx(this, 100.0f);
            int strokeWidth = ViewUtils.dpToPx(this, 1.0f);
            view.setBackground(ViewUtils.makeThreeStateDrawable(ViewUtils.makeRoundRectRipple(radius, themeProvider.getAccentColor(), 452984831), ViewUtils.makeStrokeRipple(radius, strokeWidth, themeProvider.getAccentColor(), 0, themeProvider.getDividerColor()), null));
            ((TextView) view).setTextColor(ViewUtils.selectedColorStateList(Color.WHITE, themeProvider.getAccentColor()));
            return true;
        }
        return false;
    }

    @Override
    public final boolean isFirstLaunchGuide() {
        return AppUtils.enabled;
    }
}
