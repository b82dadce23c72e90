/*
 * Chooses the sidebar gift by the same counter rotation as the rate selector, using status and key
 * "sidebar". With autoAdvance false, counters are never raised, so the same item keeps being
 * returned.
 */
package playback.select;

import app.db.GiftEntity;
import app.db.GiftStatusTask;

import java.util.ArrayList;

import app.mediautil.MediaUtils;

import app.rate.AppUtils;

import app.support.AppHelper;

import app.music.list.SongListTask;

public final class SidebarSelector extends MediaUtils {
    public final boolean autoAdvance;

    public SidebarSelector(boolean autoAdvance) {
        this.autoAdvance = autoAdvance;
    }

    @Override
    public final Object select(ArrayList list) {
        int showCount = AppUtils.getShowCount("sidebar");
        if (showCount == 0) {
            return null;
        }
        ArrayList<GiftEntity> playable = MediaUtils.collectPlayableItems(AppUtils.getStartIndex("sidebar"), AppUtils.getShowLimit("sidebar"), list);
        if (playable.isEmpty()) {
            return null;
        }
        for (GiftEntity item : playable) {
            // Example: with showCount 3, an item is returned while status%4 is 0, 1 or 2. With
            // autoAdvance, each return raises status and queues a GiftStatusTask of kind 2.
            if (item.status % (showCount + 1) < showCount) {
                if (this.autoAdvance) {
                    item.status = item.status + 1;
                    AppHelper.getIoExecutor().execute(new GiftStatusTask(item, 2));
                }
                return item;
            }
        }
        // This is reached only when every item is used up. All statuses reset, and the list goes
        // to a SongListTask of kind 2 even when autoAdvance is false.
        for (GiftEntity item : playable) {
            item.status = 0;
        }
        GiftEntity item = playable.get(0);
        if (this.autoAdvance) {
            item.status = 1;
        }
        AppHelper.getIoExecutor().execute(new SongListTask(2, playable));
        return item;
    }
}
