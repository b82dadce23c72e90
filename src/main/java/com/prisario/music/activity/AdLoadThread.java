/*
 * Ad loader of ActivityAddMusic: prepares the ads off the main thread, then has the screen
 * refresh its ad frames on the main thread.
 */
package com.prisario.music.activity;

import app.color.AdHelper;

class AdLoadThread extends Thread {
    final ActivityAddMusic activity;

    AdLoadThread(ActivityAddMusic activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AdHelper.prepareAds(activity);
        activity.runOnUiThread(activity::refreshAds);
    }
}
