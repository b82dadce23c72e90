/*
 * Settings screen for lyric output: it opens the status-bar lyric screen, switches Bluetooth
 * lyrics, and hosts the desktop-lyrics item. Turning Bluetooth lyrics off happens at once, while
 * turning them on goes through a confirmation dialog. Each time the screen returns to the
 * foreground it re-checks the overlay permission, switching desktop lyrics off if the permission
 * is gone, and it refreshes the status-bar summary so changes made on the other screen show up.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import audio.mp3.music.player.R;

import app.listeners.NavigationClickListener;
import app.listeners.DialogClickListener2;

import app.task.ThrowHelper;


import app.dialog.StyledDialog;
import app.dialog.MaterialDialogConfig;

import app.settings.AppHelper;
import app.settings.MusicPreferences;

import app.widget.MediaSessionManager2;

import app.core2.ViewUtils;

import app.renrevik.DesktopLyricsManager;

import app.lyric.statusbar.LyricBarManager;
import app.lyric.statusbar.LyricStyle;

import app.loader.AppUtils;

import com.prisario.music.view.PreferenceRennoVioItemView;
import com.prisario.music.view.PreferenceItemView;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import app.base.BaseActivity;

public class LyricSettingActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_FLAG;
    public static int REQUEST_CODE;
    /**
     * No click listener is set on this item here; only its context is used, for the permission
     * check in onResume.
     */
    public PreferenceRennoVioItemView rennoVioItem;
    public PreferenceItemView statusBarLyricItem;
    public PreferenceItemView bluetoothLyricItem;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.preference_status_bar_lyrics) {
            startActivity(new Intent(this, ActivityStatusBarLyrics.class));
        } else if (view.getId() == R.id.preference_bluetooth_lyric) {
            // The item's current selected state decides the direction. A selected item is switched
            // off right away, and the lyric service is told to stop.
            if (this.bluetoothLyricItem.selectBox.isSelected()) {
                this.bluetoothLyricItem.setSelected(false);
                MediaSessionManager2.getInstance().setBluetoothLyricEnabled(false);
            } else if (ViewUtils.checkDebounce()) {
                MaterialDialogConfig createMaterialDialogConfig = AppHelper.createMaterialDialogConfig(this);
                createMaterialDialogConfig.title = getString(R.string.bluetooth_lyric_dialog_title);
                createMaterialDialogConfig.message = getString(R.string.bluetooth_lyric_dialog_msg);
                createMaterialDialogConfig.negativeText = getString(R.string.cancel);
                createMaterialDialogConfig.positiveListener = new DialogClickListener2(3, this);
                createMaterialDialogConfig.positiveText = getString(R.string.confirm);
                StyledDialog.showMaterial(this, createMaterialDialogConfig);
            }
        }
    }

    @Override
    public final void bindViews(View view, Bundle bundle) {
        ViewUtils.matchStatusBarHeight(view.findViewById(R.id.status_bar_space));
        TranslucentBarLinearLayout translucentBarLinearLayout = (TranslucentBarLinearLayout) findViewById(R.id.skin_layout);
        // Navigation-bar padding is kept only when AppUtils.enabled is false.
        if (translucentBarLinearLayout != null) {
            translucentBarLinearLayout.setAllowNavigationBarPadding(!AppUtils.enabled);
        }
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.lyrics_setting);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(14, this));
        this.rennoVioItem = (PreferenceRennoVioItemView) findViewById(R.id.preference_show_desk_lrc);
        this.statusBarLyricItem = (PreferenceItemView) findViewById(R.id.preference_status_bar_lyrics);
        this.statusBarLyricItem.setOnClickListener(this);
        this.bluetoothLyricItem = (PreferenceItemView) findViewById(R.id.preference_bluetooth_lyric);
        this.bluetoothLyricItem.setOnClickListener(this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_lyric_setting;
    }

    @Override
    public final boolean isFirstLaunchGuide() {
        return AppUtils.enabled;
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Runs each time the user comes back to this screen, for example after leaving to grant
        // the overlay permission, so the result of that trip is handled here.
        common.AppUtils.handlePermissionResult(this, 20, new ThrowHelper(19));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Desktop lyrics cannot stay on without the overlay permission
        if (MusicPreferences.getInstance2().getBooleanPref("show_desktop_lyrics", false)
                && !common.AppUtils.canDrawOverlays(this.rennoVioItem.getContext())) {
            DesktopLyricsManager.getInstance().setShowing(false);
        }
        // Rebuilt on every resume from LyricBarManager's current style, so a change made on the
        // status-bar lyrics screen shows on return.
        this.statusBarLyricItem.setSummeryOn(((LyricStyle) LyricBarManager.getInstance().style).enabled ? R.string.sbar_lyric_opened : R.string.sbar_lyric_closed);
    }
}
