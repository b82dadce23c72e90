/*
 * Share/info popup for a list of media items given at construction. Share hands the whole list to
 * MediaUtils. Info shows a single-item dialog or a playlist dialog, depending on how many items
 * there are.
 */
package app.video.popup;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.config.DialogLauncher;
import app.video.files.MediaUtils;
import ui.popup.AbstractListPopup;
import ui.popup.PopupItem;

public class ShareInfoMenu extends AbstractListPopup {

    /**
     * Items the popup acts on; held as passed in and read only when an entry is chosen.
     */
    private List items3;

    public ShareInfoMenu(BaseActivity activity, List mediaSets) {
        super(activity, true);
        this.items3 = mediaSets;
    }

    @Override
    protected List getItems() {
        List list = new ArrayList();
        list.add(PopupItem.create(R.string.share));
        list.add(PopupItem.create(R.string.video_video_info));
        return list;
    }


    @Override
    protected void onItemSelected(PopupItem item) {
        popupWindow.dismiss();
        int titleId = item.getTitleRes();
        if (titleId == R.string.share) {
            MediaUtils.shareMediaItems(activity, items3);
        } else if (titleId == R.string.video_video_info) {
            // Exactly one item opens its info dialog with its favorite flag. Any other size,
            // including an empty list, goes to the playlist dialog with a fresh copy of the list.
            if (items3.size() == 1) {
                MediaItem item2 = (MediaItem) items3.get(0);
                DialogLauncher.showMediaItemInfoDialog(activity, item2, item2.isFavorite());
            } else {
                DialogLauncher.showPlaylistDialog(activity, new ArrayList(items3));
            }
        }
    }

}
