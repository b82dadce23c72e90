/*
 * Where the app wall's gift list comes from. The local list is the one saved in the gift table
 * (local() names the context to read it with and the link settings of older saved data). The
 * server list would come from the gift list address of the build's app wall setup; this build has
 * none set up, so fetchNet and fetchNetRetry bring back an empty result and the local list stays.
 */
package giftsource;

import android.content.Context;

import com.lb.library.AppActivityTracker;

import app.gift.GiftResult;
import app.wall2.GiftConfig;

public final class GiftDataSource {
    private GiftDataSource() {
    }

    public static LocalGifts local() {
        return new LocalGifts(AppActivityTracker.getInstance().getApplication(), new GiftConfig());
    }

    public static GiftResult fetchNet() {
        return new GiftResult();
    }

    public static GiftResult fetchNetRetry() {
        return fetchNet();
    }

    /** The saved gift list: the context to read it with and the link settings it was saved with. */
    public static final class LocalGifts {
        private final Context context;
        private final GiftConfig path;

        LocalGifts(Context context, GiftConfig path) {
            this.context = context;
            this.path = path;
        }

        public Context getContext() {
            return context;
        }

        public GiftConfig getPath() {
            return path;
        }
    }
}
