/*
 * Lets the user pick playlists to receive a list of songs. show() hands the song list over through
 * ObjectRegistry rather than the argument Bundle, createContentView takes it back out, and
 * onSaveInstanceState registers the songs and the chosen playlists again so a recreated dialog can
 * restore them. onDataRefresh sends a copy of the songs to the IO executor. getSavedValue builds
 * the playlist list and marks those that already hold every song, and onDataChanged swaps that
 * list into the adapter. A PlaylistSelectedEvent adds a playlist to the selection, and the add
 * button stays disabled while the selection is empty.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListScrollListener;

import audio.mp3.music.player.R;

import app.music.list.ActionClickListener;

import app.listeners.MultiTypeAdapter;

import base.BaseActivity;

import graphics.ColorHelper;

import com.prisario.music.activity.base.BaseBottomDialog;
import com.prisario.music.view.recycle.MusicRecyclerView;

import app.dialog3.Refreshable;

import app.music.data.MusicStore;

import event.PlaylistSelectedEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.equalizer2.MusicSet;

import app.support.AppHelper;

import ui.tagedit.MainTaskRunnable;

import app.theme.ThemeProvider;

import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

public class DialogPlaylistSelect extends BaseBottomDialog {

    public LinearLayoutManager layoutManager;
    public MultiTypeAdapter adapter;
    public MusicRecyclerView recyclerView;
    public Refreshable playlistHelper;
    /**
     * Songs to be added. It is filled from ObjectRegistry in createContentView, so it stays empty
     * until the view is created.
     */
    public final ArrayList selectedMusic = new ArrayList();
    /**
     * Chosen playlists. The shown code only ever adds to this set, and the HashSet keeps a
     * playlist that is already present from being stored twice.
     */
    public final HashSet selectedPlaylists = new HashSet();
    public boolean includeFavorite = true;
    public View addToListButton;

    /**
     * The list is registered under "key_select_music" before the dialog exists, and
     * createContentView reads it back under the same key, so the two strings must match. The
     * activity is cast to BaseActivity, so any other Activity type fails with a
     * ClassCastException.
     * A choice that an earlier sheet left when its state was saved is dropped, so the new sheet
     * starts with nothing ticked.
     */
    public static void show(Activity activity, ArrayList selectedMusic, boolean includeFavorite) {
        ObjectRegistry.registry.remove("key_select_set");
        ObjectRegistry.register(selectedMusic, "key_select_music");
        Bundle args = new Bundle();
        args.putBoolean("IncludeFavorite", includeFavorite);
        DialogPlaylistSelect dialog = new DialogPlaylistSelect();
        dialog.setArguments(args);
        dialog.show(((BaseActivity) activity).getSupportFragmentManager(), null);
    }

    @Override
    public final void onDataRefresh() {
        // A copy is handed over so that later changes to selectedMusic on the main thread cannot
        // alter the list the background work reads.
        ArrayList arrayList = new ArrayList(selectedMusic);
        AppHelper.getIoExecutor().execute(new MainTaskRunnable(this, 14, arrayList));
    }

    @Override
    public final Object getSavedValue(Object paramObject) {
        // Takes the song list and returns every playlist, with favorites included only when
        // includeFavorite is set.
        List localList = (List) paramObject;
        ArrayList playlists = MusicStore.getInstance().getPlaylists(includeFavorite);
        // Playlists that already contain every selected song are marked as disabled
        for (Object item : playlists) {
            MusicSet localMusicSet = (MusicSet) item;
            // containsAll is true only when every selected song is present. Selecting A and B
            // disables a playlist holding A, B and C, but not one holding only A. An empty song
            // list makes containsAll true for every playlist, so all of them would be marked.
            if (MusicStore.getInstance().querySongs(localMusicSet, false).containsAll(localList))
                localMusicSet.thumbPath = "disabled";
        }
        return playlists;
    }

    @Override
    public final void onDataChanged(Object oldValue, Object newValue) {
        // Results that arrive while the adapter is still null are dropped.
        if (adapter != null) {
            adapter.items = (List) newValue;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final int getSheetHeight(Configuration configuration) {
        // Sixty percent of the screen height, truncated to an int: a 2000 px screen gives 1200.
        return (int) (ViewUtils.getScreenHeight(baseActivity) * 0.6f);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defaults to true when the argument is absent.
        includeFavorite = getArguments().getBoolean("IncludeFavorite", true);

        // Each key is checked for null, so a missing registry entry leaves the field's current
        // contents in place rather than clearing them.
        Object opt = ObjectRegistry.fetch("key_select_music", true);
        if (opt != null) {
            selectedMusic.clear();
            selectedMusic.addAll((List) opt);
        }

        opt = ObjectRegistry.fetch("key_select_set", true);
        if (opt != null) {
            selectedPlaylists.clear();
            selectedPlaylists.addAll((Set) opt);
        }

        View content = inflater.inflate(R.layout.dialog_add_to_playlist, container, false);

        addToListButton = content.findViewById(R.id.add_to_list);
        addToListButton.setOnClickListener(new ActionClickListener(8, this));

        recyclerView = content.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(content.findViewById(R.id.layout_list_empty));

        layoutManager = new LinearLayoutManager(baseActivity, 1, false);
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new MultiTypeAdapter(this, baseActivity);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ListScrollListener(3, this));

        // Runs after selectedPlaylists may have been restored, so a recreated dialog shows the
        // button enabled when playlists were already picked.
        updateAddButton();
        onDataRefresh();

        return content;
    }

    public final void updateAddButton() {
        ViewUtils.setEnabledRecursive(addToListButton, !selectedPlaylists.isEmpty());
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object key, View view) {
        if ("buttonConfirm".equals(key)) {
            // A radius of 1000 gives fully rounded ends. The pressed layer uses the accent colour
            // and the resting layer uses the accent at alpha 0x80, about half opacity.
            RippleDrawable rippleDrawable = ViewUtils.makeRoundRectRipple(1000, theme.getAccentColor(), 0x33FFFFFF);
            GradientDrawable roundDrawable = new GradientDrawable();
            roundDrawable.setColor(ColorHelper.withAlpha(theme.getAccentColor(), 0x80));
            roundDrawable.setCornerRadius(1000);
            view.setBackground(ViewUtils.makeStateDrawable(rippleDrawable, roundDrawable));
            // Returning true marks this key as handled; every other key goes to the base class.
            return true;
        }
        return super.applyThemeToView(theme, key, view);
    }

    @Override
    public final void onEventReceived(Object event) {
        if (event instanceof PlaylistSelectedEvent) {
            MusicSet set = ((PlaylistSelectedEvent) event).musicSet;
            // The adapter is refreshed so the row can show its new state. If the view does not
            // exist yet, only the set changes, and updateAddButton in createContentView brings the
            // button up to date later.
            selectedPlaylists.add(set);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                updateAddButton();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both collections are registered again under the keys createContentView reads, which is
        // how the songs and the selection survive recreation.
        ObjectRegistry.register(selectedMusic, "key_select_music");
        ObjectRegistry.register(selectedPlaylists, "key_select_set");
    }
}
