/*
 * Bottom sheet for changing the artwork of one song or of a song set, plus static helpers that
 * store the chosen artwork. createContentView reads an ArtworkCallback request. For a single song
 * it starts an IO-executor lookup of an existing album picture, and for some sets it shows an
 * apply-to-all row; the lookup result arrives in onDataChanged and reveals the album-artwork
 * button. Reset and album-artwork choices go straight to applyArtwork. Web search and gallery
 * picks instead register the request in ObjectRegistry and start another screen; a set request
 * may leave the search or the reset out. applyArtwork decides whether to save now or send an
 * ArtworkEvent, and saveArtwork writes the store, refreshes the queue and deletes an unused old
 * file.
 */
package com.prisario.music.dialog;

import app.task.OwnerFilter;
import app.task.ProductIdHandler;
import app.task.ThrowHelper;
import app.task.MusicUtils;
import app.task.PlayerQueueManager;
import app.core2.AppLog;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;
import app.dialog3.ManageArtworkRunnable;
import events.ArtworkEvent;
import app.equalizer2.Music;
import app.music.data.MusicStore;
import app.support.AppHelper;
import ui.tagedit.MainTaskRunnable;
import app.theme.ThemeProvider;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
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

import app.artwork.ArtworkCallback;
import artwork.ArtworkPickerDialog;
import artwork.SetArtworkRequest;

import androidx.core.graphics.ColorUtils;

import java.io.File;
import java.util.ArrayList;

import util.DrawableUtils;

import tint.ImageTint;

public class DialogCustomManageArtwork extends BaseBottomDialog implements View.OnClickListener {
    /**
     * Album picture path returned by the background lookup. It stays null until onDataChanged, and
     * while it is null the album-artwork button stays hidden.
     */
    public String artworkUrl;
    public ArtworkCallback request;

    /**
     * A null artwork, as sent by the reset button, is passed on unchanged. With applyNow set, a
     * call on the main thread wraps the work in ManageArtworkRunnable for DrawableUtils.execute,
     * while any other thread calls saveArtwork directly. Without applyNow nothing is saved here;
     * PlayerQueueManager listeners receive an ArtworkEvent instead.
     */
    public static void applyArtwork(ArtworkCallback request, final String artwork) {
        if (request == null) return;
        if (request.applyNow) {
            if ((AppHelper.isMainThread())) {
                DrawableUtils.execute(new ManageArtworkRunnable(request, artwork, 0));
            } else {
                saveArtwork(request, artwork);
            }
        } else {
            PlayerQueueManager.getInstance().notifyListeners(new ArtworkEvent(request, artwork));
        }
    }

    public static void saveArtwork(ArtworkCallback dueArtwork, String newArtwork) {
        boolean inCompany = AppLog.inCompany;
        // Read before any write, so the replaced file can be checked and removed at the end.
        String oldArtwork = dueArtwork.getOldPath();
        // Type 0 is the single-song case, and the request must then be an ArtworkPickerDialog. The
        // queue update uses a Music that carries only the id and the new artwork, applied through
        // ThrowHelper(0).
        if (dueArtwork.getType() == 0) {
            Music music = ((ArtworkPickerDialog) dueArtwork).music;
            MusicStore.getInstance().setSongAlbumPic(music, newArtwork);
            PlayerQueueManager manager = PlayerQueueManager.getInstance();
            Music update = new Music(music.id);
            update.albumArtPath = newArtwork;
            manager.removeAllOf(update, new ThrowHelper(0), new OwnerFilter(manager, 1));
        } else if (dueArtwork.isAlbum()) {
            SetArtworkRequest setRequest = (SetArtworkRequest) dueArtwork;
            MusicStore.getInstance().saveCategoryPicture(setRequest.musicSet, newArtwork, setRequest.applyToAll);
            if (setRequest.applyToAll) {
                ArrayList list = MusicStore.getInstance().querySongs(setRequest.musicSet, false);
                PlayerQueueManager manager = PlayerQueueManager.getInstance();
                manager.removeBy(list, new ProductIdHandler(newArtwork), new OwnerFilter(manager, 2));
            } else
                PlayerQueueManager.getInstance().saveQueue();
        }
        // Deletes the old file only when the store no longer reports an album picture at that
        // path, so artwork still in use is kept.
        if (oldArtwork != null && !MusicStore.getInstance().hasAlbumPicture(oldArtwork)) {
            ViewUtils.deleteRecursively(new File(oldArtwork));
        }
    }

    public View albumArtworkButton;
    public ImageView applyAllCheckbox;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null)
            request = getArguments().getParcelable("KEY_ARTWORK_REQUEST");
        final View rootView;
        rootView = inflater.inflate(R.layout.dialog_custom_manager_artwork, null);
        rootView.findViewById(R.id.album_from_net).setOnClickListener(this);
        rootView.findViewById(R.id.album_from_gallery).setOnClickListener(this);
        rootView.findViewById(R.id.album_from_reset).setOnClickListener(this);
        albumArtworkButton = rootView.findViewById(R.id.album_from_album_artwork);
        applyAllCheckbox = rootView.findViewById(R.id.apply_all_checkbox);
        // Only single songs look up an album picture. The lookup runs on the IO executor and
        // reports back under the LOAD_ALBUM_ARTWORK tag.
        if (request.getType() == 0) {//单曲
            AppHelper.getIoExecutor().execute(new MainTaskRunnable(this, 14, "LOAD_ALBUM_ARTWORK"));
        } else if (request.isAlbum()) {//歌曲集合
            SetArtworkRequest setRequest = (SetArtworkRequest) request;
            if (!setRequest.searchEnabled) {
                rootView.findViewById(R.id.album_from_net).setVisibility(View.GONE);
            }
            if (!setRequest.deleteEnabled) {
                rootView.findViewById(R.id.album_from_reset).setVisibility(View.GONE);
            }
            if (setRequest.showApplyAll) {
                // The apply-all row appears only for set ids -5, -4 and -8, which get the album,
                // artist and genre tip strings respectively. Any other id keeps the row hidden
                // even when showApplyAll is set.
                if (setRequest.musicSet.id == -5 || setRequest.musicSet.id == -4 || setRequest.musicSet.id == -8) {//全部   专辑     歌手    流派
                    View applyAll = rootView.findViewById(R.id.album_apply_all);
                    applyAll.setVisibility(View.VISIBLE);
                    applyAll.setOnClickListener(this);
                    TextView tip = rootView.findViewById(R.id.album_apply_all_type);
                    if (setRequest.musicSet.id == -5)
                        tip.setText(R.string.album_apply_all_album);
                    else if (setRequest.musicSet.id == -4)
                        tip.setText(R.string.album_apply_all_artist);
                    else if (setRequest.musicSet.id == -8)
                        tip.setText(R.string.album_apply_all_genre);
                }
            }
        }
        return rootView;
    }

    @Override
    public final Object getSavedValue(Object tag) {
        // Performs the lookup for the tag given to MainTaskRunnable. The cast to
        // ArtworkPickerDialog holds because that task is started only for type 0 requests.
        if ("LOAD_ALBUM_ARTWORK".equals(tag)) {
            ArtworkPickerDialog artwork = (ArtworkPickerDialog) request;
            return MusicStore.getInstance().getAlbumPictureByName(artwork.music.album);
        }
        return null;
    }

    @Override
    public final void onDataChanged(Object tag, Object data) {
        if ("LOAD_ALBUM_ARTWORK".equals(tag)) {
            this.artworkUrl = (String) data;
            // A null result leaves the button hidden and without a listener.
            if (this.artworkUrl != null) {
                albumArtworkButton.setVisibility(View.VISIBLE);
                albumArtworkButton.setOnClickListener(this);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Toggling apply-all keeps the dialog open and writes the new state into the set request,
        // where saveArtwork later reads applyToAll.
        if (v.getId() == R.id.album_apply_all) {
            boolean selected = !applyAllCheckbox.isSelected();
            applyAllCheckbox.setSelected(selected);
            if (request.isAlbum())
                ((SetArtworkRequest) request).applyToAll = selected;
        } else {
            // Every other button closes the dialog before acting.
            dismissSafely();
            if (v.getId() == R.id.album_from_reset) {
                applyArtwork(request, null);
            } else if (v.getId() == R.id.album_from_album_artwork) {
                applyArtwork(request, artworkUrl);
            } else {
                // The request is registered before the search screen or picker opens, because this
                // dialog is already dismissed when request code 12 or 10 returns.
                ObjectRegistry.register(request, "KEY_ARTWORK_REQUEST");
                if (v.getId() == R.id.album_from_net) {
                    Activity activity = baseActivity;
                    String keyword = request.getSearchKeyword();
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
    public final boolean applyThemeToView(ThemeProvider skin, Object tag, View view) {
        if ("dialogSelectBox".equals(tag)) {
            // Unselected state uses the secondary icon colour at alpha 128 of 255, and selected
            // state uses the accent colour.
            int color = ColorUtils.setAlphaComponent(skin.getSecondaryIconColor(), 128);
            ColorStateList colorList = ViewUtils.selectedColorStateList(color, skin.getAccentColor());
            ImageTint.setTintList((ImageView) view, colorList);
            return true;
        } else if ("dialogTitle".equals(tag)) {
            // A clickable title gets a transparent ripple in the primary icon colour, then still
            // falls through to the base theming.
            if (view.isClickable())
                view.setBackground(ViewUtils.makeRectRipple(Color.TRANSPARENT, skin.getPrimaryIconColor()));
        }
        return super.applyThemeToView(skin, tag, view);
    }
}
