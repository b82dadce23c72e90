/*
 * Finishes the held ActivityHiddenFoldersAdd when run; hideSelected posts it to the UI thread once
 * hiding completes.
 */
package com.prisario.music.activity;

class FinishRunnable implements Runnable {
    final ActivityHiddenFoldersAdd activity;

    FinishRunnable(ActivityHiddenFoldersAdd activityHiddenFoldersAdd) {
        activity = activityHiddenFoldersAdd;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
