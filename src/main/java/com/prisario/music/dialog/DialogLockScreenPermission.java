/*
 * Bottom dialog asking the user to grant the lock-screen permission. The message is built from a
 * string resource around the "message" value of the arguments Bundle, and that value is highlighted in it.
 * On the positive button, the CardViewState request supplies the LockScreenSettings and permission
 * item: the settings are flagged as requested and their permission helper is asked to request it.
 * If the helper returns false the flag is rolled back and a toast shown, and every click dismisses
 * the dialog.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.mp3.music.player.R;
import base.BaseActivity;
import app.ads.IntervalConfig;
import app.preference.LockScreenSettings;
import app.support.CardViewState;
import app.core2.ViewUtils;

import com.prisario.music.activity.base.BaseBottomDialog;

import util.StringUtils;

public class DialogLockScreenPermission extends BaseBottomDialog implements View.OnClickListener {

    /**
     * Set by the caller before showing; a dialog rebuilt by the system has none, and closes at
     * once rather than show a positive button that does nothing.
     */
    public CardViewState request;

    @Override
    public final float getDimAmount() {
        return 0.5f;
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_lock_screen_permission, container, false);
        TextView titleText = dialogView.findViewById(R.id.common_dialog_title);
        TextView msgText = dialogView.findViewById(R.id.common_dialog_msg);
        titleText.setText(R.string.permission_title);

        String appName = getArguments() == null ? null : getArguments().getString("message");
        // A missing name becomes "" so the formatted text never contains the word "null".
        String fullText = getString(R.string.permission_lock_screen, appName == null ? "" : appName);

        // Highlight the passed name inside the message
        CharSequence formattedText = fullText;
        if (!TextUtils.isEmpty(appName)) {
            // indexOf matches the first occurrence, e.g. "Allow Foo to show" with name "Foo" gives
            // start 6 and a span over 6..9.
            int startIndex = fullText.indexOf(appName);
            if (startIndex >= 0) {
                SpannableString spannable = new SpannableString(fullText);
                spannable.setSpan(new ForegroundColorSpan(StringUtils.getHighlightColor()), startIndex, startIndex + appName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                formattedText = spannable;
            }
        }

        msgText.setText(formattedText);
        dialogView.findViewById(R.id.common_dialog_negative).setOnClickListener(this);
        dialogView.findViewById(R.id.common_dialog_positive).setOnClickListener(this);
        if (request == null) {
            dismissSafely();
        }
        return dialogView;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.common_dialog_positive && request != null) {
            LockScreenSettings settings = (LockScreenSettings) request.settings;
            // Set before asking so the flag already holds during the request, and reverted below
            // when the helper reports failure.
            settings.waitingForOverlaySettings = true;
            BaseActivity host = settings.activity;
            if (!settings.permissionChecker.openPermissionSettings(host, (IntervalConfig) request.permission)) {
                settings.waitingForOverlaySettings = false;
                ViewUtils.showToastFromResId(host, R.string.open_permission_failed);
            }
        }
        // Reached for both buttons and whatever the request outcome, so the dialog always closes
        // on a click.
        dismissSafely();
    }
}
