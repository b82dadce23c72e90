/*
 * Offers a bottom sheet of ways to change the artwork for a song or a music set. The options are
 * online search, gallery, reset, and, for a song, its album's existing picture. Song requests
 * trigger a background lookup of the album picture, and the option for it appears only when a path
 * comes back. Auto-loadable set requests show an "apply to all" toggle that flips the request's
 * album-cover flag. Reset and album choices go straight to updateArtwork, while search and gallery
 * register the request before leaving the dialog. updateArtwork writes to the database off the
 * main thread, updates the player, and deletes the old image file once no record still uses it.
 */
package app.dialog2;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityArtworkSearch;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.artwork.ArtworkRequest;
import com.prisario.music.model.image.artwork.MusicArtworkRequest;
import com.prisario.music.model.image.artwork.MusicSetArtworkRequest;

import app.core2.ObjectRegistry;
import app.util4.FileUtil;
import util.Logger;
import app.util4.ViewUtils;
import app.color.ColorUtils;
import util.DrawableUtils;

import app.model.ArtworkTag;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.task.ThreadPools;
import app.ui.base.BaseDialog;

import player.AudioController;
import player.TimeFormatter;

import theme.ColorTheme;

import java.io.File;
import java.util.ArrayList;

public class ArtworkManageDialog2 extends BaseDialog implements View.OnClickListener {

    private String albumArtworkPath;
    private ArtworkRequest artworkRequest;
    private View albumArtworkView;
    private ImageView applyAllCheckbox;

    public static ArtworkManageDialog2 newInstance(ArtworkRequest request) {
        ArtworkManageDialog2 dialog = new ArtworkManageDialog2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_ARTWORK_REQUEST", request);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * A null request is ignored. A request that is not enabled only dispatches an ArtworkTag event
     * carrying the path, with no database change. Otherwise the update runs on a background task
     * when called from the main thread, and inline otherwise.
     */
    public static void updateArtwork(ArtworkRequest artworkRequest, String newArtwork) {
        if (artworkRequest == null) return;
        if (!artworkRequest.getEnabled()) {
            AudioController.getInstance().dispatchEvent(new ArtworkTag(artworkRequest, newArtwork));
            return;
        }

        if (ThreadPools.isMainThread()) {
            BackgroundTask.execute(() -> {
                applyArtworkUpdate(artworkRequest, newArtwork);
            });
        } else {
            applyArtworkUpdate(artworkRequest, newArtwork);
        }
    }

    private static void applyArtworkUpdate(ArtworkRequest request, String newArtwork) {
        if (Logger.enabled) Log.e("DialogManageArtwork", "updateAlbumData :" + newArtwork);
        // The old path is captured before the database update, because the update replaces the
        // value the request was built from.
        String oldArtwork = request.getSourcePath();

        if (request.isMusic()) {
            Music music = ((MusicArtworkRequest) request).getMusic();
            MusicDatabase.getInstance().updateMusicAlbumPic(music, newArtwork);
            AudioController.getInstance().updateAlbum(music.getId(), newArtwork);
        } else if (request.isMusicSet()) {
            MusicSetArtworkRequest setRequest = (MusicSetArtworkRequest) request;
            MusicSet musicSet = setRequest.getMusicSet();
            MusicDatabase.getInstance().updateAlbumPicture(musicSet, newArtwork, setRequest.getAlbumCover());
            // With the album-cover flag set, the new picture is pushed to every song in the set.
            // Without it, only a queue change is notified.
            if (setRequest.getAlbumCover()) {
                ArrayList<Music> musicList = MusicDatabase.getInstance().getMusics(musicSet);
                AudioController.getInstance().updateSetAlbum(musicList, newArtwork);
            } else {
                AudioController.getInstance().notifyQueueChanged();
            }
        }

        // The check runs after the database update, so it reflects the new state. The old file is
        // deleted only when no stored record still points to it.
        if (oldArtwork != null && !MusicDatabase.getInstance().hasAlbumPicture(oldArtwork)) {
            FileUtil.delete(new File(oldArtwork));
        }
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object tag, View view) {
        if ("dialogSelectBox".equals(tag)) {
            // The select box tint pairs half-alpha primary (128 of 255) with the full text colour.
            int unselectColor = androidx.core.graphics.ColorUtils.setAlphaComponent(colorTheme.getPrimaryColor(), 128);
            ImageView imageView = (ImageView) view;
            ImageViewCompat.setImageTintList(imageView, ColorUtils.createTintList(unselectColor, colorTheme.getTextColor()));
            return true;
        } else if ("dialogTitle".equals(tag) && view.isClickable()) {
            ViewUtils.setBackground(view, DrawableUtils.createRipple(Color.TRANSPARENT, colorTheme.getRippleColor()));
        }
        return super.applyTheme(colorTheme, tag, view);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.artworkRequest = getArguments().getParcelable("KEY_ARTWORK_REQUEST");
        }
        View view = inflater.inflate(R.layout.dialog_custom_manager_artwork, null);
        view.findViewById(R.id.album_from_net).setOnClickListener(this);
        view.findViewById(R.id.album_from_gallery).setOnClickListener(this);
        view.findViewById(R.id.album_from_reset).setOnClickListener(this);
        albumArtworkView = view.findViewById(R.id.album_from_album_artwork);
        applyAllCheckbox = (ImageView) view.findViewById(R.id.apply_all_checkbox);

        // Song requests start the album-picture lookup. Set requests instead may show the
        // apply-all row.
        if (this.artworkRequest.isMusic()) {
            loadDataAsync("LOAD_ALBUM_ARTWORK");
        } else if (this.artworkRequest.isMusicSet()) {
            MusicSetArtworkRequest setRequest = (MusicSetArtworkRequest) this.artworkRequest;
            if (setRequest.isAutoLoadable()) {
                View applyAllView = view.findViewById(R.id.album_apply_all);
                applyAllView.setVisibility(View.VISIBLE);
                applyAllView.setOnClickListener(this);
                TextView typeTextView = (TextView) view.findViewById(R.id.album_apply_all_type);
                int setId = setRequest.getMusicSet().getId();
                // The label follows the set id: -5 gives album, -4 gives artist and -8 gives
                // genre. Any other id leaves the label text from the layout.
                if (setId == -5) {
                    typeTextView.setText(R.string.album_apply_all_album);
                } else if (setId == -4) {
                    typeTextView.setText(R.string.album_apply_all_artist);
                } else if (setId == -8) {
                    typeTextView.setText(R.string.album_apply_all_genre);
                }
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The apply-all row only toggles the checkbox and the request's album-cover flag. It
        // returns early, without dismissing.
        if (v.getId() == R.id.album_apply_all) {
            boolean newState = !applyAllCheckbox.isSelected();
            applyAllCheckbox.setSelected(newState);
            if (artworkRequest.isMusicSet()) {
                ((MusicSetArtworkRequest) artworkRequest).setAlbumCover(newState);
            }
            return;
        }
        dismiss();
        if (v.getId() == R.id.album_from_reset) {
            updateArtwork(artworkRequest, null);
        } else if (v.getId() == R.id.album_from_album_artwork) {
            updateArtwork(artworkRequest, albumArtworkPath);
        } else {
            // The request is stored in ObjectRegistry under the same key used for the arguments,
            // before the search screen (request code 12) or the image picker (request code 10)
            // starts.
            ObjectRegistry.register(artworkRequest, "KEY_ARTWORK_REQUEST");
            if (v.getId() == R.id.album_from_net) {
                ActivityArtworkSearch.start(activity, artworkRequest.getTitle(), 12);
            } else if (v.getId() == R.id.album_from_gallery) {
                TimeFormatter.pickImage(activity, 10);
            }
        }
    }

    @Override
    protected Object loadInBackground(Object taskId) {
        if ("LOAD_ALBUM_ARTWORK".equals(taskId)) {
            MusicArtworkRequest request = (MusicArtworkRequest) this.artworkRequest;
            // Looks up the stored picture for the song's album using set type -5, the same id that
            // labels album sets above.
            return MusicDatabase.getInstance().getAlbumPicture(-5, request.getMusic().getAlbum());
        }
        return super.loadInBackground(taskId);
    }

    @Override
    protected void onDataLoaded(Object taskId, Object result) {
        super.onDataLoaded(taskId, result);
        if ("LOAD_ALBUM_ARTWORK".equals(taskId)) {
            this.albumArtworkPath = (String) result;
            // The album-artwork option is shown and made clickable only when a path was found.
            // Otherwise it stays in its layout state.
            if (this.albumArtworkPath != null) {
                this.albumArtworkView.setVisibility(View.VISIBLE);
                this.albumArtworkView.setOnClickListener(this);
            }
        }
    }
}
