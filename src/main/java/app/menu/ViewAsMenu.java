/*
 * Popup for choosing how videos are shown, backed by two VideoPreferences values.
 * key_video_view_type is 7 for the folder view and 4 for the file view, defaulting to 7; the sub
 * view type is 1 for list, 0 for grid and 2 for full title. createItems reads both again each time
 * it builds rows and checks the row that matches the stored state. onItemClick writes the chosen
 * values and posts an event through MainThreadBus: a VideoStyleEvent when the top-level view type
 * changes, or an IntHolder carrying the sub type when only the layout inside the file view
 * changes.
 */
package app.menu;

import android.content.SharedPreferences;

import audio.mp3.music.player.R;

import java.util.ArrayList;
import java.util.List;

import app.hidevideo.VideoPreferences;

import widget.BasePopupMenu;
import widget.MenuItem2;

import app.events.MainThreadBus;

import app.value.VideoStyleEvent;
import app.value.IntHolder;

import base.BaseActivity;

public final class ViewAsMenu extends BasePopupMenu {
    /**
     * Copy of the sub view type, refreshed by every createItems call.
     */
    public int layoutStyle;
    public final int variant;
    /**
     * Copy of key_video_view_type, also refreshed by every createItems call.
     */
    public int viewType;

    public ViewAsMenu(BaseActivity activity, boolean isLandscape, int variant) {
        super(activity, isLandscape);
        this.variant = variant;
    }

    @Override
    public final List createItems() {
        int variant = this.variant;
        boolean z = true;
        switch (variant) {
            case 0:
                this.viewType = ((SharedPreferences) VideoPreferences.getInstance().store).getInt("key_video_view_type", 7);
                this.layoutStyle = VideoPreferences.getInstance().getSubVideoViewType();
                ArrayList items = new ArrayList();
                MenuItem2 menuItem2 = new MenuItem2();
                menuItem2.titleId = R.string.video_view_as;
                menuItem2.header = true;
                items.add(menuItem2);
                int i = this.viewType;
                // In folder view only the folder and file rows are shown, and the file row is
                // never checked because viewType is 7. Otherwise the folder row and the three
                // layout rows appear, and the layout row matching layoutStyle is checked.
                if (i == 7) {
                    items.add(MenuItem2.createChecked(R.string.video_view_folder, i == 7));
                    items.add(MenuItem2.createChecked(R.string.video_view_file, this.viewType != 4 ? false : z));
                } else {
                    items.add(MenuItem2.createChecked(R.string.video_view_folder, i == 7));
                    items.add(MenuItem2.createChecked(R.string.view_as_list, this.layoutStyle == 1));
                    items.add(MenuItem2.createChecked(R.string.view_as_grid, this.layoutStyle == 0));
                    items.add(MenuItem2.createChecked(R.string.view_as_full_title, this.layoutStyle != 2 ? false : z));
                }
                return items;
            default:
                this.viewType = ((SharedPreferences) VideoPreferences.getInstance().store).getInt("key_video_view_type", 7);
                this.layoutStyle = VideoPreferences.getInstance().getSubVideoViewType();
                ArrayList items2 = new ArrayList();
                MenuItem2 menuItem22 = new MenuItem2();
                menuItem22.titleId = R.string.video_view_as;
                menuItem22.header = true;
                items2.add(menuItem22);
                // This variant always shows the same four rows, and the file row doubles as the
                // list layout. Example: viewType 4 with layoutStyle 0 checks only the grid row; a
                // viewType other than 4 or 7 checks none.
                items2.add(MenuItem2.createChecked(R.string.video_view_folder, this.viewType == 7));
                items2.add(MenuItem2.createChecked(R.string.video_view_file, this.viewType == 4 && this.layoutStyle == 1));
                items2.add(MenuItem2.createChecked(R.string.view_as_grid, this.viewType == 4 && this.layoutStyle == 0));
                items2.add(MenuItem2.createChecked(R.string.view_as_full_title, this.viewType != 4 || this.layoutStyle != 2 ? false : true));
                return items2;
        }
    }

    @Override
    public final void onItemClick(MenuItem2 item) {
        int variant = this.variant;
        // Starts as the list sub type, so the list row needs no assignment before the IntHolder is
        // posted.
        int newStyle = 1;
        switch (variant) {
            case 0:
                this.dismiss();
                int id = item.titleId;
                if (id == R.string.video_view_folder) {
                    ((SharedPreferences) VideoPreferences.getInstance().store).edit().putInt("key_video_view_type", 7).apply();
                    MainThreadBus.getInstance().post(new VideoStyleEvent(7));
                } else if (id == R.string.video_view_file) {
                    ((SharedPreferences) VideoPreferences.getInstance().store).edit().putInt("key_video_view_type", 4).apply();
                    MainThreadBus.getInstance().post(new VideoStyleEvent(4));
                } else {
                    // Choosing a layout also stores view type 4, since the layout rows belong to
                    // the file view.
                    if (id == R.string.view_as_list) {
                        VideoPreferences.getInstance().setSubVideoViewType(1);
                    } else if (id == R.string.view_as_grid) {
                        VideoPreferences.getInstance().setSubVideoViewType(0);
                        newStyle = 0;
                    } else if (id == R.string.view_as_full_title) {
                        VideoPreferences.getInstance().setSubVideoViewType(2);
                        newStyle = 2;
                    }
                    ((SharedPreferences) VideoPreferences.getInstance().store).edit().putInt("key_video_view_type", 4).apply();
                    // Only the IntHolder is posted here, even if the view type was 7 before; the
                    // other variant posts a VideoStyleEvent in that case.
                    MainThreadBus.getInstance().post(new IntHolder(newStyle));
                }
                break;
            default:
                this.dismiss();
                // Read before any write. apply() updates the in-memory preferences at once, so a
                // read afterwards would always return 4 and the switch from folder view could not
                // be detected.
                int currentVal = ((SharedPreferences) VideoPreferences.getInstance().store).getInt("key_video_view_type", 7);
                int id2 = item.titleId;
                if (id2 == R.string.video_view_folder) {
                    ((SharedPreferences) VideoPreferences.getInstance().store).edit().putInt("key_video_view_type", 7).apply();
                    MainThreadBus.getInstance().post(new VideoStyleEvent(7));
                } else if (id2 == R.string.video_view_file) {
                    ((SharedPreferences) VideoPreferences.getInstance().store).edit().putInt("key_video_view_type", 4).apply();
                    VideoPreferences.getInstance().setSubVideoViewType(1);
                    // Leaving folder view posts only VideoStyleEvent(4); inside file view only the
                    // IntHolder with the new sub type is posted. Example: from 7, picking grid
                    // stores 4 and sub type 0 and posts VideoStyleEvent(4).
                    if (currentVal == 7) {
                        MainThreadBus.getInstance().post(new VideoStyleEvent(4));
                    } else {
                        MainThreadBus.getInstance().post(new IntHolder(1));
                    }
                } else if (id2 == R.string.view_as_grid) {
                    ((SharedPreferences) VideoPreferences.getInstance().store).edit().putInt("key_video_view_type", 4).apply();
                    VideoPreferences.getInstance().setSubVideoViewType(0);
                    if (currentVal == 7) {
                        MainThreadBus.getInstance().post(new VideoStyleEvent(4));
                    } else {
                        MainThreadBus.getInstance().post(new IntHolder(0));
                    }
                } else if (id2 == R.string.view_as_full_title) {
                    ((SharedPreferences) VideoPreferences.getInstance().store).edit().putInt("key_video_view_type", 4).apply();
                    VideoPreferences.getInstance().setSubVideoViewType(2);
                    if (currentVal == 7) {
                        MainThreadBus.getInstance().post(new VideoStyleEvent(4));
                    } else {
                        MainThreadBus.getInstance().post(new IntHolder(2));
                    }
                }
                break;
        }
    }
}
