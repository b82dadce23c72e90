/*
 * Lets the user choose which of seven library pages show a shuffle button. Items pair a string
 * label with an id and are either restored from ObjectRegistry after recreation or built fresh.
 * They are shown through a MultiTypeAdapter whose item objects hold the toggled flags. On OK, each
 * item's flag is compared with its "preference_show_shuffle_button_<id>" entry and any differences
 * are saved. Only when something changed is the aggregate flag stored and a ShuffleChangedEvent
 * sent to PlayerQueueManager listeners.
 */
package com.prisario.music.dialog;

import app.task.PlayerQueueManager;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.listeners.MultiTypeAdapter;

import com.prisario.music.activity.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import app.dialog3.ShuffleSetting;
import app.dialog3.ShuffleChangedEvent;

import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

import app.settings.MusicPreferences;

public class DialogShuffleSetting extends BaseDialog implements View.OnClickListener {
    public MultiTypeAdapter adapter;

    @Override
    public final int getWindowHeight(Configuration configuration) {
        // Reads the activity's own configuration. In portrait, or when the content fits, the
        // dialog wraps its content.
        if (baseActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            int dp = ViewUtils.dpToPx(baseActivity, 408);
            int px = dp + 20 + ViewUtils.spToPx(baseActivity, 20);
            // Caps the height at two thirds of the screen: on a 1080px screen t is 720, so content
            // measured at 900px gets 720.
            int t = ViewUtils.getScreenHeight(baseActivity) * 2 / 3;
            if (px > t) {
                return t;
            }
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_shuffle_setting, null);
        RecyclerView recyclerView = view.findViewById(R.id.shuffle_setting_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
        List<ShuffleSetting> items = null;
        if (savedInstanceState != null) {
            // The list registered in onSaveInstanceState carries the user's unsaved toggles across
            // recreation.
            items = (List<ShuffleSetting>) ObjectRegistry.fetch("DialogShuffleSettingItems", true);
        }
        // A missing list, or one that is not exactly seven items, is replaced by the seven default
        // entries.
        if (null == items || items.size() != 7) {
            items = new ArrayList<>(6);
            items.add(new ShuffleSetting(R.string.home, -100));
            items.add(new ShuffleSetting(R.string.playlists, 2));
            items.add(new ShuffleSetting(R.string.tracks, -1));
            items.add(new ShuffleSetting(R.string.albums, -5));
            items.add(new ShuffleSetting(R.string.artists, -4));
            items.add(new ShuffleSetting(R.string.genres, -8));
            items.add(new ShuffleSetting(R.string.folders, -6));
        }
        adapter = new MultiTypeAdapter(this, inflater, items, 10);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_button_ok) {
            // The dialog is dismissed before saving; the loop still reads the adapter's items
            // afterwards.
            dismissSafely();
            int count = 0;
            boolean changed = false;
            for (Object object : (List) adapter.items) {
                ShuffleSetting shuffleSetting = (ShuffleSetting) object;
                boolean showShuffleButton = shuffleSetting.showShuffleButton;
                int id1 = shuffleSetting.id;
                // A missing preference counts as true, so an item left on for a never-saved id
                // causes no write.
                if (showShuffleButton != MusicPreferences.getInstance2().getBoolean("preference_show_shuffle_button_" + id1, true)) {
                    changed = true;
                    MusicPreferences.getInstance2().putBoolean("preference_show_shuffle_button_" + id1, shuffleSetting.showShuffleButton);
                }
                // Counts every item that shows its button, changed or not, for the aggregate flag.
                if (shuffleSetting.showShuffleButton) {
                    count++;
                }
            }
            if (changed) {
                // The aggregate stays true while at least one page shows the button; turning all
                // seven off stores false.
                MusicPreferences.getInstance2().putBoolean("preference_show_shuffle_button", count > 0);
                PlayerQueueManager.getInstance().notifyListeners(new ShuffleChangedEvent());
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Registers the adapter's item list under the same key onCreateView reads back after
        // recreation.
        ObjectRegistry.register((List) adapter.items, "DialogShuffleSettingItems");
    }
}
