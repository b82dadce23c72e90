/*
 * Edits the tags of one song or of a music set, picking the editor from the launch extras.
 * tryRestoreState builds a SingleMusicTagEditor, AlbumTagEdit or SingleFieldTagEdit, and bindViews
 * then lets that editor fill the container. Cover updates from onData are forwarded to the same
 * editor. On back, unsaved edits the editor reports through validate() bring up a save-or-exit
 * dialog.
 */
package com.prisario.music.activity;

import app.ads.CallbackDispatcher;
import app.base.BaseActivity;
import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.listeners.EditTagsDialogListener;
import app.core2.ViewUtils;
import app.settings.AppHelper;
import app.theme.ThemeProvider;

import app.listeners.NavigationClickListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import audio.mp3.music.player.R;

import ui.tagedit.AlbumTagEdit;
import ui.tagedit.SingleFieldTagEdit;
import ui.tagedit.SingleMusicTagEditor;
import ui.tagedit.TagEditBase;

import util.StringUtils;

public class ActivityEditTags extends BaseActivity {
    public static final int defaultValue = 0;
    public Toolbar toolbar;
    /**
     * Set only in tryRestoreState and read by every later method; it stays null when the extras
     * match no editor.
     */
    public TagEditBase tagEditor;

    public static void launch(Activity activity, Music music) {
        Intent i = new Intent(activity, ActivityEditTags.class);
        i.putExtra("KEY_MUSIC", music);
        activity.startActivity(i);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_edit_tags;
    }

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        toolbar = (Toolbar) StringUtils.findToolbar(view, R.id.status_bar_space, R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(30, this));
        toolbar.inflateMenu(R.menu.menu_activity_edit_tags);
        toolbar.setOnMenuItemClickListener(new CallbackDispatcher(5, this));
        LinearLayout container = findViewById(R.id.edit_tags_container);
        // Dereferences tagEditor without a check, so it depends on tryRestoreState having created
        // one.
        tagEditor.createContent(container);
    }

    @Override
    public final void onData(Object obj) {
        if (tagEditor != null) {
            // Guarded because no editor exists when the extras matched nothing.
            tagEditor.onCoverChanged(obj);
        }
    }

    @Override
    public final void applyWindowStyle(ThemeProvider provider) {
        super.applyWindowStyle(provider);
        AppHelper.applyToolbarTheme(toolbar, provider, true);
    }

    @Override
    public final boolean tryRestoreState(Bundle savedInstanceState) {
        MusicSet ms;
        // A song extra takes priority; KEY_MUSIC_SET is read only when KEY_MUSIC is absent.
        Music music = getIntent().getParcelableExtra("KEY_MUSIC");
        if (music != null) {
            tagEditor = new SingleMusicTagEditor(this, music);
        } else if ((ms = getIntent().getParcelableExtra("KEY_MUSIC_SET")) != null) {
            // Ids -8 and -4 share SingleFieldTagEdit with modes 1 and 0, and -5 uses AlbumTagEdit;
            // any other id leaves tagEditor null.
            switch (ms.id) {
                case -8:
                    tagEditor = new SingleFieldTagEdit(this, ms, 1);
                    break;
                case -5:
                    tagEditor = new AlbumTagEdit(this, ms);
                    break;
                case -4:
                    tagEditor = new SingleFieldTagEdit(this, ms, defaultValue);
                    break;
            }
        }
        // Returns true without calling super when no editor was built; when one exists, super runs
        // and false is returned.
        if (tagEditor == null) {
            return true;
        }
        super.tryRestoreState(savedInstanceState);
        return false;
    }

    @Override
    public final void onBackPressed() {
        // With no editor, or when validate() returns false, back works as usual; otherwise a
        // save/exit dialog opens, at most once per debounce window.
        if (tagEditor == null || !tagEditor.validate()) {
            super.onBackPressed();
        } else if (ViewUtils.checkDebounce()) {
            MaterialDialogConfig config = AppHelper.createMaterialDialogConfig(this);
            config.title = getString(R.string.edit_tags);
            config.message = getString(R.string.edit_tags_interrupt_msg);
            config.positiveText = getString(R.string.save);
            config.negativeText = getString(R.string.exit);

            // Mode 0 handles the save button and mode 1 the exit button.
            config.positiveListener = new EditTagsDialogListener(this, defaultValue);
            config.negativeListener = new EditTagsDialogListener(this, 1);
            StyledDialog.showMaterial(this, config);
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object type, View parent) {
        // Only views tagged "editText" are tinted with the primary text and accent colors; other
        // tags return false for the caller to handle.
        if (!"editText".equals(type)) {
            return false;
        }
        ViewUtils.tintEditText((EditText) parent, theme.getPrimaryTextColor(), theme.getAccentColor());
        return true;
    }
}
