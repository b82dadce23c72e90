/*
 * The texts of the older update checker: the toasts for an install state (pending, downloading,
 * an unknown state, a failed install), the title of its waiting dialog and the answers of a
 * manual check (no update, an update still downloading, an update flow that could not start).
 */
package app.update2;

import audio.mp3.music.player.R;

public final class UpdateStatus {
    public static final int PENDING = R.string.app_update_pending;
    public static final int DOWNLOADING = R.string.app_update_downloading;
    public static final int UNKNOWN = R.string.app_update_download_failed;
    public static final int FAILED = R.string.update_install_failed;
    public static final int title = R.string.check_for_update;
    public static final int updateUnavailable = R.string.app_update_unavailable;
    public static final int downloaded = R.string.app_update_downloading;
    public static final int startFailed = R.string.app_update_start_failed;

    private UpdateStatus() {
    }
}
