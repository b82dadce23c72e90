/*
 * Stand-in for com.google.android.play.core.install.model.InstallStatus of Play in-app updates.
 */
package com.google.android.play.core.install.model;

/**
 * Install status codes; Play Core's REQUIRES_UI_INTENT has no constant here.
 */
public final class InstallStatus {
    public static final int UNKNOWN = 0;
    public static final int PENDING = 1;
    public static final int DOWNLOADING = 2;
    public static final int INSTALLING = 3;
    public static final int INSTALLED = 4;
    public static final int FAILED = 5;
    public static final int CANCELED = 6;
    public static final int DOWNLOADED = 11;

    private InstallStatus() {
    }
}
