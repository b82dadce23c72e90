/*
 * Callback receiving a context, a task result and a failure flag.
 */
package playback.callback;

import android.content.Context;

import filetask.TaskResult;

public interface PlaybackListener {
    void onResult(Context context, TaskResult result, boolean failed);
}
