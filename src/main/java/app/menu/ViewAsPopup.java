/*
 * Lets the user pick how video lists are shown and announces the change on MainThreadBus. getItems
 * reads the stored view type and subtype on each build to mark the current entry: type 7 is the
 * folder entry, and type 4 with subtype 1, 0 or 2 is the file, grid or full-title entry.
 * onItemSelected writes the new type and subtype to VideoPreferences. It then posts a ValueHolder
 * for the folder entry or when leaving type 7, and otherwise a LayoutChangeEvent carrying the new
 * subtype.
 */
package app.menu;

import audio.mp3.music.player.R;

import app.events.MainThreadBus;
import app.video.files.VideoPreferences;

import com.prisario.base.activity.BActivity;

import java.util.ArrayList;
import java.util.List;

import ui.popup.AbstractListPopup;
import ui.popup.PopupItem;

import values.LayoutChangeEvent;
import values.ValueHolder;

public class ViewAsPopup extends AbstractListPopup {

    /**
     * Snapshot taken in getItems; onItemSelected reads the preference again instead of using these
     * fields.
     */
    int viewType;
    int viewSubType;

    public ViewAsPopup(BActivity activity) {
        super(activity, true);
    }

    private void setViewMode(int type) {
        VideoPreferences.getInstance().setVideoViewType(type);
    }

    @Override
    protected List getItems() {
        viewType = VideoPreferences.getInstance().getVideoViewType();
        viewSubType = VideoPreferences.getInstance().getSubVideoViewType();
        ArrayList list = new ArrayList();
        list.add(PopupItem.createHeader(R.string.video_view_as));
        list.add(PopupItem.createSelectable(R.string.video_view_folder, viewType == 7));
        list.add(PopupItem.createSelectable(R.string.video_view_file, viewType == 4 && viewSubType == 1));
        list.add(PopupItem.createSelectable(R.string.view_as_grid, viewType == 4 && viewSubType == 0));
        list.add(PopupItem.createSelectable(R.string.view_as_full_title, viewType == 4 && viewSubType == 2));
        return list;
    }

    @Override
    protected void onItemSelected(PopupItem item) {
        dismiss();
        // Read before any write, so the branches can tell whether the previous type was 7.
        int mode = VideoPreferences.getInstance().getVideoViewType();
        if (item.getTitleRes() == R.string.video_view_folder) {
            setViewMode(7);
            // Choosing folder posts ValueHolder(7) even when folder view is already active, and it
            // leaves the stored subtype unchanged.
            MainThreadBus.getInstance().post(new ValueHolder(7));
        } else if (item.getTitleRes() == R.string.video_view_file) {
            setViewMode(4);
            VideoPreferences.getInstance().setSubVideoViewType(1);
            // Leaving folder view posts ValueHolder(4); switching among type-4 layouts posts
            // LayoutChangeEvent(1, subtype) instead.
            if (mode == 7) {
                MainThreadBus.getInstance().post(new ValueHolder(4));
            } else {
                MainThreadBus.getInstance().post(new LayoutChangeEvent(1, 1));
            }
        } else if (item.getTitleRes() == R.string.view_as_grid) {
            setViewMode(4);
            VideoPreferences.getInstance().setSubVideoViewType(0);
            if (mode == 7) {
                MainThreadBus.getInstance().post(new ValueHolder(4));
            } else {
                MainThreadBus.getInstance().post(new LayoutChangeEvent(1, 0));
            }
        } else if (item.getTitleRes() == R.string.view_as_full_title) {
            setViewMode(4);
            VideoPreferences.getInstance().setSubVideoViewType(2);
            if (mode == 7) {
                MainThreadBus.getInstance().post(new ValueHolder(4));
            } else {
                MainThreadBus.getInstance().post(new LayoutChangeEvent(1, 2));
            }
        }
    }
}
