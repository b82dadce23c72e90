/*
 * Shows the app settings screen as a fixed list of preference pages, and forwards every lifecycle
 * step, theme change and event to each page in list order. bindViews builds the toolbar and the
 * pages, restores the saved scroll position and calls runInBackground. Values that reach onDataChanged
 * are wrapped in SongCountEvent objects and sent to the pages through onData. Bluetooth
 * permission results for request 11 are checked again here and, once the permissions are held,
 * sent to the pages as a BluetoothConnectEvent.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;
import app.callbacks.SettingsDelegate;
import app.core2.ViewUtils;
import app.dialog.MaterialDialogConfig;
import app.event.BluetoothConnectEvent;
import app.event.SongCountEvent;
import app.listeners.NavigationClickListener;
import app.listeners.ScrollRunnable;
import app.loader.AppUtils;
import app.music.data.MusicStore;
import app.permission.PermissionDialog;
import app.preference.AppearancePreferences;
import app.preference.LockScreenSettings;
import app.preference.MiscPreferences;
import app.preference.NotificationSettings;
import app.preference.PlayerPreferences;
import app.preference.PreferencePage;
import app.preference.ScanPreferences;
import app.theme.ThemeProvider;
import app.util.AppHelper;

import audio.mp3.music.player.R;

import com.lb.library.translucent.TranslucentBarLinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppSettingActivity extends BaseActivity {

  /**
   * Raw list of PreferencePage objects; the order they are added decides the order in which each
   * callback reaches them.
   */
  public final ArrayList settingItems = new ArrayList();
  public ScrollView settingScrollView;

  @Override
  public final int getLayoutId() {
    return R.layout.activity_app_setting;
  }

  @Override
  public final void bindViews(View view, Bundle savedInstanceState) {
    ViewUtils.matchStatusBarHeight(view.findViewById(R.id.status_bar_space));
    ((TranslucentBarLinearLayout) findViewById(R.id.skin_layout))
        .setAllowNavigationBarPadding(!AppUtils.enabled);
    Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.setting_app);
    toolbar.setNavigationIcon(R.drawable.vector_menu_back);
    toolbar.setNavigationOnClickListener(new NavigationClickListener(10, this));
    if (AppUtils.enabled) {
      toolbar.inflateMenu(R.menu.menu_activity_setting);
    }
    // Cleared first so a second bindViews call does not leave duplicated pages that would each
    // receive every callback twice.
    settingItems.clear();
    settingItems.add(new PlayerPreferences(this));
    settingItems.add(new MiscPreferences(this, 0));
    settingItems.add(new ScanPreferences(this, 0));
    settingItems.add(new ScanPreferences(this, 1));
    settingItems.add(new LockScreenSettings(this));
    settingItems.add(new NotificationSettings(this));
    settingItems.add(new MiscPreferences(this, 2));
    settingItems.add(new AppearancePreferences(this));
    settingItems.add(new MiscPreferences(this, 1));
    settingScrollView = (ScrollView) findViewById(R.id.setting_scroll_view);
    // Only a recreated activity has a saved ratio; the scroll is posted so it runs later on the UI
    // thread instead of inside bindViews.
    if (savedInstanceState != null) {
      float percent = savedInstanceState.getFloat("scrollPercent", 0);
      settingScrollView.post(new ScrollRunnable(this, percent, 0));
    }
    // Called again in onRestart, so the pages are refreshed each time the screen comes back into
    // view.
    runInBackground(null);
  }

  @Override
  public final void applyWindowStyle(ThemeProvider theme) {
    super.applyWindowStyle(theme);
    for (Iterator it = settingItems.iterator(); it.hasNext(); ) {
      ((PreferencePage) it.next()).onStateChanged(theme);
    }
  }

  @Override
  public final Object prepareData(Object param) {
    return MusicStore.getInstance().countSongs(-15);
  }

  @Override
  public final void onDataChanged(Object param, Object mode) {
    // mode is the deleted-song count that prepareData returned; the wrapped value goes to every
    // page through onData.
    onData(new SongCountEvent((Integer) mode));
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // The permissions are checked again rather than trusting resultCode, so the pages get the
    // BluetoothConnectEvent only when every permission in PlayerPreferences.BLUETOOTH_PERMISSIONS is
    // actually held.
    if (requestCode == 11 && AppHelper.hasPermissions(this, PlayerPreferences.BLUETOOTH_PERMISSIONS)) {
      onData(new BluetoothConnectEvent());
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    for (Iterator it = settingItems.iterator(); it.hasNext(); ) {
      ((PreferencePage) it.next()).onDestroy();
    }
  }

  @Override
  public final void onRestart() {
    super.onRestart();
    runInBackground(null);
    for (Iterator it = settingItems.iterator(); it.hasNext(); ) {
      ((PreferencePage) it.next()).onRestart();
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    for (Iterator it = settingItems.iterator(); it.hasNext(); ) {
      ((PreferencePage) it.next()).onResume();
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The stored value is the bottom edge of the visible area as a fraction of the content height:
    // scrollY 300, view height 1000 and content 2000 give (300 + 1000) / 2000 = 0.65.
    int scrollY = settingScrollView.getScrollY();
    int scrollHeight = settingScrollView.getHeight();
    int contentHeight = settingScrollView.getChildAt(0).getHeight();
    // With a zero content height nothing is stored, so restoring falls back to the default 0
    // instead of an infinite or NaN ratio.
    if (contentHeight > 0) {
      outState.putFloat("scrollPercent", (((float) scrollY) + scrollHeight) / contentHeight);
    }
  }

  @Override
  public final void onData(Object event) {
    for (Iterator it = settingItems.iterator(); it.hasNext(); ) {
      ((PreferencePage) it.next()).onEvent(event);
    }
  }

  @Override
  public final boolean isFirstLaunchGuide() {
    return AppUtils.enabled;
  }

  @Override
  public final void showSettingsDialog(int requestCode, List deniedList) {
    super.showSettingsDialog(requestCode, deniedList);
    if (requestCode == 11) {
      MaterialDialogConfig config = app.settings.AppHelper.createMaterialDialogConfig(this);
      config.message = getString(R.string.permission_bluetooth_connect_ask_again);
      // Only request 11 gets this dialog; requestCode is 11 here, so the dialog receives 11 rather
      // than the 16061 fallback.
      new PermissionDialog(this, new SettingsDelegate(this, config),
          requestCode <= 0 ? 16061 : requestCode)
          .show();
    }
  }

  @Override
  public final void onPermissionsGranted(int requestCode, List<String> grantedPermissions) {
    super.onPermissionsGranted(requestCode, grantedPermissions);
    if (requestCode == 11 && AppHelper.hasPermissions(this, PlayerPreferences.BLUETOOTH_PERMISSIONS)) {
      onData(new BluetoothConnectEvent());
    }
  }

  @Override
  public final void onPermissionsDenied(int requestCode, List permission) {
    super.onPermissionsDenied(requestCode, permission);
    if (requestCode == 11) {
      // A denial callback can still arrive while the permissions are held, so they are checked
      // again; only a real denial opens the settings dialog.
      if (AppHelper.hasPermissions(this, PlayerPreferences.BLUETOOTH_PERMISSIONS)) {
        onData(new BluetoothConnectEvent());
      } else {
        showSettingsDialog(requestCode, permission);
      }
    }
  }
}
