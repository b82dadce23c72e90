/*
 * Lock settings screen backed by the SharedPreferences inside VideoPreferences. Two values are
 * kept there: key_safe_lock_type, true for pattern and false for number, and key_safe_lock_mode,
 * where 1 means later and anything else means immediate. updateLockStatus mirrors both as selected
 * icons and runs after every change. Switching to a style with no stored password first opens
 * LockSettingActivity with request 2002. onStart opens LockVerifyActivity with request 2001
 * whenever GenericHolder reports paused.
 */
package com.prisario.video.activity;

import app.safelock.GenericHolder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.settings.AppHelper;

import com.lb.library.AndroidUtil;

import app.music.list.ActionClickListener;

import app.hidevideo.VideoPreferences;

import theme.color.ThemedActivity;

import app.core2.ViewUtils;

import app.theme.ThemeProvider;

import tint.ImageTint;

public class VideoActivitySetting extends ThemedActivity implements View.OnClickListener {

    public ImageView patternStyleIcon;
    public ImageView numberStyleIcon;
    public ImageView immediateLockIcon;
    public ImageView laterLockIcon;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Reads both keys with the same defaults used in onClick, true and 0, so an empty store shows
     * pattern style and immediate locking.
     */
    public final void updateLockStatus() {
        boolean patternType = ((SharedPreferences) VideoPreferences.getInstance().store).getBoolean("key_safe_lock_type", true);

        if (patternType) {
            numberStyleIcon.setSelected(false);
            patternStyleIcon.setSelected(true);
        } else {
            numberStyleIcon.setSelected(true);
            patternStyleIcon.setSelected(false);
        }

        int lockMode = ((SharedPreferences) VideoPreferences.getInstance().store).getInt("key_safe_lock_mode", 0);
        // Only mode 1 selects the later icon; 0 or any other value shows immediate.
        if (lockMode == 1) {
            laterLockIcon.setSelected(true);
            immediateLockIcon.setSelected(false);
        } else {
            laterLockIcon.setSelected(false);
            immediateLockIcon.setSelected(true);
        }
    }

    /**
     * Each row layout is the click target, while its icon only shows selection. updateLockStatus
     * runs last, so all four icons are assigned before it touches them.
     */
    @Override
    public final void bindViews(View root, Bundle bundle) {
        ViewUtils.matchStatusBarHeight(findViewById(audio.mp3.music.player.R.id.status_bar_space));
        Toolbar toolbar = root.findViewById(audio.mp3.music.player.R.id.toolbar);
        toolbar.setNavigationIcon(audio.mp3.music.player.R.drawable.vector_menu_back);
        toolbar.setTitle(audio.mp3.music.player.R.string.video_security_settings);
        toolbar.setNavigationOnClickListener(new ActionClickListener(18, this));
        AppHelper.applyToolbarInsets(toolbar);

        findViewById(audio.mp3.music.player.R.id.pattern_lock_style_layout).setOnClickListener(this);
        patternStyleIcon = (ImageView) findViewById(audio.mp3.music.player.R.id.pattern_lock_style_icon);
        findViewById(audio.mp3.music.player.R.id.number_lock_style_layout).setOnClickListener(this);
        numberStyleIcon = (ImageView) findViewById(audio.mp3.music.player.R.id.number_lock_style_icon);

        findViewById(audio.mp3.music.player.R.id.lock_immediately_layout).setOnClickListener(this);
        immediateLockIcon = (ImageView) findViewById(audio.mp3.music.player.R.id.lock_immediately_icon);
        findViewById(audio.mp3.music.player.R.id.lock_later_layout).setOnClickListener(this);
        laterLockIcon = (ImageView) findViewById(audio.mp3.music.player.R.id.lock_later_icon);
        findViewById(audio.mp3.music.player.R.id.change_security_layout).setOnClickListener(this);
        findViewById(audio.mp3.music.player.R.id.change_password_layout).setOnClickListener(this);
        updateLockStatus();
    }


    @Override
    public final int getLayoutId() {
        return audio.mp3.music.player.R.layout.video_activity_settings;
    }


    /**
     * Request 2002 comes from LockSettingActivity and refreshes the icons only on RESULT_OK, so a
     * cancelled setup leaves the old style shown. Request 2001 comes from the verification started
     * in onStart; any result other than RESULT_OK sets result 12305 and ends this screen.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2002) {
            if (resultCode == Activity.RESULT_OK) {
                updateLockStatus();
            }
        } else if (requestCode == 2001 && resultCode != Activity.RESULT_OK) {
            setResult(12305);
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the style already active does nothing. Otherwise the style switches at once if a
        // pattern password is stored; if not, LockSettingActivity opens with 3, and the icons
        // refresh from preferences when it returns RESULT_OK.
        if (id == audio.mp3.music.player.R.id.pattern_lock_style_layout) {
            if (((SharedPreferences) VideoPreferences.getInstance().store).getBoolean("key_safe_lock_type", true)) {
                return;
            }
            if (!TextUtils.isEmpty(((SharedPreferences) VideoPreferences.getInstance().store).getString("key_safe_pattern_password", null))) {
                ((SharedPreferences) VideoPreferences.getInstance().store).edit().putBoolean("key_safe_lock_type", true).apply();
                updateLockStatus();
                return;
            }
            LockSettingActivity.start(this, 3, 2002);
        } else if (id == audio.mp3.music.player.R.id.number_lock_style_layout) {
            if (!((SharedPreferences) VideoPreferences.getInstance().store).getBoolean("key_safe_lock_type", true)) {
                return;
            }
            if (!TextUtils.isEmpty(((SharedPreferences) VideoPreferences.getInstance().store).getString("key_safe_number_password", null))) {
                ((SharedPreferences) VideoPreferences.getInstance().store).edit().putBoolean("key_safe_lock_type", false).apply();
                updateLockStatus();
                return;
            }
            LockSettingActivity.start(this, 2, 2002);
        } else if (id == audio.mp3.music.player.R.id.lock_immediately_layout) {
            ((SharedPreferences) VideoPreferences.getInstance().store).edit().putInt("key_safe_lock_mode", 0).apply();
            updateLockStatus();
        } else if (id == audio.mp3.music.player.R.id.lock_later_layout) {
            ((SharedPreferences) VideoPreferences.getInstance().store).edit().putInt("key_safe_lock_mode", 1).apply();
            updateLockStatus();
        } else if (id == audio.mp3.music.player.R.id.change_security_layout) {
            Intent intent = new Intent(this, QuestionActivity.class);
            intent.putExtra("key_operation_type", 0);
            // Request code 0 has no branch in onActivityResult, so this screen does not react to
            // QuestionActivity's result.
            startActivityForResult(intent, 0);
        } else if (id == audio.mp3.music.player.R.id.change_password_layout) {
            // Uses the same request 2002, so a successful change also refreshes the icons.
            LockSettingActivity.start(this, 1, 2002);
        }
    }

    /**
     * Runs on every start, including returns from the screens opened here. While GenericHolder's
     * paused flag is set, LockVerifyActivity is opened, and a result other than RESULT_OK closes
     * this screen through onActivityResult.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (GenericHolder.getInstance().paused) {
            startActivityForResult(new Intent(this, LockVerifyActivity.class), 2001);
        }
    }

    /**
     * Hides every view tagged dividerLine on this screen and tints setting arrows with the primary
     * colour; all other tags go to the superclass.
     */
    @Override
    public final boolean applyThemeToView(ThemeProvider item, Object data, View view) {
        if ("dividerLine".equals(data)) {
            view.setVisibility(View.GONE);
            return true;
        } else if ("settingArrow".equals(data)) {
            ImageTint.setImageTintList((ImageView) view, ColorStateList.valueOf(item.getPrimaryColor()));
            return true;
        } else {
            return super.applyThemeToView(item, data, view);
        }
    }
}
