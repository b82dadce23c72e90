/*
 * Hosts the search screen: a search box in the toolbar, an optional YouTube search row, and a
 * tabbed pager of six result pages. Each keystroke reaches onQueryChanged, which updates the
 * YouTube row and forwards a trimmed, lower-cased keyword to every result page that currently
 * exists. The pages come from the fragments and titles lists built in initViews, which are paired
 * by index through MainFragmentPagerAdapter and TabManager. Tab selection restyles the tab titles,
 * and rotation realigns the pager and the selected tab.
 */
package com.prisario.music.activity.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import audio.mp3.music.player.R;

import app.ads.CallbackDispatcher;

import com.google.android.material.tabs.TabLayout;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.BaseFragmentSearch;

import util.StringUtils;
import app.db.TabManager;
import app.music.list.ClearFocusRunnable;
import app.music.list.MainFragmentPagerAdapter;
import app.music.list.SearchClickListener;
import app.music.list.ThemeViewApplier;
import app.equalizer2.Music;
import app.task.ActionTask;
import app.ui2.TaskRunnable;
import app.search.SearchResultAdapter;
import app.music.view.SearchListener;
import app.music.view.SearchView2;
import app.settings.MusicPreferences;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.core2.ViewUtils;

import java.util.ArrayList;

public class FragmentSearch extends BaseFragment implements SearchListener, TabLayout.OnTabSelectedListener {


    public boolean showYoutubeSearch;
    public SearchView2 searchView;
    public TextView youtubeDes;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public View youtubeItem;
    public ViewPager2 viewPager;
    public MainFragmentPagerAdapter pagerAdapter;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_search;
    }

    /**
     * Any Music event clears focus from the activity content after 50ms.
     */
    @Override
    public final void onEvent(Music music) {
        final ViewGroup content = baseActivity.findViewById(android.R.id.content);
        content.postDelayed(new ClearFocusRunnable(content, 0), 50L);
    }

    @Override
    public final void goBack() {
        // The keyboard is hidden from the search field before the base class handles navigation.
        EditText editText = searchView.getEditText();
        ViewUtils.hideKeyboard(baseActivity, editText);
        super.goBack();
    }

    @Override
    public final void initViews(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ViewUtils.matchStatusBarHeight(contentView.findViewById(R.id.status_bar_space));
        toolbar = contentView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new SearchClickListener(this, 0));
        // The YouTube row preference defaults to shown when the key has never been stored.
        showYoutubeSearch = MusicPreferences.getInstance2().getBoolean("show_youtube_search", true);
        youtubeItem = contentView.findViewById(R.id.item_youtube);
        youtubeDes = youtubeItem.findViewById(R.id.item_des);
        youtubeItem.setOnClickListener(new SearchClickListener(this, 1));
        searchView = new SearchView2(baseActivity);
        searchView.setOnQueryTextListener(this);
        toolbar.addView(searchView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        searchView.postDelayed(new TaskRunnable(18, this), 100L);


        // This list and the titles below are matched by index: All, Songs, then the album, artist,
        // folder and playlist pages built from their setId values.
        ArrayList<BaseFragmentSearch> fragments = new ArrayList<>();
        fragments.add(new FragmentSearchAll());
        fragments.add(new FragmentSearchMusic());
        fragments.add(FragmentSearchAlbum.newInstance(-5));
        fragments.add(FragmentSearchAlbum.newInstance(-4));
        fragments.add(FragmentSearchAlbum.newInstance(-6));
        fragments.add(FragmentSearchAlbum.newInstance(100));
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.themes_classify_all));
        titles.add(getResources().getString(R.string.songs));
        titles.add(getResources().getString(R.string.albums));
        titles.add(getResources().getString(R.string.artists));
        titles.add(getResources().getString(R.string.folders));
        titles.add(getResources().getString(R.string.playlists));

        tabLayout = contentView.findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setSelectedTabIndicator(R.drawable.tab_indicator_drawable);
        tabLayout.setSelectedTabIndicatorHeight(ViewUtils.dpToPx(baseActivity, 3.0F));

        viewPager = contentView.findViewById(R.id.view_pager);
        // The limit equals the page count, six, so pages that have been built are kept rather than
        // discarded, and onQueryChanged can still find them by tag after the user switches tabs.
        viewPager.setOffscreenPageLimit(titles.size());

        pagerAdapter = new MainFragmentPagerAdapter(this);
        // The adapter's lists are set before it is given to the pager, so they are complete when
        // the pager first asks for pages.
        pagerAdapter.fragments = fragments;
        pagerAdapter.tabTitles = titles;
        viewPager.setAdapter(pagerAdapter);
        new TabManager(tabLayout, viewPager, new CallbackDispatcher(18, pagerAdapter)).attach();
    }

    @Override
    public final void applyTheme(ThemeProvider theme) {
        ThemeManager.getInstance().applyTheme(contentView, theme, new ThemeViewApplier(0));
    }

    @Override
    public final void onQueryChanged(String query) {
        // youtubeDes is set only in initViews, so queries that arrive earlier are ignored.
        if (this.youtubeDes != null) {
            this.youtubeDes.setText(query);
            // The row's visibility depends on whether the preference is off or the query is empty.
            ViewUtils.setGoneOrVisible(this.youtubeItem, !this.showYoutubeSearch || query.isEmpty());
            ArrayList list;
            try {
                list = new ArrayList();

                // pages are looked up by the tag the pager adapter gives them
                for (int i = 0; i < ViewUtils.sizeOf(pagerAdapter.fragments); i++) {
                    // The tag index runs up to the size of pagerAdapter.fragments; a page not yet
                    // created returns null and is left out.
                    BaseFragmentSearch fragment = (BaseFragmentSearch) this.getChildFragmentManager().findFragmentByTag("f" + (long) i);
                    if (fragment != null) {
                        list.add(fragment);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                // If any lookup throws, the whole list is discarded, so no page gets the query on
                // that keystroke.
                list = null;
            }

            if (list != null) {

                for (Object item : list) {
                    BaseFragmentSearch fragment = (BaseFragmentSearch) item;
                    if (fragment != null) {
                        // Each page gets the trimmed, lower-cased text, so "  Rock " is matched as
                        // "rock"; a page without an adapter is skipped, and only pages that have
                        // one update their empty state.
                        String keyword = query.trim().toLowerCase();
                        SearchResultAdapter adapter = fragment.adapter;
                        if (adapter != null) {
                            adapter.applyQuery(keyword);
                            fragment.updateEmptyState();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onSearchSubmit() {
        EditText editText = searchView.getEditText();
        ViewUtils.hideKeyboard(baseActivity, editText);
    }

    @Override
    public final void onOrientationChanged(boolean portrait) {
        if (viewPager != null) {
            // ViewPager2's first child is its internal RecyclerView, so its layout manager can be
            // scrolled to keep the current page aligned after rotation.
            RecyclerView childAt = (RecyclerView) viewPager.getChildAt(0);
            RecyclerView.LayoutManager layoutManager = (childAt == null) ? null : childAt.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                linearLayoutManager.scrollToPositionWithOffset(viewPager.getCurrentItem(), 0);
            }
            // The tab work is deferred to the next pre-draw pass so that it runs on the new
            // layout.
            TabLayout.Tab tab = tabLayout.getTabAt(viewPager.getCurrentItem());
            if (tab != null) {
                ViewUtils.runOnPreDraw(tabLayout, new ActionTask(26, tab));
            }
        }
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tabItem) {
        // The selected title is drawn in the theme's accent colour at 20sp bold; onTabUnselected
        // below reverses each of these settings.
        TextView textView = tabItem.view.findViewById(R.id.tv_title);
        textView.setTextColor(ThemeManager.getInstance().getTheme().getAccentColor());
        textView.setSelected(true);
        textView.setTextSize(20.0f);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.postInvalidate();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tabItem) {
        TextView textView = tabItem.view.findViewById(R.id.tv_title);
        // Unselected titles use semi-transparent black on a light theme and semi-transparent white
        // otherwise, at 16sp with normal weight.
        textView.setTextColor(StringUtils.isLightTheme() ? 0x99000000 : 0x99ffffff);
        textView.setSelected(false);
        textView.setTextSize(16.0f);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView.postInvalidate();
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tabItem) {
    }
}
