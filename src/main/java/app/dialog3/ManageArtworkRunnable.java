/*
 * Runnable that saves artwork for a file path and passes the callback on. It calls one of two
 * dialogs' static saveArtwork methods, chosen by the type code.
 */
package app.dialog3;

import com.prisario.music.dialog.DialogCustomManageArtwork;
import com.prisario.music.dialog.DialogManageArtwork;

public final class ManageArtworkRunnable implements Runnable {
    public final int type;
    public final app.artwork.ArtworkCallback callback;
    public final String path;

    public ManageArtworkRunnable(app.artwork.ArtworkCallback artworkCallback, String str, int type) {
        this.type = type;
        this.callback = artworkCallback;
        this.path = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Type 0 uses the custom artwork dialog's saver, and every other value uses the standard
        // dialog's saver.
        switch (this.type) {
            case 0:
                DialogCustomManageArtwork.saveArtwork(this.callback, this.path);
                return;
            default:
                DialogManageArtwork.saveArtwork(this.callback, this.path);
                return;
        }
    }
}
