/*
 * Shows a bottom-sheet menu of actions for one song inside a song set, both read from the fragment
 * arguments. newInstance packs the song and set into a Bundle, and readArguments restores them
 * into the public fields. getMenuItems, onCreateTitleView and onMenuItemSelected all use those
 * fields, so readArguments has to run first. The title view shows the artwork, title and artist,
 * and it sends clicks on share, favourite and the optional extra buttons to
 * DialogMusicMenuClickListener with codes 0 to 4. Picking a menu item first dismisses the dialog,
 * then either edits the shared player queue through PlayerQueueManager or opens another dialog or
 * activity.
 */
package com.prisario.music.dialog;

import app.task.PlayerQueueManager;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import mode.PlayMode;

import com.prisario.music.activity.ActivityAudioEditor;
import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.activity.base.CustomBottomRecyclerListMenu;
import com.prisario.music.bottomDialog.BottomDialogMusicDetail;

import app.base.BaseActivity;
import app.base.IntPair;
import app.base.MenuItemFactory;

import app.loader.AppUtils;

import app.image2.ImageHelper;

import app.ui.tasks.DeferredTask;

import artwork.ArtworkPickerDialog;

import java.util.ArrayList;
import java.util.List;


import util.DrawableUtils;

import app.dialog3.DialogMusicMenuClickListener;

import app.dialog.action2.DialogArgs;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;

import app.core2.ViewUtils;

import app.theme.ThemeProvider;

public class DialogMusicMenu extends CustomBottomRecyclerListMenu {

    /**
     * The song every action works on, restored from the "music" argument.
     */
    public Music music;
    /**
     * The set the song was opened from; its id decides the last menu entry and is passed on when
     * removing.
     */
    public MusicSet set;

    /**
     * The keys "music" and "set" must match the ones readArguments reads back.
     */
    public static DialogMusicMenu newInstance(Music music, MusicSet set) {
        DialogMusicMenu fragment = new DialogMusicMenu();
        Bundle bundle = new Bundle();
        bundle.putParcelable("music", music);
        bundle.putParcelable("set", set);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final float getDimAmount() {
        return 0.7f;
    }

    @Override
    public final List<Object> getMenuItems() {
        List<Object> itemList = new ArrayList<>();
        itemList.add(IntPair.of(R.string.play_next, R.drawable.vector_menu_item_play_next));
        itemList.add(IntPair.of(R.string.add_to_queue, R.drawable.vector_menu_item_add_to_queue));
        itemList.add(MenuItemFactory.create(R.string.add_to_list, R.drawable.vector_menu_item_add_to_playlist, true));
        itemList.add(IntPair.of(R.string.cut_song, R.drawable.vector_menu_item_trim));

        itemList.add(MenuItemFactory.create(R.string.hide_song, R.drawable.vector_menu_item_hide,
                        true));
        itemList.add(IntPair.of(R.string.details, R.drawable.vector_menu_item_details));

        // Ids -11 and -2 get a plain "remove". A positive id gets "remove from playlist", and any
        // other id gets "delete from device". For example, set.id 7 gives remove_from_playlist,
        // while set.id 0 or -4 gives delete_from_device.
        if (set.id != -11 && set.id != -2) {
            if (set.id > 0) {
                itemList.add(IntPair.of(R.string.remove_from_playlist, R.drawable.vector_menu_item_remove));
            } else {
                itemList.add(IntPair.of(R.string.delete_from_device, R.drawable.vector_menu_item_delete));
            }
        } else {
            itemList.add(IntPair.of(R.string.remove, R.drawable.vector_menu_item_remove));
        }
        return itemList;
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider p, Object themeObj, View view) {
        // Returning true marks the theme tag as handled; unknown tags fall through to the
        // superclass.
        if ("dialogExtraImage".equals(themeObj)) {
            // The alpha is forced to 255 so the secondary icon colour is drawn fully opaque.
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(ColorUtils.setAlphaComponent(p.getSecondaryIconColor(), 255)));
            view.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, p.isDark() ? 0x0D000000 : 0x0DFFFFFF, p.getPrimaryIconColor()));
            return true;
        } else if ("dialogItemImage".equals(themeObj)) {
            int color = p.isDark() ? 0xFF000000 : 0xFFFFFFFF;
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(color));
            return true;
        } else if ("dialogExtraTitle".equals(themeObj)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(p.getPrimaryTextColor());
            }
            return true;
        } else if ("dialogAlbumImage".equals(themeObj)) {
            if (p.isDark()) {
                view.setBackgroundColor(0x1A000000);
            }
            return true;
        } else if ("closeText".equals(themeObj)) {
            int bgColor = p.isDark() ? 0x0D000000 : 0x0DFFFFFF;
            int stroke = p.isDark() ? 0x0D000000 : 0x0DFFFFFF;
            // The 40 dp radius is converted to pixels for the current screen density before
            // building the ripple.
            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx((Context) baseActivity, 40.0f), bgColor, stroke));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(p.getPrimaryTextColor());
            }
            return true;
        }
        return super.applyThemeToView(p, themeObj, view);
    }

    @Override
    public final void readArguments(Bundle arguments) {
        set = arguments.getParcelable("set");
        music = arguments.getParcelable("music");
    }

    @Override
    public final int getMenuBottomOffset(Context context) {
        // The 48 dp offset is returned in pixels, so it scales with screen density.
        return ViewUtils.dpToPx(context, 48.0f);
    }

    @Override
    public final void onCreateTitleView(@NonNull LayoutInflater inflater, @NonNull LinearLayout layout) {
        // The layout is attached directly to the given container, so the following lookups search
        // that container.
        inflater.inflate(R.layout.dialog_bottom_music_title, layout, true);
        ImageView icon = layout.findViewById(R.id.bottom_image);
        TextView title = layout.findViewById(R.id.bottom_main_text);
        TextView artist = layout.findViewById(R.id.bottom_extra_text);

        ImageView share = layout.findViewById(R.id.bottom_music_share);
        share.setVisibility(View.VISIBLE);
        // Listener codes tell DialogMusicMenuClickListener which button was pressed: 0 share, 1
        // favourite, 2 to 4 the extra row.
        share.setOnClickListener(new DialogMusicMenuClickListener(this, 0));
        ImageView favourite = layout.findViewById(R.id.bottom_music_favorite);
        favourite.setOnClickListener(new DialogMusicMenuClickListener(this, 1));

        ImageHelper.loadRoundedByItem(icon, music, R.drawable.default_icon_music);
        title.setText(music.title);
        artist.setText(music.artist);
        favourite.setSelected(music.isPlaying());

        ViewStub viewStub = layout.findViewById(R.id.bottom_music_extra_stub);
        // findViewById returns null for the stub once it has been inflated or when the layout
        // lacks it, so the extra row is only wired when the stub is still present.
        if (viewStub != null) {
            View extraView = viewStub.inflate();
            extraView.findViewById(R.id.music_bottom_ringtone).setOnClickListener(new DialogMusicMenuClickListener(this, 2));
            extraView.findViewById(R.id.music_bottom_change_corver).setOnClickListener(new DialogMusicMenuClickListener(this, 3));
            extraView.findViewById(R.id.music_bottom_edit_tags).setOnClickListener(new DialogMusicMenuClickListener(this, 4));
        }
    }

    @Override
    public final void onMenuItemSelected(IntPair menu) {
        // Dismissing first means any dialog or activity opened below appears after this menu has
        // closed.
        dismissSafely();
        if (menu.x == R.string.play_next) {
            // The song goes in right after the current one, as a copy with its own queue id.
            PlayerQueueManager.getInstance().insertSongsAfterCurrent(ViewUtils.singletonList(music));
        } else if (menu.x == R.string.add_to_queue) {
            // The song is appended at the end, as a copy with its own queue id.
            PlayerQueueManager.getInstance().appendSongs(ViewUtils.singletonList(music));
        } else if (menu.x == R.string.add_to_list) {
            // The playlist picker opens only when checkDebounce allows it.
            if (ViewUtils.checkDebounce()) {
                // The single song is wrapped in a list because DialogPlaylistSelect takes a list
                // of songs.
                ArrayList<Music> musicList = new ArrayList<>(1);
                musicList.add(music);
                DialogPlaylistSelect.show(baseActivity, musicList, true);
            }
        } else if (menu.x == R.string.cut_song) {
            ActivityAudioEditor.start(baseActivity, music, 0);
        } else if (menu.x == R.string.dlg_ringtone) {
            DialogArgs args = new DialogArgs();
            args.song = music;
            // Bottom dialog code 6 receives only the song.
            AppUtils.showBottomDialog(6, args, baseActivity);
        } else if (menu.x == R.string.dlg_manage_artwork) {
            ArtworkPickerDialog artworkManagementDialog = new ArtworkPickerDialog(music);
            AppUtils.showArtworkDialog(baseActivity, artworkManagementDialog);
        } else if (menu.x == R.string.details) {
            // The details sheet gets the song and its title through arguments under "music" and
            // "title".
            String detailTitle = ((BaseActivity) baseActivity).getString(R.string.details);
            BottomDialogMusicDetail detail = new BottomDialogMusicDetail();
            Bundle bundle = new Bundle();
            bundle.putParcelable("music", music);
            bundle.putString("title", detailTitle);
            detail.setArguments(bundle);
            detail.show(((BaseActivity) baseActivity).getSupportFragmentManager(), null);
        } else if (menu.x == R.string.remove || menu.x == R.string.remove_from_playlist) {
            DialogArgs args = new DialogArgs();
            args.playlist = set;
            args.song = music;
            AppUtils.showBottomDialog(2, args, baseActivity);
        } else if (menu.x == R.string.delete_from_device) {
            DialogArgs args = new DialogArgs();
            args.song = music;
            // Deleting from the device uses code 1 and passes only the song, with no set.
            AppUtils.showBottomDialog(1, args, baseActivity);
        } else if (menu.x == R.string.edit_tags) {
            ActivityEditTags.launch(baseActivity, music);
        }else if(menu.x == R.string.hide_song){
            // Hiding is handed off as DeferredTask code 15 on a background thread, with this dialog
            // passed as its argument.
            DrawableUtils.execute(new DeferredTask(15, this));
        }
    }
}
