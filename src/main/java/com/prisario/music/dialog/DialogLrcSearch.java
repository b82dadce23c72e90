/*
 * Shows a dialog for finding lyrics for the song passed in the arguments under "music". The search
 * field is pre-filled with the song title and fully selected, and a lyric lookup starts at once
 * through TaskExecutor with this dialog as the LyricCallback. When onLyricLoaded answers, the
 * hidden edit button is revealed and labelled by the lyric's mode. Every click first dismisses the
 * dialog and then opens the lyric list, an online search with the typed keyword, a song path reset
 * or the lyric editor. A placeholder song closes the dialog with a toast as soon as its view
 * exists.
 */
package com.prisario.music.dialog;

import app.equalizer2.LyricText;
import app.equalizer2.Music;
import app.lyric.LyricCallback;
import app.lyric.LyricRequest;
import app.lyrics.TaskExecutor;
import app.shortcut.ResourceLoader;
import app.task.MusicUtils;
import app.core2.ViewUtils;
import app.theme.ThemeProvider;

import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityLyricEdit;
import com.prisario.music.activity.ActivityLyricList;
import com.prisario.music.activity.base.BaseDialog;

import base.BaseActivity;

import common.AppUtils;

public class DialogLrcSearch extends BaseDialog implements View.OnClickListener, LyricCallback {
    /**
     * Set from the "music" argument in onCreateView and read by every click handler and by the
     * lyric request.
     */
    public Music music;
    public EditText searchInput;
    /**
     * Starts GONE and is made visible only in onLyricLoaded, which also checks it for null before
     * touching it.
     */
    public TextView editButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            music = getArguments().getParcelable("music");
        }
        View view = inflater.inflate(R.layout.dialog_music_play_search_lrc, null);
        view.findViewById(R.id.dialog_button_search_online).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        View resetButton = view.findViewById(R.id.lrc_search_reset);
        // Reset is offered only when the song has a real lyric path; a null path or one starting
        // with "NONE" hides the button and leaves it without a listener.
        if (music.lyricPath == null || music.lyricPath.startsWith("NONE")) {
            resetButton.setVisibility(View.GONE);
        } else {
            resetButton.setOnClickListener(this);
        }
        (editButton = view.findViewById(R.id.dialog_button_search_edit)).setVisibility(View.GONE);
        editButton.setOnClickListener(this);
        searchInput = view.findViewById(R.id.edittext);
        searchInput.setText(music.title);
        // Selecting the whole title lets the user type over it in one go.
        Selection.selectAll(searchInput.getText());
        // The answer to this request comes back through onLyricLoaded below; the 3 is passed
        // through as given.
        TaskExecutor.getInstance().requestLyric(new LyricRequest(music), 3, this);
        return view;
    }

    @Override
    public final void onClick(View v) {
        // Dismissal comes before dispatch, so every button closes the dialog, including the
        // empty-keyword case that only shows a toast.
        dismissSafely();
        int id = v.getId();
        if (id == R.id.dialog_button_ok) {
            ActivityLyricList.start(baseActivity, music);
            return;
        }
        if (id == R.id.dialog_button_search_online) {
            String keyword = ViewUtils.getTrimmedText(searchInput, false);
            // If nothing is left after trimming, a toast is shown instead of a search.
            if (TextUtils.isEmpty(keyword)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.equalizer_edit_input_error);
            } else {
                ResourceLoader.openLrcSearch((app.base.BaseActivity) baseActivity, music, keyword);
            }
        } else if (id == R.id.lrc_search_reset) {
            AppUtils.updateSongPath(music, null);
        } else if (id == R.id.dialog_button_search_edit) {
            dismissSafely();
            ActivityLyricEdit.start(baseActivity, music);
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        // Returning true, even for a view that is not a TextView, skips the base theming for this
        // tag.
        if ("dialogButton".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getAccentColor());
                view.setBackground(ViewUtils.makeRectRipple(0, theme.getOverlayColor()));
            }
            return true;
        }
        return super.applyThemeToView(theme, tag, view);
    }

    @Override
    public final void onResume() {
        super.onResume();
        searchInput.requestFocus();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Placeholder songs are not supported, so the dialog shows a toast and closes right after
        // its view is created.
        if (MusicUtils.isPlaceholder(music)) {
            ViewUtils.showToastFromResId(baseActivity, R.string.music_unsupported);
            dismissSafely();
        }
    }

    @Override
    public final void onLyricLoaded(LyricRequest request, LyricText lyric) {
        if (editButton != null) {
            // Modes 0 and 5 label the button with the edit string; any other mode labels it with
            // the add string.
            if (lyric.mode == 0 || lyric.mode == 5) {
                editButton.setText(R.string.equalizer_edit);
            } else {
                editButton.setText(R.string.add);
            }
            editButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onLyricRequested(LyricRequest request) {
    }

    @Override
    public final boolean isLyricPending(LyricRequest request) {
        return true;
    }

    /**
     * A result counts only while the given context is this dialog's own activity, compared by
     * identity.
     */
    @Override
    public final boolean isLyricAvailable(Context context) {
        return baseActivity == context;
    }
}
