/*
 * Shows a bottom menu of actions for one video and dispatches the chosen action. readArguments
 * must run first, because it loads the item, its set, the menu type and the play list that the
 * other methods read. getMenuItems builds the list of string and icon pairs for menuType 1, 2 or
 * 3. onMenuItemSelected matches the chosen pair's string id to play, convert, trim, hide,
 * subtitle, share, info, delete or unhide. When hideMode is on for types 1 and 3,
 * onTitleViewCreated turns the title row into the details entry in place of the info item.
 */
package com.prisario.video.dialog;

import media.MediaItem;
import media.VideoSet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.mp3.music.player.R;

import gifts.GiftState;

import app.rate.AppUtils;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.prisario.mediaplayer.reflect.VideoPlayOpener;
import com.prisario.music.activity.base.BaseBottomMenu;

import app.db.GiftEntity;
import app.db.TabManager;

import app.base.IntPair;

import fb.SubtitleMaker;

import app.music.list.ActionClickListener;

import app.gift.GiftResult;


import java.util.ArrayList;
import java.util.List;

import app.playback.PlayerManager;

import app.hidevideo.HideVideoHelper;

import app.video.files.VideoFileUtils;

import app.task4.TaskRunner;

import base.BaseActivity;

import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

public class DialogVideoMenu extends BaseBottomMenu {
    @Override
    public final List getMenuItems() {
        ArrayList items = new ArrayList();
        // Types 1 and 3 build identical lists. In both, hideMode swaps the info item for a hide
        // item, and the info entry then moves to the title row.
        if (this.menuType == 1) {
            items.add(IntPair.of(R.string.video_play_2, R.drawable.video_vector_menu_play));
            items.add(IntPair.of(R.string.video_play_as_audio, R.drawable.video_vector_menu_as_audio));
            items.add(IntPair.of(R.string.video_rename, R.drawable.video_vector_menu_rename));
            items.add(IntPair.of(R.string.video_cut_video, R.drawable.video_vector_menu_trim));
            boolean showHide = this.hideMode;
            if (showHide) {
                items.add(IntPair.of(R.string.video_hide_video, R.drawable.video_vector_menu_hide));
            }
            items.add(IntPair.of(R.string.video_subtitle, R.drawable.video_vector_subtitle));
            items.add(IntPair.of(R.string.video_share, R.drawable.video_vector_menu_share));
            if (!showHide) {
                items.add(IntPair.of(R.string.video_video_info, R.drawable.video_vector_menu_info));
            }
            items.add(IntPair.of(R.string.delete, R.drawable.video_vector_menu_delete));
        } else if (this.menuType == 2) {
            items.add(IntPair.of(R.string.video_play_2, R.drawable.video_vector_menu_play));
            if (this.hideMode) {
                items.add(IntPair.of(R.string.video_clean_hide, R.drawable.video_vector_menu_unhide));
            }
            items.add(IntPair.of(R.string.delete, R.drawable.video_vector_menu_delete));
            items.add(IntPair.of(R.string.video_video_info, R.drawable.video_vector_menu_info));
        } else if (this.menuType == 3) {
            items.add(IntPair.of(R.string.video_play_2, R.drawable.video_vector_menu_play));
            items.add(IntPair.of(R.string.video_play_as_audio, R.drawable.video_vector_menu_as_audio));
            items.add(IntPair.of(R.string.video_rename, R.drawable.video_vector_menu_rename));
            items.add(IntPair.of(R.string.video_cut_video, R.drawable.video_vector_menu_trim));
            boolean showHide = this.hideMode;
            if (showHide) {
                items.add(IntPair.of(R.string.video_hide_video, R.drawable.video_vector_menu_hide));
            }
            items.add(IntPair.of(R.string.video_subtitle, R.drawable.video_vector_subtitle));
            items.add(IntPair.of(R.string.video_share, R.drawable.video_vector_menu_share));
            if (!showHide) {
                items.add(IntPair.of(R.string.video_video_info, R.drawable.video_vector_menu_info));
            }
            items.add(IntPair.of(R.string.delete, R.drawable.video_vector_menu_delete));
        }
        return items;
    }

    @Override
    public final void readArguments(Bundle bundle) {
        // hideMode follows AppUtils.isLegacyStorage(), so the hide and unhide entries only appear
        // when that returns true.
        this.hideMode = AppUtils.isLegacyStorage();
        this.video = (MediaItem) bundle.getParcelable("music");
        this.videoSet = (VideoSet) bundle.getParcelable("set");
        // menuType defaults to 1 when the bundle has no "menuType" key.
        this.menuType = bundle.getInt("menuType", 1);
        this.videoList = (List) ObjectRegistry.fetch("videoList", true);
    }

    @Override
    public final void onTitleViewCreated(LinearLayout linearLayout, TextView textView, ImageView imageView) {
        textView.setText(this.video.title);
        // The details icon and click handler are added only for types 1 and 3 in hideMode, which
        // matches the cases where getMenuItems leaves out the info item.
        if ((this.menuType != 1 && this.menuType != 3) || !this.hideMode) {
            return;
        }
        imageView.setImageResource(R.drawable.video_vector_menu_details);
        imageView.setVisibility(View.VISIBLE);
        int padding = ViewUtils.dpToPx(this.baseActivity, 8.0f);
        imageView.setPadding(padding, padding, padding, padding);
        linearLayout.setOnClickListener(new ActionClickListener(27, this));
    }

    @Override
    public final void onMenuItemSelected(IntPair intPair) {
        // The menu is dismissed before any action runs, so follow-up dialogs are shown on the host
        // rather than over this sheet.
        dismissSafely();
        int titleRes = intPair.x;
        boolean hideVideo = false;
        // Play returns at once. Play-as-audio and the other actions in this first chain fall
        // through to the second chain, where none of the ids match, so they also end here.
        if (titleRes == R.string.video_play_2) {
            // The play-list title is stored on the player before playback opens.
            PlayerManager.getInstance().queryText = AppUtils.getPlaylistTitle(this.videoSet, this.video);
            VideoPlayOpener.doVideoItemClicked(this.baseActivity, this.videoList, this.video);
            return;
        }
        if (titleRes == R.string.video_play_as_audio) {
            PlayerManager.getInstance().queryText = AppUtils.getPlaylistTitle(this.videoSet, this.video);
            VideoPlayOpener.doVideoAsAudioClicked(this.baseActivity, this.videoList, this.video);
        } else if (titleRes == R.string.video_rename) {
            d_2.Q(this.baseActivity, this.video);
        } else {
            GiftEntity gift = null;
            // Trimming looks for the first unexpired gift entry whose category is "veditorMaker".
            // If one is found, its dialog is shown with the task as the follow-up; otherwise the
            // task runs directly. Without a loaded result, an empty list means the task runs
            // directly.
            if (titleRes == R.string.video_cut_video) {
                BaseActivity activity = this.baseActivity;
                TaskRunner taskRunner = new TaskRunner(24, this);
                GiftState giftState = (GiftState) TabManager.getInstance().tabLayout;
                ArrayList giftModels;
                if (giftState.result != null) {
                    giftModels = ((GiftResult) giftState.result).giftEntities;
                } else {
                    giftModels = new ArrayList<>(0);
                }
                int size = giftModels.size();
                for (int index = 0; index < size; index++)
                {
                    GiftEntity giftEntity = (GiftEntity) giftModels.get(index);
                    if (!giftEntity.isExpired && "veditorMaker".equals(giftEntity.category))
                    {
                        gift = giftEntity;
                        break;
                    }
                }
                if (gift != null) {
                    SubtitleMaker.showGiftDialog(activity, gift, taskRunner);
                    return;
                }
                taskRunner.run();
            } else if (titleRes == R.string.video_hide_video) {
                d_2.P(this.baseActivity, this.video);
            } else if (titleRes == R.string.video_subtitle) {
                MediaItem media = this.video;
                // The subtitle settings dialog receives the same item under the "video" key and is
                // shown on the host activity's fragment manager.
                VideoDialogBottomSubtitleSetting menuDialog = new VideoDialogBottomSubtitleSetting();
                Bundle extras = new Bundle();
                extras.putParcelable("video", media);
                menuDialog.setArguments(extras);
                menuDialog.show(this.baseActivity.getSupportFragmentManager(), null);
            }
        }
        if (titleRes == R.string.delete) {
            app.common.AppUtils.showMusicVideoDialog(this.baseActivity, this.video);
            return;
        } else if (titleRes == R.string.video_share) {
            VideoFileUtils.shareVideo(this.baseActivity, this.video.path);
            return;
        } else if (titleRes == R.string.video_video_info) {
            MediaItem video = this.video;
            // Only the hidden-video list (type 2) asks DialogVideoInfo to decrypt the file name
            // for display.
            if (this.menuType == 2) {
                hideVideo = true;
            }

            Bundle bundle = new Bundle();
            DialogVideoInfo videoInfo = new DialogVideoInfo();
            bundle.putParcelable("video", video);
            bundle.putBoolean("isHideVideo", hideVideo);
            videoInfo.setArguments(bundle);
            videoInfo.show(this.baseActivity.getSupportFragmentManager(), null);
            return;
        }
        if (titleRes == R.string.video_clean_hide) {
            HideVideoHelper.unhideVideos(this.baseActivity, c_2.listOf(this.video));
        }
    }

    /**
     * Set in readArguments; it decides whether hide and unhide entries are offered and where the
     * details entry sits.
     */
    public boolean hideMode;
    public MediaItem video;
    public VideoSet videoSet;
    public int menuType;
    /**
     * Taken from ObjectRegistry under "videoList" and handed to the play openers together with the
     * chosen item.
     */
    public List videoList;
}
