/*
 * Shows a tip dialog with a themed header image, a message from a string resource and an OK
 * button. The header's aspect ratio is set from the dialog's orientation, both when the view is
 * built and on later orientation changes. applyTheme paints the header and the OK button in the
 * theme's accent color.
 */
package com.prisario.music.dialog;

import common.AppUtils;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.view.square.SquareImageView;

import app.base.BaseActivity;

import volume.PageTransformer;

import app.theme.ThemeProvider;

import app.core2.ViewUtils;

public class DialogSimultaneousTip extends BaseDialog implements View.OnClickListener {
    public SquareImageView titleView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_simultaneous_tip, null);
        // Clips the whole dialog view to 12dp rounded corners.
        AppUtils.setRoundedOutline(view, ViewUtils.dpToPx(baseActivity, 12));
        titleView = view.findViewById(R.id.dialog_title);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        String message = ((BaseActivity) baseActivity).getString(R.string.simultaneous_play_dialog_msg_2);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
        // Called after titleView is bound so the ratio already applies to the first layout.
        onOrientationChanged(isLandscape);
        return view;
    }

    @Override
    public final void onOrientationChanged(boolean landscape) {
        // The ratio follows the dialog's current orientation field, not the argument
        if (titleView != null) {
            // The header is flatter in landscape (0.24) than in portrait (0.3). The null check
            // covers calls that arrive before onCreateView has bound the view.
            titleView.setSquare(new PageTransformer(isLandscape ? 0.24f : 0.3f));
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        if ("dialogImage".equals(obj)) {
            int radius = ViewUtils.dpToPx(view.getContext(), 12);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(themeProvider.getAccentColor());
            // Only the first four values, the top-left and top-right corners, are rounded. The
            // header follows the dialog's rounded top and meets the body with a straight edge.
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            view.setBackground(drawable);
            return true;
        } else if ("dialogButtonOK".equals(obj)) {
            // A 1000dp radius exceeds any button's half-height, giving fully rounded ends.
            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(view.getContext(),
                    1000), themeProvider.getAccentColor(), 0x1AFFFFFF));
            return true;
        }
        return super.applyThemeToView(themeProvider, obj, view);
    }
}
