/*
 * A blurred bottom menu for one video item whose entries depend on menuType and on storage access.
 * newInstance puts the item, its set and the menu type into the arguments and puts the video list
 * into the BundleUtils cache. readArguments reads these back, and onSaveInstanceState puts the
 * list into the cache again. createItems builds the entries, addTitleView shows the item's title,
 * size and artwork, and onItemClick dismisses the menu and dispatches on the clicked entry's title
 * resource. Cutting a video first goes through a gift-store check, which may show a gift dialog
 * with the cut task.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import app.file.GlideProvider;
import app.config.DialogLauncher;
import app.prinolia.GiftDisplayDialog;
import app.player.PlayIndexHelper;
import app.playback.PlayerManager;
import app.ui.base.BlurBottomDialog;
import app.ui.base.ListDialogBase.DialogItem;
import app.video.dialog.VideoDialogs;
import app.video.files.VideoFileManager;
import app.video.files.VideoFileUtils;
import app.video.ui.VideoUtils;

import com.prisario.appwall.GiftEntity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.reflect.VideoPlayOpener;
import com.prisario.music.activity.base.BMusicActivity;
import com.prisario.video.activity.VideoCutActivity;

import zalnovik.GiftPicker;

import app.util4.BundleUtils;
import util.ScreenUtils;

import com.bumptech.glide.load.DecodeFormat;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import player.TimeFormatter;

import app.wall2.AppWallManager;

import java.util.ArrayList;
import java.util.List;

public class VideoMenuDialog extends BlurBottomDialog {
    /**
     * Passed as the playlist when the item is opened in the player or played as audio.
     */
    private List videoList;
    /**
     * The item every entry acts on; the header shows its title, size and path.
     */
    private MediaItem music;
    /**
     * Used only to build the player's query text.
     */
    private MediaSet mediaSet;
    /**
     * Set in readArguments from VideoUtils.hasLegacyStorageAccess(); decides whether the hide
     * entry is offered.
     */
    private boolean hideEnabled;
    /**
     * Types 1 and 3 build the same full list and type 2 a shorter one; any other value gives an
     * empty menu. Defaults to 1 when missing.
     */
    private int menuType;

    public static VideoMenuDialog newInstance(MediaSet mediaSet, List videoList, MediaItem music, int menuType) {
        VideoMenuDialog dialogDirectory = new VideoMenuDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("music", music);
        bundle.putParcelable("set", mediaSet);
        bundle.putInt("menuType", menuType);
        // The list is handed over through a shared holder instead of the arguments bundle
        BundleUtils.putCache("videoList", videoList);
        dialogDirectory.setArguments(bundle);
        return dialogDirectory;
    }

    // Shows a matching gift offer first if one is available, otherwise runs the task directly
    private void runAfterGiftCheck(Activity activity, Runnable task) {
        // The picker returns the first gift that is not excluded and is tagged "veditorMaker", or
        // null when none matches.
        GiftEntity gift = (GiftEntity) AppWallManager.getInstance().getGiftStore().query(new GiftPicker() {
            @Override
            public Object filter(List list) {
                for (GiftEntity gift : (List<GiftEntity>) list) {
                    if (!gift.isExcluded() && "veditorMaker".equals(gift.getTag())) {
                        return gift;
                    }
                }
                return null;
            }
        });
        if (gift != null) {
            // The task goes to GiftDisplayDialog instead of running here.
            GiftDisplayDialog.showGift(activity, gift, task);
        } else {
            task.run();
        }
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object obj, View view) {
        // Item icons are tinted black on dark themes and white otherwise.
        if ("dialogItemImage".equals(obj)) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(colorTheme.isDark() ? Color.BLACK : Color.WHITE));
            return true;
        } else {
            return super.applyTheme(colorTheme, obj, view);
        }
    }

    @Override
    protected List createItems() {
        List arrayList = new ArrayList();
        if (menuType == 1) {
            arrayList.add(DialogItem.create(R.string.video_play_2, R.drawable.vector_menu_item_play));
            arrayList.add(DialogItem.create(R.string.video_play_as_audio, R.drawable.vector_menu_item_as_audio));
            arrayList.add(DialogItem.create(R.string.video_rename, R.drawable.vector_menu_item_rename));
            arrayList.add(DialogItem.create(R.string.video_cut_video, R.drawable.vector_menu_item_trim));
            // The hide entry appears only when hideEnabled is true; the same check is repeated for
            // type 3.
            if (hideEnabled) {
                arrayList.add(DialogItem.create(R.string.video_hide_video, R.drawable.vector_menu_item_hide));
            }
            arrayList.add(DialogItem.create(R.string.video_share, R.drawable.vector_menu_item_share));
            arrayList.add(DialogItem.create(R.string.delete, R.drawable.vector_menu_item_delete));
            arrayList.add(DialogItem.create(R.string.video_video_info, R.drawable.vector_menu_item_details));
        } else if (menuType == 2) {
            arrayList.add(DialogItem.create(R.string.video_play_2, R.drawable.vector_menu_item_play));
            // Type 2 offers unhide in place of play as audio, rename, cut, hide and share.
            arrayList.add(DialogItem.create(R.string.video_clean_hide, R.drawable.vector_menu_item_unhide));
            arrayList.add(DialogItem.create(R.string.delete, R.drawable.vector_menu_item_delete));
            arrayList.add(DialogItem.create(R.string.video_video_info, R.drawable.vector_menu_item_details));
        } else if (menuType == 3) {
            arrayList.add(DialogItem.create(R.string.video_play_2, R.drawable.vector_menu_item_play));
            arrayList.add(DialogItem.create(R.string.video_play_as_audio, R.drawable.vector_menu_item_as_audio));
            arrayList.add(DialogItem.create(R.string.video_rename, R.drawable.vector_menu_item_rename));
            arrayList.add(DialogItem.create(R.string.video_cut_video, R.drawable.vector_menu_item_trim));
            if (hideEnabled) {
                arrayList.add(DialogItem.create(R.string.video_hide_video, R.drawable.vector_menu_item_hide));
            }
            arrayList.add(DialogItem.create(R.string.video_share, R.drawable.vector_menu_item_share));
            arrayList.add(DialogItem.create(R.string.delete, R.drawable.vector_menu_item_delete));
            arrayList.add(DialogItem.create(R.string.video_video_info, R.drawable.vector_menu_item_details));
        }
        return arrayList;
    }

    @Override
    protected float getDimAmount() {
        // Dims the content behind the menu to 70 percent.
        return 0.7f;
    }

    @Override
    protected void addTitleView(LayoutInflater layoutInflater, LinearLayout linearLayout) {
        super.addTitleView(layoutInflater, linearLayout);
        layoutInflater.inflate(R.layout.dialog_bottom_set_title, linearLayout, true);
        ImageView imageView = (ImageView) linearLayout.findViewById(R.id.bottom_image);
        TextView textView = (TextView) linearLayout.findViewById(R.id.bottom_main_text);
        TextView textView2 = (TextView) linearLayout.findViewById(R.id.bottom_extra_text);
        textView.setText(music.getTitle());
        // Zero or negative values show the localized unknown text; other values go through
        // TimeFormatter.formatDuration.
        if (music.getSize() <= 0) {
            textView2.setText(((BMusicActivity) activity).getString(R.string.video_unknown));
        } else {
            textView2.setText(TimeFormatter.formatDuration(music.getSize()));
        }
        // Artwork is requested as a square the size of the screen's smaller side. One drawable,
        // chosen by night mode, serves as both placeholder and error image, and a null path is
        // replaced by an empty string before loading.
        int artworkSize = ScreenUtils.getSmallerSide(imageView.getContext());
        int i = ThemeManager.getInstance().getCurrentTheme().isNightMode() ? R.drawable.video_item_ablum_default_2 : R.drawable.video_item_ablum_default;
        GlideProvider.getRequestManager(imageView.getContext()).asBitmap().load(this.music.getPath() == null ? "" : this.music.getPath()).placeholder(i).error(i).format(DecodeFormat.PREFER_ARGB_8888).override(artworkSize, artworkSize).into(imageView);
    }

    @Override
    protected void onItemClick(DialogItem dialogItem) {
        // The menu is dismissed before the action starts. Entries are matched by title resource
        // id, which works because each title appears at most once per list.
        dismiss();
        int titleRes = dialogItem.getTitle();
        if (titleRes == R.string.video_play_2) {
            // The player's queryText is set from the set and item before the item is opened, both
            // for video and for audio playback.
            PlayerManager.getInstance().queryText = VideoUtils.getSetTitle(mediaSet, music);
            VideoPlayOpener.doVideoItemClicked(activity, videoList, music);
        } else if (titleRes == R.string.video_play_as_audio) {
            PlayerManager.getInstance().queryText = VideoUtils.getSetTitle(mediaSet, music);
            VideoPlayOpener.doVideoAsAudioClicked(activity, videoList, music);
        } else if (titleRes == R.string.video_rename) {
            VideoDialogs.showRenameVideoDialog(activity, music);
        } else if (titleRes == R.string.video_cut_video) {
            runAfterGiftCheck(activity, new Runnable() {
                @Override
                public void run() {
                    // Playback is paused, if running, before VideoCutActivity opens with the item
                    // under the extra "video".
                    if (PlayerManager.getInstance().playerController.isPlaying()) {
                        PlayerManager.getInstance().pause();
                    }
                    Intent intent = new Intent(activity, VideoCutActivity.class);
                    intent.putExtra("video", music);
                    activity.startActivity(intent);
                }
            });
        } else if (titleRes == R.string.video_hide_video) {
            VideoDialogs.showHideMediaItemDialog(activity, music, 1, false);
        } else if (titleRes == R.string.delete) {
            DialogLauncher.showMediaItemDialog(activity, music, false);
        } else if (titleRes == R.string.video_share) {
            VideoFileUtils.shareVideo(activity, music.getPath());
        } else if (titleRes == R.string.video_video_info) {
            // The info dialog is told whether the menu was opened as type 2.
            DialogLauncher.showMediaItemInfoDialog(activity, music, menuType == 2);
        } else if (titleRes == R.string.video_clean_hide) {
            // The single item is wrapped in a list because unhideFiles takes a list; it is passed
            // with 1.
            VideoFileManager.unhideFiles(activity, PlayIndexHelper.toList(music), 1);
        }
    }

    @Override
    public void readArguments(Bundle bundle) {
        // Storage access is checked when the arguments are read, so the hide entry follows the
        // state at that time.
        hideEnabled = VideoUtils.hasLegacyStorageAccess();
        music = (MediaItem) bundle.getParcelable("music");
        mediaSet = (MediaSet) bundle.getParcelable("set");
        menuType = bundle.getInt("menuType", 1);
        videoList = (List) BundleUtils.getCache("videoList", true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The list is put back under the same "videoList" key that readArguments reads, so a
        // recreated dialog can get it from the cache again.
        super.onSaveInstanceState(outState);
        BundleUtils.putCache("videoList", videoList);
    }
}
