/*
 * Lets the user set or change the lock for private videos, as a pattern or a number code, by
 * entering it twice. bindViews builds the views and the shake animation, then reads the operation
 * type from the intent to choose the input kind; refreshViews returns the screen to the first step
 * for that kind. Both lock views report finished input through showMessage. It either stores the
 * first entry and asks for confirmation, or on a match saves the code and lock type, unlocks
 * SafeLockManager and returns RESULT_OK. onProgress warns about short input, and a mismatch
 * restarts at the first step.
 */
package com.prisario.video.activity;

import app.core2.ViewUtils;
import app.hidevideo.VideoPreferences;
import app.callback.Callback;
import app.background.task.SpinnerCallback;
import app.music.list.ActionClickListener;
import app.safelock.SafeLockManager;
import app.video.list.AnimationEndHandler;
import app.image.transform.ThemeManager;
import audio.mp3.music.player.R;
import theme.color.ThemedActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.prisario.video.view.NumberLockView;
import com.prisario.video.view.NumberPwdView;
import com.prisario.video.view.PatternLockView;
import com.lb.library.AndroidUtil;

public class LockSettingActivity extends ThemedActivity implements View.OnClickListener, Callback, SpinnerCallback {
    public PatternLockView patternLockView;
    public NumberPwdView numberPwdView;
    public NumberLockView numberLockView;
    public TextView passwordTipView;
    public View patternStyleLayout;
    public View numberStyleLayout;
    /**
     * The first entry, held until the confirmation step compares against it.
     */
    public String firstInput;
    /**
     * One of the OPERATION_ constants, read from key_operation_type; it decides the input kind,
     * whether switching kinds is offered, and the title.
     */
    public int operationType = OPERATION_SET_PASSWORD;
    /**
     * Which of the two entries the next completed input counts as.
     */
    public int inputStep = STEP_ENTER_NEW;
    public boolean usePattern = true;
    public TranslateAnimation shakeAnimation;
    public Toolbar toolbar;

    private static final int STEP_ENTER_NEW = 0;
    private static final int STEP_CONFIRM_NEW = 1;
    private static final int OPERATION_SET_PASSWORD = 0;
    private static final int OPERATION_CHANGE_PASSWORD = 1;
    private static final int OPERATION_SET_NUMBER = 2;
    private static final int OPERATION_SET_PATTERN = 3;

    /**
     * The caller gets RESULT_OK under requestCode once a code is confirmed.
     */
    public static void start(ThemedActivity activity, int operationType, int requestCode) {
        Intent intent = new Intent(activity, LockSettingActivity.class);
        intent.putExtra("key_operation_type", operationType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public final void showMessage(String password) {
        // First entry: remember it, clear the input and ask for the same code again.
        if (inputStep == STEP_ENTER_NEW) {
            firstInput = password;
            if (usePattern) {
                patternLockView.resetPattern();
                passwordTipView.setText(R.string.video_lock_confirm_pattern);
            } else {
                numberPwdView.clearInput();
                passwordTipView.setText(R.string.video_lock_confirm_password);
            }
            inputStep = STEP_CONFIRM_NEW;
        } else if (inputStep == STEP_CONFIRM_NEW) {
            // A match saves the code under the key for its kind plus the kind itself; the other
            // kind's stored code is not touched.
            if (password.equals(firstInput)) {
                if (usePattern) {
                    patternLockView.resetPattern();
                } else {
                    numberPwdView.clearInput();
                }
                if (usePattern) {
                    ((SharedPreferences) VideoPreferences.getInstance().store).edit().putString("key_safe_pattern_password", firstInput).apply();
                } else {
                    ((SharedPreferences) VideoPreferences.getInstance().store).edit().putString("key_safe_number_password", firstInput).apply();
                }
                ((SharedPreferences) VideoPreferences.getInstance().store).edit().putBoolean("key_safe_lock_type", usePattern).apply();
                // The lock is opened with a 30 minute timeout, and any pending relock task is
                // removed from the handler.
                SafeLockManager safeLockManager = SafeLockManager.getInstance();
                safeLockManager.timeoutMinutes = 30L;
                safeLockManager.locked = false;
                safeLockManager.handler.removeCallbacks(safeLockManager.relockTask);
                setResult(RESULT_OK);
                AndroidUtil.end(this);
            } else {
                // A mismatch drops back to the first step, so the next input becomes a new first
                // entry rather than a second try at confirming.
                inputStep = STEP_ENTER_NEW;
                passwordTipView.setText(usePattern ? R.string.video_pattern_not_match : R.string.video_password_not_match);
                passwordTipView.setTextColor(Color.RED);
                passwordTipView.startAnimation(shakeAnimation);
            }
        }
    }

    @Override
    public final void dismiss() {
        // Resets the tip to the first-step prompt for the current kind in the theme's primary
        // colour, undoing the red error text.
        passwordTipView.setText(usePattern ? R.string.video_lock_check_pattern : R.string.video_lock_check_password);
        passwordTipView.setTextColor(ThemeManager.getInstance().getTheme().getPrimaryTextColor());
    }

    @Override
    public final void onIndexChosen(int index) {
        // Forwards the index from the number pad to numberPwdView's indicators.
        numberPwdView.updateIndicators(index);
    }

    @Override
    public final void bindViews(View rootView, Bundle savedInstanceState) {
        ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.video_private_video);
        toolbar.setNavigationOnClickListener(new ActionClickListener(13, this));
        passwordTipView = (TextView) findViewById(R.id.password_tip_view);
        patternLockView = (PatternLockView) findViewById(R.id.pattern_lock);
        patternLockView.setOnCompleteListener(this);
        numberPwdView = (NumberPwdView) findViewById(R.id.number_lock_pwd_view);
        numberLockView = (NumberLockView) findViewById(R.id.number_lock_view);
        numberPwdView.setLockView(numberLockView);
        numberLockView.setOnCompleteListener(this);
        patternStyleLayout = findViewById(R.id.pattern_lock_style_layout);
        numberStyleLayout = findViewById(R.id.number_lock_style_layout);
        patternStyleLayout.setOnClickListener(this);
        numberStyleLayout.setOnClickListener(this);
        // A horizontal shake of 3 pixels each way, which the CycleInterpolator repeats 3 times
        // within the 600 ms.
        shakeAnimation = new TranslateAnimation(-3.0f, 3.0f, 0.0f, 0.0f);
        shakeAnimation.setDuration(600);
        shakeAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        shakeAnimation.setInterpolator(new CycleInterpolator(3.0f));
        shakeAnimation.setAnimationListener(new AnimationEndHandler(this, 0));
        Intent intent = getIntent();

        if (intent != null) {
            // Without an intent, the default set-password operation applies.
            operationType = intent.getIntExtra("key_operation_type", OPERATION_SET_PASSWORD);
        }
        // Set-password and set-pattern start with the pattern, set-number with digits, and
        // change-password with the kind saved before, or the pattern if none was saved; an unknown
        // type keeps the pattern default.
        if (operationType == OPERATION_SET_PASSWORD) {
            usePattern = true;
        } else if (operationType == OPERATION_CHANGE_PASSWORD) {
            usePattern = ((SharedPreferences) VideoPreferences.getInstance().store).getBoolean("key_safe_lock_type", true);
        } else if (operationType == OPERATION_SET_PATTERN) {
            usePattern = true;
        } else if (operationType == OPERATION_SET_NUMBER) {
            usePattern = false;
        }
        refreshViews();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.video_activity_lock_setting;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Switching kind restarts entry, so a half-finished confirmation is discarded.
        if (i == R.id.pattern_lock_style_layout) {
            usePattern = true;
            refreshViews();

        } else if (i == R.id.number_lock_style_layout) {
            usePattern = false;
            refreshViews();
        }
    }

    @Override
    public final void onProgress(int previousLen) {
        // Input shorter than 4 gets red text and a shake, and the step does not advance here.
        if (previousLen < 4) {
            passwordTipView.setText(R.string.video_least_draw_four_point);
            passwordTipView.setTextColor(Color.RED);
            passwordTipView.startAnimation(shakeAnimation);
        }
    }

    /**
     * Each call returns to the first step and clears both inputs, then shows the views for the
     * current kind.
     */
    public final void refreshViews() {
        inputStep = STEP_ENTER_NEW;
        patternLockView.resetPattern();
        patternLockView.touchable = true;
        numberPwdView.clearInput();
        passwordTipView.setTextColor(ThemeManager.getInstance().getTheme().getPrimaryTextColor());
        // Only the switch to the other kind stays visible: in pattern mode the number option
        // shows, and the reverse.
        if (usePattern) {
            passwordTipView.setText(R.string.video_lock_check_pattern);
            patternLockView.setVisibility(View.VISIBLE);
            numberPwdView.setVisibility(View.INVISIBLE);
            numberLockView.setVisibility(View.INVISIBLE);
            patternStyleLayout.setVisibility(View.GONE);
            numberStyleLayout.setVisibility(View.VISIBLE);
        } else {
            passwordTipView.setText(R.string.video_lock_check_password);
            patternLockView.setVisibility(View.INVISIBLE);
            numberPwdView.setVisibility(View.VISIBLE);
            numberLockView.setVisibility(View.VISIBLE);
            patternStyleLayout.setVisibility(View.VISIBLE);
            numberStyleLayout.setVisibility(View.GONE);
        }
        // A fixed lock type offers no switch between pattern and number
        if (operationType == OPERATION_SET_PATTERN || operationType == OPERATION_SET_NUMBER) {
            // INVISIBLE rather than GONE keeps the space these options take in the layout.
            patternStyleLayout.setVisibility(View.INVISIBLE);
            numberStyleLayout.setVisibility(View.INVISIBLE);
        }
        if (operationType == OPERATION_CHANGE_PASSWORD) {
            toolbar.setTitle(R.string.video_update_password);
        } else {
            toolbar.setTitle(R.string.video_private_video);
        }
    }
}
