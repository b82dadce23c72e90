/*
 * Activity result callback that passes each result to a_2.a, then calls
 * AppWallManager.setAutoLoad.
 */
package app.wall2;

import app.util4.ActivityResultUtils;

public final class ResultCallback implements ActivityResultUtils.ResultCallback {
    @Override
    public final void accept(Object r1) {
        android.support.v4.media.a_2.a(r1);
        AppWallManager.setAutoLoad(null);
    }
}
