/*
 * Attaches and detaches a video output on a MediaPlayer and reports its surface type.
 */
package app.audio;

import android.media.MediaPlayer;

public interface PlayerDisplay {

    void attach(MediaPlayer player);

    void detach(MediaPlayer player);

    int getSurfaceType();

}
