/*
 * Bottom-sheet dialog offering ways to change artwork for a song or a song collection: web search,
 * gallery, reset, reuse of the album's existing picture, and for some collections an apply-to-all
 * toggle. The ArtworkCallback request comes from the arguments Bundle and is read in
 * createContentView before anything else uses it. Choices that need another screen register the
 * request in ObjectRegistry and start an activity. The direct choices call applyArtwork, which
 * either broadcasts an ArtworkEvent or, for requests that apply at once, persists through
 * saveArtwork off the main thread.
 */
package com.prisario.music.dialog;

import app.task.MusicUtils;
import app.task.OwnerFilter;
import app.task.PlayerQueueManager;
import app.task.ProductIdHandler;
import app.task.ThrowHelper;

import app.dialog3.ManageArtworkRunnable;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;

import app.music.data.MusicStore;

import app.support.AppHelper;

import util.DrawableUtils;

import app.theme.ThemeProvider;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityArtworkSearch;
import com.prisario.music.activity.base.BaseBottomDialog;

import events.ArtworkEvent;

import artwork.SetArtworkRequest;
import app.artwork.ArtworkCallback;
import artwork.ArtworkPickerDialog;

import app.core2.AppLog;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

import ui.tagedit.MainTaskRunnable;

import androidx.core.graphics.ColorUtils;

import java.io.File;
import java.util.ArrayList;

public class DialogManageArtwork extends BaseBottomDialog implements View.OnClickListener {

    /**
     * Stays hidden until the album picture lookup returns a non-null path.
     */
    public View albumArtworkView;
    public ArtworkCallback artworkRequest;
    /**
     * Path found by the album lookup; null until onDataChanged receives one.
     */
    public String artworkPath;

    public ImageView applyAllCheckBox;

    /**
     * A null artworkPath means reset, as sent by the reset choice. Deferred requests made on the
     * main thread go to a background runnable, and callers already off it save inline.
     */
    public static void applyArtwork(ArtworkCallback request, String artworkPath) {
        if (request == null) return;
        if (request.applyNow) {
            if (AppHelper.isMainThread()) {
                DrawableUtils.runInBackground(new ManageArtworkRunnable(request, artworkPath, 1));
            } else {
                saveArtwork(request, artworkPath);
            }
        } else {
            PlayerQueueManager.getInstance().notifyListeners(new ArtworkEvent(request, artworkPath));
        }
    }

    public static void saveArtwork(ArtworkCallback request, String artworkPath) {
        boolean release = AppLog.inCompany;
        // The old path is read before the store changes, because the cleanup at the end checks the
        // updated store. Requests that are neither type 0 nor album skip straight to that cleanup.
        String oldArtworkPath = request.getOldPath();
        // Type 0 is a single-song request, cast to ArtworkPickerDialog for its song. After the
        // store update, a Music holding only that id and the new path goes to the queue manager.
        if (request.getType() == 0) {
            Music music = ((ArtworkPickerDialog) request).music;
            MusicStore.getInstance().setSongAlbumPic(music, artworkPath);
            PlayerQueueManager queueManager = PlayerQueueManager.getInstance();
            Music changed = new Music(music.id);
            changed.albumArtPath = artworkPath;
            queueManager.removeAllOf(changed, new ThrowHelper(0), new OwnerFilter(queueManager, 1));
        } else if (request.isAlbum()) {
            SetArtworkRequest albumRequest = (SetArtworkRequest) request;
            MusicSet album = albumRequest.musicSet;
            // applyToAll comes from the dialog's toggle. When it is set, every song in the set is
            // also passed to the queue with the new path; otherwise the queue is only saved.
            MusicStore.getInstance().saveCategoryPicture(album, artworkPath, albumRequest.applyToAll);
            if (albumRequest.applyToAll) {
                ArrayList<Music> list = MusicStore.getInstance().querySongs(album, false);
                PlayerQueueManager queueManager = PlayerQueueManager.getInstance();
                queueManager.removeBy(list, new ProductIdHandler(artworkPath), new OwnerFilter(queueManager, 2));
            } else {
                PlayerQueueManager.getInstance().saveQueue();
            }
        }
        // Delete the previous artwork file once nothing refers to it any more.
        if (oldArtworkPath != null && !MusicStore.getInstance().hasAlbumPicture(oldArtworkPath)) {
            ViewUtils.deleteRecursively(new File(oldArtworkPath));
        }
    }

    @Override
    public final Object getSavedValue(Object key) {
        // Looks up by the song's album name. Only single-song requests start this lookup, so the
        // cast holds.
        if ("LOAD_ALBUM_ARTWORK".equals(key)) {
            return MusicStore.getInstance().getAlbumPictureByName(((ArtworkPickerDialog) artworkRequest).music.album);
        }
        return null;
    }

    @Override
    public final void onDataChanged(Object key, Object value) {
        if ("LOAD_ALBUM_ARTWORK".equals(key)) {
            artworkPath = (String) value;
            // A null result leaves the album-artwork choice hidden and without a click listener.
            if (artworkPath != null) {
                albumArtworkView.setVisibility(View.VISIBLE);
                albumArtworkView.setOnClickListener(this);
            }
        }
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The code below dereferences artworkRequest, so the Bundle must carry this entry.
            artworkRequest = arguments.getParcelable("KEY_ARTWORK_REQUEST");
        }
        View view = inflater.inflate(R.layout.dialog_manager_artwork, null);
        view.findViewById(R.id.album_from_net).setOnClickListener(this);
        view.findViewById(R.id.album_from_gallery).setOnClickListener(this);
        view.findViewById(R.id.album_from_reset).setOnClickListener(this);
        albumArtworkView = view.findViewById(R.id.album_from_album_artwork);
        applyAllCheckBox = view.findViewById(R.id.apply_all_checkbox);

        // Single-song requests look up the album picture on the IO executor under the
        // LOAD_ALBUM_ARTWORK key.
        if (artworkRequest.getType() == 0) {
            AppHelper.getIoExecutor().execute(new MainTaskRunnable(this, 14, "LOAD_ALBUM_ARTWORK"));
        } else if (artworkRequest.isAlbum()) {
            SetArtworkRequest albumRequest = (SetArtworkRequest) artworkRequest;
            // The apply-all row appears only when the request allows it and the set id is -5, -4
            // or -8; those ids select the album, artist and genre labels below. Any other album
            // request returns with the row hidden.
            if (!albumRequest.showApplyAll || !(albumRequest.musicSet.id == -5 || albumRequest.musicSet.id == -4 || albumRequest.musicSet.id == -8))
                return view;
            View applyAll = view.findViewById(R.id.album_apply_all);
            applyAll.setVisibility(View.VISIBLE);
            applyAll.setOnClickListener(this);
            TextView applyAllTypeView = view.findViewById(R.id.album_apply_all_type);
            if (albumRequest.musicSet.id == -5) {
                applyAllTypeView.setText(R.string.album_apply_all_album);
            } else {
                if (albumRequest.musicSet.id == -4) {
                    applyAllTypeView.setText(R.string.album_apply_all_artist);
                } else if (albumRequest.musicSet.id == -8) {
                    applyAllTypeView.setText(R.string.album_apply_all_genre);
                }
            }
        }
        return view;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.album_apply_all) {
            // Flips the checkbox and, for album requests, the applyToAll flag that saveArtwork reads
            // later.
            boolean selected = !applyAllCheckBox.isSelected();
            applyAllCheckBox.setSelected(selected);
            if (artworkRequest.isAlbum()) {
                ((SetArtworkRequest) artworkRequest).applyToAll = selected;
            }
        } else {
            dismissSafely();
            if (v.getId() == R.id.album_from_reset) {
                // Passing a null path resets the artwork.
                applyArtwork(artworkRequest, null);
            } else if (v.getId() == R.id.album_from_album_artwork) {
                applyArtwork(artworkRequest, artworkPath);
            } else {
                // The request is registered under the same key the arguments use, before opening
                // the search screen with request code 12 or the image picker with request code 10.
                ObjectRegistry.register(artworkRequest, "KEY_ARTWORK_REQUEST");
                if (v.getId() == R.id.album_from_net) {
                    Activity activity = baseActivity;
                    String keyword = artworkRequest.getSearchKeyword();
                    Intent intent = new Intent(activity, ActivityArtworkSearch.class);
                    intent.putExtra("KEY_SEARCH_KEYWORD", keyword);
                    activity.startActivityForResult(intent, 12);
                } else if (v.getId() == R.id.album_from_gallery) {
                    MusicUtils.pickImage(baseActivity, 10);
                }
            }
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object viewType, View view) {
        if ("dialogSelectBox".equals(viewType)) {
            ImageView selectedView = (ImageView) view;
            androidx.core.widget.ImageViewCompat.setImageTintList(selectedView, ViewUtils.selectedColorStateList(ColorUtils.setAlphaComponent(theme.getSecondaryIconColor(), 128), theme.getAccentColor()));
        } else {
            // Only clickable titles get a ripple, and the superclass still styles the title
            // afterwards.
            if ("dialogTitle".equals(viewType) && view.isClickable()) {
                view.setBackground(ViewUtils.makeRectRipple(Color.TRANSPARENT, theme.getPrimaryIconColor()));
            }
            return super.applyThemeToView(theme, viewType, view);
        }
        return true;
    }
}
