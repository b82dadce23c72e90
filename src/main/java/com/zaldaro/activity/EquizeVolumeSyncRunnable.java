/*
 * After a volume key, moves the equalizer screen's volume bar to the music volume.
 */
package com.zaldaro.activity;

import android.media.AudioManager;

final class EquizeVolumeSyncRunnable implements Runnable {
    private final EquizeActivity activity;

    EquizeVolumeSyncRunnable(EquizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentVolume = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        activity.volumeBar.setProgress(activity.currentVolume);
    }
}
