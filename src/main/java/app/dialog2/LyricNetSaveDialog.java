/*
 * Lets the user edit lyric text passed to newInstance, then confirm or cancel it. newInstance
 * stores the text in the BundleUtils cache under a fixed key and attaches an empty arguments
 * bundle. createContentView reads the text back only when arguments exist and puts it in the edit
 * box. applyTheme styles views by their tag. onClick either dismisses, or, for non-empty input,
 * dismisses and hands the text to a background task together with the hosting
 * ActivityLrcNetSearch, so the dialog has to be shown from that activity or the cast fails.
 */
package app.dialog2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityLrcNetSearch;
import com.prisario.music.view.LyricScrollView;

import app.util4.BundleUtils;
import util.DensityUtils;
import util.DrawableUtils;
import util.EditTextUtil;
import util.ScreenUtils;
import app.util4.ToastUtil;
import app.util4.ViewUtils;

import java.util.Arrays;

import app.ui.base.BaseDialog;
import theme.ColorTheme;

public class LyricNetSaveDialog extends BaseDialog implements View.OnClickListener {
    private EditText editInput;
    /**
     * Text read back from the cache in createContentView; it stays null when the dialog has no
     * arguments, and setText(null) then leaves the edit box empty.
     */
    private String lyricContent;

    public static LyricNetSaveDialog newInstance(String content) {
        LyricNetSaveDialog dialog = new LyricNetSaveDialog();
        Bundle bundle = new Bundle();
        // The lyric text is kept in BundleUtils, the arguments bundle stays empty
        BundleUtils.putCache("DialogLyricNetSave_lyricContent", content);
        // The empty bundle still matters: createContentView reads the cached text only when
        // getArguments() is non-null.
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected float[] getCornerRadii() {
        // Eight values with only the first four set to 16dp and the rest left at zero; read as x/y
        // pairs starting at the top-left corner, the two top corners are rounded and the bottom
        // ones stay square.
        float[] radii = new float[8];
        Arrays.fill(radii, 0, 4, DensityUtils.dp2px(activity, 16));
        return radii;
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        // Each branch claims a view by its tag and returns true so the base theming leaves it
        // alone; unknown tags fall through to super.applyTheme.
        if ("dialogEditText".equals(tag)) {
            EditText editText = (EditText) view;
            editText.setTextColor(theme.getPrimaryTextColor());
            editText.setHintTextColor(theme.getHintTextColor());
            editText.setHintTextColor(theme.isLightTheme() ? 0x4d000000 : 0x4dffffff);
            ViewUtils.setBackground(view, new ColorDrawable(Color.TRANSPARENT));
            return true;
        } else if ("dialogEditTextBackground".equals(tag)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(DensityUtils.dp2px(view.getContext(), 1.5f), theme.isLightTheme() ? 0x1a000000 : 0x26ffffff);
            gradientDrawable.setCornerRadius(DensityUtils.dp2px(view.getContext(), 8));
            ViewUtils.setBackground(view, gradientDrawable);
            return true;
        } else if ("dialogButtonCancel".equals(tag)) {
            // Light themes get dark translucent fill, border and text, dark themes get white ones.
            int bg = theme.isLightTheme() ? 0x1a000000 : 0x1affffff;
            int border = theme.isLightTheme() ? 0x0d000000 : 0x33ffffff;
            int conner = DensityUtils.dp2px(view.getContext(), 48);
            int c = theme.isLightTheme() ? 0x8a000000 : 0xffffffff;
            ViewUtils.setBackground(view, DrawableUtils.createRoundRect(border, bg, conner));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(c);
            }
            return true;
        } else if ("dialogButtonImport".equals(tag)) {
            int accent = theme.getThemeColor();
            int bg = 0x1affffff;
            int corner = DensityUtils.dp2px(view.getContext(), 48);
            ViewUtils.setBackground(view, DrawableUtils.createRoundRect(accent, bg, corner));
            return true;
        }
        return super.applyTheme(theme, tag, view);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            lyricContent = (String) BundleUtils.getCache("DialogLyricNetSave_lyricContent", true);
        }
        View view = inflater.inflate(R.layout.dialog_lrc_net_save, null);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        LyricScrollView scrollView = view.findViewById(R.id.lrc_edit_scroll_view);
        // Caps the lyric area at 52% of the larger screen side, e.g. 2000 px gives a 1040 px
        // limit, so long lyrics scroll instead of growing the dialog.
        scrollView.setMaxHeight((int) (ScreenUtils.getLargerSide(activity) * 0.52F));
        // While a finger is down in the lyric area the coordinator layout is told not to
        // intercept, so scrolling the text is not taken over by the dialog container; the hold is
        // released on up or cancel.
        scrollView.setOnDispatchTouchListener((v, ev) -> {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                coordinatorLayout.requestDisallowInterceptTouchEvent(true);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                coordinatorLayout.requestDisallowInterceptTouchEvent(false);
            }
        });
        editInput = view.findViewById(R.id.lrc_edit_input);
        editInput.setText(lyricContent);
        return view;
    }

    @Override
    public int getStyleMode() {
        return 16;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Ids other than the two buttons return with no effect; the cancel button skips this block
        // and reaches the final dismiss.
        if (i != R.id.dialog_button_cancel) {
            if (i != R.id.dialog_button_ok) {
                return;
            }
            String input = EditTextUtil.getText(editInput, true);
            // Empty input shows an error toast and keeps the dialog open so the user can go on
            // editing.
            if (TextUtils.isEmpty(input)) {
                ToastUtil.showToastRes(activity, R.string.equalizer_edit_input_error, 0);
                return;
            } else {
                dismiss();
                // The lyric is written to the song's lyric file off the main thread, and the
                // search screen hears of the result.
                app.support.AppHelper.getIoExecutor().execute(new com.google.android.gms.internal.ads.qc1((ActivityLrcNetSearch) activity, input, false, 12));
            }
            return;
        }
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focuses the edit box every time the dialog resumes.
        editInput.requestFocus();
    }
}
