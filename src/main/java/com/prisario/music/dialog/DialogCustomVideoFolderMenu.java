/*
 * Bottom menu for a video folder. readArguments takes the VideoSet from the "mediaSet" parcelable,
 * and onCreateTitleView shows its title, summary and cover. getMenuItems offers play, rename and
 * delete, each pairing a string id with an icon. onMenuItemSelected dismisses the menu, then
 * dispatches on that string id.
 */
package com.prisario.music.dialog;

import media.VideoSet;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.background.task.ActionRunnable;

import app.base.IntPair;
import app.common.AppUtils;
import app.core2.ViewUtils;
import app.support.AppHelper;
import app.theme.ThemeProvider;

import com.bumptech.glide.Glide;
import com.prisario.music.activity.base.CustomBottomRecyclerListMenu;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.DecodeFormat;

import tint.ImageTint;

import util.StringUtils;

public class DialogCustomVideoFolderMenu extends CustomBottomRecyclerListMenu {
    /**
     * Assigned only in readArguments; both onCreateTitleView and onMenuItemSelected dereference
     * it.
     */
    public VideoSet mediaSet;

    @Override
    public final float getDimAmount() {
        // Dims the screen behind the sheet to 0.7 rather than the base amount.
        return 0.7f;
    }

    @Override
    public final List getMenuItems() {
        List<IntPair> items = new ArrayList<>();
        items.add(IntPair.of(R.string.video_play_2, R.drawable.vector_menu_item_play));
        items.add(IntPair.of(R.string.video_rename, R.drawable.vector_menu_item_rename));
        items.add(IntPair.of(R.string.delete, R.drawable.vector_menu_item_delete));
        return items;
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider skin, Object tag, View view) {
        if ("dialogItemImage".equals(tag)) {
            // Item icons are black on light themes and white otherwise, and returning true skips
            // the base theming for them.
            int color = skin.isLightTheme() ? Color.BLACK : Color.WHITE;
            ImageTint.setTintList((ImageView) view, ColorStateList.valueOf(color));
            return true;
        }
        return super.applyThemeToView(skin, tag, view);
    }

    @Override
    public final void onCreateTitleView(LayoutInflater inflater, LinearLayout titleLayout) {
        inflater.inflate(R.layout.dialog_bottom_set_title, titleLayout, true);
        ImageView imageView = titleLayout.findViewById(R.id.bottom_image);
        TextView mainText = titleLayout.findViewById(R.id.bottom_main_text);
        TextView extraText = titleLayout.findViewById(R.id.bottom_extra_text);
        mainText.setText(mediaSet.name);
        extraText.setText(mediaSet.path);
        Context context = imageView.getContext();
        // The cover is requested as a square whose side comes from getSmallerSide.
        int size = ViewUtils.getSmallerSide(context);
        // The same drawable id, chosen by dark mode, is the placeholder and the error picture; a
        // null cover path is replaced by an empty string before loading.
        int id = StringUtils.isDarkMode() ? R.drawable.video_item_ablum_default_2 : R.drawable.video_item_ablum_default;
        Glide.with(context).asBitmap().load(mediaSet.albumPath == null ? "" : mediaSet.albumPath).placeholder(id)
                .error(id).format(DecodeFormat.PREFER_ARGB_8888).override(size, size).into(imageView);
    }

    @Override
    public final void onMenuItemSelected(IntPair item) {
        dismissSafely();
        // item.x holds the string id given in getMenuItems, so each branch compares against the
        // same resource used for the label.
        int id = item.x;
        if (id == R.string.video_play_2) {
            // Playing the folder goes through ActionRunnable(8, this) on the IO executor.
            AppHelper.getIoExecutor().execute(new ActionRunnable(8, this));
        } else if (id == R.string.video_rename) {
            com.bumptech.glide.d_2.O(baseActivity, mediaSet);
        } else if (id == R.string.delete) {
            AppUtils.showVideoSetDialog(baseActivity, mediaSet);
        }
    }

    @Override
    public final void readArguments(Bundle bundle) {
        // Reads the set under the "mediaSet" key; no other key is consulted.
        this.mediaSet = (VideoSet) bundle.getParcelable("mediaSet");
    }
}
