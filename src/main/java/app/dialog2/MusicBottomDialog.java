/*
 * Bottom sheet of actions for one track shown within a given music set, with a header for cover,
 * title, artist, share, favourite and an optional extra row. The track and set travel through the
 * fragment arguments: newInstance stores them and readArguments reads them back into fields that
 * createItems, addTitleView and onItemClick then use. createItems builds a fixed action list plus
 * one removal action chosen from the set id. Each action and header button dismisses the sheet
 * first and then opens another dialog or screen, or issues an AudioController command.
 */
package app.dialog2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityAudioEditor;
import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.activity.base.BMusicActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.artwork.ArtworkRequest;

import java.util.ArrayList;
import java.util.List;

import theme.ColorTheme;

import player.AudioController;

import app.color.BounceAnimation;
import app.color.AppUtil;

import app.config.ActivityDialogs;
import app.dialog.MusicDetailDialog;
import app.image3.ImageLoader;
import app.selection.MusicSelection;
import app.ui.base.BlurBottomDialog;
import app.ui.base.BottomListDialog;
import app.ui.base.ListDialogBase;

import util.DensityUtils;
import util.DrawableUtils;
import app.util4.FeatureUtil;
import util.MainThreadExecutor;
import app.util4.FileUtil;

import app.executor.BackgroundTask;
import app.executor.MusicDatabase;

public class MusicBottomDialog extends BlurBottomDialog {
    private Music music;
    private MusicSet set;

    /**
     * Passing both objects as Parcelable arguments under "music" and "set" lets a fragment
     * recreated by the system get them back; the keys must match those read in readArguments.
     */
    public static MusicBottomDialog newInstance(Music music, MusicSet musicSet) {
        MusicBottomDialog dialog = new MusicBottomDialog();
        Bundle args = new Bundle();
        args.putParcelable("music", music);
        args.putParcelable("set", musicSet);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        if ("dialogExtraImage".equals(tag)) {
            // The primary colour's alpha is forced to 255, so the icon tint is fully opaque even
            // when the theme colour is translucent.
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(ColorUtils.setAlphaComponent(theme.getPrimaryColor(), 255)));
            view.setBackground(DrawableUtils.createRoundBackground(theme.isDark() ? 218103808 : 234881023, theme.getAccentColor(), 1000.0f));
            return true;
        } else if ("dialogItemImage".equals(tag)) {
            // Item icons are tinted black on dark themes and white on light ones.
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.isDark() ? Color.BLACK : Color.WHITE));
            return true;
        } else if ("dialogExtraTitle".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getTitleColor());
            }
            return true;
        } else if ("dialogAlbumImage".equals(tag)) {
            // Only dark themes change the album image background; on light themes the layout's own
            // background is kept.
            if (theme.isDark()) {
                view.setBackgroundColor(436207616);
            }
            return true;
        } else if ("closeText".equals(tag)) {
            // The close label uses the same colour for both colour arguments, chosen by theme
            // darkness, with a corner radius of 40 dp in pixels.
            view.setBackground(DrawableUtils.createRoundBackground(theme.isDark() ? 218103808 : 234881023, theme.isDark() ?
                    218103808 : 234881023, DensityUtils.dp2px(this.activity, 40.0f)));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getTitleColor());
            }
            return true;
        } else {
            return super.applyTheme(theme, tag, view);
        }
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    /**
     * Six entries are fixed, and a seventh is chosen from the set id: -11 or -2 gives "remove",
     * any positive id gives "remove from playlist", and any other id, such as 0 or -3, gives
     * "delete from device".
     */
    @Override
    protected List createItems() {
        List<ListDialogBase.DialogItem> items = new ArrayList<>();
        items.add(ListDialogBase.DialogItem.of(R.string.play_next, R.drawable.vector_menu_item_play_next));
        items.add(ListDialogBase.DialogItem.of(R.string.add_to_queue, R.drawable.vector_menu_item_add_to_queue));
        items.add(BottomListDialog.SheetItem.create(R.string.add_to_list, R.drawable.vector_menu_item_add_to_playlist, true));
        items.add(ListDialogBase.DialogItem.of(R.string.cut_song, R.drawable.vector_menu_item_trim));
        items.add(BottomListDialog.SheetItem.create(R.string.hide_song, R.drawable.vector_menu_item_hide, true));
        items.add(ListDialogBase.DialogItem.of(R.string.details, R.drawable.vector_menu_item_details));
        // The set field is dereferenced here, so the set argument must be non-null when the items
        // are built.
        if (set.getId() == -11 || set.getId() == -2) {
            items.add(ListDialogBase.DialogItem.of(R.string.remove, R.drawable.vector_menu_item_remove));
        } else if (set.getId() > 0) {
            items.add(ListDialogBase.DialogItem.of(R.string.remove_from_playlist, R.drawable.vector_menu_item_remove));
        } else {
            items.add(ListDialogBase.DialogItem.of(R.string.delete_from_device, R.drawable.vector_menu_item_delete));
        }
        return items;
    }

    @Override
    protected void addTitleView(LayoutInflater inflater, LinearLayout container) {
        // The base header is added first and the music header is inflated straight into the same
        // container, so the lookups below find its views through the container.
        super.addTitleView(inflater, container);
        inflater.inflate(R.layout.dialog_bottom_music_title, container, true);
        ImageView coverImage = (ImageView) container.findViewById(R.id.bottom_image);
        TextView title = (TextView) container.findViewById(R.id.bottom_main_text);
        TextView subtitle = (TextView) container.findViewById(R.id.bottom_extra_text);
        ImageView shareButton = (ImageView) container.findViewById(R.id.bottom_music_share);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(v -> {
            dismiss();
            AppUtil.shareMusic(this.activity, this.music);
        });
        ImageView favoriteButton = (ImageView) container.findViewById(R.id.bottom_music_favorite);
        // The selected state is refreshed from isStatusActive only when the toggle returns true;
        // otherwise the button keeps its previous state.
        favoriteButton.setOnClickListener(v -> {
            if (AudioController.getInstance().toggleFavorite(this.music)) {
                BounceAnimation.getInstance().startBounce(v);
                v.setSelected(this.music.isStatusActive());
            }
        });
        ImageLoader.showMusicCover(coverImage, this.music, 9);
        title.setText(this.music.getTitle());
        subtitle.setText(this.music.getArtist());
        favoriteButton.setSelected(this.music.isStatusActive());
        // The stub is inflated only when it is found in the container; once inflated, a ViewStub
        // is replaced in the hierarchy by its layout.
        ViewStub extraStub = (ViewStub) container.findViewById(R.id.bottom_music_extra_stub);
        if (extraStub != null) {
            View extraView = extraStub.inflate();
            extraView.findViewById(R.id.music_bottom_ringtone).setOnClickListener(v -> {
                dismiss();
                RingtoneDialog.newInstance(this.music).show(getActivityFragmentManager(), null);
            });
            extraView.findViewById(R.id.music_bottom_change_corver).setOnClickListener(v -> {
                dismiss();
                ArtworkRequest request = ArtworkRequest.forMusic(this.music);
                ActivityDialogs.showArtworkDialog(this.activity, request);
            });
            extraView.findViewById(R.id.music_bottom_edit_tags).setOnClickListener(v -> {
                dismiss();
                ActivityEditTags.launch(this.activity, this.music);
            });
        }
    }

    /**
     * Dismisses before acting, so each action runs with the sheet already closing, and actions are
     * matched by the item's title string resource; a title that matches none does nothing beyond
     * the dismiss.
     */
    @Override
    protected void onItemClick(ListDialogBase.DialogItem item) {
        dismiss();
        if (item.getTitle() == R.string.play_next) {
            AudioController.getInstance().appendToNext(this.music);
        } else if (item.getTitle() == R.string.add_to_queue) {
            AudioController.getInstance().appendMusic(this.music);
        } else if (item.getTitle() == R.string.add_to_list) {
            // Adding to a playlist is gated by FeatureUtil.isClickAllowed, so the playlist picker
            // opens only when it returns true.
            if (FeatureUtil.isClickAllowed()) {
                AddToPlaylistDialog.showForMusic(this.activity, this.music);
            }
        } else if (item.getTitle() == R.string.cut_song) {
            ActivityAudioEditor.start(this.activity, this.music, 0);
        } else if (item.getTitle() == R.string.dlg_ringtone) {
            ActivityDialogs.showDialogWithData(6, new MusicSelection().setMusic(this.music), this.activity);
        } else if (item.getTitle() == R.string.dlg_manage_artwork) {
            ArtworkRequest request = ArtworkRequest.forMusic(this.music);
            ActivityDialogs.showArtworkDialog(this.activity, request);
        } else if (item.getTitle() == R.string.details) {
            // The details dialog uses the activity's support fragment manager and is titled with
            // the same string resource as the item.
            MusicDetailDialog.newInstance(this.music, ((BMusicActivity) this.activity).getString(R.string.details)).show(((BMusicActivity) this.activity).getSupportFragmentManager(), null);
        } else if (item.getTitle() == R.string.remove || item.getTitle() == R.string.remove_from_playlist) {
            ActivityDialogs.showDialogWithData(2, new MusicSelection().setMusic(this.music).setMusicSet(this.set), this.activity);
        } else if (item.getTitle() == R.string.delete_from_device) {
            ActivityDialogs.showDialogWithData(1, new MusicSelection().setMusic(this.music), this.activity);
        } else if (item.getTitle() == R.string.edit_tags) {
            ActivityEditTags.launch(this.activity, this.music);
        } else if (item.getTitle() == R.string.hide_song) {
            // The database lookup runs on a background task, and the dialog is shown through the
            // main-thread executor because fragment transactions must run on the main thread.
            BackgroundTask.execute(() -> {
                // The temporary set takes id -6 and the parent path of the track's getGenres
                // value, and fillMusicSetInfo completes it before it is handed to HideSongDialog.
                MusicSet tmpSet = new MusicSet(-6, FileUtil.getParentPath(this.music.getGenres()), 0);
                MusicDatabase.getInstance().fillMusicSetInfo(tmpSet);
                MainThreadExecutor.getInstance().post(() ->
                        HideSongDialog.newInstance(this.music, tmpSet).show(getActivityFragmentManager(), null));
            });
        }
    }

    @Override
    public void readArguments(Bundle args) {
        this.set = (MusicSet) args.getParcelable("set");
        this.music = (Music) args.getParcelable("music");
    }

    /**
     * Each row is 48 dp, which is 144 px at density 3.0.
     */
    @Override
    protected int getItemHeight(Context context) {
        return DensityUtils.dp2px(context, 48.0f);
    }
}
