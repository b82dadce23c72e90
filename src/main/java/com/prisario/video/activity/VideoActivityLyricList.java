/*
 * Lists subtitle or lyric files for one media item. The user can narrow the list by typing or
 * switch the search with a spinner. tryRestoreState reads the item from the intent. bindViews
 * chooses audio or video texts by mediaItem.isAudio() and calls reloadLyrics, which shows a
 * waiting dialog and runs a BackgroundTask on the default executor. Typing filters the adapter in
 * place without reloading; a spinner pick or a lyric-file event starts a new reload, and a finish
 * event closes the screen.
 */
package com.prisario.video.activity;

import media.MediaItem;

import app.adapter.PlaylistAdapter;


import app.widget.EmptyLoadingView;

import app.core2.ViewUtils;

import app.dialog.CommonDialog;

import app.music.list.ActionClickListener;

import app.settings.MultiHandler;

import app.support.AppHelper;

import app.task.BackgroundTask;

import app.video.list.LyricFinishedEvent;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;


import com.prisario.video.view.CustomInterfaceSpinner;
import com.prisario.video.view.index.VideoRecyclerIndexBar;
import com.prisario.video.view.recycle.VideoRecyclerView;

import app.loading.LoadingDialog;

import indexbar.IndexBarHelper;

import util.StringUtils;

import theme.color.ThemedActivity;

import video.ui.StringPair;

import app.theme.ThemeProvider;

public class VideoActivityLyricList extends ThemedActivity implements TextWatcher, AdapterView.OnItemClickListener {
    public MediaItem mediaItem;
    public Toolbar toolbar;
    public PlaylistAdapter lyricListAdapter;
    public boolean isMain;
    public EmptyLoadingView emptyViewHelper;
    public EditText searchEditText;
    public CustomInterfaceSpinner searchSpinner;
    public IndexBarHelper indexHelper;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Every call shows the waiting dialog before queueing the task, and the spinner's current
     * index is passed to BackgroundTask as an argument.
     */
    public final void reloadLyrics() {
        int i = searchSpinner.getSelection();
        LoadingDialog.show(this, getString(audio.mp3.music.player.R.string.common_waiting));
        BackgroundTask task = new BackgroundTask(this, i, getApplicationContext(), 14);
        AppHelper.getIoExecutor().execute(task);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Blank input becomes the empty string and other text is lowercased, so the adapter always
        // receives a lowercase or empty query.
        lyricListAdapter.filter(ViewUtils.isBlankText(editable) ? "" : editable.toString().toLowerCase());
    }


    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }


    /**
     * mediaItem is dereferenced throughout, so this method relies on tryRestoreState having found
     * it in the intent.
     */
    @Override
    public final void bindViews(View view, Bundle bundle) {
        toolbar = (Toolbar) StringUtils.findToolbar(view, audio.mp3.music.player.R.id.status_bar_space, audio.mp3.music.player.R.id.toolbar);
        toolbar.setNavigationIcon(audio.mp3.music.player.R.drawable.vector_menu_back);
        toolbar.setTitle(mediaItem.isAudio() ? audio.mp3.music.player.R.string.lyrics_selection : audio.mp3.music.player.R.string.video_subtitles_selection);
        toolbar.setNavigationOnClickListener(new ActionClickListener(17, this));
        toolbar.inflateMenu(audio.mp3.music.player.R.menu.menu_activity_lyric_list);
        toolbar.setOnMenuItemClickListener(new MultiHandler(15, this));
        VideoRecyclerView recyclerView = (VideoRecyclerView) view.findViewById(audio.mp3.music.player.R.id.video_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        lyricListAdapter = new PlaylistAdapter(this, getLayoutInflater());
        recyclerView.setAdapter(lyricListAdapter);
        emptyViewHelper = new EmptyLoadingView(recyclerView, view.findViewById(audio.mp3.music.player.R.id.layout_list_empty));
        int emptyTextRes = mediaItem.isAudio() ? audio.mp3.music.player.R.string.no_lrc_1 : audio.mp3.music.player.R.string.video_no_subtitles_found;
        emptyViewHelper.setEmptyTextRes(emptyTextRes);
        searchEditText = (EditText) view.findViewById(audio.mp3.music.player.R.id.search_edit_text);
        searchEditText.setHint(mediaItem.isAudio() ? audio.mp3.music.player.R.string.search_lyric : audio.mp3.music.player.R.string.video_search_subtitle);
        searchEditText.addTextChangedListener(this);
        searchSpinner = (CustomInterfaceSpinner) view.findViewById(audio.mp3.music.player.R.id.main_info_spinner);
        searchSpinner.setEntriesResourceId(mediaItem.isAudio() ? audio.mp3.music.player.R.array.search_lyric_array : audio.mp3.music.player.R.array.video_search_subtitle_array);
        searchSpinner.setOnItemClickListener(this);
        VideoRecyclerIndexBar indexBar = (VideoRecyclerIndexBar) view.findViewById(audio.mp3.music.player.R.id.recyclerview_index);
        // Links the index bar to the recycler view; onDestroy unhooks them again.
        indexHelper = new IndexBarHelper(recyclerView, indexBar);
        // The first load starts as soon as all views and listeners exist.
        reloadLyrics();
    }


    @Override
    public final int getLayoutId() {
        return audio.mp3.music.player.R.layout.video_activity_lyric_list;
    }


    /**
     * Reads KEY_MUSIC and KEY_IS_MAIN from the intent. Without a media item it returns true before
     * super is called.
     */
    @Override
    public final boolean tryRestoreState(Bundle bundle) {
        if (getIntent() != null) {
            mediaItem = getIntent().getParcelableExtra("KEY_MUSIC");
            isMain = getIntent().getBooleanExtra("KEY_IS_MAIN", false);
        }
        if (mediaItem == null) {
            return true;
        }
        super.tryRestoreState(bundle);
        return false;
    }

    /**
     * Unhooks the index bar from the list. Open common dialogs are then dismissed before the
     * superclass teardown.
     */
    @Override
    public final void onDestroy() {
        indexHelper.release();
        CommonDialog.dismissAll();
        super.onDestroy();
    }

    /**
     * A spinner pick starts a fresh load with the newly selected index.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        reloadLyrics();
    }

    /**
     * When the event's first path matches the item's lyricPath, the path is replaced by the second
     * one. The list reloads for every such event, matching or not.
     */
    @bus.Subscribe
    public void onLyricFileChanged(StringPair stringPair) {
        String lrcPath = mediaItem.lrc;
        if (lrcPath != null && lrcPath.equals(stringPair.first)) {
            mediaItem.lrc = stringPair.second;
        }
        reloadLyrics();
    }

    @bus.Subscribe
    public void onLyricFinished(LyricFinishedEvent lyricFinishedEvent) {
        finish();
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Hides the soft keyboard for the search field whenever the window loses focus.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            ViewUtils.hideKeyboard(this, searchEditText);
        }
    }

    /**
     * The search field background is a rounded rectangle with an 8 dp radius, and its colour
     * depends on isTransparent. The editText tag tints the field with the theme's text and accent
     * colours.
     */
    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        if ("editTextBackground".equals(obj)) {
            int radius = ViewUtils.dpToPx(view.getContext(), 8.0f);
            view.setBackground(ViewUtils.makeRoundRect(themeProvider.isTransparent() ? 335544320 : 352321535, radius));
            return true;
        } else if ("editText".equals(obj)) {
            ViewUtils.tintEditText((EditText) view, themeProvider.getTextColorU(), themeProvider.getAccentColor());
            return true;
        } else {
            return super.applyThemeToView(themeProvider, obj, view);
        }
    }
}
