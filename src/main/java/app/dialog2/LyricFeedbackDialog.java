/*
 * Shows two lyric feedback choices; picking either one closes the dialog and shows the same
 * success toast. Which item was picked is not recorded. applyTheme styles views tagged dialogItem
 * with the theme's text color and a small rounded background.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.mp3.music.player.R;

import util.DensityUtils;
import util.DrawableUtils;
import app.util4.ToastUtil;
import app.util4.ViewUtils;

import app.ui.base.BaseDialog;

import theme.ColorTheme;

public class LyricFeedbackDialog extends BaseDialog implements View.OnClickListener {
    public static LyricFeedbackDialog newInstance() {
        return new LyricFeedbackDialog();
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        switch (String.valueOf(tag)) {
            case "dialogItem": {
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(theme.getTextColor());
                    // Items get a 2 dp corner radius, with the fill taken from the theme's ripple
                    // color.
                    int radius = DensityUtils.dpToPx(view.getContext(), 2);
                    ViewUtils.setBackground(view, DrawableUtils.createRoundRectDrawable(
                            theme.isDark() ? 0x0D000000 : 0x0DFFFFFF, theme.getRippleColor(),
                            radius));
                }
                return true;
            }
            default:
                return super.applyTheme(theme, tag, view);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lyric_feedback, null);
        view.findViewById(R.id.lyric_feedback_1).setOnClickListener(this);
        view.findViewById(R.id.lyric_feedback_2).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both items reach this handler, and the toast uses the clicked view's context rather than
        // the activity field.
        dismiss();
        ToastUtil.show(v.getContext(), R.string.lyric_feedback_succeed);
    }
}
