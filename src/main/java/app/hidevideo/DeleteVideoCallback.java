/*
 * Finishes a delete or file step, depending on which constructor built it. Built with a Context
 * and a list of videos (kind 0), only on success it toasts, starts follow-up work and closes a
 * video player screen or prunes the duplicate-finder list. Built with an LrcFileOperation and a
 * directory (kind 1), it submits a TaskRunnable3 on success, pairing the operation's file path
 * with the directory path.
 */
package app.hidevideo;

import android.content.Context;

import audio.mp3.music.player.R;

import com.prisario.video.activity.VideoActivityFilterDuplicate;
import com.prisario.video.activity.VideoPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.background.task.ActionRunnable;
import app.core2.ViewUtils;
import dedupe.FileGroup;
import util.DrawableUtils;
import groups.FileGroupAdapter;
import app.equalizer2.LrcFileInfo;
import app.task3.RunnableTask;
import operation.LrcFileOperation;
import app.task.TaskRunnable3;
import app.util.AppHelper;

public final class DeleteVideoCallback extends com.bumptech.glide.e {
   /**
    * 0 for the video-delete constructor, 1 for the LrcFileOperation one. The kind decides what
    * target and payload hold and how A casts them.
    */
   public final int kind;
   public final Object target;
   public final Object payload;

   public DeleteVideoCallback(Context context, List videos) {
      this.kind = 0;
      this.target = context;
      this.payload = videos;
   }

   /**
    * Here target holds the directory and payload the operation, the reverse of the argument order;
    * the default branch of A casts them back that way.
    */
   public DeleteVideoCallback(LrcFileOperation lrcOp, File parentDir) {
      this.kind = 1;
      this.payload = lrcOp;
      this.target = parentDir;
   }

   @Override
   public final void A(int resultType, ArrayList list) {
      int operation = this.kind;
      Object context = this.target;
      Object extra = this.payload;
      switch(operation) {
         case 0:
            Context context2 = (Context) context;
            if (resultType > 0) {
               ViewUtils.showToastFromResId(context2, R.string.video_delete_succeed);
               app.support.AppHelper.getIoExecutor().execute(new RunnableTask(23, this));
            }

            // This screen handling runs only after a successful delete.
            if (resultType > 0 && context2 instanceof VideoPlayActivity) {
               ((VideoPlayActivity) context2).finish();
            } else if (resultType > 0 && context2 instanceof VideoActivityFilterDuplicate) {
               VideoActivityFilterDuplicate activity = (VideoActivityFilterDuplicate) context2;
               List items = (List) extra;
               FileGroupAdapter adapter = activity.adapter;
               List data = adapter.items;
               if (data != null) {
                  List newData = new ArrayList();
                  Iterator iterator = data.iterator();

                  // drop the deleted videos and keep only groups that still hold duplicates
                  while(iterator.hasNext()) {
                     FileGroup holder = (FileGroup) iterator.next();
                     // removeAll edits each group's entry list in place. A group [a, b, c] with b
                     // deleted becomes [a, c] and stays; deleting b and c leaves [a], which is
                     // dropped.
                     holder.entries.removeAll(items);
                     if (holder.entries.size() > 1) {
                        newData.add(holder);
                     }
                  }

                  adapter.selectedItems.clear();
                  adapter.setItems(newData);
                  adapter.refreshItems();
                  // The chosen count, size and delete button follow the emptied choice.
                  adapter.onSelectionChanged();
               }

               activity.updateCountView();
            }

            return;
         default:
            if (resultType > 0) {
               LrcFileInfo musicFileInfo = ((LrcFileOperation) extra).info;
               String path = musicFileInfo.path;
               File file = (File) context;
               String filePath = file.getPath();
               ActionRunnable action = new ActionRunnable(12, this);
               TaskRunnable3 task = new TaskRunnable3(path, filePath, action, 17, false);
               DrawableUtils.submit(task);
            }
      }

   }
}
