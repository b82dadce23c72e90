/*
 * Shared base for the player's screens. It wraps the context in the chosen locale and runs
 * one-time app setup on the first screen that is not WelcomeActivity. It also drives a
 * media-permission loop through awaitingPermission: onStart sends the request, and
 * onActivityResult, onPermissionsDenied or onPermissionsGranted handle the answer and re-arm the
 * flag. Window and bar styling go through overridable hooks such as isStatusBarLight and
 * getNavigationBarColor. The queue listener added in initData is removed in onDestroy, and popups
 * in PopupRecord.list owned by this activity are dismissed on configuration change and destroy.
 */
package app.base;

import app.task.ActionTask;
import app.task.AudioFocusManager;
import app.task.MusicUtils;
import app.task.PlayerQueueManager;

import app.ads2.AdManager;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;
import app.color.AdHelper;
import app.color.RingtoneHelper;
import app.dialog.CommonDialog;
import app.insets.NavigationBarStyler;
import app.locale.LocaleHelper;
import ui.dialog2.PermissionDialogBuilder;
import app.permission.PermissionRequestTask;
import app.permission.PermissionDialog;
import app.rate.AppUtils;
import app.router.AppDelegate;
import app.settings.MusicPreferences;
import app.stage.AdState;
import app.theme.FragmentHost;
import app.theme.ThemeHolder;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.equalizer2.Music;
import app.ads.TypedHolder;
import app.widget.MediaSessionManager2;
import app.util.AppHelper;
import mediascan.MediaScanner;
import popup.PopupRecord;
import ui.tagedit.MainTaskRunnable;
import app.artwork.ArtworkCallback;
import app.dialog2.ArtworkManageDialog;
import com.prisario.music.model.image.artwork.ArtworkRequest;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityAlbumSave;
import com.prisario.music.activity.FirstLaunchGuideActivity;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.WelcomeActivity;
import com.prisario.music.dialog.DialogManageArtwork;
import com.prisario.music.dialog.DialogResumePlay;
import com.prisario.music.service.MediaButtonReceiver;
import com.prisario.test.ActivityAdvTest;
import com.prisario.video.activity.VideoPlayActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseActivity extends base.BaseActivity implements FragmentHost, OnlineListener {
    /**
     * Reset to true whenever a permission answer arrives. onStart sets it to false while its
     * request is pending, so later starts do not ask again.
     */
    public boolean awaitingPermission = true;
    /**
     * A one-shot flag: onPause clears it, then dismisses this activity's common dialogs.
     */
    public boolean needsCleanupOnPause = false;
    public static String[] requiredPermissions;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requiredPermissions = new String[]{"android.permission.READ_MEDIA_AUDIO"};
        } else {
            requiredPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.wrapContext(context));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN touches within the top 80 dp count, and only when AppLog.inCompany is
        // set.
        AdManager adManager = AdManager.getInstance();
        adManager.getClass();
        // Five quick taps near the top of the screen open the ad test screen
        if (AppLog.inCompany && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getY() <= ViewUtils.dpToPx(this, 80.0f)) {
            long currentTime = SystemClock.elapsedRealtime();
            // A tap less than 1000 ms after the previous one increments loadCount, and a slower
            // tap restarts it at 1. Taps at 0, 300, 600, 900 and 1200 ms reach 5, which opens the
            // screen and resets the count to 0. The event always still goes to super.
            if (currentTime - adManager.lastLoadTime < 1000) {
                adManager.loadCount++;
                if (adManager.loadCount >= 5) {
                    adManager.loadCount = 0;
                    ViewUtils.startActivitySafely(this, new Intent(this, ActivityAdvTest.class));
                }
            } else {
                adManager.loadCount = 1;
            }
            adManager.lastLoadTime = currentTime;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void applyWindowStyle(ThemeProvider theme) {
        // Every screen gets the theme on its content view, but VideoPlayActivity skips the bar
        // styling below.
        ThemeManager.getInstance().applyTheme(this.contentView, theme, this);
        if (!(this instanceof VideoPlayActivity)) {
            ViewUtils.applyLightBars(getWindow(), isNavigationBarLight(theme), isStatusBarLight(theme), 0);
            int navColor = getNavigationBarColor(theme);
            View content = getContentView();
            // The color is 0 unless a subclass overrides getNavigationBarColor. It reaches the bar
            // only when the content view implements NavigationBarStyler.
            if (content instanceof NavigationBarStyler) {
                ((NavigationBarStyler) content).setNavigationBarColor(navColor);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super, so this animation pair replaces the default transition.
        // startActivityForResult uses the same pair.
        overridePendingTransition(R.anim.music_activity_in, R.anim.music_activity_out);
    }

    @Override
    public boolean tryRestoreState(Bundle savedInstanceState) {
        LocaleHelper.applyToActivity(this);
        // ActivityTracker.ready makes this setup run once, on the first screen that is not
        // WelcomeActivity. The flag is set before the work so later screens skip it.
        if (!((Object) this instanceof WelcomeActivity) && !ActivityTracker.getInstance().ready) {
            ActivityTracker.getInstance().ready = true;
            ThemeManager.getInstance().refreshTheme(getApplicationContext());
            AdHelper.initAds(getApplicationContext());
            AdManager.getInstance().getClass();
            AdState.adEnabled = true;
            MediaScanner.getInstance().scheduleScan();
        }
        // Runs on every creation with the launch intent, and onNewIntent repeats it for later
        // intents. The method always returns false.
        AdHelper.applyHideAdFlag(getIntent());
        return false;
    }

    @Override
    public final boolean isDestroyed() {
        // Also true while the activity is finishing, so canRequestPermissions stops asking on a
        // screen that is closing.
        return this.finished || isFinishing();
    }

    @Override
    public void initData() {
        PlayerQueueManager.getInstance().addListener(this);
        if (this.contentView != null) {
            // post defers the task to a later turn of the UI message queue. Nothing is posted when
            // no content view was set.
            this.contentView.post(new ActionTask(18, this));
        }
        // ActivityAlbumSave returns false from allowsMiniPlayer, so it gets no theme or bar
        // styling here.
        if (allowsMiniPlayer()) {
            applyWindowStyle(ThemeManager.getInstance().getCurrentTheme());
        }
    }

    @Override
    public void initBeforeLayout() {
        if (!(this instanceof VideoPlayActivity)) {
            ViewUtils.setTransparentBars(getWindow(), false, true, false, 0);
        }
        // The first-launch guide goes fullscreen, and onWindowFocusChanged reapplies this whenever
        // its window gains focus.
        if (isFirstLaunchGuide()) {
            Window win = getWindow();
            if (win != null) {
                ViewUtils.setFullscreenFlag(win.getDecorView(), true);
            }
        }
    }

    public void onToggle(boolean active) {
    }

    public AppUtils getOptionalPanel() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri output;
        super.onActivityResult(requestCode, resultCode, data);
        // 12306 is the code onStart uses for the media-permission request. On return the flag is
        // re-armed. If the permissions are now held, the theme is refreshed and
        // onPermissionsGranted runs; otherwise the whole app exits.
        if (requestCode == 12306) {
            this.awaitingPermission = true;
            if (AppHelper.hasPermissions(this, requiredPermissions)) {
                ThemeManager.getInstance().refreshTheme(getApplicationContext());
                onPermissionsGranted();
                return;
            }
            exitApp();
        } else if (requestCode == 10) {
            // Cancelled or empty results are ignored.
            if (resultCode == RESULT_OK && data != null) {
                runOnUiThread(new MainTaskRunnable(this, 4, data));
            }
        } else if ((requestCode == 11 || requestCode == 12) && resultCode == RESULT_OK && data != null && (output = (Uri) data.getParcelableExtra("com.prisario.crop.OutputUri")) != null) {
            // Codes 11 and 12 carry a crop result, and its output path goes to the artwork
            // callback stored under KEY_ARTWORK_REQUEST. The extra is read only after the request
            // code, RESULT_OK and non-null data checks pass. Code 12 also closes this screen. The
            // older artwork dialog (ArtworkManageDialog2) stores its own kind of request there.
            Object request = ObjectRegistry.fetch("KEY_ARTWORK_REQUEST", true);
            if (request instanceof ArtworkRequest) {
                ArtworkManageDialog.saveArtwork((ArtworkRequest) request, output.getPath());
            } else {
                DialogManageArtwork.applyArtwork((ArtworkCallback) request, output.getPath());
            }
            if (requestCode == 12) {
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // super receives the locale-adjusted configuration, not the raw one.
        super.onConfigurationChanged(LocaleHelper.adjustConfiguration(this, newConfig));
        // Only popups owned by this activity are dismissed and removed. Entries with other owners,
        // and null entries, stay in the list.
        Iterator it = PopupRecord.list.iterator();
        while (it.hasNext()) {
            PopupRecord record = (PopupRecord) it.next();
            if (record != null) {
                PopupWindow popup = record.popupWindow;
                if (record.activity == this) {
                    try {
                        // The dismiss listener is cleared first so its callback does not fire for
                        // this forced dismissal. A failure in dismiss is swallowed, and the record
                        // is still removed.
                        popup.setOnDismissListener(null);
                        popup.dismiss();
                    } catch (Exception err) {
                        boolean z = AppLog.inCompany;
                    }
                    it.remove();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Same popup cleanup as in onConfigurationChanged, done before the locale and listener
        // teardown and before super.onDestroy.
        Iterator it = PopupRecord.list.iterator();
        while (it.hasNext()) {
            PopupRecord record = (PopupRecord) it.next();
            if (record != null) {
                PopupWindow popup = record.popupWindow;
                if (record.activity == this) {
                    try {
                        popup.setOnDismissListener(null);
                        popup.dismiss();
                    } catch (Exception err) {
                        boolean z = AppLog.inCompany;
                    }
                    it.remove();
                }
            }
        }
        LocaleHelper.onActivityDestroyed(this);
        PlayerQueueManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume and media keys are always consumed here, and any other key goes to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                AudioFocusManager.getInstance().adjustVolume(true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                AudioFocusManager.getInstance().adjustVolume(false);
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                MediaButtonReceiver.handlePlayPause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                PlayerQueueManager.getInstance().reloadQueue();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                PlayerQueueManager.getInstance().shuffleAndPlay();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                // Play acts only when the car Bluetooth check passes, but the key is consumed
                // either way.
                if (MediaSessionManager2.getInstance().isCarBluetoothReady()) {
                    PlayerQueueManager.getInstance().playCurrent();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                PlayerQueueManager.getInstance().restartPlayback();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key that onKeyDown consumes is also consumed on key-up.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Releasing a volume key clears every pending callback and message on the
                // audio-focus handler, if that handler exists.
                if (AudioFocusManager.getInstance().handler != null) {
                    AudioFocusManager.getInstance().handler.removeCallbacksAndMessages(null);
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AdHelper.applyHideAdFlag(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before the dismissal, so the cleanup runs once each time the flag is set.
        if (needsCleanupOnPause) {
            needsCleanupOnPause = false;
            CommonDialog.dismissForActivity(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded to PermissionHelper, with this activity as the target.
        AppHelper.runAnnotatedMethods(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        boolean z = AppLog.inCompany;
        // A pending ringtone request is carried out once the app can write system settings.
        RingtoneHelper.handlePendingRingtone();
    }

    @Override
    public void onResume() {
        super.onResume();
        LocaleHelper.onActivityCreated(this);
        // The resume-play dialog is shown once, because the flag is cleared before showing.
        // WelcomeActivity leaves the flag pending for the next screen.
        if (!((Object) this instanceof WelcomeActivity) && AudioFocusManager.getInstance().pendingResume) {
            AudioFocusManager.getInstance().pendingResume = false;
            new DialogResumePlay().show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without the media permissions, stop playback and ask for them (request code 12306)
        if (canRequestPermissions() && !AppHelper.hasPermissions(this, requiredPermissions)) {
            // Clearing pendingResume keeps onResume from offering the resume-play dialog while
            // permissions are missing. Playback is stopped only when a real, non-placeholder song
            // is playing.
            AudioFocusManager.getInstance().pendingResume = false;
            if (PlayerQueueManager.getInstance().isPlaying() && !MusicUtils.isPlaceholder(PlayerQueueManager.getInstance().getCurrentSong())) {
                PlayerQueueManager.getInstance().stopPlaybackService();
            }
            // Lowered so later onStart calls skip the request until an answer re-arms the flag.
            this.awaitingPermission = false;
            TypedHolder holder = TypedHolder.forActivity(this);
            PermissionDialogBuilder callback = new PermissionDialogBuilder(0);
            AppHelper.handlePermissionRequest(new PermissionRequestTask(holder, requiredPermissions, 12306, callback));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The guide screen reapplies fullscreen each time its window gains focus, not only before
        // layout.
        if (hasFocus && isFirstLaunchGuide()) {
            Window window = getWindow();
            if (window != null) {
                ViewUtils.setFullscreenFlag(window.getDecorView(), true);
            }
        }
    }

    @Override
    public boolean applyThemeToView(ThemeProvider theme, Object item, View view) {
        return false;
    }

    public int getNavigationBarColor(ThemeProvider theme) {
        return 0;
    }

    public View getContentView() {
        return this.contentView;
    }

    public void onData(Object meta) {
    }

    public boolean isFirstLaunchGuide() {
        return (Object) this instanceof FirstLaunchGuideActivity;
    }

    public void onHidden() {
    }

    public boolean isStatusBarLight(ThemeProvider theme) {
        return theme.isLightTheme();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.music_activity_in, R.anim.music_activity_out);
    }

    public boolean allowsMiniPlayer() {
        return !((Object) this instanceof ActivityAlbumSave);
    }

    /**
     * Navigation-bar lightness follows the theme's transparency, while status-bar lightness
     * follows its light flag.
     */
    public boolean isNavigationBarLight(ThemeProvider theme) {
        return theme.isTransparent();
    }

    @Override
    public final void onApplicationAttached(Application application) {
        new AppDelegate(11).onApplicationAttached(application);
    }

    public void exitApp() {
        // finishAffinity closes this task's activities, and then the tracker finishes any others
        // it holds.
        finishAffinity();
        ActivityTracker.getInstance().finishAll();
    }

    public boolean canRequestPermissions() {
        // All three must hold: the flag is armed, this is not WelcomeActivity, and isDestroyed
        // (which includes finishing) is false.
        return this.awaitingPermission && !((Object) this instanceof WelcomeActivity) && !isDestroyed();
    }

    public void onPermissionsGranted() {
        // The first-start preference defaults to true, so MusicUtils.setFlag(true) runs only on
        // the first recorded grant. The scan is scheduled on every grant.
        if (MusicPreferences.getInstance2().getBoolean("preference_first_start", true)) {
            MusicUtils.setFlag(true);
            MusicPreferences.getInstance2().putBoolean("preference_first_start", false);
        }
        MediaScanner.getInstance().scheduleScan();
    }

    /**
     * Called with the granted part of a permission answer. Only the media-permission code acts,
     * and only once every required permission is held: a partial grant also reaches
     * onPermissionsDenied, which handles it.
     */
    public void onPermissionsGranted(int requestCode, List<String> grantedPermissions) {
        if (requestCode == 12306 && AppHelper.hasPermissions(this, requiredPermissions)) {
            this.awaitingPermission = true;
            ThemeManager.getInstance().refreshTheme(getApplicationContext());
            onPermissionsGranted();
        }
    }

    public void showSettingsDialog(int requestCode, List<String> deniedPermissions) {
        // Only the media-permission code shows the dialog; other codes are ignored.
        if (requestCode == 12306) {
            PermissionDialogBuilder logger = new PermissionDialogBuilder(0);
            new PermissionDialog(this, logger, 12306).show();
        }
    }

    public void onPostPermission() {
    }

    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
        if (requestCode == 12306) {
            // Re-arms the flag, then checks again. If the permissions turn out to be held, it
            // proceeds as granted.
            this.awaitingPermission = true;
            String[] required = requiredPermissions;
            if (AppHelper.hasPermissions(this, required)) {
                ThemeManager.getInstance().refreshTheme(getApplicationContext());
                onPermissionsGranted();
            } else if (((ArrayList) deniedPermissions).size() == required.length) {
                showSettingsDialog(requestCode, deniedPermissions);
            }
        }
    }

    public boolean isMainActivity() {
        return (Object) this instanceof MainActivity;
    }

    public void onEvent(Music music) {
    }

    public void onIndexChanged(int index) {
    }

    public void onBackgroundTick() {
    }

    // The queue and the theme engine call the listener under the names of OnlineListener; the
    // screens override the hooks above, so each call is handed to its hook.

    @Override
    public void onEvent(Object event) {
        onData(event);
    }

    @Override
    public void onQueueChanged() {
        onHidden();
    }

    @Override
    public void onSongChanged(Music song) {
        onEvent(song);
    }

    @Override
    public void onQueueUpdated() {
        onBackgroundTick();
    }

    @Override
    public void onPositionChanged(int position) {
        onIndexChanged(position);
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        onToggle(playing);
    }

    @Override
    public void onThemeChanged(ThemeProvider theme) {
        applyWindowStyle(theme);
    }
}
