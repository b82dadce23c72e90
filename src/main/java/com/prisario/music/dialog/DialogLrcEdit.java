/*
 * Lets the user add or edit the lyrics of one Music in a text field. onCreateView takes the Music
 * from the Bundle x and a LyricText fetched from ObjectRegistry under a fixed key. If a LyricText
 * exists, a BackgroundTask with the chosen text color and code 11 runs through DrawableUtils.
 * Otherwise setLyricText(null) runs at once so the hint is still set, and the title is also chosen
 * by whether a LyricText exists. OK trims the input and, when something remains, dismisses and
 * hands the text to DeferredTask2 code 23 on the IO executor.
 */
package com.prisario.music.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import audio.mp3.music.player.R;
import app.background.task.ActionRunnable;
import base.BaseActivity;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;
import app.equalizer2.LyricText;
import app.equalizer2.Music;
import app.music.list.DeferredTask2;
import app.support.AppHelper;
import app.task.BackgroundTask;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.view.LyricScrollView;

import util.DrawableUtils;

import util.StringUtils;

public class DialogLrcEdit extends BaseDialog implements View.OnClickListener {

    public Music music;
    public LyricText lyricText;
    public EditText lrcInput;
    /**
     * Only a default until onCreateView picks the real color, which is then passed to the
     * BackgroundTask.
     */
    public int textColor = Color.BLUE;

    @Override
    public final int getSoftInputMode() {
        // With adjust-resize the window shrinks above the soft keyboard, so the field is not
        // covered while typing.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    /**
     * Fills the field only while it is still empty, so lyrics the user already typed are never
     * overwritten. The hint with timed example lines is set on that same path.
     */
    public final void setLyricText(CharSequence text) {
        if (TextUtils.isEmpty(lrcInput.getText())) {
            lrcInput.setText(text);
            lrcInput.setHint(baseActivity.getString(R.string.add_lyric_hint) + "\n\nExample:\n\n" + "[04:18.14]Michael Jackson - Beat It \n" + "[00:38.36]They told him\n" + "[00:39.38]Don't you ever come around here\n" + "[00:41.38]Don't wanna see your face\n" + "[00:42.87]You better disappear\n" + "[00:44.88]The fire's in their eyes\n" + "[00:46.37]And their words are really clear\n" + "[00:48.12]So beat it, just beat it\n\n\n\n\n");
            if (text != null && text.length() > 0) {
                // Posting defers ActionRunnable 11 until after the current UI pass, and it is only
                // queued when there is text.
                lrcInput.post(new ActionRunnable(11, this));
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            music = args.getParcelable("music");
            lyricText = (LyricText) ObjectRegistry.fetch("DialogLrcEdit_lyricText", true);
        }
        View dialogView = inflater.inflate(R.layout.dialog_music_play_lrc_edit, null);
        dialogView.findViewById(R.id.dialog_button_clear).setOnClickListener(this);
        dialogView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        dialogView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        LyricScrollView scrollView = dialogView.findViewById(R.id.lrc_edit_scroll_view);
        // The scroll area is capped at 52% of the larger screen side, e.g. 2400 px allows 1248 px.
        scrollView.setMaxHeight((int) (0.52f * ViewUtils.getLargerSide(baseActivity, false)));
        lrcInput = (EditText) dialogView.findViewById(R.id.lrc_edit_input);
        // A fixed color is used for animated themes, and the highlight color otherwise.
        textColor = ThemeManager.getInstance().getCurrentTheme().isAnimated() ? -19712 : StringUtils.getHighlightColor();
        LyricText lyric = lyricText;
        if (lyric != null) {
            DrawableUtils.runTask(new BackgroundTask(this, lyric, textColor, 11));
        } else {
            setLyricText(null);
        }
        TextView titleText = dialogView.findViewById(R.id.lrc_edit_title);
        // Reads the field, so a fetched LyricText gives the edit title and its absence gives the
        // add title.
        titleText.setText(lyricText != null ? R.string.edit_lyric : R.string.add_lyric);
        return dialogView;
    }

    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.dialog_button_cancel) {
            dismissSafely();
        } else if (viewId == R.id.dialog_button_ok) {
            // Whitespace-only input trims to empty, which shows a toast and leaves the dialog open
            // for correction.
            String trimmedText = ViewUtils.getTrimmedText(lrcInput, true);
            if (TextUtils.isEmpty(trimmedText)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.equalizer_edit_input_error);
            } else {
                // The dialog closes before the save task is queued, and the task receives the
                // trimmed text.
                dismissSafely();
                AppHelper.getIoExecutor().execute(new DeferredTask2(this, 23, trimmedText));
            }
        } else if (viewId == R.id.dialog_button_clear) {
            lrcInput.setText("");
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View item) {
        if ("dialogEditText".equals(tag)) {
            EditText editText = (EditText) item;
            editText.setTextColor(theme.getOverlayTextColor());
            editText.setHintTextColor(theme.getOverlayIconColor());
            editText.setHintTextColor(theme.isAnimated() ? 1291845632 : 1308622847);
            item.setBackground(new ColorDrawable(Color.TRANSPARENT));
            return true;
        } else if ("dialogEditTextBackground".equals(tag)) {
            GradientDrawable drawable = new GradientDrawable();
            // A 1dp outline with 2dp corners, both converted with the view's context so they scale
            // with density.
            drawable.setStroke(ViewUtils.dpToPx(item.getContext(), 1), theme.isAnimated() ? 637534208 : 1308622847);
            drawable.setCornerRadius(ViewUtils.dpToPx(item.getContext(), 2));
            item.setBackground(drawable);
            return true;
        }
        return super.applyThemeToView(theme, tag, item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs after the base has resumed, putting focus in the lyric field.
        lrcInput.requestFocus();
    }
}
