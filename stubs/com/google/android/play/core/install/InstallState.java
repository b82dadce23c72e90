/*
 * Stand-in for com.google.android.play.core.install.InstallState of Play in-app updates: the state
 * of an update's download and install. None is ever reported here.
 */
package com.google.android.play.core.install;

public interface InstallState {
    int installStatus();

    long bytesDownloaded();

    long totalBytesToDownload();

    int installErrorCode();
}
