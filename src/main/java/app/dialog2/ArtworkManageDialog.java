/*
 * Changes the artwork of one song or one music set: by online search, by gallery pick plus square
 * crop, by reset, or by reusing the song's album artwork. Direct choices call saveArtwork at once.
 * Search and gallery choices first store the request in ObjectRegistry and launch an activity,
 * because the results come back through the static handleActivityResult, which has no dialog
 * instance. handleActivityResult chains gallery result 10 into a crop with request code 11, and
 * turns crop result 11 or search result 12 into a saveArtwork call. saveArtwork either dispatches
 * an ArtworkTag event or updates the database and player off the main thread, then removes the old
 * image file if nothing references it.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.model.ArtworkTag;
import app.task.ThreadPools;
import app.ui.base.BaseDialog;

import audio.mp3.music.player.R;

import effects.MultiRoleHandler;
import com.prisario.music.activity.ActivityArtworkSearch;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.artwork.ArtworkRequest;
import com.prisario.music.model.image.artwork.MusicArtworkRequest;
import com.prisario.music.model.image.artwork.MusicSetArtworkRequest;

import app.core2.ObjectRegistry;
import app.color.ColorUtils;
import app.util4.FileUtil;
import util.Logger;
import util.ScreenUtils;
import app.util4.ViewUtils;
import util.DrawableUtils;

import app.file.ImageLoader;

import theme.ColorTheme;

import player.AudioController;
import player.TimeFormatter;

import java.io.File;
import java.util.ArrayList;

/**
 * 封面管理
 */
public class ArtworkManageDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Comes only from the arguments set by newInstance, and onCreateDialogView reads it without a
     * null check.
     */
    private ArtworkRequest request;
    /**
     * The album's artwork path, filled in by onDataLoaded, and null while unknown or absent.
     */
    private String albumArtworkPath;
    private ImageView applyAllCheckbox;
    private View albumArtworkView;

    public static ArtworkManageDialog newInstance(ArtworkRequest request) {
        ArtworkManageDialog dialog = new ArtworkManageDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_ARTWORK_REQUEST", request);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Request codes match the launches in onClick: 10 is the gallery pick, 11 is the crop started
     * below and 12 is the online search.
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        if (requestCode == 10) {
            if (resultCode != Activity.RESULT_OK || data == null) return;
            // Builds a crop of the picked image into a new timestamped file, square at 1:1, at
            // most screen width on each side. The crop result then returns here under code 11.
            activity.runOnUiThread(() -> {
                int artworkStandardSize = ScreenUtils.getScreenWidth(activity);
                MultiRoleHandler cropRequest = MultiRoleHandler.createCropRequest(data.getData(), Uri.fromFile(ImageLoader.createTimestampedFile(false)));
                ((Bundle) cropRequest.secondary).putInt("com.prisario.crop.MaxBitmapSize", ScreenUtils.getScreenHeight(activity));
                cropRequest.setAspectRatio(1.0f, 1.0f);
                cropRequest.setMaxSize(artworkStandardSize, artworkStandardSize);
                cropRequest.startCrop(activity, 11);
            });
        } else if (requestCode == 11 || requestCode == 12) {
            if (resultCode != Activity.RESULT_OK || data == null) return;
            Uri resultUri = data.getParcelableExtra("com.prisario.crop.OutputUri");
            if (resultUri != null) {
                // Takes back the request that onClick stored before launching the gallery or
                // search activity.
                saveArtwork((ArtworkRequest) ObjectRegistry.fetch("KEY_ARTWORK_REQUEST", true), resultUri.getPath());
                if (requestCode == 12) {
                    // Only the search flow closes the calling activity after saving.
                    activity.finish();
                }
            }
        }
    }


    /**
     * A null request does nothing. A disabled request only broadcasts the chosen path as an
     * ArtworkTag event. An enabled one writes the change, moving the work to BackgroundTask when
     * called on the main thread and running inline otherwise.
     */
    public static void saveArtwork(final ArtworkRequest request, final String imageUrl) {
        if (request == null) return;
        if (!request.getEnabled()) {
            AudioController.getInstance().dispatchEvent(new ArtworkTag(request, imageUrl));
        } else {
            if (ThreadPools.isMainThread()) {
                BackgroundTask.execute(() -> updateAlbumData(request, imageUrl));
            } else {
                updateAlbumData(request, imageUrl);
            }
        }
    }

    /**
     * imageUrl may be null, which is how a reset reaches the database and player. The old path is
     * read before the update, so the cleanup at the end can check it against the new state.
     */
    private static void updateAlbumData(ArtworkRequest request, String imageUrl) {
        if (Logger.DEBUG) Log.e("DialogManageArtwork","updateAlbumData :" + imageUrl);
        String oldImageUrl = request.getSourcePath();
        if (request.isMusic()) { // 单曲
            Music music = ((MusicArtworkRequest)request).getMusic();
            MusicDatabase.getInstance().updateMusicAlbumPic(music, imageUrl);
            AudioController.getInstance().updateAlbum(music.getId(), imageUrl);
        } else if (request.isMusicSet()) { // 音乐集
            MusicSetArtworkRequest setRequest = (MusicSetArtworkRequest) request;
            MusicSet musicSet = setRequest.getMusicSet();
            MusicDatabase.getInstance().updateAlbumPicture(musicSet, imageUrl, setRequest.getAlbumCover());
            // When the apply-all checkbox was ticked, every song of the set gets the new picture
            // in the player. Otherwise the player is only told its queue changed.
            if (setRequest.getAlbumCover()) { //应用到所有
                ArrayList<Music> musics = MusicDatabase.getInstance().getMusics(musicSet);
                AudioController.getInstance().updateSetAlbum(musics, imageUrl);
            } else {
                AudioController.getInstance().notifyQueueChanged();
            }
        }

        // 检测旧封面是否仍然可用, 不可用删除
        if (oldImageUrl != null && !MusicDatabase.getInstance().hasAlbumPicture(oldImageUrl)) {
            FileUtil.delete(new File(oldImageUrl));
        }
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object key, View target) {
        // The select box gets half-alpha text color when unselected and the theme color when
        // selected, as the apply-all toggle flips the ImageView's selected state.
        if ("dialogSelectBox".equals(key)) {
            int unchecked = androidx.core.graphics.ColorUtils.setAlphaComponent(theme.getTextColor(), 128);
            ImageViewCompat.setImageTintList((ImageView) target, ColorUtils.createSelectorColorList(unchecked, theme.getThemeColor()));
            return true;
        }
        // Only a clickable title gets a pressed background, and it still falls through to
        // BaseDialog.
        if ("dialogTitle".equals(key) && target.isClickable()) {
            ViewUtils.setBackground(target, DrawableUtils.createPressedSelector(Color.TRANSPARENT, theme.getPressedColor()));
        }
        return super.applyTheme(theme, key, target);
    }

    @Override
    public View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            request = getArguments().getParcelable("KEY_ARTWORK_REQUEST");
        }
        View view = inflater.inflate(R.layout.dialog_manager_artwork, null);

        view.findViewById(R.id.album_from_net).setOnClickListener(this);
        view.findViewById(R.id.album_from_gallery).setOnClickListener(this);
        view.findViewById(R.id.album_from_reset).setOnClickListener(this);

        albumArtworkView = view.findViewById(R.id.album_from_album_artwork);
        applyAllCheckbox = view.findViewById(R.id.apply_all_checkbox);

        // Only single songs look up album artwork. Sets may instead offer the apply-all row.
        if (request.isMusic()) {
            loadDataAsync("LOAD_ALBUM_ARTWORK");
        } else if (request.isMusicSet()) {
            MusicSetArtworkRequest setRequest = (MusicSetArtworkRequest) request;
            if (setRequest.isAutoLoadable()) {
                View applyAllView = view.findViewById(R.id.album_apply_all);
                applyAllView.setVisibility(View.VISIBLE);
                applyAllView.setOnClickListener(this);
                TextView applyAllTypeView = view.findViewById(R.id.album_apply_all_type);
                int setId = setRequest.getMusicSet().getId();
                // The set id picks the apply-all label: -5 album, -4 artist, -8 genre. Other ids
                // keep the layout's own text.
                if (setId == -5) {
                    applyAllTypeView.setText(R.string.album_apply_all_album);
                } else if (setId == -4){
                    applyAllTypeView.setText(R.string.album_apply_all_artist);
                } else if (setId == -8) {
                    applyAllTypeView.setText(R.string.album_apply_all_genre);
                }
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The apply-all row only flips the checkbox and the request's album-cover flag, and the
        // dialog stays open. updateAlbumData reads that flag later.
        if (v.getId() == R.id.album_apply_all) {
            boolean selected = !applyAllCheckbox.isSelected();
            applyAllCheckbox.setSelected(selected);
            if (request.isMusicSet()) {
                ((MusicSetArtworkRequest)request).setAlbumCover(selected);
            }
        } else {
            // Every other option closes the dialog before acting.
            dismiss();
            if (v.getId() == R.id.album_from_reset) {
                saveArtwork(request, null);
            } else if (v.getId() == R.id.album_from_album_artwork) {
                saveArtwork(request, albumArtworkPath);
            } else {
                // Registered before launching, so handleActivityResult can fetch the request when
                // the result arrives.
                ObjectRegistry.register(request, "KEY_ARTWORK_REQUEST");
                if (v.getId() == R.id.album_from_net) {
                    ActivityArtworkSearch.start(activity, request.getTitle(), 12);
                } else if (v.getId() == R.id.album_from_gallery) {
                    TimeFormatter.pickImage(activity, 10);
                }
            }
        }

    }

    @Override
    protected Object loadInBackground(Object tag) {
        // Queries the album picture for the song's album, using the same -5 set id that labels the
        // album option.
        if ("LOAD_ALBUM_ARTWORK".equals(tag)) {
            MusicArtworkRequest request = (MusicArtworkRequest) this.request;
            return MusicDatabase.getInstance().getAlbumPicture(
                    -5,
                    request.getMusic().getAlbum());
        }
        return super.loadInBackground(tag);
    }

    @Override
    protected void onDataLoaded(Object tag, Object data) {
        super.onDataLoaded(tag, data);
        if ("LOAD_ALBUM_ARTWORK".equals(tag)) {
            // The album-artwork option stays hidden unless a path was found, so a null path never
            // reaches saveArtwork from it.
            albumArtworkPath = (String) data;
            if (albumArtworkPath != null) {
                albumArtworkView.setVisibility(View.VISIBLE);
                albumArtworkView.setOnClickListener(this);
            }
        }
    }
}
