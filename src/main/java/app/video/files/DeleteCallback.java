/*
 * Listener that runs when a confirmed delete batch ends: on at least one success it toasts, queues
 * the store and queue cleanup on the IO pool, then closes the play screen or passes the deleted
 * items to the duplicate-filter screen.
 */
package app.video.files;

import android.content.Context;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.video.activity.VideoActivityFilterDuplicate;
import com.prisario.video.activity.VideoPlayActivity;

import app.util4.ToastUtil;

import java.util.List;

import app.fileop.FileOperationItem;
import app.fileop.FileOperationTask;
import app.task.ThreadPools;

class DeleteCallback extends FileOperationTask.TaskListener {

    final Context context;
    final List<MediaItem> list;

    DeleteCallback(Context context, List<MediaItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onFinished(List list, int count) {
        // A count of 0 returns at once, with no toast, no cleanup, and the screen left open.
        if (count > 0) {
            ToastUtil.showToast(context, R.string.video_delete_succeed);
            // Cleanup uses the list given at construction, not the finished list passed in.
            ThreadPools.getIoExecutor().execute(new DeleteTask(this));
        } else {
            return;
        }
        if (!(context instanceof VideoPlayActivity)) {
            if (context instanceof VideoActivityFilterDuplicate) {
                ((VideoActivityFilterDuplicate) context).onItemsDeleted(this.list);
            }
        } else ((VideoPlayActivity) context).finish();
    }

}
