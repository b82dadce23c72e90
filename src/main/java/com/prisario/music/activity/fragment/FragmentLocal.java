/*
 * Runs the main local library screen: a ViewPager2 of pages joined to a TabLayout by TabManager,
 * with the chosen tab shown large and bold. musicSets holds IntBoolPair entries of id and enabled
 * flag. initViews turns the saved tab id into a position among the enabled entries and hands it to
 * a MusicTask that runs before the pager draws. s0 converts the current page back through
 * musicSets and saves it under "preference_pager_index", so the tab comes back next time.
 */
package com.prisario.music.activity.fragment;

import com.google.android.material.tabs.TabLayout;

import app.ads.CallbackDispatcher;
import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.db.TabManager;
import app.listeners.MusicTask;
import app.listeners.NavigationClickListener;
import app.media3.TaskDispatcher;
import app.music.list.LocalPagerAdapter;
import app.music.list.TaskRunnable;
import app.settings.MusicPreferences;
import app.task.ActionTask;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import audio.mp3.music.player.R;

import com.bumptech.glide.d_2;
import com.google.android.material.tabs.TabLayout;
import com.prisario.music.activity.ActivityThemeEdit;
import com.prisario.music.activity.base.BaseFragment;

import home.list.IntBoolPair;

import java.util.ArrayList;

import util.StringUtils;

public class FragmentLocal extends BaseFragment implements TabLayout.OnTabSelectedListener {
	public ArrayList musicSets;
	public ViewPager2 pager;
	public Toolbar toolbar;
	public LocalPagerAdapter pagerAdapter;
	public TabLayout tabLayout;
	/**
	 * Starts at -1 so that the first tab selection always counts as a change.
	 */
	public int currentTab = -1;

	@Override
	public final int getLayoutId() {
		return R.layout.fragment_local;
	}

	@Override
	public final void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
		this.toolbar = view.findViewById(R.id.toolbar);

		this.toolbar.setNavigationIcon(R.drawable.vector_menu);
		this.toolbar.setNavigationOnClickListener(new NavigationClickListener(30, baseActivity));
		this.toolbar.inflateMenu(R.menu.menu_fragment_local);
		this.toolbar.setOnMenuItemClickListener(new TaskDispatcher(6, this));
		View themeView = this.toolbar.getMenu().findItem(R.id.menu_theme).getActionView();
		themeView.findViewById(R.id.vip_menu_icon).setOnClickListener(new NavigationClickListener(26, this));

		musicSets = d_2.B();
		int tabIndex = MusicPreferences.getInstance2().getIntPref("preference_pager_index", 0);
		// position of the saved tab among the enabled tabs
		int currentPos = 0;
		int count = 0;
		// Example: for entries (0, enabled), (1, disabled), (2, enabled) and a saved id of 2,
		// count becomes 1 at the first entry, skips the disabled one and gives position 1. A
		// disabled or missing saved id leaves position 0.
		for (int i = 0; i < musicSets.size(); i++) {
			IntBoolPair intBoolPair = (IntBoolPair) musicSets.get(i);
			if (intBoolPair.id == tabIndex) {
				if (intBoolPair.flag) {
					currentPos = count;
				}
				break;
			} else if (intBoolPair.flag) {
				count++;
			}
		}

		this.pager = view.findViewById(R.id.pager);
		this.pagerAdapter = new LocalPagerAdapter(this, this);
		this.pager.setAdapter(this.pagerAdapter);

		this.tabLayout = view.findViewById(R.id.tab_layout);
		this.tabLayout.setSelectedTabIndicator(R.drawable.tab_indicator_drawable);
		this.tabLayout.setSelectedTabIndicatorHeight(ViewUtils.dpToPx(baseActivity, 3.0f));

		LocalPagerAdapter callback = this.pagerAdapter;
		TabLayout tabLayoutView = this.tabLayout;
		ViewPager2 pagerView = this.pager;
		// The adapter is wrapped in a CallbackDispatcher, and attach links the tabs to the pager.
		TabManager tabManager = new TabManager(tabLayoutView, pagerView, new CallbackDispatcher(16, callback));
		tabManager.attach();

		// Restoring the saved position waits for the pager's pre-draw pass instead of running at
		// once.
		ViewUtils.runOnPreDraw(this.pager, new MusicTask(currentPos, 2, this));
	}

	@Override
	public final void onOrientationChanged(boolean orientationChanged) {
		// Skipped inside ActivityThemeEdit and before the tab layout has been created.
		if (!(baseActivity instanceof ActivityThemeEdit) && tabLayout != null) {
			TabLayout.Tab tabItem = tabLayout.getTabAt(pager.getCurrentItem());
			if (tabItem != null) {
				ViewUtils.runOnPreDraw(tabLayout, new ActionTask(26, tabItem));
			}
		}
	}

	@Override
	public final void onTabSelected(TabLayout.Tab tab) {
		// onPostPermission runs only when the position changes, so choosing the same tab again
		// does not repeat it.
		if (currentTab != tab.getPosition()) {
			currentTab = tab.getPosition();
			((BaseActivity) baseActivity).onPostPermission();
		}
		TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
		textView.setTextColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
		textView.setSelected(true);
		// Selected tabs get 20 sp bold text in the accent colour, against 16 sp normal text for
		// unselected tabs.
		textView.setTextSize(20.0f);
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textView.postInvalidate();
	}

	@Override
	public final void applyTheme(ThemeProvider themeProvider) {
		super.applyTheme(themeProvider);
		tabLayout.post(new TaskRunnable(this, 1, themeProvider));
	}

	@Override
	public final void onTabUnselected(TabLayout.Tab tab) {
		TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
		// Unselected text is semi-transparent black on light themes and semi-transparent white
		// otherwise.
		int themeVal = StringUtils.isLightTheme() ? 0x99000000 : 0x99FFFFFF;
		textView.setTextColor(themeVal);
		textView.setSelected(false);
		textView.setTextSize(16.0f);
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		textView.postInvalidate();
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (musicSets != null) {
			// The current pager position is turned back into a tab value through musicSets.
			// putIntPref takes the value first and the key second.
			int index = d_2.k(pager.getCurrentItem(), musicSets);
			MusicPreferences.getInstance2().putIntPref(index, "preference_pager_index");
		}
	}

	@Override
	public final void onTabReselected(TabLayout.Tab tab) {
	}
}
