/*
 * Main overflow menu for the video screens. menuType (4, 5, 6 or 7) decides which entries getItems
 * builds and which actions onItemSelected runs. The private-video entry appears only when
 * VideoUtils reports legacy storage access. "Last play" loads the most recent item on the IO pool
 * and opens it through a post back to the main thread; the other entries open activities,
 * sub-popups or dialogs.
 */
package app.video.popup;

import android.content.Intent;
import android.util.Log;

import audio.mp3.music.player.R;

import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.reflect.VideoPlayOpener;
import com.prisario.video.activity.HideVideoActivity;
import com.prisario.video.activity.VideoActivitySetting;
import com.prisario.video.activity.VideoEditActivity;
import com.prisario.video.activity.VideoSettingsActivity;
import com.lb.library.AndroidUtil;

import util.Logger;
import util.MainThreadExecutor;
import app.util4.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.config.DialogLauncher;
import app.media.MediaItemStore;
import app.task.ThreadPools;
import app.video.ui.VideoUtils;
import ui.popup.AbstractListPopup;
import ui.popup.PopupItem;

public class VideoPopupMenu extends AbstractListPopup {

    /**
     * Any value other than 4, 5, 6 or 7 makes getItems return an empty list.
     */
    private int menuType;

    /**
     * Stays null when the int constructor is used.
     */
    private MediaSet mediaSet;

    public VideoPopupMenu(BActivity activity, int menuType) {
        super(activity, false);
        this.menuType = menuType;
        // Called only after menuType (and mediaSet) are assigned, so setupPopup runs with them
        // already set.
        setupPopup();
    }

    public VideoPopupMenu(BActivity activity, MediaSet mediaSet) {
        super(activity, false);
        this.mediaSet = mediaSet;
        // A set with id -1 gets menu 4, which adds the view-as entry; any other set gets menu 5.
        this.menuType = mediaSet.getId() == -1 ? 4 : 5;
        setupPopup();
    }

    @Override
    protected List getItems() {
        if (Logger.DEBUG) {
            Log.e("PopupMainMenu", "getPopupItems:" + activity.getResources().getConfiguration().locale.getLanguage());
        }
        List list = new ArrayList();
        if (menuType == 4) {
            list.add(PopupItem.create(R.string.video_last_play));
            list.add(PopupItem.create(R.string.video_select));
            list.add(PopupItem.createChecked(R.string.video_view_as));
            list.add(PopupItem.createChecked(R.string.video_sort_by));
            // This check runs each time getItems is called, so the private-video entry follows the
            // current storage access.
            if (VideoUtils.hasLegacyStorageAccess()) {
                list.add(PopupItem.create(R.string.video_private_video));
            }
            list.add(PopupItem.create(R.string.settings));
        } else if (menuType == 5) {
            list.add(PopupItem.create(R.string.video_last_play));
            list.add(PopupItem.create(R.string.video_select));
            list.add(PopupItem.createChecked(R.string.video_sort_by));
            if (VideoUtils.hasLegacyStorageAccess()) {
                list.add(PopupItem.create(R.string.video_private_video));
            }
            list.add(PopupItem.create(R.string.settings));
        } else if (menuType == 6) {
            list.add(PopupItem.create(R.string.video_security_settings));
        } else if (menuType == 7) {
            list.add(PopupItem.create(R.string.video_last_play));
            list.add(PopupItem.createChecked(R.string.video_view_as));
            list.add(PopupItem.createChecked(R.string.video_sort_by));
            if (VideoUtils.hasLegacyStorageAccess()) {
                list.add(PopupItem.create(R.string.video_private_video));
            }
            list.add(PopupItem.create(R.string.settings));
        }
        return list;
    }


    @Override
    protected void onItemSelected(PopupItem item) {
        dismiss();
        int titleId = item.getTitleRes();
        if (titleId == R.string.video_last_play) {

            final BActivity context = activity;
            ThreadPools.getIoExecutor().execute(new Runnable() {

                public void run() {
                    // The query runs on the IO executor. An empty result shows a toast and stops;
                    // otherwise only the first returned item is used.
                    List list = MediaItemStore.loadItems(1, new MediaSet(-2), true);
                    if (list.isEmpty()) {
                        ToastUtil.show(context, R.string.video_none_last_play_video);
                        return;
                    }

                    final MediaItem item = (MediaItem) list.get(0);
                    List mediaItems = VideoUtils.getSingleItemList(item);

                    // Opening the player is posted to the main thread; item and mediaItems are
                    // captured from the IO task.
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            VideoPlayOpener.doLastPlayClicked(context, mediaItems, item);
                        }
                    });
                }
            });
        } else if (titleId == R.string.video_select) {
            // Only menus 4 and 5 list this entry. With the int constructor mediaSet is null and is
            // passed as-is.
            if (menuType == 4 || menuType == 5) {
                VideoEditActivity.launch(activity, mediaSet, -1);
            }
        } else if (titleId == R.string.video_view_as) {
            // The sub-popup is attached to this menu's rootView; only menus 4 and 7 build the
            // entry.
            if (menuType == 4 || menuType == 7) {
                new ViewAsMenu(activity).setContentView(rootView);
            }
        } else if (titleId == R.string.video_private_video) {
            HideVideoActivity.start(activity, null);
        } else if (titleId == R.string.video_sort_by) {
            // The same entry opens a different dialog per menu: menus 4 and 5 get the subtitle
            // style dialog, menu 7 the subtitle setting dialog.
            if (menuType == 4 || menuType == 5) {
                DialogLauncher.showSubtitleStyleDialog(activity, rootView);
            } else if (menuType == 7) {
                DialogLauncher.showSubtitleSettingDialog(activity, rootView);
            }
        } else if (titleId == R.string.video_security_settings) {
            // The result returns to the hosting activity under request code 3002.
            activity.startActivityForResult(new Intent(activity, VideoActivitySetting.class), 3002);
        } else if (titleId == R.string.settings) {
            AndroidUtil.start(activity, VideoSettingsActivity.class);
        }
    }

}
