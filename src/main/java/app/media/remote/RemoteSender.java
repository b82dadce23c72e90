/*
 * Contract for publishing playback state and the current item, with its cover, to a remote media
 * session between start and stop.
 */
package app.media.remote;

import android.graphics.Bitmap;

import com.prisario.mediaplayer.entity.MediaItem;

public interface RemoteSender {

    void start();

    void stop();

    boolean isEnabled();

    void updatePlaybackState(boolean playing);

    void updateMetadata(MediaItem item, Bitmap icon);
}
