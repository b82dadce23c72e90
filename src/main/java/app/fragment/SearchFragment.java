/*
 * Runs the search screen. It adds a `SearchView` to the toolbar, shows a YouTube shortcut row, and
 * puts six result pages in a `ViewPager2` with tabs: overview, songs, albums, artists, folders and
 * playlists. Each text change updates the YouTube row and sends the trimmed, lowercased query to
 * every result page, found by tag in the child fragment manager. Child pages call `selectTab` to
 * jump to a tab from "see all", and tab selection changes restyle the custom tab titles. Theme
 * changes go through `ThemeManager`, with a hook for three tagged views.
 */
package app.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import audio.mp3.music.player.R;

import adapter.FragmentIdAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.music.activity.ActivityYoutubeMusic;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.view.SearchView;
import com.lb.library.CollectionUtils;

import app.color.MusicPreferences;
import app.ui.base.MusicFragment;
import app.ui.base.SearchResultFragment;

import theme.ColorTheme;
import theme.ThemeAware;
import app.image.transform.ThemeManager;

import util.DrawableUtils;
import util.EditTextUtil;
import util.DensityUtils;
import util.KeyboardUtil;
import app.util4.StatusBarUtil;
import app.util4.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends MusicFragment implements SearchView.OnQueryTextListener, TabLayout.OnTabSelectedListener {
    private Toolbar toolbar;
    private SearchView searchView;
    private View youtubeItem;
    private TextView youtubeDesc;

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private SearchPagerAdapter pagerAdapter;

    /**
     * Read once in `onViewReady`, defaulting to true; when false, the YouTube row stays hidden
     * whatever is typed.
     */
    private boolean showYoutubeSearch;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void navigateBack() {
        KeyboardUtil.hideKeyboard(searchView.getEditText(), activity);
        super.navigateBack();
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        ((BaseActivity) activity).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        StatusBarUtil.setViewStatusBarPadding(view.findViewById(R.id.status_bar_space));
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(v -> navigateBack());

        showYoutubeSearch = MusicPreferences.getInstance().getBoolean("show_youtube_search", true);

        youtubeItem = view.findViewById(R.id.item_youtube);
        youtubeDesc = youtubeItem.findViewById(R.id.item_des);
        // Opens the YouTube screen with the text currently typed, passed under `KEY_TEXT`.
        youtubeItem.setOnClickListener(v -> activity.startActivity(new android.content.Intent(activity, ActivityYoutubeMusic.class).putExtra("KEY_TEXT", EditTextUtil.getText(searchView.getEditText(), false))));

        // The search view is built in code and added at full toolbar width. The query listener is
        // attached before any text can be entered, so `onQueryTextChange` sees every edit.
        searchView = new SearchView(activity);
        searchView.setOnQueryTextListener(this);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toolbar.addView(searchView, lp);
        // Focus and the keyboard are requested after a 100 ms delay rather than during view setup,
        // once the new view has been added to the toolbar.
        searchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                View editText = searchView.getEditText();
                editText.requestFocus();
                KeyboardUtil.showKeyboard(editText, activity);
            }
        }, 100);

        // The page list and title list must stay in the same order. The index is also the tab
        // index that `selectTab` and `LibraryFragment.onSeeAllClick` rely on.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(LibraryFragment.newInstance());
        fragments.add(SongListFragment.newInstance());
        fragments.add(MusicSetFragment.newInstance(-5));
        fragments.add(MusicSetFragment.newInstance(-4));
        fragments.add(MusicSetFragment.newInstance(-6));
        // 100 is none of the set-type codes, so this page falls through to the playlists branch of
        // `MusicSetFragment`.
        fragments.add(MusicSetFragment.newInstance(100));

        List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.themes_classify_all));
        titles.add(getResources().getString(R.string.songs));
        titles.add(getResources().getString(R.string.albums));
        titles.add(getResources().getString(R.string.artists));
        titles.add(getResources().getString(R.string.folders));
        titles.add(getResources().getString(R.string.playlists));

        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setSelectedTabIndicator(R.drawable.tab_indicator_drawable);
        tabLayout.setSelectedTabIndicatorHeight(DensityUtils.dp2px(activity, 3));

        viewPager = view.findViewById(R.id.view_pager);
        // Keeping all six pages offscreen keeps each one alive, so `getSearchFragments` can find
        // it by tag and every page gets each query, not just the visible one.
        viewPager.setOffscreenPageLimit(titles.size());
        pagerAdapter = new SearchPagerAdapter(this, fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.attachTabLayout(tabLayout, viewPager);

    }

    @Override
    protected void onLandscapeChanged(boolean landscape) {
        super.onLandscapeChanged(landscape);
        if (viewPager != null) {
            // `ViewPager2`'s first child is its internal `RecyclerView`. After an orientation
            // change it is scrolled back to the current page at offset 0, and that tab is
            // reselected on the next pre-draw so the tabs match the page after relayout.
            RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
            RecyclerView.LayoutManager manager = null;
            if (recyclerView != null) {
                manager = recyclerView.getLayoutManager();
            }
            if (manager instanceof LinearLayoutManager)
                ((LinearLayoutManager) manager).scrollToPositionWithOffset(viewPager.getCurrentItem(), 0);
            TabLayout.Tab tab = tabLayout.getTabAt(viewPager.getCurrentItem());
            if (tab != null) ViewUtils.onNextPreDraw(tabLayout, tab::select);
        }
    }

    @Override
    public void onThemeChanged(ColorTheme theme) {
        ThemeManager.getInstance().applyTheme(rootView, theme, new ThemeAware() {
            @Override
            public boolean applyTheme(ColorTheme colorTheme, Object target, View view) {
                // Each tagged view is styled here and reports true; any other tag returns false.
                if ("editTextBackground".equals(target)) {
                    view.getBackground().setColorFilter(new LightingColorFilter(colorTheme.getTintColor(), 1));
                    return true;
                }
                if ("youtubeItemView".equals(target)) {
                    // A fill that depends on a light or dark theme, an accent-colored outline and
                    // a very large corner radius.
                    view.setBackground(DrawableUtils.createRoundedDrawable(colorTheme.isLightTheme() ? 0x0D000000 : 0x0DFFFFFF, colorTheme.getAccentColor(), 1000f));
                    return true;
                }
                if ("itemTextMenuColor".equals(target)) {
                    if (view instanceof ImageView) {
                        ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(colorTheme.isLightTheme() ? Color.BLACK : Color.WHITE));
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void selectTab(int tab) {
        // Out-of-range indices are ignored; for example, 6 when there are six tabs, or -1.
        if (tab < 0 || tab >= tabLayout.getTabCount()) return;
        tabLayout.selectTab(tabLayout.getTabAt(tab));
    }

    @Override
    public void onMusicChanged(Music music) {
        // The clear runs 50 ms after the music change, posted on the activity's content view.
        ViewGroup content = ((BaseActivity) activity).findViewById(android.R.id.content);
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Drop the focus held inside the content view shortly after the change
                content.clearFocus();
            }
        }, 50);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // `youtubeDesc` is null until `onViewReady` has run, so text events that arrive earlier
        // are ignored.
        if (youtubeDesc == null) return false;

        // Hide the YouTube item when the query is empty or YouTube search is turned off
        youtubeDesc.setText(newText);
        ViewUtils.setGone(youtubeItem, !showYoutubeSearch || newText.isEmpty());

        // The YouTube row shows the raw text, while each result page gets it trimmed and
        // lowercased; for example, " Rock " becomes "rock".
        List<SearchResultFragment> fragments = getSearchFragments();
        if (fragments != null) {
            for (SearchResultFragment searchFragment : fragments) {
                if (searchFragment != null)
                    searchFragment.search(newText.trim().toLowerCase());
            }
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        KeyboardUtil.hideKeyboard(searchView.getEditText(), activity);
        return false;
    }

    /**
     * Looks up each page by the tag `FragmentIdAdapter` builds from the pager id and position.
     * Pages not created yet are skipped. Any exception, such as `pagerAdapter` being null before
     * the view is ready or a page that is not a `SearchResultFragment`, makes this return null.
     */
    public List<SearchResultFragment> getSearchFragments() {
        try {
            List<SearchResultFragment> fragments = new ArrayList<>();
            for (int index = 0; index < pagerAdapter.getItemCount(); index++) {
                SearchResultFragment fragment = (SearchResultFragment) getChildFragmentManager().findFragmentByTag(pagerAdapter.fragmentTag(viewPager.getId(), index));
                if (fragment != null) {
                    fragments.add(fragment);
                }
            }
            return fragments;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getQueryText() {
        // Returns null, not an empty string, when nothing has been typed or the view does not
        // exist yet.
        if (searchView == null || TextUtils.isEmpty(searchView.getEditText().getText()))
            return null;
        return searchView.getEditText().getText().toString();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Selected tabs use the theme's highlight color at 20 sp bold. Unselected tabs go back to
        // 16 sp normal with a theme-dependent color, the same style `attachTabLayout` gives at
        // first, so the two places must stay in sync.
        TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
        tvTitle.setTextColor(ThemeManager.getInstance().getCurrentTheme().getHighlightColor());
        tvTitle.setSelected(true);
        tvTitle.setTextSize(20);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTitle.postInvalidate();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
        tvTitle.setTextColor(ThemeManager.getInstance().getCurrentTheme().isLightTheme() ? 0x99000000 : 0x99FFFFFF);
        tvTitle.setSelected(false);
        tvTitle.setTextSize(16);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvTitle.postInvalidate();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(searchView.getEditText(), activity);
    }

    private final class SearchPagerAdapter extends FragmentIdAdapter {
        /**
         * Both lists are indexed by page position and must be the same length.
         */
        private List<Fragment> fragments;
        private List<String> titles;

        public SearchPagerAdapter(Fragment fragment, List<Fragment> fragments, List<String> titles) {
            super(fragment);
            this.fragments = fragments;
            this.titles = titles;
        }

        public String getTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the instances built in `onViewReady` rather than creating new ones.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, so the pager then shows no pages.
            return CollectionUtils.sizeOf(fragments);
        }

        public void attachTabLayout(TabLayout tabLayout, ViewPager2 viewPager2) {
            // Every tab gets the custom title layout and the unselected style; `onTabSelected`
            // later applies the selected style to the tab the pager selects.
            TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {
                tab.setCustomView(R.layout.library_tab_custom_layout);
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
                tvTitle.setText(getTitle(position));
                tvTitle.setTextColor(ThemeManager.getInstance().getCurrentTheme().isLightTheme() ? 0x99000000 : 0x99FFFFFF);
                tvTitle.setTextSize(16);
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            });
            mediator.attach();
        }
    }
}
