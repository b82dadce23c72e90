/*
 * Contract for opening the full-screen video player from a given context.
 */
package app.evronex;

import android.content.Context;

public interface VideoPlayOpener2 {
    void openVideoPlayActivity(Context context, boolean isFromSystem, boolean isPlaying);
}
