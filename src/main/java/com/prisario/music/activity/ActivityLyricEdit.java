/*
 * Edits a song's lyrics as plain text. start refuses placeholder songs. bindViews reads the Music
 * from the intent, finishing if it is absent, hides the delete and save items, attaches a
 * LyricTextWatcher and posts a deferred task. As a LyricCallback, onLyricLoaded keeps lyrics in
 * modes 0 or 5 and hands them to a MultiTaskRunnable, or else calls fillLyricText with null. Back
 * while the save item is visible opens a confirmation dialog instead of leaving.
 */
package com.prisario.music.activity;

import app.task.ActionTask;
import app.task.MusicUtils;
import app.task.TaskRunnable;

import app.ads.CallbackDispatcher;
import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;
import app.equalizer2.LyricText;
import app.equalizer2.Music;
import app.listeners.EditDialogClickListener;
import app.listeners.LyricEditClickListener;
import app.listeners.MultiTaskRunnable;
import app.lyric.LyricCallback;
import app.lyric.LyricRequest;
import app.core2.ViewUtils;
import app.settings.AppHelper;
import app.base.BaseActivity;
import app.theme.ThemeProvider;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import audio.mp3.music.player.R;

import text.LyricTextWatcher;

import util.StringUtils;

import util.DrawableUtils;

/**
 * Acts as its own LyricCallback. It reports lyrics as available and pending for every request and
 * reacts only to onLyricLoaded.
 */
public class ActivityLyricEdit extends BaseActivity implements LyricCallback {
    public static int defaultType;
    public EditText lyricEdit;
    public MenuItem deleteMenuItem;
    public MenuItem saveMenuItem;
    public View pasteButton;
    public Music music;
    public String lyricText;
    public LyricText lyricData;

    //1 show, 2 hide
    public int hintState = 0;

    /**
     * A placeholder song shows a toast and no activity starts. Otherwise the Music travels under
     * the "music" extra that bindViews reads.
     */
    public static void start(Context context, Music music) {
        if (MusicUtils.isPlaceholder(music)) {
            ViewUtils.showToastFromResId(context, R.string.music_unsupported);
        } else {
            Intent intent = new Intent(context, ActivityLyricEdit.class);
            intent.putExtra("music", music);
            context.startActivity(intent);
        }
    }

    @Override
    public final void bindViews(View rootView, Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            music = intent.getParcelableExtra("music");
        }
        if (music == null) {
            finish();
            return;
        }
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new LyricEditClickListener(this, 0));
        toolbar.inflateMenu(R.menu.menu_activity_lyric_edit);

        toolbar.setOnMenuItemClickListener(new CallbackDispatcher(8, this));
        Menu menu = toolbar.getMenu();
        deleteMenuItem = menu.findItem(R.id.menu_lyric_delete);
        saveMenuItem = toolbar.getMenu().findItem(R.id.menu_lyric_save);
        // Both items start hidden; onBackPressed treats a visible save item as unsaved changes.
        deleteMenuItem.setVisible(false);
        saveMenuItem.setVisible(false);

        lyricEdit = (EditText) rootView.findViewById(R.id.lrc_edit_input);
        // textWatcher is a field initializer, so it already exists when bindViews runs.
        lyricEdit.addTextChangedListener(this.textWatcher);

        pasteButton = findViewById(R.id.btn_paste);
        pasteButton.setOnClickListener(new LyricEditClickListener(this, 1));
        // post runs the task later on the view's queue, after bindViews has returned, with the
        // saved state passed along.
        lyricEdit.post(new TaskRunnable(this, 14, savedInstanceState));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_lryic_edit;
    }

    @Override
    public final boolean isLyricAvailable(Context context) {
        return true;
    }

    @Override
    public final boolean isLyricPending(LyricRequest lyricRequest) {
        return true;
    }

    @Override
    public final void onLyricRequested(LyricRequest lyricRequest) {

    }

    @Override
    public final void onLyricLoaded(LyricRequest lyricRequest, LyricText lyricText) {
        int mode = lyricText.mode;
        if (mode == 0 || mode == 5) {
            lyricData = lyricText;
        }
        if (this.lyricData != null) {
            // The MultiTaskRunnable colours the lyric's time tags in the theme's accent colour.
            int color = StringUtils.getAccentColor();
            DrawableUtils.execute(new MultiTaskRunnable(this, this.lyricData, color, 0));
        } else {
            fillLyricText(null);
        }

    }

    /**
     * Writes only while the activity is alive and the editor is still empty, so text the user
     * already typed is never replaced.
     */
    public final void fillLyricText(CharSequence text) {
        if (!isDestroyed() && TextUtils.isEmpty(lyricEdit.getText())) {
            lyricEdit.setText(text);
            // The hint joins the localized hint, sample lines in [mm:ss.xx] timestamp form and
            // trailing blank lines.
            lyricEdit.setHint(getString(R.string.add_lyric_hint) + "\n\nExample:\n\n[04:18.14]Michael Jackson - Beat It \n[00:38.36]They told him\n[00:39.38]Don't you ever come around here\n[00:41.38]Don't wanna see your face\n[00:42.87]You better disappear\n[00:44.88]The fire's in their eyes\n[00:46.37]And their words are really clear\n[00:48.12]So beat it, just beat it" + "\n\n\n\n\n");
            if (TextUtils.isEmpty(text)) {
                this.hintState = 1;
            } else {
                this.hintState = 2;
                // Only non-empty text posts this follow-up action.
                lyricEdit.post(new ActionTask(14, this));
            }
        }
    }

    public final LyricTextWatcher textWatcher = new LyricTextWatcher(this, 2);

    @Override
    public final void onBackPressed() {
        if (saveMenuItem != null && saveMenuItem.isVisible()) {
            if (ViewUtils.checkDebounce()) {
                MaterialDialogConfig dialogConfig = AppHelper.createMaterialDialogConfig(this);
                dialogConfig.title = getString(R.string.lyric_edit_back_title);
                dialogConfig.message = getString(R.string.lyric_edit_back_msg);
                dialogConfig.positiveText = getString(R.string.lyric_edit_back_title);
                dialogConfig.negativeText = getString(R.string.cancel);
                dialogConfig.positiveListener = new EditDialogClickListener(this, dialogConfig, 0);
                StyledDialog.showMaterial(ActivityLyricEdit.this, dialogConfig);
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The editor regains focus each time the screen resumes.
        lyricEdit.requestFocus();
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        if ("toolbar".equals(tag)) {
            Toolbar toolbar = (Toolbar) view;
            AppHelper.applyToolbarTheme(toolbar, theme,false);
            int primaryTextColor = theme.getPrimaryTextColor();
            Menu menu = toolbar.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                androidx.core.view.MenuItemCompat.setIconTintList(menu.getItem(i), ColorStateList.valueOf(primaryTextColor));
            }
            return true;
        } else if ("dialogEditText".equals(tag)) {
            EditText textView = (EditText) view;
            textView.setTextColor(theme.getPrimaryTextColor());
            textView.setHintTextColor(theme.getPrimaryColor());
            textView.setHintTextColor(theme.isLightTheme() ? 1291845632 : 1308622847);
            view.setBackground(new ColorDrawable(Color.TRANSPARENT));
            return true;
        } else if ("pasteBackground".equals(tag)) {
            int normalColor = theme.isLightTheme() ? 436207616 : 452984831;
            int pressedColor = theme.getDividerColor();
            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(ActivityLyricEdit.this, 50.0f), normalColor, pressedColor));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean isNavigationBarLight(ThemeProvider themeProvider) {
        return themeProvider.isLightTheme();
    }
}
