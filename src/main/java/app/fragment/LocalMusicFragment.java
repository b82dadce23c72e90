/*
 * Builds the local-library screen: a toolbar with drawer, settings, search and purchase actions,
 * and a ViewPager2 of pages whose set and order come from MainTabs.loadTabs(). The inner adapter
 * turns each pager position into a tab id through localTabList, and a TabLayoutMediator gives
 * every tab a custom title view in the unselected style. On the first pre-draw the pager jumps to
 * the saved tab, the fragment starts listening for tab selection, and the current tab is styled as
 * selected. onPause writes the current tab id back to preferences, and theme or orientation
 * changes restyle the tab titles.
 */
package app.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import adapter.FragmentIdAdapter;

import audio.mp3.music.player.R;

import app.color.MusicPreferences;
import app.ui.base.MusicFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.music.activity.ActivityBillingPurchase;
import com.prisario.music.activity.ActivitySearch;
import com.prisario.music.activity.ActivityThemeEdit;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;

import java.util.List;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import ui.MainTabs;

import util.DensityUtils;
import app.util4.FeatureUtil;
import app.util4.ViewUtils;

/**
 * Styles tab titles itself: the selected tab uses the theme highlight colour at 20sp bold, and the
 * others use translucent black or white at 16sp normal weight.
 */
public class LocalMusicFragment extends MusicFragment implements TabLayout.OnTabSelectedListener {

    public static LocalMusicFragment newInstance() {
        return new LocalMusicFragment();
    }

    private Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local;
    }

    @Override
    public void onViewReady(View view, LayoutInflater inflater, Bundle arguments) {

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu);
        // Casts the host to MainActivity, so this fragment must be hosted by that activity for the
        // navigation button to work.
        toolbar.setNavigationOnClickListener(v -> ((MainActivity) activity).toggleDrawer());
        toolbar.inflateMenu(R.menu.menu_fragment_local);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Handle menu item clicks here
                int id = item.getItemId();
                if (id == R.id.menu_setting) {
                    AndroidUtil.start(activity, SettingActivity.class);
                } else if (id == R.id.menu_search) {
                    // Search opens only when FeatureUtil.isClickAllowed() returns true; otherwise
                    // the click does nothing.
                    if (FeatureUtil.isClickAllowed()) {
                        ActivitySearch.start(activity);
                    }

                } else if (id == R.id.menu_theme) {
                    ActivityBillingPurchase.start(activity);
                }
                // Returns true for every item, so the click counts as handled even when the id
                // matches no branch.
                return true;
            }
        });
        // The theme item shows an action view, and taps on its vip_menu_icon reach this listener
        // instead of onMenuItemClick, so both paths open the purchase screen.
        toolbar.getMenu().findItem(R.id.menu_theme).getActionView().findViewById(R.id.vip_menu_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityBillingPurchase.start(activity);
            }
        });

        localTabList = MainTabs.loadTabs();
        // The saved preference holds a tab id, not a position, because onPause stores getTabIdAt;
        // getVisiblePosition converts it back to an index into the visible tabs.
        int startTabIndex = MainTabs.getVisiblePosition(localTabList, MusicPreferences.getInstance().getPagerIndex());

        viewPager = view.findViewById(R.id.pager);
        pagerAdapter = new LibraryPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.setSelectedTabIndicator(R.drawable.tab_indicator_drawable);
        tabLayout.setSelectedTabIndicatorHeight(DensityUtils.dpToPx(activity, 3.0F));
        // The mediator is attached after setAdapter because TabLayoutMediator.attach needs the
        // pager to already have an adapter.
        pagerAdapter.attachTabMediator(tabLayout, viewPager);

        // The selection listener is added only after the jump to startTabIndex, so the jump does
        // not call onTabSelected; the call is made by hand below so the restored tab still gets
        // the selected style.
        ViewUtils.onNextPreDraw(viewPager, () -> {
            viewPager.setCurrentItem(startTabIndex, false);
            tabLayout.addOnTabSelectedListener(this);
            TabLayout.Tab tab = tabLayout.getTabAt(viewPager.getCurrentItem());
            if (tab != null) {
                onTabSelected(tab);
            }
        });

    }

    /**
     * Stays null until onViewReady loads it, which is why onPause checks it; the adapter reads it
     * for every position.
     */
    private List localTabList;
    private ViewPager2 viewPager;
    private LibraryPagerAdapter pagerAdapter;

    @Override
    protected void onLandscapeChanged(boolean isLandscape) {
        super.onLandscapeChanged(isLandscape);
        // Not run when the host is ActivityThemeEdit; otherwise the current tab is selected again
        // after the next pre-draw.
        if (!(activity instanceof ActivityThemeEdit)) { // 刷新tab样式
            if (tabLayout != null) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(viewPager.getCurrentItem());
                if (tabAt != null) {
                    ViewUtils.onNextPreDraw(tabLayout, () -> tabAt.select());
                }
            }
        }
    }

    private TabLayout tabLayout;

    @Override
    public void onThemeChanged(ColorTheme newTheme) {
        super.onThemeChanged(newTheme);
        // Posted to the tab layout's queue. Each tab is first reset to the unselected style, and
        // then only the current tab gets the selected style again through onTabSelected.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0, count = tabLayout.getTabCount(); i < count; i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab != null) {
                        TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
                        // The alpha byte 0x99 is 153 of 255, about 60 percent; isDark() true gives
                        // black text and false gives white.
                        tvTitle.setTextColor(newTheme.isDark() ? 0x99000000 : 0x99FFFFFF);
                        tvTitle.setSelected(false);
                        tvTitle.setTextSize(16);
                        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
                TabLayout.Tab currentTab = tabLayout.getTabAt(viewPager.getCurrentItem());
                if (currentTab == null) {
                    return;
                }
                // onLayoutReady fires here only if the current position differs from
                // selectedTabPosition; the restyling always happens.
                onTabSelected(currentTab);
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        if (localTabList != null) {
            // Saves the id of the visible tab, so the choice is restored by id even if the visible
            // order changes.
            int pagerId = MainTabs.getTabIdAt(localTabList, viewPager.getCurrentItem());
            MusicPreferences.getInstance().setPagerIndex(pagerId);
        }

    }

    /**
     * -1 means no tab has been handled yet, so the first onTabSelected always calls onLayoutReady.
     */
    private int selectedTabPosition = -1;

    /**
     * Pager positions are visible positions mapped to tab ids through the outer localTabList, so
     * that list must be loaded before the adapter is set.
     */
    private final class LibraryPagerAdapter extends FragmentIdAdapter {

        public LibraryPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        public String getTabTitle(int position) {
            return MainTabs.getTabTitle(activity, MainTabs.getTabIdAt(localTabList, position));
        }

        @Override
        public Fragment createFragment(int position) {
            return MainTabs.createTab(activity, MainTabs.getTabIdAt(localTabList, position));
        }

        @Override
        public int getItemCount() {
            return MainTabs.countVisible(localTabList);
        }

        public void attachTabMediator(TabLayout tabLayout, ViewPager2 viewPager) {
            LibraryPagerAdapter adapter = this;
            // The mediator calls this once for each tab; it inflates the custom title layout and
            // applies the unselected style using the theme current at that moment.
            new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
                tab.setCustomView(R.layout.library_tab_custom_layout);
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
                tvTitle.setText(adapter.getTabTitle(position));
                tvTitle.setTextColor(ThemeManager.getInstance().getCurrentTheme().isDark() ? 0x99000000 : 0x99FFFFFF);
                tvTitle.setTextSize(16);
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }).attach();
        }

    }

    @Override
    public void onTabReselected(TabLayout.Tab arg0) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition(); // 获取下标
        // The host's onLayoutReady runs only when the position really changes; repeated calls for
        // the same tab only restyle it.
        if (selectedTabPosition != position) {
            selectedTabPosition = position;
            ((BaseActivity) activity).onLayoutReady();
        }
        TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
        tvTitle.setTextColor(ThemeManager.getInstance().getCurrentTheme().getHighlightColor());
        tvTitle.setSelected(true);
        tvTitle.setTextSize(20);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // postInvalidate asks for a redraw after the colour, size and typeface changes.
        tvTitle.postInvalidate();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Uses the same unselected style as the mediator callback and onThemeChanged, so all three
        // must be changed together.
        TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
        tvTitle.setTextColor(ThemeManager.getInstance().getCurrentTheme().isDark() ? 0x99000000 : 0x99FFFFFF);
        tvTitle.setSelected(false);
        tvTitle.setTextSize(16);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvTitle.postInvalidate();
    }

}
