/*
 * Shows a bottom dialog with two feedback choices. Either one closes the dialog and shows a
 * success toast, and no other action is taken.
 */
package com.prisario.music.dialog;

import app.core2.ViewUtils;
import app.theme.ThemeProvider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseBottomDialog;

public class DialogLyricFeedback extends BaseBottomDialog implements View.OnClickListener {
    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lyric_feedback, null);
        view.findViewById(R.id.lyric_feedback_1).setOnClickListener(this);
        view.findViewById(R.id.lyric_feedback_2).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View v) {
        // Both items share this handler and are never told apart; the toast uses the clicked
        // view's own context rather than baseActivity.
        dismissSafely();
        ViewUtils.showToastFromResId(v.getContext(), R.string.lyric_feedback_succeed);
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        if ("dialogItem".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getSecondaryIconColor());
                // The ripple has a 2 dp corner radius, and its fill colour depends on whether the
                // theme is light.
                view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(view.getContext(), 2.0f),
                        theme.isLightTheme() ? 218103808 : 234881023, theme.getPrimaryIconColor()));
            }
            return true;
        }
        return super.applyThemeToView(theme, tag, view);
    }
}
