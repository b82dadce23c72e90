/*
 * Popup menu whose rows and click handling depend on a fixed variant: 0 is a duplicate-file
 * selection menu, 1 is a lock/quit menu, and any other value is a playlist-management menu.
 * createItems builds the rows for the variant. onItemClick switches on the same variant, dismisses
 * the popup and then acts on the clicked row's titleId. Each variant casts the hosting activity to
 * a specific type, so the variant given to the constructor must match the activity the menu is
 * created from.
 */
package app.menu;

import app.task.ServiceTask;

import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;

import audio.mp3.music.player.R;

import app.listeners.DialogClickListener2;

import com.prisario.music.activity.LockActivity;
import com.prisario.music.bottomDialog.BottomDialogNewPlayList;
import com.prisario.music.dialog.DialogPlaylistRecovery;
import com.prisario.music.dialog.DialogSortPlaylist;
import com.prisario.video.activity.VideoActivityFilterDuplicate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import backup.SingletonLock;

import widget.BasePopupMenu;
import widget.MenuItem2;

import app.core2.ViewUtils;

import groups.FileGroupAdapter;

import dedupe.FileGroup;

import media.MediaItem;

import app.settings.AppHelper;

import app.task.ThreadPools;

import app.ui.tasks.DeferredTask;

import util.DrawableUtils;

import app.popup.ListActionTask;

import base.BaseActivity;

import base.BaseActivity;

public final class PlaylistPopupMenu extends BasePopupMenu {

    /**
     * Fixed at construction. It chooses both the rows built and how clicks are handled, so the two
     * switches must stay in step.
     */
    public final int variant;

    public PlaylistPopupMenu(BaseActivity activity, boolean isLandscape, int variant) {
        super(activity, isLandscape);
        this.variant = variant;
    }

    @Override
    public final List createItems() {
        // Each branch returns a fresh list, and onItemClick compares titleIds against exactly
        // these string ids.
        switch (variant) {
            case 0:
                ArrayList items = new ArrayList();
                items.add(MenuItem2.create(R.string.video_duplicate_filter_1));
                items.add(MenuItem2.create(R.string.video_duplicate_filter_2));
                return items;
            case 1:
                ArrayList items2 = new ArrayList(2);
                items2.add(MenuItem2.create(R.string.lock_dialog_title));
                items2.add(MenuItem2.create(R.string.adv_quit));
                return items2;
            default:
                ArrayList items3 = new ArrayList();
                items3.add(MenuItem2.create(R.string.select));
                items3.add(MenuItem2.createSubMenu(R.string.sort_by));
                items3.add(MenuItem2.create(R.string.list_backup));
                items3.add(MenuItem2.create(R.string.list_recovery));
                items3.add(MenuItem2.create(R.string.list_delete_empty));
                return items3;
        }
    }

    @Override
    public final void onItemClick(MenuItem2 item) {
        BaseActivity baseActivity = this.activity;
        int variant = this.variant;
        switch (variant) {
            case 0:
                dismiss();
                // Requires the host to be VideoActivityFilterDuplicate; any other activity with
                // variant 0 throws ClassCastException here.
                VideoActivityFilterDuplicate activity = (VideoActivityFilterDuplicate) baseActivity;
                // The first filter row keeps the first entry of each group and selects the rest;
                // the second keeps the last entry and selects the others.
                boolean skipFirst = item.titleId == R.string.video_duplicate_filter_1;
                FileGroupAdapter adapter = activity.adapter;
                Set selected = adapter.selectedItems;
                // The previous selection is cleared first so the result reflects only this filter
                // and not an earlier pick.
                selected.clear();
                List groups = adapter.items;
                // With no groups loaded the selection stays empty, but the adapter is still
                // refreshed below.
                if (groups != null) {
                    for (FileGroup group : (List<FileGroup>) groups) {
                        ArrayList items = group.entries;
                        if (skipFirst) {
                            // Example: a group [a, b, c] selects b and c here; a group of one
                            // entry selects nothing.
                            for (int i = 1; i < items.size(); i++) {
                                selected.add((MediaItem) items.get(i));
                            }
                        } else {
                            // Example: a group [a, b, c] selects a and b here, keeping c. For an
                            // empty group size()-1 is -1, so the loop does not run.
                            for (int i = 0; i < items.size() - 1; i++) {
                                selected.add((MediaItem) items.get(i));
                            }
                        }
                    }
                }
                // Redraws the list and then recomputes its summary, after the selection set was
                // rebuilt.
                adapter.refreshItems();
                adapter.onSelectionChanged();
                break;
            case 1:
                dismiss();
                int id = item.titleId;
                if (id == R.string.lock_dialog_title) {
                    // Requires a LockActivity host for variant 1.
                    LockActivity activity2 = (LockActivity) baseActivity;
                    MaterialDialogConfig dialogConfig = AppHelper.createMaterialDialogConfig(activity2);
                    dialogConfig.title = activity2.getString(R.string.lock_dialog_title);
                    dialogConfig.message = activity2.getString(R.string.lock_dialog_msg);
                    // Cancel is the positive button and turn_off the negative one, so only the
                    // negative button carries the DialogClickListener2 with code 2.
                    dialogConfig.positiveText = activity2.getString(R.string.cancel);
                    dialogConfig.negativeText = activity2.getString(R.string.turn_off);
                    dialogConfig.negativeListener = new DialogClickListener2(2, activity2);
                    dialogConfig.hideStatusBar = true;
                    StyledDialog.showMaterial(activity2, dialogConfig);
                } else if (id == R.string.adv_quit) {
                    // The quit row closes nothing directly; it hands a ServiceTask with code 6 to
                    // AppHelper.showAdConsent.
                    AppHelper.showAdConsent(baseActivity, new ServiceTask(6));
                }
                break;
            default:
                dismiss();
                int id2 = item.titleId;
                if (id2 == R.string.select) {
                    // Selection mode is started by posting a ListActionTask with code 0, bound to
                    // this menu, instead of running inline.
                    DrawableUtils.post(new ListActionTask(this, 0));
                } else if (id2 == R.string.sort_by) {
                    // The playlist rows cast the host to BaseActivity to reach its fragment
                    // manager.
                    new DialogSortPlaylist().show(baseActivity.getSupportFragmentManager(), null);
                } else if (id2 == R.string.new_list) {
                    BottomDialogNewPlayList.newInstance().show(baseActivity.getSupportFragmentManager(), null);
                } else if (id2 == R.string.list_backup) {
                    SingletonLock lock = SingletonLock.getInstance();
                    // The backup task is queued on the IO executor only when
                    // ViewUtils.checkDebounce() returns true; otherwise the click does nothing.
                    if (ViewUtils.checkDebounce()) {
                        ThreadPools.getIoExecutor().execute(new DeferredTask(17, lock));
                    }
                } else if (id2 == R.string.list_recovery) {
                    new DialogPlaylistRecovery().show(baseActivity.getSupportFragmentManager(), null);
                } else if (id2 == R.string.list_delete_empty) {
                    // Same posting path as the select row, with code 1 for deleting empty lists.
                    DrawableUtils.post(new ListActionTask(this, 1));
                }
                break;
        }
    }
}
