/*
 * Reports the outcome of a file operation on videos once it ends, with the branch picked by the
 * kind given at construction: kind 0 handles a rename and any other kind an unhide. A resultType
 * above zero counts as success and a toast says which way it went. After a successful rename, the
 * renamed items are swapped into the playback queue of the shared PlayerManager. Both branches end
 * by asking PlayerManager to notify its state listeners.
 */
package app.hidevideo;

import android.content.Context;

import audio.mp3.music.player.R;

import java.util.ArrayList;

import util.MainThreadExecutor;
import app.core2.ViewUtils;
import filetask.TaskResult;
import app.function.ItemMapper;
import app.media.MediaStoreUriProvider;
import app.playback.PlayerManager;
import app.music.list.TaskRunnable;

public final class VideoOpCallback extends com.bumptech.glide.e {
   /**
    * Picks the branch in A: 0 for rename results, anything else for unhide results.
    */
   public final int kind;
   public final Context context;

   public VideoOpCallback(Context context, int operation) {
      this.kind = operation;
      this.context = context;
   }

   @Override
   public final void A(int resultType, ArrayList resultList) {
      int operation = this.kind;
      Context context = this.context;
      switch(operation) {
         case 0:
            if (resultType > 0) {
               ViewUtils.showToastFromResId(context, R.string.rename_success);
               int size = resultList.size();
               ArrayList items = new ArrayList(size);

               int count = resultList.size();
               int index = 0;
               while (index < count) {
                  // Each TaskResult in resultList carries a MediaStoreUriProvider as its data. Its
                  // musicItem is what the queue replacement matches on, so one entry per result is
                  // collected in the same order.
                  TaskResult opData = (TaskResult) resultList.get(index);
                  index++;
                  MediaStoreUriProvider mediaItem = (MediaStoreUriProvider) opData.data;
                  items.add(mediaItem.musicItem);
               }

               PlayerManager instance = PlayerManager.getInstance();
               ItemMapper replacer = new ItemMapper(24);
               // replace directly on the main thread, otherwise hand the work over to it
               if (PlayerManager.isMainThread()) {
                  instance.applyQueueChange(instance.currentQueue.f(items, replacer));
               } else {
                  MainThreadExecutor.getInstance().post(new TaskRunnable(instance, 14, items));
               }
               PlayerManager.getInstance().notifyStateChanged();
            } else {
               ViewUtils.showToastFromResId(context, R.string.video_rename_error);
            }
            break;
         default:
            if (resultType > 0) {
               ViewUtils.showToastFromResId(context, R.string.video_cancel_hide);
            } else {
               ViewUtils.showToastFromResId(context, R.string.video_cancel_hide_error);
            }

            PlayerManager.getInstance().notifyStateChanged();
      }

   }
}
