/*
 * Gates the private video area behind a stored lock, which is either a drawn pattern or a numeric
 * code depending on the saved lock type. bindViews reads the lock type, the stored password and
 * the security answer. When either of the last two is missing, it sends the user to lock setup and
 * then to the security question. showMessage checks each completed entry: a match finishes with
 * RESULT_OK, and misses are counted until the fifth starts SafeLockManager's lockout.
 * onActivityResult chains the setup, question and reset screens through request codes 1001 to
 * 1004, and the activity is registered with SafeLockManager in bindViews and removed again in
 * onDestroy.
 */
package com.prisario.video.activity;

import app.music.list.ActionClickListener;
import app.video.list.AnimationEndHandler;
import app.background.task.SpinnerCallback;
import theme.color.ThemedActivity;
import app.callback.Callback;
import app.settings.AppHelper;
import app.hidevideo.VideoPreferences;
import app.safelock.GenericHolder;
import app.safelock.SafeLockManager;
import app.image.transform.ThemeManager;
import app.core2.ViewUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import audio.mp3.music.player.R;

import com.prisario.video.view.NumberLockView;
import com.prisario.video.view.NumberPwdView;
import com.prisario.video.view.PatternLockView;
import com.lb.library.AndroidUtil;

public class LockVerifyActivity extends ThemedActivity implements View.OnClickListener, Callback, SpinnerCallback {
    public PatternLockView patternLockView;
    public TextView tipView;
    /**
     * Wrong attempts since the last resetCheckState; the fifth one starts the lockout in
     * showMessage.
     */
    public int failCount;
    public NumberPwdView numberPwdView;
    public NumberLockView numberLockView;
    public TranslateAnimation shakeAnimation;
    /**
     * True for pattern entry and false for numeric entry, read from key_safe_lock_type with
     * pattern as the default.
     */
    public boolean patternType;
    /**
     * Stored password for the active lock type; showMessage compares each entry with it using
     * equals.
     */
    public String savedPassword;

    /**
     * Clears the failure count and any partial input, and restores the prompt in the theme's text
     * color. It also re-enables pattern touches, which bindViews turns off while SafeLockManager
     * is locked.
     */
    public final void resetCheckState() {
        failCount = 0;
        tipView.setTextColor(ThemeManager.getInstance().getCurrentTheme().getPrimaryTextColor());
        if (patternType) {
            patternLockView.resetPattern();
            patternLockView.touchable = true;
            tipView.setText(R.string.video_lock_check_pattern);
        } else {
            numberPwdView.clearInput();
            tipView.setText(R.string.video_lock_check_password);
        }
    }

    /**
     * Shows the remaining time in red, with one string for counts above 1 and another for 1 or
     * less. tipView is only assigned in bindViews, so the null check covers calls made before
     * that.
     */
    public final void showRetryCountdown(long countdown) {
        if (tipView != null) {
            tipView.setTextColor(Color.RED);
            if (countdown > 1) {
                tipView.setText(getString(R.string.video_retry_second0, String.valueOf(countdown)));
            } else {
                tipView.setText(getString(R.string.video_retry_second1, String.valueOf(countdown)));
            }
        }
    }

    @Override
    public final void showMessage(String message) {
        if (message.equals(this.savedPassword)) {
            GenericHolder.getInstance().paused = false;
            setResult(RESULT_OK);
            AndroidUtil.end(this);
            return;
        }
        // Counts the miss and shows the attempts left out of 5. For example, the first miss shows
        // 4, and the fourth shows 1 using its own string.
        int cycles = this.failCount + 1;
        this.failCount = cycles;
        if (cycles < 5) {
            this.tipView.setTextColor(Color.RED);
            if (this.failCount == 4) {
                this.tipView.setText(getString(R.string.video_pwd_not_match_03, String.valueOf(5 - this.failCount)));
            } else {
                this.tipView.setText(getString(R.string.video_pwd_not_match_02, String.valueOf(5 - this.failCount)));
            }
        } else {
            // The fifth wrong attempt locks input and starts the countdown.
            SafeLockManager safeLockManager = SafeLockManager.getInstance();
            // Sets a 30-minute timeout and the locked flag, then posts relockTask to the manager's
            // handler; failCount is not cleared here.
            safeLockManager.timeoutMinutes = 30L;
            safeLockManager.locked = true;
            safeLockManager.handler.post(safeLockManager.relockTask);
        }
        // The shake runs on every failure, including the one that starts the lockout.
        this.tipView.startAnimation(this.shakeAnimation);
    }

    @Override
    public final void dismiss() {
        tipView.setText(patternType ? R.string.video_lock_check_pattern : R.string.video_lock_check_password);
        tipView.setTextColor(ThemeManager.getInstance().getCurrentTheme().getPrimaryTextColor());
    }

    @Override
    public final void onIndexChosen(int index) {
        // Forwards the chosen index so numberPwdView's indicators follow the numeric input.
        numberPwdView.updateIndicators(index);
    }

    @Override
    public final void bindViews(View containerView, Bundle bundle) {
        ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
        Toolbar videoToolbar = containerView.findViewById(R.id.toolbar);
        videoToolbar.setNavigationIcon(R.drawable.vector_menu_back);
        videoToolbar.setTitle(R.string.video_private_video);
        videoToolbar.setNavigationOnClickListener(new ActionClickListener(14, this));
        AppHelper.applyToolbarInsets(videoToolbar);
        View resetPasswordView = findViewById(R.id.reset_password_layout);
        resetPasswordView.setOnClickListener(this);
        tipView = findViewById(R.id.password_tip_view);
        TextView resetTextView = findViewById(R.id.reset_text);
        patternLockView = findViewById(R.id.pattern_lock);
        patternLockView.setOnCompleteListener(this);
        numberPwdView = findViewById(R.id.number_lock_pwd_view);
        numberLockView = findViewById(R.id.number_lock_view);
        numberPwdView.setLockView(numberLockView);
        numberLockView.setOnCompleteListener(this);
        // Moves the tip between -3 and 3 pixels on the x axis; CycleInterpolator(3) makes three
        // swings within the 600 ms duration.
        shakeAnimation = new TranslateAnimation(-3, 3, 0, 0);
        shakeAnimation.setDuration(600);
        shakeAnimation.setRepeatMode(2);
        shakeAnimation.setInterpolator(new CycleInterpolator(3f));
        shakeAnimation.setAnimationListener(new AnimationEndHandler(this, 1));
        // This flag decides which password key is read below and which input views are shown.
        boolean lockType = ((SharedPreferences) VideoPreferences.getInstance().store).getBoolean("key_safe_lock_type", true);
        this.patternType = lockType;
        String questionPwd = ((SharedPreferences) VideoPreferences.getInstance().store).getString("key_security_answer", null);
        if (this.patternType) {
            this.savedPassword = ((SharedPreferences) VideoPreferences.getInstance().store).getString("key_safe_pattern_password", null);
        } else {
            this.savedPassword = ((SharedPreferences) VideoPreferences.getInstance().store).getString("key_safe_number_password", null);
        }
        // No password or security answer yet: set up the lock first.
        if (TextUtils.isEmpty(this.savedPassword) || TextUtils.isEmpty(questionPwd)) {
            // Request 1001 continues to the question screen in onActivityResult. Returning here
            // skips registration with SafeLockManager and leaves the input views as the layout
            // defines them.
            LockSettingActivity.start(this, 0, 1001);
            return;
        }
        if (lockType) {
            this.tipView.setText(R.string.video_lock_check_pattern);
            resetTextView.setText(R.string.video_pattern_reset_pwd);
            patternLockView.setVisibility(View.VISIBLE);
            numberPwdView.setVisibility(View.INVISIBLE);
            numberLockView.setVisibility(View.INVISIBLE);
        } else {
            this.tipView.setText(R.string.video_lock_check_password);
            resetTextView.setText(R.string.video_number_reset_pwd);
            patternLockView.setVisibility(View.INVISIBLE);
            numberPwdView.setVisibility(View.VISIBLE);
            numberLockView.setVisibility(View.VISIBLE);
        }
        // Blanks the type-specific prompt just set. When not locked, resetCheckState writes it
        // again; during a lockout it stays empty until another call sets it.
        this.tipView.setText("");
        SafeLockManager.getInstance().addActivity(this);
        // During an active lockout, input is disabled instead of reset: pattern touches are turned
        // off, or number clicks are refused.
        if (SafeLockManager.getInstance().locked) {
            if (lockType) {
                patternLockView.touchable = false;
            } else {
                numberLockView.setCanClick(false);
            }
        } else {
            resetCheckState();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.video_activity_lock_verify;
    }

    @Override
    public final void onProgress(int progress) {
        // A progress value below 4 gets the minimum-points message in red and a shake; larger
        // values leave the tip unchanged.
        if (progress < 4) {
            tipView.setText(R.string.video_least_draw_four_point);
            tipView.setTextColor(Color.RED);
            tipView.startAnimation(shakeAnimation);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 is lock setup, followed by 1002, the new security question. Request 1003 is
        // answer verification, followed by 1004, lock setup in mode 1. Only 1002 and 1004 with
        // RESULT_OK unlock and finish.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                Intent video_question = new Intent(this, QuestionActivity.class);
                video_question.putExtra("key_operation_type", 0);
                startActivityForResult(video_question, 1002);
                return;
            }
            // Cancelling lock setup ends the screen without setting RESULT_OK.
            AndroidUtil.end(this);
            return;
        }
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                GenericHolder.getInstance().paused = false;
                setResult(RESULT_OK);
                AndroidUtil.end(this);
                return;
            } else {
                // Security question was not set: drop the new passwords.
                ((SharedPreferences) VideoPreferences.getInstance().store).edit().putString("key_safe_pattern_password", null).apply();
                ((SharedPreferences) VideoPreferences.getInstance().store).edit().putString("key_safe_number_password", null).apply();
                // Putting null removes both password keys, so the next visit finds savedPassword
                // empty and starts setup again.
                AndroidUtil.end(this);
                return;
            }
        }
        if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                LockSettingActivity.start(this, 1, 1004);
                return;
            }
            // A failed or cancelled answer check leaves the user on this screen.
            return;
        }
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            GenericHolder.getInstance().paused = false;
            setResult(RESULT_OK);
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The reset link first verifies the security answer in QuestionActivity mode 1, and the
        // flow continues at request 1003.
        if (id == R.id.reset_password_layout) {
            Intent video_question = new Intent(this, QuestionActivity.class);
            video_question.putExtra("key_operation_type", 1);
            startActivityForResult(video_question, 1003);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in bindViews.
        SafeLockManager.getInstance().activities.remove(this);
    }
}
