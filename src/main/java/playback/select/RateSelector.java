/*
 * Chooses the gift to offer for rating, rotating through playable items by their quantity
 * counters. It returns null when requests are not allowed, the show count is 0, there is no
 * application or network, or nothing is playable. Each counter change is handed to the IO
 * executor.
 */
package playback.select;

import android.app.Application;

import com.prisario.adv.request.RequestBuilder;

import app.db.GiftEntity;
import app.db.GiftStatusTask;

import java.util.ArrayList;

import app.mediautil.MediaUtils;

import app.rate.AppUtils;

import app.support.AppHelper;

import app.music.list.SongListTask;

import app.core2.ActivityTracker;
import app.core2.ViewUtils;

public final class RateSelector extends MediaUtils {
    @Override
    public final Object select(ArrayList list) {
        if (!RequestBuilder.isAllowed(0, null)) {
            return null;
        }
        int showCount = AppUtils.getShowCount("rate");
        if (showCount == 0) {
            return null;
        }
        Application application = ActivityTracker.getInstance().getApplication();
        if (application == null || !ViewUtils.isNetworkConnected(application)) {
            return null;
        }
        ArrayList<GiftEntity> playable = MediaUtils.collectPlayableItems(AppUtils.getStartIndex("rate"), AppUtils.getShowLimit("rate"), list);
        if (playable.isEmpty()) {
            return null;
        }
        for (GiftEntity item : playable) {
            // An item may be offered while quantity mod (showCount+1) is below showCount. Example:
            // with showCount 2, quantities 0 and 1 qualify, while 2 (2%3=2) skips to the next
            // item.
            if (item.quantity % (showCount + 1) < showCount) {
                item.quantity = item.quantity + 1;
                AppHelper.getIoExecutor().execute(new GiftStatusTask(item, 1));
                return item;
            }
        }
        // Every item is used up, so all counters reset. The first item is returned with a count of
        // 1, and the whole list is handed to a SongListTask of kind 1.
        for (GiftEntity item : playable) {
            item.quantity = 0;
        }
        GiftEntity item = playable.get(0);
        item.quantity = 1;
        AppHelper.getIoExecutor().execute(new SongListTask(1, playable));
        return item;
    }
}
