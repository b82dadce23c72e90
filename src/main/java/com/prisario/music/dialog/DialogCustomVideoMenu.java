/*
 * Bottom menu for a single video. readArguments collects the item, its set, the menu type, whether
 * hiding is available, and the list fetched from ObjectRegistry under "videoList". getMenuItems
 * builds the entries for the menu type, and onCreateTitleView shows the title, duration and
 * thumbnail. onMenuItemSelected dismisses the menu and dispatches on the string id. Both play
 * entries record a playlist title in PlayerManager before opening the player with the list. Cut
 * video first checks a gift list for an uninstalled editor entry.
 */
package com.prisario.music.dialog;

import media.MediaItem;
import media.VideoSet;

import app.background.task.ActionRunnable;
import app.base.IntPair;
import app.db.GiftEntity;
import app.db.TabManager;
import app.gift.GiftResult;
import gifts.GiftState;
import app.hidevideo.HideVideoHelper;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;
import app.playback.PlayerManager;
import app.rate.AppUtils;
import app.task.MusicUtils;
import app.theme.ThemeProvider;
import util.StringUtils;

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

import com.bumptech.glide.Glide;
import com.prisario.mediaplayer.reflect.VideoPlayOpener;
import com.prisario.music.activity.base.CustomBottomRecyclerListMenu;

import fb.SubtitleMaker;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.DecodeFormat;

import app.video.files.VideoFileUtils;

import tint.ImageTint;

public class DialogCustomVideoMenu extends CustomBottomRecyclerListMenu {
    public MediaItem videoItem;
    public VideoSet mediaSet;
    /**
     * Fetched from ObjectRegistry in readArguments and handed to VideoPlayOpener together with
     * videoItem.
     */
    public List videoList;

    /**
     * Types 1 and 3 build the same full menu, and type 2 builds a shorter one with unhide; any
     * other value yields an empty list. Type 2 is also the flag passed to the info dialog.
     */
    public int menuType;

    /**
     * Comes from isLegacyStorage; when false, the hide entry is left out of menus 1 and 3.
     */
    public boolean hideEnabled;

    @Override
    public final float getDimAmount() {
        return 0.7f;
    }

    @Override
    public final List getMenuItems() {
        List<IntPair> items = new ArrayList<>();
        if (menuType == 1) {
            items.add(IntPair.of(R.string.video_play_2, R.drawable.vector_menu_item_play));
            items.add(IntPair.of(R.string.video_play_as_audio, R.drawable.vector_menu_item_as_audio));
            items.add(IntPair.of(R.string.video_rename, R.drawable.vector_menu_item_rename));
            items.add(IntPair.of(R.string.video_cut_video, R.drawable.vector_menu_item_trim));
            if (hideEnabled) {
                items.add(IntPair.of(R.string.video_hide_video, R.drawable.vector_menu_item_hide));
            }
            items.add(IntPair.of(R.string.video_share, R.drawable.vector_menu_item_share));
            items.add(IntPair.of(R.string.delete, R.drawable.vector_menu_item_delete));
            items.add(IntPair.of(R.string.video_video_info, R.drawable.vector_menu_item_details));
        } else if (menuType == 2) {
            items.add(IntPair.of(R.string.video_play_2, R.drawable.vector_menu_item_play));
            items.add(IntPair.of(R.string.video_clean_hide, R.drawable.vector_menu_item_unhide));
            items.add(IntPair.of(R.string.delete, R.drawable.vector_menu_item_delete));
            items.add(IntPair.of(R.string.video_video_info, R.drawable.vector_menu_item_details));
        } else if (menuType == 3) {
            items.add(IntPair.of(R.string.video_play_2, R.drawable.vector_menu_item_play));
            items.add(IntPair.of(R.string.video_play_as_audio, R.drawable.vector_menu_item_as_audio));
            items.add(IntPair.of(R.string.video_rename, R.drawable.vector_menu_item_rename));
            items.add(IntPair.of(R.string.video_cut_video, R.drawable.vector_menu_item_trim));
            if (hideEnabled) {
                items.add(IntPair.of(R.string.video_hide_video, R.drawable.vector_menu_item_hide));
            }
            items.add(IntPair.of(R.string.video_share, R.drawable.vector_menu_item_share));
            items.add(IntPair.of(R.string.delete, R.drawable.vector_menu_item_delete));
            items.add(IntPair.of(R.string.video_video_info, R.drawable.vector_menu_item_details));
        }
        return items;
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider skin, Object tag, View view) {
        if ("dialogItemImage".equals(tag)) {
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
        mainText.setText(videoItem.title);
        // A zero or negative duration shows the unknown text instead of a formatted duration.
        if (videoItem.duration <= 0) {
            extraText.setText(this.baseActivity.getString(R.string.video_unknown));
        } else {
            extraText.setText(MusicUtils.formatDuration(videoItem.duration));
        }
        Context context = imageView.getContext();
        int size = ViewUtils.getSmallerSide(context);
        // Loads the thumbnail from the video path, using an empty string when the path is null. It
        // is sized as a square from getSmallerSide, with the dark-mode-chosen drawable as its
        // placeholder and error picture.
        int id = StringUtils.isDarkMode() ? R.drawable.video_item_ablum_default_2 : R.drawable.video_item_ablum_default;
        Glide.with(context).asBitmap().load(videoItem.path == null ? "" : videoItem.path).placeholder(id)
                .error(id).format(DecodeFormat.PREFER_ARGB_8888).override(size, size).into(imageView);
    }

    @Override
    public final void onMenuItemSelected(IntPair item) {
        dismissSafely();
        int id = item.x;
        if (id == R.string.video_play_2) {
            // queryText is set before the player opens, the same way for both play and
            // play-as-audio.
            PlayerManager.getInstance().queryText = AppUtils.getPlaylistTitle(mediaSet, videoItem);
            VideoPlayOpener.doVideoItemClicked(baseActivity, videoList, videoItem);
        } else if (id == R.string.video_play_as_audio) {
            PlayerManager.getInstance().queryText = AppUtils.getPlaylistTitle(mediaSet, videoItem);
            VideoPlayOpener.doVideoAsAudioClicked(baseActivity, videoList, videoItem);
        } else if (id == R.string.video_rename) {
            com.bumptech.glide.d_2.Q(baseActivity, videoItem);
        } else if (id == R.string.video_cut_video) {
            ActionRunnable action = new ActionRunnable(9, this);
            // The gift wall's loaded result is read directly. Without one, the search runs over an
            // empty list and the action runs at once.
            GiftResult result = (GiftResult) ((GiftState) TabManager.getInstance().tabLayout).result;
            ArrayList gifts;
            if (result != null) {
                gifts = result.giftEntities;
            } else {
                gifts = new ArrayList<>(0);
            }
            //查找未安装的 veditorMaker 条目
            GiftEntity editorGift = null;
            int size = gifts.size();
            for (int i = 0; i < size; i++) {
                GiftEntity gift = (GiftEntity) gifts.get(i);
                // The first entry that is not installed and has key veditorMaker wins. For
                // example, with [installed veditorMaker, uninstalled veditorMaker], the second one
                // is picked.
                if (!gift.installed && "veditorMaker".equals(gift.target)) {
                    editorGift = gift;
                    break;
                }
            }
            // With such an entry, SubtitleMaker.showGiftDialog receives the pending action. Otherwise
            // ActionRunnable(9, this) runs immediately on the calling thread.
            if (editorGift != null) {
                SubtitleMaker.showGiftDialog(baseActivity, editorGift, action);
            } else {
                action.run();
            }
        } else if (id == R.string.video_hide_video) {
            com.bumptech.glide.d_2.P(baseActivity, videoItem);
        } else if (id == R.string.delete) {
            app.common.AppUtils.showMusicVideoDialog(baseActivity, videoItem);
        } else if (id == R.string.video_share) {
            VideoFileUtils.shareVideo(baseActivity, videoItem.path);
        } else if (id == R.string.video_video_info) {
            // The boolean is true only for menuType 2.
            app.common.AppUtils.showVideoInfoDialog(baseActivity, videoItem, menuType == 2);
        } else if (id == R.string.video_clean_hide) {
            HideVideoHelper.unhideVideos(baseActivity, com.bumptech.glide.c_2.listOf(videoItem));
        }
    }

    @Override
    public final void readArguments(Bundle bundle) {
        // Fixed when the arguments are read, so getMenuItems sees the storage mode as it was at
        // creation.
        this.hideEnabled = AppUtils.isLegacyStorage();
        this.videoItem = (MediaItem) bundle.getParcelable("music");
        this.mediaSet = (VideoSet) bundle.getParcelable("set");
        // A missing menuType defaults to 1, the full menu.
        this.menuType = bundle.getInt("menuType", 1);
        // Fetched with the flag true, using the same ObjectRegistry pattern as the other dialogs'
        // shared arguments.
        this.videoList = (List) ObjectRegistry.fetch("videoList", true);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is registered again under the key readArguments fetches, so a recreated menu
        // still plays it.
        ObjectRegistry.register(videoList, "videoList");
    }
}
