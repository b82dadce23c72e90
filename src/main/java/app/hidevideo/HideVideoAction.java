/*
 * Handles each finished hide step. On success it records the moved video in the hidden-list file
 * and takes it out of the playback queue. It then updates MediaStore so the old entry goes away
 * and the new location is not typed as media. Failed steps are ignored.
 */
package app.hidevideo;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import app.database.TaskHolder;
import filetask.TaskResult;
import app.media.MediaStoreUriProvider;
import app.media2.MediaStoreHelper;
import media.MediaItem;
import playback.callback.PlaybackListener;
import app.playback.PlayerManager;
import app.playback.QueueResult;
import app.task.AdSignalManager;

public final class HideVideoAction implements PlaybackListener {
   /**
    * Hidden list that every success appends to before the whole list is written again. Callers
    * pass in the list already loaded from disk.
    */
   public final ArrayList videos;

   public HideVideoAction() {
      this.videos = new ArrayList();
   }

   public HideVideoAction(ArrayList videos) {
      this.videos = videos;
   }

   @Override
   public void onResult(Context context, TaskResult opItem, boolean success) {
      if (success) {
         MediaStoreUriProvider mediaItem = (MediaStoreUriProvider) opItem.data;
         MediaItem item = mediaItem.musicItem;
         String folder = mediaItem.customPath;
         MediaItem saveItem = new MediaItem(item);
         saveItem.path = folder;
         this.videos.add(saveItem);
         HideVideoHelper.saveHiddenVideos(this.videos);
         ArrayList itemList = com.bumptech.glide.c_2.listOf(item);
         TaskHolder.getInstance().runInTransaction(new AdSignalManager((Object) itemList, true));
         QueueResult removeResult = PlayerManager.getInstance().removeItems(itemList);
         // The state notification is sent here only when removal returned nothing or left the
         // queue unchanged.
         if (removeResult == null || !removeResult.queueChanged) {
            PlayerManager.getInstance().notifyStateChanged();
         }

         MediaStoreHelper storeHelper = MediaStoreHelper.getInstance();
         storeHelper.deleteFromMediaStore(item.path);
         storeHelper = MediaStoreHelper.getInstance();
         try {
            ContentValues values = new ContentValues();
            // media_type 0 marks the row at the new path as not being media, so queries by media
            // type skip the hidden copy.
            values.put("media_type", 0);
            storeHelper.contentResolver.update(MediaStoreHelper.FILES_URI, values, "_data=?", new String[]{folder});
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }
}
