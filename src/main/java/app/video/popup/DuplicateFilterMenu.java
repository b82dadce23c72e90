/*
 * Two-entry popup that lets a VideoActivityFilterDuplicate switch its duplicate filter, passing
 * back which of the two entries was picked.
 */
package app.video.popup;

import audio.mp3.music.player.R;

import com.prisario.base.activity.BActivity;
import com.prisario.video.activity.VideoActivityFilterDuplicate;

import java.util.ArrayList;
import java.util.List;

import ui.popup.AbstractListPopup;
import ui.popup.PopupItem;

public class DuplicateFilterMenu extends AbstractListPopup {

    public DuplicateFilterMenu(BActivity activity) {
        super(activity, true);
    }

    @Override
    protected List getItems() {
        List list = new ArrayList();
        list.add(PopupItem.create(R.string.video_duplicate_filter_1));
        list.add(PopupItem.create(R.string.video_duplicate_filter_2));
        return list;
    }

    @Override
    protected void onItemSelected(PopupItem item) {
        // The cast assumes the popup was opened from a VideoActivityFilterDuplicate; the first
        // entry passes true and the second passes false.
        dismiss();
        ((VideoActivityFilterDuplicate) activity).setDuplicateFilter(item.getTitleRes() == R.string.video_duplicate_filter_1);
    }
}
