/*
 * Bottom dialog asking to let the app run in the background. OK dismisses and calls
 * AppHelper.requestIgnoreBatteryOptimization, showing the open_permission_failed toast when it
 * returns false; Cancel only dismisses. Theming swaps the icon and colors by isDarkMode and hands
 * unknown tags to the superclass.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseBottomDialog;

import app.core2.ViewUtils;
import app.settings.AppHelper;
import app.theme.ThemeProvider;

import audio.mp3.music.player.R;

public class DialogBackgroundRunningPermission extends BaseBottomDialog implements View.OnClickListener {

    @Override
    public final float getDimAmount() {
        // Dims the screen behind the dialog to 0.6.
        return 0.6f;
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_background_running_permission, null);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_button_ok) {
            // The dialog is dismissed before the request, and a false result is reported only
            // through the toast.
            dismissSafely();
            if (!AppHelper.requestIgnoreBatteryOptimization(baseActivity)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.open_permission_failed);
            }
        } else if (id == R.id.dialog_button_cancel) {
            dismissSafely();
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object themeTag, View view) {
        if ("dialogResumePlayIcon".equals(themeTag)) {
            // Dark mode uses the _w variant of the icon; every other theme uses the plain one.
            if (theme.isDarkMode()) {
                ((ImageView) view).setImageResource(R.drawable.ic_dialog_background_running_w);
            } else {
                ((ImageView) view).setImageResource(R.drawable.ic_dialog_background_running);
            }
            return true;
        } else if ("dialogMessage".equals(themeTag)) {
            // TextViews get the plain color, and ImageViews get a state list with the accent as
            // the selected color; any other view is left unchanged but still reported as handled.
            int colorDialogPrimaryText = theme.isDarkMode() ? 0x4d000000 : 0x80ffffff;
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(colorDialogPrimaryText);
                return true;
            } else if (view instanceof ImageView) {
                androidx.core.widget.ImageViewCompat.setImageTintList((ImageView) view, ViewUtils.selectedColorStateList(colorDialogPrimaryText, theme.getAccentColor()));
                return true;
            }
            return true;
        } else if ("dialogButtonCancel".equals(themeTag)) {
            // Normal and pressed colors both depend on isDarkMode, and the text color follows the
            // same choice.
            int colorButtonNormal = theme.isDarkMode() ? 0x1a000000 : 0x1affffff;
            int colorButtonPress = theme.isDarkMode() ? 0x0d000000 : 0x33ffffff;
            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(view.getContext(), 48),
                    colorButtonPress, colorButtonNormal));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.isDarkMode() ? 0x8a000000 : 0xffffffff);
            }
            return true;
        } else if ("dialogButtonResume".equals(themeTag)) {
            // The ripple uses the accent color with a fixed normal color, so this button looks the
            // same in dark and light themes.
            int colorButtonNormal = 0x1affffff;
            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(view.getContext(), 48),
                    theme.getAccentColor(), colorButtonNormal));
            return true;
        }
        return super.applyThemeToView(theme, themeTag, view);
    }
}
