/*
 * Keys under which the ad layer keeps values on views: pendingShow holds the app open ad show that
 * waits for the window to become visible.
 */
package core;

import audio.mp3.music.player.R;

public final class ViewTags {
    public static final int pendingShow = R.id.ad_pending_show;

    private ViewTags() {
    }
}
