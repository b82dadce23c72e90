/*
 * Gate screen shown until the app's required permissions are granted, after which it moves on to
 * MainActivity. updatePermissionView is the single place that reacts to the grant state. It
 * disables the allow button once access is granted, starts a background check, and then goes
 * forward either through an interstitial ad or directly. The canRetry flag chooses between those
 * paths, and it is cleared in onStop and restored in onRestart.
 */
package com.prisario.music.activity;

import app.task.ActionTask;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import check.PermissionCheckThread;

import com.lb.library.AndroidUtil;

import app.base.BaseActivity;

import app.settings.AppHelper;

import app.permission.PermissionRequestTask;

import permission.PermissionUtils;

import app.ads.TypedHolder;

import ui.dialog2.PermissionDialogBuilder;

import app.core2.ViewUtils;

import compat.ClickActionListener;

import app.theme.ThemeProvider;

public class RequestPermissionActivity extends BaseActivity {
    public static final int DEFAULT_FLAG;
    /**
     * Starts true. It is false only between onStop and the end of the next onRestart, so a grant
     * noticed on return skips the ad.
     */
    public boolean canRetry = true;
    public View permissionView;
    public ImageView permissionImage;

    @Override
    public final boolean canRequestPermissions() {
        // Opts out of the base class's own permission request, leaving the prompt to this screen.
        return false;
    }

    @Override
    public final void onBackPressed() {
        // Back never closes the screen. While permissions are missing it clears the base awaiting
        // flag and asks again; once they are granted it takes the granted path.
        if (!PermissionUtils.hasPermissions(this, BaseActivity.requiredPermissions)) {
            awaitingPermission = false;
            app.util.AppHelper.handlePermissionRequest(new PermissionRequestTask(TypedHolder.forActivity(this), BaseActivity.requiredPermissions, 12306, new PermissionDialogBuilder(0)));
            return;
        }
        onPermissionsGranted();
    }

    @Override
    public final void onPermissionsGranted() {
        super.onPermissionsGranted();
        updatePermissionView(true);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // The update must run before canRetry is reset. For example, if the user leaves to grant
        // access in system settings, onStop sets canRetry false; on return this call sees the
        // grant and opens MainActivity straight away, without the ad.
        if (this.permissionView.isEnabled()) {
            updatePermissionView(PermissionUtils.hasPermissions(this, BaseActivity.requiredPermissions));
        }
        if (!this.canRetry) {
            this.canRetry = true;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.canRetry = false;
    }

    @Override
    public final void exitApp() {
        // Instead of leaving, the screen stays on the permission prompt with the allow button
        // enabled again.
        updatePermissionView(false);
    }

    public final void updatePermissionView(boolean granted) {
        // The allow button stays clickable only while access is missing, and the check image is
        // shown only once access is granted.
        this.permissionView.setEnabled(!granted);
        this.permissionImage.setVisibility(granted ? View.VISIBLE : View.GONE);
        if (granted) {
            new PermissionCheckThread(this).start();
            Log.d("TAG", "setViewEnabled: " + this.canRetry);
            if (this.canRetry) {
                // The ad path goes forward through the ActionTask callback rather than starting
                // MainActivity here.
                AppHelper.showInterstitialAd(this, false, new ActionTask(16, this));
                return;
            }
            AndroidUtil.start(this, MainActivity.class);
            finish();
        }
    }

    @Override
    public final void bindViews(View view, Bundle bundle) {
        this.permissionView = view.findViewById(R.id.allow_permission_view);
        this.permissionView.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, -15372040, 872415231));
        this.permissionImage = (ImageView) view.findViewById(R.id.allow_permission_image);
        this.permissionView.setOnClickListener(new ClickActionListener(15, this));
        AppHelper.checkPrivacyPolicy(this, false, null);
        // If access was already granted on launch, this call moves on at once; canRetry is still
        // true, so it takes the ad path.
        updatePermissionView(PermissionUtils.hasPermissions(this, BaseActivity.requiredPermissions));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_request_permission;
    }

    @Override
    public final boolean isFirstLaunchGuide() {
        return true;
    }

    @Override
    public final boolean isNavigationBarLight(ThemeProvider themeProvider) {
        return true;
    }

    @Override
    public final boolean isStatusBarLight(ThemeProvider themeProvider) {
        return true;
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
