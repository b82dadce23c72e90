/*
 * Base screen for the music player. On start it asks for audio storage access unless a request is
 * already open. When the answer comes it either refreshes the theme and requests a media sync, or
 * closes the screens. It registers as a player listener once its views exist and unregisters in
 * onDestroy. It also routes volume and media keys to the player, colours the system bars on each
 * theme change, and wraps its context and configuration for the chosen language. The
 * permissionPending flag and request code 12306 link the asking and answering steps.
 */
package com.prisario.music.activity.base;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisario.base.activity.BActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MediaButtonReceiver;
import com.lb.library.AppActivityTracker;
import com.lb.library.CollectionUtils;
import com.lb.library.permission.PermissionRequest;

import app.dialog2.ArtworkManageDialog;
import app.dialog2.ResumePlayDialog;

import app.util4.StatusBarUtil;

import java.util.List;

import music.sync.MusicSyncManager;

import ui.dialog2.PermissionDialogBuilder;

import theme.ColorTheme;
import theme.ThemeAware;
import app.image.transform.ThemeManager;

import app.color.AdHelper;
import app.color.MusicPreferences;
import app.color.RingtoneHelper;
import app.color.ViewBinder;

import player.AudioController;
import player.AudioHelper;
import player.TimeFormatter;

import app.ui.base.MusicStateListener;

import app.widget.MediaSessionManager2;
import app.task.AudioFocusManager;

import permission.PermissionOptions;
import permission.PermissionRequester;

import dialog.CommonBaseDialog;

import locale.LanguageHelper;

import popup.PopupManager;

import ui.dialog.BaseFragment;

import app.config.AppInitializer;

public abstract class BMusicActivity extends BActivity implements ThemeAware, MusicStateListener, PermissionRequester.ResultListener {

    /**
     * Permissions checked and requested together: READ_MEDIA_AUDIO from API 33 (TIRAMISU) on, and
     * the two external storage permissions below it. The array's length, 1 or 2, is also used by
     * the denial check in onPermissionsResult.
     */
    private static String[] permissions;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_AUDIO};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }

    /**
     * True while no storage request is open. askStoragePermission clears it and both result paths
     * set it again, so onStart does not ask a second time while the first request is still
     * waiting.
     */
    private boolean permissionPending = true;
    private boolean notifyOnPause = false;

    /**
     * Overridable defaults: no result launcher, bar style 0, and the content view as the view that
     * receives the navigation bar colour.
     */
    public ActivityResultLauncher getResultLauncher(int requestCode) {
        return null;
    }

    protected int getBarStyle(ColorTheme theme) {
        return 0;
    }

    protected View getInsetTargetView() {
        return contentView;
    }

    public boolean hasPermissions() {
        return PermissionRequester.hasPermissions(this, permissions);
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object OBJ, View view) {
        return false;
    }

    public void setWaitingVisible() {
        if (waitingDialog != null) {
            waitingDialog.setShowing(true);
        }
    }

@Override
    public void onInitialized(Application application) {
        super.onInitialized(application);
        new AppInitializer().onInitialized(application);
    }

    public boolean isImmersive() {
        return false;
    }

protected boolean isNavBarLight(ColorTheme theme) {
        return theme.isLightNavigationBar();
    }

protected boolean isStatusBarLight(ColorTheme theme) {
        return theme.isLightStatusBar();
    }

/**
 * Finishes this task's screens first, then asks the tracker to finish the screens it tracks.
 */
protected void exitApp() {
        finishAffinity();
        AppActivityTracker.getInstance().finishActivities();
    }

    /**
     * Runs once access is granted. On the first start it sets the time formatter's force flag and
     * clears the first-start mark, so that step happens only once. It requests a media sync every
     * time.
     */
    protected void releasePlayback() {
        if (MusicPreferences.getInstance().isFirstStart()) {
            TimeFormatter.setForceFlag(true);
            MusicPreferences.getInstance().setFirstStart(false);
        }
        MusicSyncManager.getInstance().requestSync();
    }

@Override
    public void refreshData() {
    }

    /**
     * The one play value drives both playing and opening the play page. Subclasses act by
     * overriding onMusicSelectedInternal.
     */
    public void onMusicSelected(BaseFragment fragment, boolean play) {
        onMusicSelectedInternal(fragment, play, play);
    }

public void onMusicSelectedInternal(BaseFragment fragment, boolean play, boolean openPlayPage) {
        // default: no-op
    }

/**
 * Clears permissionPending before asking, so canRequestPermission blocks another request until an
 * answer arrives.
 */
public void askStoragePermission() {
        permissionPending = false;
        PermissionRequester.request(new PermissionOptions.Builder(this, 12306, permissions)
                .withCallback(new PermissionDialogBuilder(0))
                .build());
    }

public void setNotifyOnPause(boolean notify) {
        notifyOnPause = notify;
    }

    /**
     * Asks only when no request is open and the screen is neither relaunching nor gone. The
     * isDestroyed override also counts a finishing screen as gone.
     */
    protected boolean canRequestPermission() {
        return permissionPending && !isRelaunching() && !isDestroyed();
    }

    public boolean isBottomBarHidden() {
        return false;
    }

@Override
    public void onPlayStateChanged(boolean isPlay) {
    }

@Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.wrapContext(newBase));
    }

@Override
    public void onPlayListChanged() {
    }

@Override
    public void onThemeChanged(ColorTheme theme) {
        ThemeManager.getInstance().applyTheme(contentView, theme, this);
        // Bar colours change only when translucent bars are on. Light or dark bar icons come from
        // the theme, and the navigation bar style comes from getBarStyle (0 unless overridden).
        if (isTranslucentBarEnabled()) {
            StatusBarUtil.setActivityStatusBarColors(this, isStatusBarLight(theme), 0, isNavBarLight(theme), 0);
            int barStyle = getBarStyle(theme);
            ViewBinder.setNavBarColor(getInsetTargetView(), barStyle);
        }
    }

@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AdHelper.dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

@Override
    public void finish() {
        super.finish();
        // The transition override comes right after super.finish(), which is where Android expects
        // it to take effect.
        overridePendingTransition(audio.mp3.music.player.R.anim.music_activity_in,
                audio.mp3.music.player.R.anim.music_activity_out);
    }

@Override
    public void onPermissionsResult(int requestCode, List<String> mutablePermissions) {
        // Only the storage request is handled here, and any answer reopens permissionPending. With
        // access granted, the theme is refreshed and playback set up. Otherwise the denial step
        // runs only when the reported list has as many entries as the requested set: two below API
        // 33, one from API 33.
        if (requestCode == 12306) {
            permissionPending = true;
            if (PermissionRequester.hasPermissions(this, permissions)) {
                ThemeManager.getInstance().refreshTheme(getApplicationContext());
                releasePlayback();
            } else if (CollectionUtils.sizeOf(mutablePermissions) == permissions.length) {
                onPermissionsDenied(requestCode, mutablePermissions);
            }
        }
    }

@Override
    public void onPermissionsDenied(int requestCode, List<String> mutablePermissions) {
        // Starts a second request under the same code with the same dialog builder. A result for
        // 12306 that reaches onActivityResult closes the screens if access is still missing.
        if (requestCode == 12306) {
            new PermissionRequest.Builder(this).withCallback(new PermissionDialogBuilder(0)).withRequestCode(12306).build().launch();
        }
    }

@Override
    protected boolean interceptCreate(Bundle savedInstanceState) {
        LanguageHelper.onActivityCreated(this, savedInstanceState);
        // The first screen created while the tracker is disabled enables it and runs the one-time
        // setup: theme, ads and media sync. Later screens skip this because the tracker stays
        // enabled, and relaunches skip it outright.
        if (!isRelaunching()) {
            if (!AppActivityTracker.getInstance().isEnabled()) {
                AppActivityTracker.getInstance().setEnabled(true);
                ThemeManager.getInstance().refreshTheme(getApplicationContext());
                AdHelper.initAds(getApplicationContext());
                AdHelper.setEnabled(true);
                MusicSyncManager.getInstance().requestSync();
            }
        }
        // The intent's ad flag is read on every create, relaunches included, and again in
        // onNewIntent.
        AdHelper.applyIntentAdFlag(getIntent());
        return false;
    }

@Override
    public boolean isDestroyed() {
        // A finishing screen counts as destroyed, so the permission check treats it as gone early.
        return super.isDestroyed() || isFinishing();
    }

@Override
    public void onMusicChanged(Music music) {
    }

@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same flow as onPermissionsResult for code 12306, except that missing access here closes
        // the screens instead of asking again. Every other request code goes to the artwork
        // dialog's handler.
        if (requestCode == 12306) {
            permissionPending = true;
            if (PermissionRequester.hasPermissions(this, permissions)) {
                ThemeManager.getInstance().refreshTheme(getApplicationContext());
                releasePlayback();
            } else {
                exitApp();
            }
        } else {
            ArtworkManageDialog.handleActivityResult(this, requestCode, resultCode, data);
        }
    }

@Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // super receives the configuration with the chosen language applied, not the raw one. Open
        // popups are dismissed after the change.
        super.onConfigurationChanged(LanguageHelper.resetConfiguration(this, newConfig));
        PopupManager.dismissPopups(this);
    }

@Override
    protected void onDestroy() {
        // The player listener added in afterViewCreated is removed here, before super.onDestroy.
        PopupManager.dismissPopups(this);
        LanguageHelper.onActivityDestroyed(this);
        AudioController.getInstance().removeListener(this);
        super.onDestroy();
    }

@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys start a repeating volume change (true raises, false lowers) that onKeyUp
        // stops. Media keys act on key down. Every case returns true, so the default handling does
        // not run for these keys.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                AudioHelper.getInstance().startVolumeRepeat(true);
                return true;
            }

            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                AudioHelper.getInstance().startVolumeRepeat(false);
                return true;
            }

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                MediaButtonReceiver.handlePlayPause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                AudioController.getInstance().pause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                AudioController.getInstance().next();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                AudioController.getInstance().previous();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                // Play acts only when the media session reports car Bluetooth ready, but the key
                // is consumed either way.
                if (MediaSessionManager2.getInstance().isCarBluetoothReady()) {
                    AudioController.getInstance().play();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume key up ends the repeat started in onKeyDown. Media key ups are consumed with no
        // further action, since their action already ran on key down.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                AudioHelper.getInstance().stopVolumeRepeat();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AdHelper.applyIntentAdFlag(intent);
    }

@Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared before dismissing, so each setNotifyOnPause(true) causes one
        // dismissal.
        if (notifyOnPause) {
            notifyOnPause = false;
            CommonBaseDialog.dismissForActivity(this);
        }
    }

@Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results go to PermissionRequester, with this screen as its result listener.
        PermissionRequester.dispatchResult(requestCode, permissions, grantResults, this);
    }

@Override
    protected void onRestart() {
        super.onRestart();
        RingtoneHelper.handlePendingRingtone();
    }

@Override
    protected void onResume() {
        super.onResume();
        LanguageHelper.onActivityResumed(this);

        // A pending resume shows the resume dialog once; the flag is cleared first, and relaunches
        // skip it. onStart clears the same flag when it asks for access, so the dialog does not
        // open in that same start.
        if (!isRelaunching() && AudioFocusManager.getInstance().pendingResume) {
            AudioFocusManager.getInstance().pendingResume = false;
            ResumePlayDialog.newInstance().show(getSupportFragmentManager(), null);
        }
    }

@Override
    protected void onStart() {
        super.onStart();
        if (canRequestPermission() && !hasPermissions()) {
            AudioFocusManager.getInstance().pendingResume = false;
            // Before asking, playing audio is paused unless the current song is unsupported.
            if (AudioController.getInstance().isPlaying() && !AudioController.getInstance().isCurrentUnsupported()) {
                AudioController.getInstance().pauseWithoutSlide();
            }
            askStoragePermission();
        }
    }

@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is set again each time the window regains focus.
        if (hasFocus && isImmersive()) {
            StatusBarUtil.setActivityImmersive(this);
        }
    }

@Override
    protected void afterViewCreated() {
        // This registration is matched by removeListener in onDestroy.
        AudioController.getInstance().addListener(this);
    }

@Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Applies the same enter and exit animations as finish, right after the start.
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(audio.mp3.music.player.R.anim.music_activity_in,
                audio.mp3.music.player.R.anim.music_activity_out);
    }

@Override
    public void onDataChanged2(Object OBJ) {
    }

@Override
    public void onIndexChanged(int position) {
    }

@Override
    protected void initWindowStyle(Bundle savedInstanceState) {
        if (isTranslucentBarEnabled()) {
            StatusBarUtil.setActivityTranslucent(this, false, true);
        }
        if (isImmersive()) {
            StatusBarUtil.setActivityImmersive(this);
        }
    }
}
