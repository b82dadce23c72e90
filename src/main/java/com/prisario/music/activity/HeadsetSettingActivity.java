/*
 * Shows the headset settings screen around a Bluetooth auto-start switch, which may only be on
 * while the BLUETOOTH_CONNECT runtime permission is held on API 31 and later. A click turns the
 * switch off at once, or turns it on after a permission check. A missing permission is requested
 * under code 11, and the switch is then set only when a BluetoothConnectEvent reaches onData.
 */
package com.prisario.music.activity;

import app.callbacks.SettingsDelegate;
import app.ads.TypedHolder;
import app.base.BaseActivity;
import app.dialog.MaterialDialogConfig;
import app.listeners.NavigationClickListener;
import app.loader.AppUtils;
import app.locale.LocaleHelper;
import app.task.HeadsetPlugReceiver;
import app.core2.ViewUtils;
import app.util.AppHelper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import androidx.appcompat.widget.Toolbar;

import audio.mp3.music.player.R;

import app.event.BluetoothConnectEvent;

import com.prisario.music.view.PreferenceItemView;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import app.permission.PermissionRequestTask;

public class HeadsetSettingActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Checked only at API 31 or higher; on older versions the switch turns on without any permission
   * check.
   */
  public static final String[] BLUETOOTH_PERMISSIONS = {"android.permission.BLUETOOTH_CONNECT"};
  public PreferenceItemView autoStartItem;

  @Override
  public final int getLayoutId() {
    return R.layout.activity_headset_setting;
  }

  @Override
  public final void bindViews(View rootView, Bundle savedInstanceState) {
    ViewUtils.matchStatusBarHeight(rootView.findViewById(R.id.status_bar_space));
    ((TranslucentBarLinearLayout) findViewById(R.id.skin_layout))
        .setAllowNavigationBarPadding(!AppUtils.enabled);
    Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.headset_setting);
    toolbar.setNavigationIcon(R.drawable.vector_menu_back);
    toolbar.setNavigationOnClickListener(new NavigationClickListener(12, this));
    autoStartItem = (PreferenceItemView) findViewById(R.id.preference_bluetooth_auto_start);
    autoStartItem.setOnClickListener(this);
    // A switch left on while the permission is missing, for example after it was revoked, is shown
    // as off when the screen opens.
    if (autoStartItem.selectBox.isSelected() && ViewUtils.isSdkAtLeast(Build.VERSION_CODES.S)
        && !AppHelper.hasPermissions(this, BLUETOOTH_PERMISSIONS)) {
      autoStartItem.setSelected(false);
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other request code or a non-OK result is ignored.
    if (requestCode == 13 && resultCode == RESULT_OK) {
      LocaleHelper.needsRecreate(this);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();

    if (id == R.id.preference_bluetooth_auto_start) {
      // If currently ON -> Turn OFF
      if (autoStartItem.selectBox.isSelected()) {
        autoStartItem.setSelected(false);
        return;
      }

      // If currently OFF -> Turn ON
      if (ViewUtils.checkDebounce()) {
        boolean hasPermission = true;

        // Check Android 12+ permission
        if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.S) && !AppHelper.hasPermissions(this, BLUETOOTH_PERMISSIONS)) {
          hasPermission = false;
        }

        if (!hasPermission) {
          // Ask for permission instead
          MaterialDialogConfig config = app.settings.AppHelper.createMaterialDialogConfig(this);
          config.message = getString(R.string.permission_bluetooth_connect_ask);
          TypedHolder context = TypedHolder.forActivity(this);
          SettingsDelegate listener = new SettingsDelegate(context.getContext(), config);
          // The switch is not changed here; onData turns it on when a BluetoothConnectEvent
          // arrives.
          AppHelper.handlePermissionRequest(new PermissionRequestTask(context, BLUETOOTH_PERMISSIONS, 11, listener));
        } else {
          // Permission granted -> Turn ON
          autoStartItem.setSelected(true);
        }
      }
    }
  }


  @Override
  public final void onPermissionsGranted(int requestCode, List<String> grantedPermissions) {
    super.onPermissionsGranted(requestCode, grantedPermissions);
    // The Bluetooth permission asked for under code 11 was granted: the switch turns on.
    if (requestCode == 11 && AppHelper.hasPermissions(this, BLUETOOTH_PERMISSIONS)) {
      onData(new BluetoothConnectEvent());
    }
  }

  @Override
  public final void onData(Object event) {
    if (event instanceof BluetoothConnectEvent) {
      autoStartItem.setSelected(true);
      HeadsetPlugReceiver receiver = HeadsetPlugReceiver.getInstance();
      // Besides turning the switch on, the receiver's bluetoothHeadsetOn flag is refreshed from
      // the current connection state.
      receiver.bluetoothHeadsetOn = receiver.isBluetoothHeadsetConnected();
    }
  }

  @Override
  public final boolean isFirstLaunchGuide() {
    return AppUtils.enabled;
  }
}
