/*
 * Runs the theme picker: a ViewPager2 of fixed color themes with a dot indicator, and a tabbed
 * ViewPager of theme categories that the theme manager loads asynchronously. bindViews wires both
 * pagers and starts the load. applyWindowStyle pushes each newly applied theme into both adapters
 * and the edit menu item. onDestroy cancels the pending load tied to this instance, and
 * onActivityResult handles request codes 1 and 2, the second carrying a cropped output path.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.adapter.ColorPageCallback;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.DirectoryThemeAdapter;
import app.adapter.ThemePageHolder;
import app.adapter.ThemePagerAdapter;

import app.settings.AppHelper;

import audio.mp3.music.player.R;

import app.base.BaseActivity;

import skin.ThemeGroup;

import com.google.android.gms.internal.ads.qc1;
import com.google.android.gms.internal.measurement.ib_2;
import com.prisario.music.view.ThemeTabLayout;
import com.prisario.music.view.ViewPagerIndicator;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import util.StringUtils;

import app.loader.AppUtils;

import util.DrawableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.listeners.NavigationClickListener;
import app.listeners.ThemeListener;

import app.callbacks4.ConfigLoader;
import app.callbacks4.Dispatcher;


import app.task.TaskRunnable;

import app.callbacks.SettingsDelegate;

import app.theme.ThemeProvider;

import app.ads.TaskDispatcher;

import app.image.transform.ColorTheme;
import themes.ThemeEvent;

public class ActivityTheme extends BaseActivity {
  public static final int defaultIndex = 0;

  public final SettingsDelegate themeCallback = new SettingsDelegate(this);
  public final ThemeListener pageChangeListener = new ThemeListener(this);
  public MenuItem editMenuItem;
  public Toolbar toolbar;
  public DirectoryThemeAdapter colorPagerAdapter;
  public ViewPager2 colorViewPager;
  public ViewPagerIndicator pagerIndicator;
  public ThemeTabLayout tabLayout;
  public ViewPager viewPager;
  public ThemePagerAdapter themePagerAdapter;

  /**
   * Adds the fixed themes first, then every non-null item from groups whose isAll() is true, in
   * group order. A null source is skipped, and duplicates between the two sources are kept.
   */
  public final ArrayList collectThemeItems() {
    ArrayList list = new ArrayList();
    List fixedThemes = colorPagerAdapter.items;
    if (fixedThemes != null) {
      list.addAll(fixedThemes);
    }
    List groups = themePagerAdapter.categories;
    if (groups != null) {
      for (ThemeGroup group : (List<ThemeGroup>) groups) {
        if (group.isAll()) {
          for (Object theme : group.items) {
            if (theme != null) {
              list.add(theme);
            }
          }
        }
      }
    }
    return list;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.activity_theme;
  }

  @Override
  public final void bindViews(View view, Bundle savedInstanceState) {
    TranslucentBarLinearLayout translucentLayout = findViewById(R.id.translucent_layout);
    // Navigation bar padding is allowed only when AppUtils.enabled is false; the layout may be
    // absent, hence the null check.
    if (translucentLayout != null) {
      translucentLayout.setAllowNavigationBarPadding(!AppUtils.enabled);
    }
    toolbar = (Toolbar) StringUtils.findToolbar(view, R.id.status_bar_space, R.id.toolbar);
    toolbar.setTitle(R.string.theme);
    toolbar.setNavigationIcon(R.drawable.vector_menu_back);
    toolbar.setNavigationOnClickListener(new NavigationClickListener(9, this));

    toolbar.inflateMenu(R.menu.menu_activity_theme);
    editMenuItem = toolbar.getMenu().findItem(R.id.menu_edit);
    // The appwall item shows only when AppUtils.enabled is true. The edit item is kept in a field
    // so applyWindowStyle can toggle it per theme.
    toolbar.getMenu().findItem(R.id.menu_appwall).setVisible(AppUtils.enabled);
    toolbar.setOnMenuItemClickListener(new app.media3.TaskDispatcher(3, this));

    pagerIndicator = findViewById(R.id.pager_indicator);

    colorViewPager = findViewById(R.id.color_view_page);
    colorViewPager.setNestedScrollingEnabled(false);
    colorViewPager.registerOnPageChangeCallback(
        new ColorPageCallback(1, this));
    colorPagerAdapter = new DirectoryThemeAdapter(this, themeCallback);
    colorViewPager.setAdapter(colorPagerAdapter);

    tabLayout = findViewById(R.id.tab_layout);
    tabLayout.setSelectedTabIndicator(null);
    viewPager = findViewById(R.id.view_pager);
    themePagerAdapter = new ThemePagerAdapter(this);
    viewPager.setAdapter(themePagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
    // The category adapter gets the current theme and its page listener before the asynchronous
    // theme load is started.
    themePagerAdapter.updateSelectedTheme((ColorTheme) app.image.transform.ThemeManager.getInstance().getCurrentTheme());
    themePagerAdapter.listener = pageChangeListener;
    app.image.transform.ThemeManager.loadThemes(this, defaultIndex, new ThemeListener(this));

    // savedInstanceState is null only on first creation, so the feature ad is not shown again when
    // the activity is recreated.
    if (savedInstanceState == null) {
      AppHelper.showFeatureAd(this, null);
    }
  }

  @Override
  public final void applyWindowStyle(ThemeProvider theme) {
    super.applyWindowStyle(theme);
    pagerIndicator.setCircleUnselectColor(0x80EEEEEE);
    pagerIndicator.setCircleSelectColor(theme.getAccentColor());

    // The cast means a provider of any other type throws ClassCastException here. Both adapters
    // receive the theme so their selection follows it.
    ColorTheme colorTheme = (ColorTheme) theme;
    colorPagerAdapter.selectedTheme = colorTheme;
    colorPagerAdapter.notifyDataSetChanged();
    themePagerAdapter.updateSelectedTheme(colorTheme);
    tabLayout.post(new TaskDispatcher(22, this));
    // editMenuItem is null until bindViews finds it.
    if (editMenuItem != null) {
      // Only theme type 3 offers editing
      if (theme.getPadding() == 3) {
        editMenuItem.setVisible(true);
        Drawable drawable = editMenuItem.getIcon();
        drawable.setColorFilter(new LightingColorFilter(Color.WHITE, 1));
        editMenuItem.setIcon(drawable);
      } else {
        editMenuItem.setVisible(false);
      }
    }
  }

  @Override
  public final void onDestroy() {
    // Cancel the theme loading started for this activity
    Dispatcher registry = Dispatcher.getInstance();
    // The key is built from this instance's hash code, so only the load registered for this
    // activity is looked up; with no record, nothing is cancelled. When c() returns false, b() is
    // called and the request's callback is cleared.
    String key = "loadThemes_" + hashCode();
    ConfigLoader record = (ConfigLoader) ((HashMap) registry.delegate).get(key);
    if (record != null) {
      ib_2 loadTask = record.store;
      if (!loadTask.c()) {
        loadTask.b();
        record.source.w = null;
      }
    }
    // The shared instance is released only when its holder exists.
    if (app.common.AppUtils.sHolder != null) {
      app.common.AppUtils.getSharedInstance().release();
    }
    super.onDestroy();
  }

  @Override
  public final void onData(Object data) {
    // Data of any other type is ignored.
    if (data instanceof ThemeEvent) {
      runInBackground(null);
    }
  }

  @Override
  public final void onNightModeChanged(boolean lightTheme) {
    if (themePagerAdapter != null) {
      // hasHeader is set to the light-theme flag before each live page holder refreshes, so open
      // pages redraw with the new value.
      themePagerAdapter.hasHeader = lightTheme;
      Iterator iterator = themePagerAdapter.activePages.iterator();
      while (iterator.hasNext()) {
        ((ThemePageHolder) iterator.next()).updateColumnCount();
      }
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 1 acts only on RESULT_OK with data and passes the data to a task on the UI thread.
    // Request 2 checks only for data, and a missing output URI sends a null path on to the task.
    if (requestCode == 1) {
      if (resultCode == RESULT_OK && data != null) {
        runOnUiThread(new TaskRunnable(this, 18, data));
      }
    } else if (requestCode == 2 && data != null) {
      Uri output = data.getParcelableExtra("com.prisario.crop.OutputUri");
      String localPath = output != null ? output.getPath() : null;
      DrawableUtils.execute(new qc1(this, localPath, false, 15));
    }
  }

  @Override
  public final boolean isFirstLaunchGuide() {
    // Returns the same flag that controls the appwall item and the navigation bar padding.
    return AppUtils.enabled;
  }
}
