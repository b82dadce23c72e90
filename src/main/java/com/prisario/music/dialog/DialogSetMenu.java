/*
 * Bottom menu of actions for a MusicSet whose numeric id decides which actions appear. Ids above 1
 * get playlist actions such as rename and delete, while specific negative ids get others, e.g. tag
 * editing for -5, -4 and -8 and folder hiding for -6. newInstance packs the set under "set",
 * readArguments restores it, and getMenuItems, onCreateTitleView and onMenuItemSelected all branch
 * on its id. The header shows the name with a song count or folder path, plus a cover; id -4 also
 * gets a colored letter badge. Picking an item dismisses the menu first, then dispatches by the
 * item's string id to tasks, dialogs or activities.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.background.task.ActionRunnable;

import app.dialog.action2.DialogArgs;

import artwork.ArtworkTarget;

import audio.mp3.music.player.R;

import app.base.IntPair;
import app.base.MenuItemFactory;


import app.listeners.NavigationClickListener;

import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.activity.base.CustomBottomRecyclerListMenu;
import com.prisario.music.activity.fragment.FragmentAlbum;
import com.prisario.music.bottomDialog.BottomDialogNewPlayList;

import util.DrawableUtils;

import app.image2.ImageHelper;

import app.loader.AppUtils;

import app.dialog3.MenuResultHandler;

import app.equalizer2.MusicSet;

import ui.tagedit.MainTaskRunnable;

import app.settings.AppHelper;

import app.shortcut.ResourceLoader;

import app.task.TaskRunnable;

import app.theme.ThemeProvider;

import app.core2.ViewUtils;

import tint.ImageTint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DialogSetMenu extends CustomBottomRecyclerListMenu {
    public MusicSet set;

    public static DialogSetMenu newInstance(MusicSet set) {
        DialogSetMenu dialogSetMenu = new DialogSetMenu();
        // A null set leaves the dialog without a "set" argument, so set stays null and
        // getMenuItems would throw on set.id.
        if (set != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("set", set);
            dialogSetMenu.setArguments(bundle);
        }
        return dialogSetMenu;
    }

    @Override
    public final void readArguments(Bundle bundle) {
        this.set = bundle.getParcelable("set");
    }

    @Override
    public final List getMenuItems() {
        // The order of additions is the display order. Example for id 5 with pin support: play,
        // play next, add to queue, rename playlist, change cover, add to home screen, delete
        // playlist.
        ArrayList<IntPair> menuItemList = new ArrayList<>();
        menuItemList.add(IntPair.of(R.string.operation_play, R.drawable.vector_menu_item_play));
        menuItemList.add(IntPair.of(R.string.play_next, R.drawable.vector_menu_item_play_next));
        menuItemList.add(IntPair.of(R.string.add_to_queue, R.drawable.vector_menu_item_add_to_queue));
        // Only ids above 1 get rename and delete playlist; ids 0 and 1 do not.
        if (set.id > 1) {
            menuItemList.add(MenuItemFactory.createWithFlag(R.string.rename_playlist, R.drawable.vector_menu_item_rename, true));
        }

        if (set.id == -5 || set.id == -6 || set.id == -4 || set.id == -8 || set.id == -3 ||
                set.id == -2 || set.id == -11) {
            // The flag argument is true for -5, -6, -4 and -8 and false for -3, -2 and -11.
            menuItemList.add(MenuItemFactory.createWithFlag(R.string.add_to_list, R.drawable.vector_menu_item_add_to_playlist, set.id == -5 || set.id == -6 || set.id == -4 || set.id == -8));
        }
        if (set.id == -5 || set.id == -4 || set.id == -8) {
            menuItemList.add(IntPair.of(R.string.edit_tags, R.drawable.vector_menu_item_edit_tags));
        }
        if (set.id == -5 || set.id == -6 || set.id == -4 || set.id == -8 || set.id > 1) {
            // The flag is true only for -5, -4 and -8: -6 is excluded explicitly and every id
            // above 1 fails the id <= 1 test.
            menuItemList.add(MenuItemFactory.createWithFlag(R.string.change_cover, R.drawable.vector_menu_item_artwork, set.id <= 1 && set.id != -6));
        }
        boolean supportPinShortcut = ResourceLoader.isPinShortcutSupported(baseActivity);
        if (set.id == -6) {
            // The hide-folder flag follows whether pinned shortcuts are supported.
            menuItemList.add(MenuItemFactory.createWithFlag(R.string.hide_folder, R.drawable.vector_menu_item_hide, supportPinShortcut));
        }
        if (set.id == -5 || set.id == -3 || set.id == -2 || set.id == -11 || set.id == -6 ||
                set.id == -4 || set.id == -8 || set.id >= 1) {
            // Without pin support the slot is filled differently: -5, -4 and -8 get a rename item
            // and ids above 1 a plain add-to-list item. The others (-3, -2, -11, -6 and id 1) get
            // nothing here.
            if (supportPinShortcut) {
                menuItemList.add(MenuItemFactory.create(R.string.add_to_home_screen, R.drawable.vector_menu_item_home_screen));
            } else if (set.id == -5 || set.id == -4 || set.id == -8) {
                menuItemList.add(MenuItemFactory.create(R.string.rename, R.drawable.vector_menu_item_rename));
            } else if (set.id > 1) {
                menuItemList.add(MenuItemFactory.create(R.string.add_to_list, R.drawable.vector_menu_item_add_to_playlist));
            }
        }
        if (set.id > 1) {
            menuItemList.add(IntPair.of(R.string.delete_playlist, R.drawable.vector_menu_item_delete));
        }
        if (set.id == -5 || set.id == -6 || set.id == -4 || set.id == -8) {
            menuItemList.add(IntPair.of(R.string.delete_from_device, R.drawable.vector_menu_item_delete));
        }
        return menuItemList;
    }

    @Override
    public final void onCreateTitleView(LayoutInflater layoutInflater, LinearLayout linearLayout) {
        layoutInflater.inflate(R.layout.dialog_bottom_set_title, linearLayout, true);
        ImageView bottomImage = (ImageView) linearLayout.findViewById(R.id.bottom_image);
        TextView bottomMainText = (TextView) linearLayout.findViewById(R.id.bottom_main_text);
        TextView bottomExtraText = (TextView) linearLayout.findViewById(R.id.bottom_extra_text);
        // The share button appears for these ids and for any positive id; clicks go to a
        // NavigationClickListener with code 36.
        if (set.id == -5 || set.id == -6 || set.id == -4 || set.id == -8 || set.id > 0) {
            ImageView bottomShare = (ImageView) linearLayout.findViewById(R.id.bottom_music_share);
            bottomShare.setVisibility(View.VISIBLE);
            bottomShare.setOnClickListener(new NavigationClickListener(36, this));
        }
        if (set.id == -6) {
            // For -6 the name holds a path, so the title shows its last segment and the subtitle
            // the full path.
            bottomMainText.setText(new File(set.name).getName());
            bottomExtraText.setText(set.name);
        } else {
            bottomMainText.setText(set.name);
            bottomExtraText.setText(AppHelper.formatSongCount(set.musicCount));
        }
        if (set.id == -4) {
            // set.flag indexes the palette and must be in range; entry 0 is the badge fill and
            // entry 1 its text color.
            int[] colors = FragmentAlbum.colorPalette[set.flag];
            TextView albumFirst = (TextView) linearLayout.findViewById(R.id.music_item_album_text);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColors(new int[]{colors[0], colors[0]});
            gradientDrawable.setCornerRadius((float) ViewUtils.dpToPx(baseActivity, 10.0f));
            albumFirst.setBackground(gradientDrawable);
            albumFirst.setTextColor(colors[1]);
            // The badge shows the first character of the name; a null or empty name leaves the
            // badge text as inflated.
            if (!TextUtils.isEmpty(set.name)) {
                albumFirst.setText(set.name.substring(0, 1));
            }
            // The two calls differ only in the final boolean, which is true when the name is
            // exactly "<unknown>".
            if ("<unknown>".equals(set.name)) {
                ImageHelper.loadCover(bottomImage, albumFirst, set, com.bumptech.glide.e.iconForType(set.id, false), true);
            } else {
                ImageHelper.loadCover(bottomImage, albumFirst, set, com.bumptech.glide.e.iconForType(set.id, false), false);
            }
        } else {
            ImageHelper.loadSongCover(bottomImage, set);
        }
    }

    @Override
    public final void onMenuItemSelected(IntPair menuItem) {
        // Dismissed before dispatch, so every branch runs with the menu already closing.
        dismissSafely();
        int title = menuItem.x;
        if (title == R.string.operation_play) {
            // Play, play next and add to queue all use MainTaskRunnable with mode 7 and differ
            // only in the result handler passed.
            DrawableUtils.execute(new MainTaskRunnable(this, 7, new MenuResultHandler(this, 0)));
        } else if (title == R.string.play_next) {
            DrawableUtils.execute(new MainTaskRunnable(this, 7, new MenuResultHandler(this, 2)));
        } else if (title == R.string.add_to_queue) {
            DrawableUtils.execute(new MainTaskRunnable(this, 7, new MenuResultHandler(this, 3)));
        } else if (title == R.string.rename) {
            // Both rename items open the same rename dialog for this set.
            BottomDialogNewPlayList.newRenameInstance(set).show(baseActivity.getSupportFragmentManager(), null);
        } else if (title == R.string.rename_playlist) {
            BottomDialogNewPlayList.newRenameInstance(set).show(baseActivity.getSupportFragmentManager(), null);
        } else if (title == R.string.delete_from_device || title == R.string.delete_playlist) {
            DialogArgs dialogDeleteArgs = new DialogArgs();
            dialogDeleteArgs.playlist = set;
            AppUtils.showBottomDialog(3, dialogDeleteArgs, baseActivity);
        } else if (title == R.string.change_cover) {
            ArtworkTarget artworkTarget = new ArtworkTarget(set);
            AppUtils.showArtworkDialog(baseActivity, artworkTarget);
        } else if (title == R.string.add_to || title == R.string.add_to_list) {
            // A second tap in quick succession does nothing.
            if (ViewUtils.checkDebounce()) {
                DrawableUtils.execute(new TaskRunnable(set, 17, baseActivity));
            }
        } else if (title == R.string.share || title == R.string.share_music) {
            DrawableUtils.execute(new MainTaskRunnable(this, 7, new MenuResultHandler(this, 1)));
        } else if (title == R.string.hide_folder) {
            DrawableUtils.execute(new ActionRunnable(16, this));
        } else if (title == R.string.add_to_home_screen) {
            AppHelper.requestPinShortcut(baseActivity, set);
        } else if (title == R.string.edit_tags) {
            Activity activity = baseActivity;
            Intent intent = new Intent(activity, ActivityEditTags.class);
            // The whole set is passed under "KEY_MUSIC_SET".
            intent.putExtra("KEY_MUSIC_SET", set);
            activity.startActivity(intent);
        }
    }

    @Override
    public final float getDimAmount() {
        return 0.7f;
    }

    @Override
    public final int getMenuBottomOffset(Context context) {
        // 48dp converted to pixels, e.g. 144px at density 3.
        return ViewUtils.dpToPx(context, 48.0f);
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        // The album image tag is claimed with no change, so the base class never restyles it.
        if ("dialogAlbumImage".equals(tag)) {
            return true;
        }
        if ("dialogItemImage".equals(tag)) {
            // Item icons get one opaque tint: white in dark mode, black in light mode.
            int selectedColor = theme.isDarkMode() ? Color.argb(255, 255, 255, 255) : Color.argb(255, 0, 0, 0);
            ImageTint.apply((ImageView) view, ColorStateList.valueOf(selectedColor));
            return true;
        } else if ("closeText".equals(tag)) {
            int selectedColor = theme.isDarkMode() ? Color.argb(13, 0, 0, 0) : Color.argb(13, 255, 255, 255);
            int selectedTextColor = theme.isDarkMode() ? Color.argb(13, 0, 0, 0) : Color.argb(13, 255, 255, 255);
            // A 40dp-radius ripple whose normal and pressed colors both have alpha 13 of 255,
            // about 5%.
            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(baseActivity, 40.0f), selectedColor, selectedTextColor));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getPrimaryTextColor());
            }
            return true;
        }
        return super.applyThemeToView(theme, tag, view);
    }
}
