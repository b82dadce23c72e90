/*
 * Handles each finished step of taking videos out of the private list. A video whose file got its
 * plain name back leaves the hidden list (written again at once), takes its new path and name,
 * and goes back into the video table, so the libraries show it again. Failed steps are ignored.
 */
package app.unhide;

import android.content.Context;

import java.util.ArrayList;

import app.core2.ViewUtils;
import app.database.TaskHolder;
import app.dispatch.Dispatcher;
import app.hidevideo.HideVideoHelper;
import app.media.MediaStoreUriProvider;
import filetask.TaskResult;
import media.MediaItem;
import playback.callback.PlaybackListener;

public final class UnhideVideoAction implements PlaybackListener {
    public final ArrayList videos;

    public UnhideVideoAction(ArrayList videos) {
        this.videos = videos;
    }

    @Override
    public void onResult(Context context, TaskResult result, boolean success) {
        if (!success) {
            return;
        }
        MediaStoreUriProvider provider = (MediaStoreUriProvider) result.data;
        MediaItem item = provider.musicItem;
        videos.remove(item);
        HideVideoHelper.saveHiddenVideos(videos);
        item.path = provider.customPath;
        item.title = ViewUtils.getFileName(item.path, false);
        item.hidden = false;
        item.status = 0;
        ArrayList restored = new ArrayList();
        restored.add(item);
        TaskHolder.getInstance().runInTransaction(new Dispatcher(15, restored));
    }
}
