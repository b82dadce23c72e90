/*
 * Shows a searchable list of lyric candidates for one track, passed in as a Music extra. start
 * rejects placeholder tracks before launching; tryRestoreState reads the extra back and stops
 * setup when it is missing. bindViews then builds the toolbar, list, search box and source
 * spinner, and finishes by calling loadLyrics. loadLyrics shows a waiting dialog and hands the
 * spinner's selection to a BackgroundTask. Typing in the search box filters the adapter locally
 * without reloading, while picking another spinner entry runs the whole load again.
 */
package com.prisario.music.activity;

import app.task.BackgroundTask;
import app.task.MusicUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.listeners.NavigationClickListener;
import app.listeners.LyricListAdapter;

import audio.mp3.music.player.R;

import com.prisario.video.view.CustomInterfaceSpinner;
import com.prisario.music.view.recycle.MusicRecyclerView;

import app.base.BaseActivity;

import component.EmptyStateView;

import util.DrawableUtils;

import app.equalizer2.Music;

import app.image.transform.ViewThemeApplier;

import app.core2.ViewUtils;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import app.settings.MultiHandler;

import app.dialog.CommonDialog;

import app.loading.LoadingDialog;

import util.StringUtils;

public class ActivityLyricList extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, View.OnClickListener {

    public MusicRecyclerView recyclerView;
    public EmptyStateView emptyView;
    public EditText searchEdit;
    public ImageView searchCloseButton;
    public CustomInterfaceSpinner spinner;
    public Music music;
    public LyricListAdapter lyricAdapter;
    public app.index.IndexBarController indexBarHelper;

    /**
     * Placeholder tracks never reach the activity: the user gets a toast instead. Any other Music
     * travels as the "KEY_MUSIC" parcelable extra that tryRestoreState reads back.
     */
    public static void start(Context context, Music music) {
        if (MusicUtils.isPlaceholder(music)) {
            ViewUtils.showToastFromResId(context, R.string.music_unsupported);
            return;
        }
        Intent intent = new Intent(context, ActivityLyricList.class);
        intent.putExtra("KEY_MUSIC", music);
        ViewUtils.startActivitySafely(context, intent);
    }

    @Override
    public final boolean tryRestoreState(Bundle savedInstanceState) {
        // Without a Music extra this returns true and skips the superclass restore. With one, it
        // delegates and returns false.
        if (getIntent() != null) {
            music = (Music) getIntent().getParcelableExtra("KEY_MUSIC");
        }
        if (music == null) {
            return true;
        }
        super.tryRestoreState(savedInstanceState);
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_lyric_list;
    }

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        Toolbar toolBar = (Toolbar) StringUtils.findToolbar(view, R.id.status_bar_space, R.id.toolbar);
        toolBar.setNavigationIcon(R.drawable.vector_menu_back);
        toolBar.setTitle(R.string.lyrics_selection);
        toolBar.setNavigationOnClickListener(new NavigationClickListener(6, this));
        toolBar.inflateMenu(R.menu.menu_activity_lyric_list);
        toolBar.setOnMenuItemClickListener(new MultiHandler(3, this));
        // Only the first menu item gets the theme's text colour as its tint, and only when it
        // exists.
        MenuItem menuItem = toolBar.getMenu().getItem(0);
        if (menuItem != null) {
            androidx.core.view.MenuItemCompat.setIconTintList(menuItem, ColorStateList.valueOf(ThemeManager.getInstance().getTheme().getTextColor()));
        }
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        lyricAdapter = new LyricListAdapter(this, getLayoutInflater());
        recyclerView.setAdapter(lyricAdapter);
        // The empty-state text is set once here and stays the same for every search type.
        emptyView = new EmptyStateView(recyclerView, view.findViewById(R.id.layout_list_empty));
        emptyView.emptyText(getString(R.string.no_lrc_1));

        searchEdit = view.findViewById(R.id.search_edit_text);
        searchEdit.addTextChangedListener(this);
        searchCloseButton = view.findViewById(R.id.search_close_btn);
        searchCloseButton.setOnClickListener(this);

        spinner = view.findViewById(R.id.main_info_spinner);
        spinner.setEntriesResourceId(R.array.search_lyric_array);
        spinner.setOnItemClickListener(this);
        // This helper is created only after recyclerView exists, because it takes that list as an
        // argument.
        indexBarHelper = new app.index.IndexBarController(recyclerView, view.findViewById(R.id.recyclerview_index));
        // The first load runs at the end of binding so that spinner, adapter and empty view are
        // all ready before the task starts.
        loadLyrics();
    }

    @Override
    public final void applyWindowStyle(ThemeProvider themeProvider) {
        super.applyWindowStyle(themeProvider);
        ThemeManager.getInstance().applyTheme(recyclerView, ViewThemeApplier.DEFAULT, "TAG_RECYCLER_DIVIDER");
    }

    @Override
    public final void onDestroy() {
        indexBarHelper.getClass();
        // Any CommonDialog still showing is dismissed so that none outlives this activity.
        CommonDialog.dismissAll();
        super.onDestroy();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing window focus, for example when a dialog opens, hides the soft keyboard tied to
        // the search field.
        if (!hasFocus) {
            ViewUtils.hideKeyboard(this, searchEdit);
        }
    }

    public final void loadLyrics() {
        // The spinner's current selection becomes the search type for the task. The waiting dialog
        // is shown before the task is submitted, so it is already up while the task runs.
        int searchType = spinner.getSelection();
        LoadingDialog.show(this, getString(R.string.common_waiting));
        Context applicationContext = getApplicationContext();
        DrawableUtils.submit(new BackgroundTask(this, searchType, applicationContext, 4));
    }

    /**
     * A lyric file moved from oldPath to newPath (null when it was deleted): a track still pointing
     * at the old path follows it with its offset reset, and the list reloads.
     */
    public final void updateLyricPath(String oldPath, String newPath) {
        if (music.lyricPath != null && music.lyricPath.equals(oldPath)) {
            music.lyricPath = newPath;
            music.lyricOffset = 0;
        }
        loadLyrics();
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        loadLyrics();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Blank input becomes the empty string; anything else is lower-cased before filtering, so
        // typing "ABC" filters with "abc". The close button is visible only while that text is
        // non-empty.
        String trimmedText = ViewUtils.isBlankText(editable) ? "" : editable.toString().toLowerCase();
        searchCloseButton.setVisibility(TextUtils.isEmpty(trimmedText) ? View.GONE : View.VISIBLE);
        lyricAdapter.filterLyrics(trimmedText);
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        if ("editTextBackground".equals(obj)) {
            int dpRadius = ViewUtils.dpToPx(view.getContext(), 8.0f);
            view.setBackground(ViewUtils.makeRoundRect(themeProvider.isLightTheme() ? 0x14000000 : 0x14ffffff, dpRadius));
            return true;
        } else if (!"editText".equals(obj)) {
            return false;
        } else {
            ViewUtils.tintEditText((EditText) view, themeProvider.getTextColor(), themeProvider.getHintColor());
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_close_btn) {
            // Clearing the text fires afterTextChanged, which hides this button and resets the
            // filter to show everything.
            searchEdit.setText("");
        }
    }
}
