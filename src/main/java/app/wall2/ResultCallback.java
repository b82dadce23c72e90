/*
 * Callback handed each item of the wall's open list: the item is an AutoLoadHandler, which
 * AppWallManager.setAutoLoad tells to stop loading on its own.
 */
package app.wall2;

import app.util4.ActivityResultUtils;

public final class ResultCallback implements ActivityResultUtils.ResultCallback {
    @Override
    public final void accept(Object r1) {
        AppWallManager.setAutoLoad((AppWallManager.AutoLoadHandler) r1);
    }
}
