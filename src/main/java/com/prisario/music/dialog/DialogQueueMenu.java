/*
 * Bottom-sheet menu for one song from the play queue. The song travels as a Parcelable in the
 * arguments and readArguments restores it. It drives both the header (artwork, title, artist,
 * share and favorite buttons, and an optional extra row) and the list of menu entries. Choosing an
 * entry dismisses the sheet first, then acts on the entry's string resource id: it opens another
 * dialog or activity, changes the queue or runs a background task. applyThemeToView colours the
 * header parts by their theme keys and passes other keys to the base class.
 */
package com.prisario.music.dialog;

import app.task.PlayerQueueManager;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.dialog.action2.DialogArgs;

import artwork.ArtworkPickerDialog;

import app.base.LabeledIntPair;
import app.base.IntPair;

import graphics.ColorHelper;

import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.base.CustomBottomRecyclerListMenu;
import com.prisario.music.bottomDialog.BottomDialogMusicDetail;

import app.dialog3.QueueMenuClickListener;
import app.dialog3.QueueMenuTask;

import app.image2.ImageHelper;

import java.util.ArrayList;
import java.util.List;

import app.loader.AppUtils;

import app.equalizer2.Music;

import app.settings.ShareUtils;

import app.theme.ThemeProvider;

import tint.ImageTint;

import app.core2.ViewUtils;

import util.DrawableUtils;

public class DialogQueueMenu extends CustomBottomRecyclerListMenu {

    public Music music;

    public static DialogQueueMenu newInstance(Music song) {
        DialogQueueMenu dialog = new DialogQueueMenu();
        Bundle bundle = new Bundle();
        // Stored under "music", the key readArguments reads back.
        bundle.putParcelable("music", song);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final void readArguments(Bundle args) {
        // Later methods dereference music without a null check, so the arguments must contain a
        // song under this key.
        music = args.getParcelable("music");
    }

    @Override
    public final List<IntPair> getMenuItems() {
        // The add-to-playlist entry is offered only when the id is positive and the media type equals 1.
        // A song with id 0, or with media type 2, gets no such entry.
        boolean disabled = !(music.id > 0 && music.mediaType == 1);
        ArrayList<IntPair> items = new ArrayList<>();
        if (!disabled) {
            items.add(IntPair.of(R.string.add_to_list, R.drawable.vector_menu_item_add_to_playlist));
        }
        // The remaining entries are always listed, in this order, whatever the song.
        items.add(IntPair.of(R.string.go_to_album, R.drawable.vector_menu_item_album));
        items.add(LabeledIntPair.createWithArrow(R.string.go_to_artist, R.drawable.vector_menu_item_artist, true));
        items.add(IntPair.of(R.string.details, R.drawable.vector_menu_item_details));
        items.add(IntPair.of(R.string.remove_from_queue_2, R.drawable.vector_menu_item_remove));
        items.add(IntPair.of(R.string.delete_from_device, R.drawable.vector_menu_item_delete));
        return items;
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object id, View view) {
        if ("dialogExtraImage".equals(id)) {
            // The secondary icon colour is forced to alpha 255, so the tint is opaque even if the
            // theme colour is translucent.
            ImageTint.setTint((ImageView) view, ColorStateList.valueOf(ColorHelper.withAlpha(theme.getSecondaryIconColor(), 255)));
            view.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, theme.isDarkTheme() ? 218103808 : 234881023, theme.getPrimaryIconColor()));
            return true;
        } else if ("dialogItemImage".equals(id)) {
            // One of two fixed colours, chosen by whether the theme is dark.
            int imageColor = theme.isDarkTheme() ? Color.BLACK : Color.WHITE;
            ImageTint.setTint((ImageView) view, ColorStateList.valueOf(imageColor));
            return true;
        } else if ("dialogExtraTitle".equals(id)) {
            // A view of another type is left untouched but is still reported as handled, through
            // the return at the end of the method.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getPrimaryTextColor());
                return true;
            }
        } else if ("closeText".equals(id)) {
            // Both colours come from the same choice, so the pressed and resting shades are equal.
            // The corner radius is 40 dp converted to pixels.
            int pressedColor = theme.isDarkTheme() ? 218103808 : 234881023;
            int normalColor = theme.isDarkTheme() ? 218103808 : 234881023;
            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(baseActivity, 40.0f), pressedColor, normalColor));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getPrimaryTextColor());
            }
            return true;
        } else {
            return super.applyThemeToView(theme, id, view);
        }
        return true;
    }

    @Override
    public final float getDimAmount() {
        // The window behind the sheet is dimmed to 70 percent.
        return 0.7f;
    }

    @Override
    public final void onCreateTitleView(LayoutInflater inflater, LinearLayout container) {
        // Inflated with attachToRoot set to true, so the title views become children of container
        // and are looked up through it.
        inflater.inflate(R.layout.dialog_bottom_music_title, container, true);
        ImageView imageView = container.findViewById(R.id.bottom_image);
        TextView titleView = container.findViewById(R.id.bottom_main_text);
        TextView artistView = container.findViewById(R.id.bottom_extra_text);

        ImageView shareView = container.findViewById(R.id.bottom_music_share);
        shareView.setVisibility(View.VISIBLE);
        // Each header control gets a QueueMenuClickListener with its own number, which is what
        // tells the listeners apart.
        shareView.setOnClickListener(new QueueMenuClickListener(this, 0));

        ImageView favoriteView = container.findViewById(R.id.bottom_music_favorite);
        favoriteView.setOnClickListener(new QueueMenuClickListener(this, 1));

        ImageHelper.loadRoundedByItem(imageView, music, R.drawable.default_icon_music);
        titleView.setText(music.title);
        artistView.setText(music.artist);
        // The favorite button's selected state is taken from music.isFavorite().
        favoriteView.setSelected(music.isFavorite());

        ViewStub stub = container.findViewById(R.id.bottom_music_extra_stub);
        // An inflated ViewStub replaces itself in the hierarchy, so the lookup returns null after
        // the first inflate. The check keeps a repeated call from failing.
        if (stub != null) {
            View extraView = stub.inflate();
            extraView.findViewById(R.id.music_bottom_ringtone).setOnClickListener(new QueueMenuClickListener(this, 2));
            extraView.findViewById(R.id.music_bottom_change_corver).setOnClickListener(new QueueMenuClickListener(this, 3));
            extraView.findViewById(R.id.music_bottom_edit_tags).setOnClickListener(new QueueMenuClickListener(this, 4));
        }
    }

    @Override
    public final void onMenuItemSelected(IntPair item) {
        // The sheet is dismissed before acting, so every branch works through baseActivity and
        // music rather than through this dialog's views.
        dismissSafely();
        int id = item.x;
        if (id == R.string.add_to_list) {
            // The debounce check drops rapid repeat taps so the playlist screen is not started
            // twice.
            if (ViewUtils.checkDebounce()) {
                ActivityPlaylistSelect.startWithMusic(baseActivity, music);
            }

        } else if (id == R.string.dlg_ringtone) {
            DialogArgs args = new DialogArgs();
            args.song = music;
            AppUtils.showBottomDialog(6, args, baseActivity);

        } else if (id == R.string.dlg_share_music) {
            ShareUtils.shareSong(baseActivity, music);

        } else if (id == R.string.details) {
            // The details dialog gets the song under "music" and a null "title".
            Music musicCopy = music;
            BottomDialogMusicDetail dialog = new BottomDialogMusicDetail();
            Bundle bundle = new Bundle();
            bundle.putParcelable("music", musicCopy);
            bundle.putString("title", null);
            dialog.setArguments(bundle);
            dialog.show(baseActivity.getSupportFragmentManager(), null);

        } else if (id == R.string.delete_from_device) {
            DialogArgs args = new DialogArgs();
            args.song = music;
            AppUtils.showBottomDialog(1, args, baseActivity);

        } else if (id == R.string.remove_from_queue_2) {
            // Removes the song from the live queue through the manager.
            PlayerQueueManager.getInstance().removeSong(music);

        } else if (id == R.string.change_cover) {
            ArtworkPickerDialog artworkDialog = new ArtworkPickerDialog(music);
            AppUtils.showArtworkDialog(baseActivity, artworkDialog);

        } else if (id == R.string.edit_tags) {
            ActivityEditTags.launch(baseActivity, music);

        } else if (id == R.string.go_to_album) {
            // Album and artist navigation run as QueueMenuTask objects through
            // DrawableUtils.execute, numbered 0 and 1.
            DrawableUtils.execute(new QueueMenuTask(this, 0));

        } else if (id == R.string.go_to_artist) {
            DrawableUtils.execute(new QueueMenuTask(this, 1));
        }
    }
}
