/*
 * List-options popup whose rows depend on a variant and an integer mode. Variant 0 serves video
 * screens with modes 4, 5, 6 and 7, and any other variant serves music screens with modes -4, -5,
 * -6 and -8. createItems turns the mode into a row list, and onItemClick reads the same mode again
 * to route each row to an activity, dialog, sub-popup or executor task. The selection field
 * carries what the select row hands on: a VideoSet in variant 0 and a List otherwise.
 */
package app.menu;

import app.task.PlayerQueueManager;

import android.content.Intent;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityMusicSetEdit;
import com.prisario.music.dialog.DialogSortAlbum;
import com.prisario.music.dialog.DialogSortArtist;
import com.prisario.music.dialog.DialogSortFolder;
import com.prisario.music.dialog.DialogSortGenres;
import com.prisario.music.dialog.DialogSortVideo;
import com.prisario.music.dialog.DialogSortVideoFolder;
import com.prisario.video.activity.HideVideoActivity;
import com.prisario.video.activity.VideoActivitySetting;
import com.prisario.video.activity.VideoEditActivity;
import com.prisario.video.activity.VideoSettingsActivity;
import com.lb.library.AndroidUtil;

import app.task3.RunnableTask;

import java.util.ArrayList;
import java.util.List;

import widget.BasePopupMenu;
import widget.MenuItem2;

import app.core2.AppLog;
import app.core2.ViewUtils;

import app.popup.ViewAsPopup;

import app.settings.AppHelper;

import app.rate.AppUtils;

import app.task.ThreadPools;

import base.BaseActivity;

import media.VideoSet;

import base.BaseActivity;

public final class ListOptionsMenu extends BasePopupMenu {
    public static final int DEFAULT_CODE = 0;
    public final int variant;
    /**
     * Read by both createItems and onItemClick. A mode outside the handled values gives no rows in
     * variant 0, or only the select row otherwise.
     */
    public int mode;
    /**
     * Untyped and cast at click time according to the variant, so a wrong type fails only when the
     * select row is clicked.
     */
    public Object selection;

    /**
     * Always builds variant 0. refreshItems runs after mode is stored, so any rows it builds
     * through createItems see that mode.
     */
    public ListOptionsMenu(BaseActivity aCachedBaseActivity, int mode) {
        super(aCachedBaseActivity, false);
        this.variant = 0;
        this.mode = mode;
        refreshItems();
    }

    @Override
    public final List createItems() {
        switch (variant) {
            case 0:
                boolean inCompany = AppLog.inCompany;
                ArrayList items = new ArrayList();
                int mode2 = this.mode;
                // Mode 4 gets the full set of rows. Mode 5 drops view-as, mode 7 drops select, and
                // mode 6 has only the security-settings row.
                if (mode2 == 4) {
                    items.add(MenuItem2.create(R.string.video_last_play));
                    items.add(MenuItem2.create(R.string.video_select));
                    items.add(MenuItem2.createSubMenu(R.string.video_view_as));
                    items.add(MenuItem2.createSubMenu(R.string.video_sort_by));
                    // The private-video row is offered only when AppUtils.isLegacyStorage()
                    // returns true, here and in the modes below.
                    if (AppUtils.isLegacyStorage()) {
                        items.add(MenuItem2.create(R.string.video_private_video));
                    }

                    items.add(MenuItem2.create(R.string.settings));
                } else if (mode2 == 5) {
                    items.add(MenuItem2.create(R.string.video_last_play));
                    items.add(MenuItem2.create(R.string.video_select));
                    items.add(MenuItem2.createSubMenu(R.string.video_sort_by));
                    if (AppUtils.isLegacyStorage()) {
                        items.add(MenuItem2.create(R.string.video_private_video));
                    }

                    items.add(MenuItem2.create(R.string.settings));
                } else if (mode2 == 6) {
                    items.add(MenuItem2.create(R.string.video_security_settings));
                } else if (mode2 == 7) {
                    items.add(MenuItem2.create(R.string.video_last_play));
                    items.add(MenuItem2.createSubMenu(R.string.video_view_as));
                    items.add(MenuItem2.createSubMenu(R.string.video_sort_by));
                    if (AppUtils.isLegacyStorage()) {
                        items.add(MenuItem2.create(R.string.video_private_video));
                    }

                    items.add(MenuItem2.create(R.string.settings));
                }

                return items;
            default:
                ArrayList items2 = new ArrayList();
                int mode3 = this.mode;
                items2.add(MenuItem2.create(R.string.select));
                // The select row always comes first. Modes -5, -4 and -8 then add shuffle, view-as
                // and sort, -6 omits view-as, and any other mode stops at select. Example: mode -6
                // gives select, shuffle_all, sort_by.
                if (mode3 != -5 && mode3 != -4) {
                    if (mode3 == -8) {
                        items2.add(MenuItem2.create(R.string.shuffle_all));
                        items2.add(MenuItem2.createSubMenu(R.string.view_as));
                        items2.add(MenuItem2.createSubMenu(R.string.sort_by));
                    } else if (mode3 == -6) {
                        items2.add(MenuItem2.create(R.string.shuffle_all));
                        items2.add(MenuItem2.createSubMenu(R.string.sort_by));
                    }

                } else {
                    items2.add(MenuItem2.create(R.string.shuffle_all));
                    items2.add(MenuItem2.createSubMenu(R.string.view_as));
                    items2.add(MenuItem2.createSubMenu(R.string.sort_by));
                }

                return items2;
        }
    }

    @Override
    public final void onItemClick(MenuItem2 item) {
        BaseActivity baseActivity2 = this.activity;
        int variant = this.variant;
        switch (variant) {
            case 0:
                // Mode is captured before dismiss, so the branches below use the value the rows
                // were built from.
                int mode2 = this.mode;
                this.dismiss();
                int id = item.titleId;
                if (id == R.string.video_last_play) {
                    // Resuming the last play runs as a RunnableTask with code 16 on the IO
                    // executor.
                    ThreadPools.getIoExecutor().execute(new RunnableTask(16, this));
                } else if (id == R.string.video_select) {
                    // Only modes 4 and 5 build this row, so the guard matches createItems;
                    // selection must then be a VideoSet.
                    if (mode2 == 4 || mode2 == 5) {
                        VideoEditActivity.launch(baseActivity2, (VideoSet) this.selection, -1);
                    }
                } else if (id == R.string.video_view_as) {
                    if (mode2 == 4 || mode2 == 7) {
                        // Opens ViewAsMenu variant 0 on the same anchorView this popup used.
                        new ViewAsMenu(baseActivity2, true, 0).show(anchorView);
                    }
                } else if (id == R.string.video_private_video) {
                    HideVideoActivity.start(baseActivity2, null);
                } else if (id == R.string.video_sort_by) {
                    // Modes 4 and 5 sort videos and mode 7 sorts video folders. Either dialog
                    // opens only when ViewUtils.checkDebounce() returns true.
                    if (mode2 == 4 || mode2 == 5) {
                        if (ViewUtils.checkDebounce()) {
                            new DialogSortVideo().show(baseActivity2.getSupportFragmentManager(), null);
                        }
                    } else if (mode2 == 7 && ViewUtils.checkDebounce()) {
                        new DialogSortVideoFolder().show(baseActivity2.getSupportFragmentManager(), null);
                    }
                } else if (id == R.string.video_security_settings) {
                    int intExtra = VideoActivitySetting.DEFAULT_VALUE;
                    // Started for a result with request code 3002, so the outcome returns to the
                    // host activity's onActivityResult under that code.
                    baseActivity2.startActivityForResult(new Intent(baseActivity2, VideoActivitySetting.class), 3002);
                } else if (id == R.string.settings) {
                    AndroidUtil.start(baseActivity2, VideoSettingsActivity.class);
                }
                break;
            default:
                int mode3 = this.mode;
                this.dismiss();
                int id2 = item.titleId;
                if (id2 == R.string.select) {
                    // Passes the mode and the selection, which must be a List in this variant.
                    ActivityMusicSetEdit.start(baseActivity2, mode3, (List) this.selection, null, 0);
                } else if (id2 == R.string.shuffle_all) {
                    // Queues a playlist of all songs built by AppHelper, passing null as
                    // arrangeQueue's second argument.
                    PlayerQueueManager.getInstance().arrangeQueue(AppHelper.createAllSongsPlaylist(baseActivity2), null);
                } else if (id2 == R.string.view_as) {
                    ViewAsPopup viewAsPopup = new ViewAsPopup(baseActivity2, false);
                    // Mode is set after construction, so refreshItems must run before show for the
                    // popup to list the rows for this mode.
                    viewAsPopup.category = mode3;
                    viewAsPopup.refreshItems();
                    viewAsPopup.show(anchorView);
                } else if (id2 == R.string.sort_by) {
                    // Each music mode has its own sort dialog. Mode -6 uses
                    // DialogSortFolder.newInstance(false), and an unmatched mode opens nothing.
                    if (mode3 == -5) {
                        new DialogSortAlbum().show(baseActivity2.getSupportFragmentManager(), null);
                    } else if (mode3 == -4) {
                        new DialogSortArtist().show(baseActivity2.getSupportFragmentManager(), null);
                    } else if (mode3 == -6) {
                        DialogSortFolder.newInstance(false).show(baseActivity2.getSupportFragmentManager(), null);
                    } else if (mode3 == -8) {
                        new DialogSortGenres().show(baseActivity2.getSupportFragmentManager(), null);
                    }
                }
                break;
        }
    }

    /**
     * Mode keeps its default 0 and selection stays null until assigned; refreshItems is not called
     * here.
     */
    public ListOptionsMenu(BaseActivity activity, boolean isLandscape, int variant) {
        super(activity, isLandscape);
        this.variant = variant;
    }
}
