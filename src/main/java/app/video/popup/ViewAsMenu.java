/*
 * Popup that shows and changes how the video list is laid out. getItems reads the stored view type
 * and sub-type and marks the current choice. onItemSelected writes the new choice to
 * VideoPreferences and posts an event on MainThreadBus so the screens can relayout. Folder mode
 * offers only the folder/file switch, while file mode offers folder plus three list styles.
 */
package app.video.popup;

import audio.mp3.music.player.R;

import com.prisario.base.activity.BActivity;

import java.util.ArrayList;
import java.util.List;

import app.events.MainThreadBus;
import app.video.files.VideoPreferences;
import ui.popup.AbstractListPopup;
import ui.popup.PopupItem;
import values.LayoutChangeEvent;
import values.ValueHolder;

// 视图类型：7 文件夹，4 文件；列表样式：1 列表，0 网格，2 完整标题
public class ViewAsMenu extends AbstractListPopup {

    /**
     * Both fields are reloaded from VideoPreferences on every getItems call and are only used to
     * mark the selected entry.
     */
    int viewMode;
    int viewStyle;

    public ViewAsMenu(BActivity activity) {
        super(activity, true);
    }


    private void setViewMode(int layoutType) {
        VideoPreferences.getInstance().setVideoViewType(layoutType);
    }

    @Override
    protected List getItems() {
        viewMode = VideoPreferences.getInstance().getVideoViewType();
        viewStyle = VideoPreferences.getInstance().getSubVideoViewType();

        List list = new ArrayList();
        list.add(PopupItem.createHeader(R.string.video_view_as));
        // File mode has no separate "file" entry; picking any style below switches to file mode
        // instead.
        if (viewMode == 7) {
            list.add(PopupItem.createSelectable(R.string.video_view_folder, viewMode == 7));
            list.add(PopupItem.createSelectable(R.string.video_view_file, viewMode == 4));

        } else {

            list.add(PopupItem.createSelectable(R.string.video_view_folder, viewMode == 7));
            list.add(PopupItem.createSelectable(R.string.view_as_list, viewStyle == 1));
            list.add(PopupItem.createSelectable(R.string.view_as_grid, viewStyle == 0));
            list.add(PopupItem.createSelectable(R.string.view_as_full_title, viewStyle == 2));
        }

        return list;
    }


    @Override
    protected void onItemSelected(PopupItem item) {
        dismiss();

        // The folder and file switches store the view type and post a ValueHolder carrying it (7
        // or 4), then stop.
        if (item.getTitleRes() == R.string.video_view_folder) {
            setViewMode(7);
            MainThreadBus.getInstance().post(new ValueHolder(7));
            return;
        }
        if (item.getTitleRes() == R.string.video_view_file) {
            setViewMode(4);
            MainThreadBus.getInstance().post(new ValueHolder(4));
            return;
        }

        // A style choice stores its sub-type, forces view type 4 and posts LayoutChangeEvent(1,
        // style). Any other item falls back to style 1 without storing a sub-type.
        int layoutType;
        if (item.getTitleRes() == R.string.view_as_list) {
            layoutType = 1;
            VideoPreferences.getInstance().setSubVideoViewType(1);
        } else if (item.getTitleRes() == R.string.view_as_grid) {
            layoutType = 0;
            VideoPreferences.getInstance().setSubVideoViewType(0);
        } else if (item.getTitleRes() == R.string.view_as_full_title) {
            layoutType = 2;
            VideoPreferences.getInstance().setSubVideoViewType(2);
        } else {
            layoutType = 1;
        }

        setViewMode(4);
        MainThreadBus.getInstance().post(new LayoutChangeEvent(1, layoutType));

    }
}
