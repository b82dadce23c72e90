/*
 * Lets the user pick a playlist for a set of songs. It lists every playlist and marks those that
 * already contain all the chosen songs. The chosen songs and sets come through ObjectRegistry
 * under "key_select_music" and "key_select_set", not through the Intent. They are re-registered in
 * onSaveInstanceState so a recreated activity can fetch them again. bindViews builds the list and
 * the adapter, then onBackgroundTick starts a load. prepareData builds the playlist list, and
 * onDataChanged hands it to the adapter.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import audio.mp3.music.player.R;

import app.listeners.ButtonClickListener;
import app.listeners.MultiTypeAdapter;

import com.prisario.music.dialog.DialogPlaylistSelect;
import com.prisario.music.view.recycle.MusicRecyclerView;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.dialog3.Refreshable;

import util.StringUtils;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;

import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

import app.settings.AppHelper;

import app.music.data.MusicStore;

import app.theme.ThemeProvider;

public class ActivityPlaylistSelect extends BaseActivity {
    public static final int NO_VALUE = 0;

    public MultiTypeAdapter adapter;
    /**
     * The songs being added. It is refilled from ObjectRegistry in bindViews and copied for each
     * background load.
     */
    public final ArrayList selectedMusic = new ArrayList();
    public final HashSet selectedSets = new HashSet();
    public View addToListView;
    /**
     * Read from the "IncludeFavorite" extra, with a default of true. It is passed to
     * MusicStore.getPlaylists to choose whether the favourites list is offered.
     */
    public boolean includeFavorite = true;

    /**
     * Registers the selection under "key_select_music" before the dialog is shown, so the receiver
     * can fetch it by that key. The request code 1 goes into the dialog's arguments, and the
     * refresh listener is set directly on the dialog.
     * No choice left by an earlier sheet is handed on.
     */
    public static void startWithSelection(Activity activity, ArrayList<Music> selection,
                                          Refreshable listener) {

        ObjectRegistry.registry.remove("key_select_set");
        ObjectRegistry.register(selection, "key_select_music");
        Bundle args = new Bundle();
        args.putInt("key_request_code", 1);
        DialogPlaylistSelect dialog = new DialogPlaylistSelect();
        dialog.setArguments(args);
        dialog.playlistHelper = listener;
        BaseActivity act = (BaseActivity) activity;
        dialog.show(act.getSupportFragmentManager(), null);
    }

    public static void startWithMusic(Activity activity, Music music_arg) {
        new ArrayList(1).add(music_arg);
        // Wraps the single song in a one-item list, so adding one song goes through the same path
        // as adding many.
        ArrayList list = new ArrayList(1);
        list.add(music_arg);
        DialogPlaylistSelect.show(activity, list, true);
    }

    @Override
    public final void onBackgroundTick() {
        // The load works on a snapshot, so later changes to selectedMusic do not alter the list
        // being checked.
        ArrayList<Music> musicData = new ArrayList<>(selectedMusic);
        runInBackground(musicData);
    }

    @Override
    public final void bindViews(View layoutelements, Bundle savedinstancestate_and_arg) {
        if (getIntent() != null) {
            includeFavorite = getIntent().getBooleanExtra("IncludeFavorite", true);
        }

        // Both fetches are optional. When nothing is registered, the field keeps its current
        // contents.
        Object musics = ObjectRegistry.fetch("key_select_music", true);
        if (musics != null) {
            selectedMusic.clear();
            selectedMusic.addAll((List) musics);
        }

        Object musicSets = ObjectRegistry.fetch("key_select_set", true);
        if (musicSets != null) {
            selectedSets.clear();
            selectedSets.addAll((Set) musicSets);
        }

        addToListView = StringUtils.findToolbar(layoutelements, R.id.status_bar_space, R.id.add_to_list);
        // The two ButtonClickListener instances share this activity and differ only by the code 0
        // (add-to-list view) or 1 (toolbar navigation).
        addToListView.setOnClickListener(new ButtonClickListener(this, 0));
        Toolbar toolbar = layoutelements.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.add_to_list);
        toolbar.setNavigationOnClickListener(new ButtonClickListener(this, 1));
        AppHelper.applyToolbarInsets(toolbar);

        MusicRecyclerView musicRecyclerView = findViewById(R.id.recyclerview);
        // The list uses a fixed size with auto-measure off. The adapter must exist before
        // onBackgroundTick, so that onDataChanged has somewhere to put the result.
        LinearLayoutManager layout_manager = new LinearLayoutManager(this, 1, false);
        layout_manager.setAutoMeasureEnabled(false);
        musicRecyclerView.setLayoutManager(layout_manager);
        musicRecyclerView.setHasFixedSize(true);
        adapter = new MultiTypeAdapter(this, this);
        musicRecyclerView.setAdapter(adapter);
        onBackgroundTick();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_playlist_select;
    }

    @Override
    public final Object prepareData(Object selected_list_inst) {
        List<Music> selection = (List<Music>) selected_list_inst;
        List<MusicSet> playlists = MusicStore.getInstance().getPlaylists(includeFavorite);
        int i = 0;
        // Runs one song query per playlist. With 20 playlists that is 20 querySongs calls, all on
        // the background thread.
        for (int size = playlists.size(); i < size; i++) {
            List<Music> classified_songs = MusicStore.getInstance().querySongs(playlists.get(i), false);
            // Playlists that already hold every selected song are shown as disabled
            if (classified_songs.containsAll(selection)) {
                playlists.get(i).thumbPath = "disabled";
            }
        }
        return playlists;
    }

    @Override
    public final void onDataChanged(Object old_adapter_list, Object new_adapter_list) {
        // Skips the update when no adapter exists. Otherwise it swaps the whole item list and
        // redraws everything.
        if (adapter != null) {
            adapter.items = (List) new_adapter_list;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Re-registers after the super call, under the same keys bindViews fetches, so a recreated
        // instance gets the same selection back.
        ObjectRegistry.register(selectedMusic, "key_select_music");
        ObjectRegistry.register(selectedSets, "key_select_set");
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object item_obj, View layout) {
        if ("buttonConfirm".equals(item_obj)) {
            // A 1000-pixel corner radius is larger than half of any normal button height, which
            // gives the confirm button fully rounded ends in the theme's accent colour.
            layout.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, theme.getAccentColor(), 872415231));
            return true;
        }
        return false;
    }
}
