/*
 * Shows the audio settings screen, whose preference pages are created and held by a
 * SettingsDelegate built from this activity. Every lifecycle step, theme change and event is
 * forwarded to each page in the order of settingAdapter.items. The scroll position is saved as a
 * ratio when state is saved and restored after recreation. The screen loads no data and requests
 * no permissions of its own.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;
import app.callbacks.SettingsDelegate;
import app.core2.ViewUtils;
import app.event.BluetoothConnectEvent;
import app.listeners.NavigationClickListener;
import app.listeners.ScrollRunnable;
import app.loader.AppUtils;
import app.preference.PlayerPreferences;
import app.preference.PreferencePage;
import app.theme.ThemeProvider;
import app.util.AppHelper;

import audio.mp3.music.player.R;

import com.lb.library.translucent.TranslucentBarLinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AudioSettingActivity extends BaseActivity {

  /**
   * Holds the pages in its items field, which every loop below casts to ArrayList; it is set in
   * bindViews, so those callbacks rely on bindViews having run first.
   */
  public SettingsDelegate settingAdapter;
  public ScrollView settingScrollView;

  @Override
  public final int getLayoutId() {
    return R.layout.activity_audio_setting;
  }

  @Override
  public final void bindViews(View view, Bundle savedInstanceState) {
    ViewUtils.matchStatusBarHeight(view.findViewById(R.id.status_bar_space));
    ((TranslucentBarLinearLayout) findViewById(R.id.skin_layout))
        .setAllowNavigationBarPadding(!AppUtils.enabled);
    Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.audio_settings);
    toolbar.setNavigationIcon(R.drawable.vector_menu_back);
    toolbar.setNavigationOnClickListener(new NavigationClickListener(11, this));
    if (AppUtils.enabled) {
      toolbar.inflateMenu(R.menu.menu_activity_setting);
    }
    settingAdapter = new SettingsDelegate(this);
    settingScrollView = (ScrollView) findViewById(R.id.setting_scroll_view);
    if (savedInstanceState != null) {
      // Present only after recreation; the posted ScrollRunnable applies the ratio later on the UI
      // thread, after bindViews has returned.
      float percent = savedInstanceState.getFloat("scrollPercent", 0);
      settingScrollView.post(new ScrollRunnable(this, percent, 1));
    }
  }

  @Override
  public final void applyWindowStyle(ThemeProvider theme) {
    super.applyWindowStyle(theme);
    for (Iterator it = ((ArrayList) settingAdapter.delegate).iterator(); it.hasNext(); ) {
      ((PreferencePage) it.next()).onStateChanged(theme);
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    for (Iterator it = ((ArrayList) settingAdapter.delegate).iterator(); it.hasNext(); ) {
      ((PreferencePage) it.next()).onDestroy();
    }
  }

  @Override
  public final void onRestart() {
    super.onRestart();
    for (Iterator it = ((ArrayList) settingAdapter.delegate).iterator(); it.hasNext(); ) {
      ((PreferencePage) it.next()).onRestart();
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    for (Iterator it = ((ArrayList) settingAdapter.delegate).iterator(); it.hasNext(); ) {
      ((PreferencePage) it.next()).onResume();
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the bottom edge of the visible area as a fraction of the content height, e.g. scrollY
    // 0, view height 800 and content 3200 give 0.25; a zero content height stores nothing, so
    // restoring reads 0.
    int scrollY = settingScrollView.getScrollY();
    int scrollHeight = settingScrollView.getHeight();
    int contentHeight = settingScrollView.getChildAt(0).getHeight();
    if (contentHeight > 0) {
      outState.putFloat("scrollPercent", (((float) scrollY) + scrollHeight) / contentHeight);
    }
  }

  @Override
  public final void onPermissionsGranted(int requestCode, List<String> grantedPermissions) {
    super.onPermissionsGranted(requestCode, grantedPermissions);
    // The Bluetooth permission a page asked for under code 11 reaches the pages as an event.
    if (requestCode == 11 && AppHelper.hasPermissions(this, PlayerPreferences.BLUETOOTH_PERMISSIONS)) {
      onData(new BluetoothConnectEvent());
    }
  }

  @Override
  public final void onData(Object event) {
    // Events are not filtered here; each page decides in onEvent whether it reacts to a given
    // event.
    for (Iterator it = ((ArrayList) settingAdapter.delegate).iterator(); it.hasNext(); ) {
      ((PreferencePage) it.next()).onEvent(event);
    }
  }

  @Override
  public final boolean isFirstLaunchGuide() {
    return AppUtils.enabled;
  }
}
