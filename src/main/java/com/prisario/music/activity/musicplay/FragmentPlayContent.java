/*
 * Hosts the play screen as a two-page ViewPager: a control page chosen by the stored play index,
 * and a lyric page. initViews wires the toolbar buttons and a two-item tab selector, adjusts the
 * constraint layout per theme, builds the pages and restores the saved page. It then runs
 * onPageSelected once for the starting page. onPageSelected re-themes the page and keeps the tab
 * highlight, the drag-dismiss touch interception and keep-screen-on in step with the visible page,
 * and onSaveInstanceState saves the page index so it can be restored.
 */
package com.prisario.music.activity.musicplay;

import androidx.constraintlayout.widget.ConstraintSet;

import app.adapter.FragmentTabAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji2.text.h;
import androidx.emoji2.text.k_2;
import androidx.viewpager.widget.ViewPager;

import audio.mp3.music.player.R;

import app.ads.CallbackDispatcher;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.model.lock.DragDismissLayout;

import app.equalizer2.Music;

import event.LayoutSize;

import app.image.transform.ThemeManager;

import java.util.ArrayList;
import java.util.Arrays;

import app.callbacks2.PlayContentClickListener;

import app.lyric.statusbar.LyricBarManager;

import app.task.PlayerQueueManager;

import app.settings.AppHelper;
import app.settings.MusicPreferences;


import app.core2.ViewUtils;

/**
 * 播放页面(包括封面列表和歌词等)
 */
public class FragmentPlayContent extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Updated by onEvent and seeded from the queue manager at the end of initViews.
     */
    public Music currentMusic;
    public ViewPager viewPager;
    public FragmentTabAdapter pagerAdapter;
    public LyricBarManager tabSelector;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_content;
    }

    @Override
    public final void onEvent(Music music) {
        currentMusic = music;
    }

    @Override
    public final void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        View actionBarMarginTop = rootView.findViewById(R.id.action_bar_margin_top);
        ViewUtils.matchStatusBarHeight(actionBarMarginTop);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // One listener class serves the navigation icon, the theme menu and the more menu, told
        // apart by the index 0, 1 or 2.
        toolbar.setNavigationOnClickListener(new PlayContentClickListener(this, 0));

        rootView.findViewById(R.id.play_theme_menu).setOnClickListener(new PlayContentClickListener(this, 1));
        ((ImageView) rootView.findViewById(R.id.more_menu)).setOnClickListener(new PlayContentClickListener(this, 2));

        // The selector gets the song and lyrics tab views in page order, so index 0 matches the
        // control page and 1 the lyric page.
        tabSelector = new LyricBarManager(1);
        View tabLayoutContainer = rootView.findViewById(R.id.tab_layout_container);
        int[] tabItemIds = new int[]{R.id.tab_item_song, R.id.tab_item_lyrics};
        View[] tabItems = new View[2];
        for (int index = 0; index < 2; index++) {
            tabItems[index] = tabLayoutContainer.findViewById(tabItemIds[index]);
        }
        tabSelector.setViews(Arrays.asList(tabItems));
        tabSelector.style = new CallbackDispatcher(20, this);

        final ConstraintLayout layout = rootView.findViewById(R.id.constraint_layout);
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        viewPager = rootView.findViewById(R.id.music_play_pager);
        int playIndex = MusicPreferences.getInstance2().getMusicPlayIndex();
        // Play themes 5 and 9 take the first layout branch plus a toolbar adjustment posted 500 ms
        // later. Every other theme gets a 4 dp top margin on MusicPlayActivity, which is broadcast
        // as a LayoutSize together with the existing bottom margin.
        if (playIndex == 5 || playIndex == 9) {
            set.connect(R.id.music_play_pager, 3, 0, 3);
            actionBarMarginTop.postDelayed(new k_2(5, this, toolbar, actionBarMarginTop), 500);
        } else {
            set.connect(R.id.music_play_pager, 3, R.id.toolbar, 4);
            if (getActivity() instanceof MusicPlayActivity) {
                MusicPlayActivity musicPlayActivity = (MusicPlayActivity) getActivity();
                musicPlayActivity.topMargin = ViewUtils.dpToPx(baseActivity, 4.0F);
                PlayerQueueManager.getInstance().notifyListeners(new LayoutSize(musicPlayActivity.topMargin, musicPlayActivity.bottomMargin));
            }
        }
        set.applyTo(layout);
        // Theme 9 also shows its own top background image.
        if (playIndex == 9) {
            ImageView theme10Background = layout.findViewById(R.id.theme_10_background_image);
            theme10Background.setVisibility(View.VISIBLE);
            theme10Background.setBackgroundResource(R.drawable.music_play_default_backgroud_10_top);
        }
        ArrayList fragments = new ArrayList<>(2);
        // Play indexes 0 to 9 pick FragmentPlayControl01 to 10, e.g. 9 gives
        // FragmentPlayControl10; any other value falls back to 01.
        fragments.add(playIndex == 0 ? new FragmentPlayControl01()
                : playIndex == 1 ? new FragmentPlayControl02()
                : playIndex == 2 ? new FragmentPlayControl03()
                : playIndex == 3 ? new FragmentPlayControl04()
                : playIndex == 4 ? new FragmentPlayControl05()
                : playIndex == 5 ? new FragmentPlayControl06()
                : playIndex == 6 ? new FragmentPlayControl07()
                : playIndex == 7 ? new FragmentPlayControl08()
                : playIndex == 8 ? new FragmentPlayControl09()
                : playIndex == 9 ? new FragmentPlayControl10()
                : new FragmentPlayControl01());

        fragments.add(new FragmentPlayLyric());
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // A saved index outside the range checked against pagerAdapter.getCount(), such as -1, falls back
        // to page 0, and so does a fresh start.
        if (savedInstanceState != null) {
            int index = savedInstanceState.getInt("pager_index");
            if (index < 0 || index >= pagerAdapter.getCount()) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(index);
            }
        } else {
            viewPager.setCurrentItem(0);
        }
        // Calling onPageSelected directly applies the page setup for the starting page without waiting for a
        // page change.
        onPageSelected(viewPager.getCurrentItem());
        currentMusic = PlayerQueueManager.getInstance().getCurrentSong();
    }

    /**
     * Does nothing before initViews has created the pager.
     */
    public final void setDisallowIntercept(boolean disallowIntercept) {
        if (viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Written under the same key that initViews reads when restoring.
        if (viewPager != null) {
            outState.putInt("pager_index", viewPager.getCurrentItem());
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int pixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The cast requires the host to be MusicPlayActivity.
        MusicPlayActivity playActivity = (MusicPlayActivity) getActivity();
        applyTheme(ThemeManager.getInstance().getCurrentTheme());
        DragDismissLayout lockView = playActivity.dragDismissLayout;
        // On page 0 the drag-dismiss layout is told not to intercept touches; on any other page
        // interception is allowed again.
        if (position == 0) {
            if (lockView != null) {
                lockView.setDisallowInterceptTouchEvent(true);
            }
        } else {
            if (lockView != null) {
                lockView.setDisallowInterceptTouchEvent(false);
            }
        }
        if (viewPager != null) {
            tabSelector.setCurrentIndex(position);
            viewPager.post(new h(position, 12, this));
        }
        // With play_screen_keep_on set the screen always stays on; otherwise it stays on only
        // while page 1 is shown, so page 0 with the preference off lets it sleep.
        boolean lyricIndex = position == 1;
        boolean keepScreenOn = MusicPreferences.getInstance2().getBooleanPref("play_screen_keep_on", false);
        if (keepScreenOn) {
            AppHelper.setKeepScreenOn(baseActivity, true);
        } else {
            AppHelper.setKeepScreenOn(baseActivity, lyricIndex);
        }
    }
}
