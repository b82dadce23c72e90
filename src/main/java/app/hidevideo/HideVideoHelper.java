/*
 * Keeps the list of hidden videos as a JSON array in the file .hide_video under HIDE_DIR. It also
 * starts the file operations that hide, unhide or delete videos. loadHiddenVideos and
 * saveHiddenVideos are the read and write halves of that file and use the same keys. The hide and
 * unhide paths load the current list first and hand it to their per-item listener, while a
 * separate result callback reports the overall outcome. All work is queued on the file-operation pool
 * (AppUtils.getConfig) or the io executor, so these methods return before it finishes.
 */
package app.hidevideo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.measurement.ib_2;
import com.prisario.video.activity.HideVideoActivity;
import com.app.library.AESUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core2.AppLog;
import app.core2.ViewUtils;
import app.function.ItemMapper;
import app.tabs.TabIndicatorHelper;
import media.MediaItem;
import video.ui.ProgressDialogTask;
import app.music.list.TaskRunnable;
import app.sort.SortComparator;
import app.unhide.UnhideVideoAction;
import app.util.AppHelper;

public abstract class HideVideoHelper {
   /**
    * Built once from the external storage root when the class loads.
    */
   public static final String HIDE_DIR;

   static {
      HIDE_DIR = Environment.getExternalStorageDirectory() + "/VideoPlayer/Hide_File/";
   }

   public static void unhideVideos(Context context, List list) {
      ArrayList videoList = loadHiddenVideos();

      // The FileOpTask works on the mapped list, while the list loaded from disk goes to the
      // per-item listener.
      final ArrayList kept = ViewUtils.mapList(list, new ItemMapper(25));

      final app.filetask.FileOpTask fileOp = new app.filetask.FileOpTask(context, kept);
      fileOp.throttle = new ProgressDialogTask(context.getString(R.string.video_unhide_message));
      fileOp.listener = new UnhideVideoAction(videoList);
      // Kind 1 makes VideoOpCallback show the unhide toasts and notify the player.
      fileOp.glideRequest = new VideoOpCallback(context, 1);
      app.common.AppUtils.getConfig().execute(fileOp);
   }

   public static void hideVideos(Context context, List videos, boolean scaled, boolean autoUnlock) {
      // When true, each MediaItem is wrapped and run through a FileOpTask, and DeleteVideoCallback
      // gets the original list for pruning screens. When false, the whole list goes to a
      // TaskRunnable on the io executor.
      if (autoUnlock) {
         int count = videos.size();
         ArrayList wrappers = new ArrayList(count);
         Iterator iter = videos.iterator();
         while (iter.hasNext()) {
            MediaItem item = (MediaItem) iter.next();
            app.media.MediaStoreUriProvider provider = new app.media.MediaStoreUriProvider(item);
            wrappers.add(new app.filetask.MediaItemWrapper(provider));
         }

         app.filetask.FileOpTask fileOpTask = new app.filetask.FileOpTask(context, wrappers);
         fileOpTask.listener = new ib_2(scaled);
         fileOpTask.glideRequest = new DeleteVideoCallback(context, videos);
         app.common.AppUtils.getConfig().execute(fileOpTask);
      } else {
         app.support.AppHelper.getIoExecutor().execute(new TaskRunnable(context, videos, false, 16));
      }
   }

   public static ArrayList loadHiddenVideos() {
      SortComparator videoComparator = SortComparator.createVideoComparator();
      Set mediaItemSet = new LinkedHashSet();

      File musicJsonFile = new File(HIDE_DIR, ".hide_video");
      String musicJsonStr = ViewUtils.readFileToString(musicJsonFile);
      try {
         JSONArray jsonArray = new JSONArray(musicJsonStr);
         // Entries missing a key get the default given here. Title and path fall back to
         // "unknown", which the title check below relies on.
         for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jObject = jsonArray.getJSONObject(i);
            MediaItem item = new MediaItem();
            item.id = jObject.optInt("_id", 0);
            item.title = jObject.optString("title", "unknown");
            item.path = jObject.optString("path", "unknown");
            item.size = jObject.optLong("size", 0);
            item.duration = jObject.optInt("duration", 0);
            item.lrc = jObject.optString("lrcPath");
            item.date = jObject.optLong("dateTaken", 0);
            item.width = jObject.optInt("width", 0);
            item.height = jObject.optInt("height", 0);
            item.playTime = jObject.optLong("recentPlayTime", 0);
            item.startTime = jObject.optInt("rememberTime", 0);
            item.hidden = true;
            item.status = 1;
            // Entries whose file no longer exists are left out of the result.
            if (ViewUtils.fileExists(item.path)) {
               // older entries carry no title; take it from the stored file name
               if (!item.path.equals("unknown") && item.title.equals("unknown")) {
                  File file = new File(item.path);
                  item.title = AESUtil.decryptHex(file.getName());
                  item.date = file.lastModified();
               }

               // The LinkedHashSet keeps first-seen order and drops an entry equal to one already
               // added.
               mediaItemSet.add(item);
            }
         }
      } catch (Exception e) {
         boolean inCompany = AppLog.inCompany;
      }

      // Also reached after a parse failure. That stops reading but keeps the entries collected so
      // far, so a broken file gives a partial or empty list.
      ArrayList itemList = new ArrayList(mediaItemSet);
      // Sorted by the video comparator, then reversed when its reversed flag is set.
      Collections.sort(itemList, videoComparator);
      if (videoComparator.reversed) {
         Collections.reverse(itemList);
      }

      return itemList;
   }

   public static void hideVideosSecure(final Activity act, List videos) {
      // A lock counts as set when either the pattern password or the number password is non-empty.
      final boolean hasPassword = !TextUtils.isEmpty(((SharedPreferences) VideoPreferences.getInstance().store).getString("key_safe_pattern_password", null)) || !TextUtils.isEmpty(((SharedPreferences) VideoPreferences.getInstance().store).getString("key_safe_number_password", null));

      // Hiding goes ahead only with a lock plus both a security question and an answer. Otherwise
      // both passwords are cleared and HideVideoActivity opens with the videos, which must be an
      // ArrayList for the cast.
      if (hasPassword && !TextUtils.isEmpty(((SharedPreferences) VideoPreferences.getInstance().store).getString("key_security_question", "")) && !TextUtils.isEmpty(((SharedPreferences) VideoPreferences.getInstance().store).getString("key_security_answer", null))) {
         ArrayList hidedVideos = loadHiddenVideos();

         final ArrayList kept = ViewUtils.mapList(videos, new TabIndicatorHelper(25));

         final app.filetask.FileOpTask fileOp = new app.filetask.FileOpTask(act, kept);
         fileOp.throttle = new ProgressDialogTask(act.getString(R.string.video_hide_message));
         // HideVideoAction appends each successful item to hidedVideos and rewrites the list file
         // from it, so the list loaded just before must be current.
         fileOp.listener = new HideVideoAction(hidedVideos);
         fileOp.glideRequest = new HideResultCallback(0, act);
         app.common.AppUtils.getConfig().execute(fileOp);
      } else {
         ((SharedPreferences) VideoPreferences.getInstance().store).edit().putString("key_safe_pattern_password", "").apply();
         ((SharedPreferences) VideoPreferences.getInstance().store).edit().putString("key_safe_number_password", "").apply();
         HideVideoActivity.start(act, (ArrayList) videos);
      }
   }

   public static void saveHiddenVideos(ArrayList videos) {
      try {
         JSONArray jArray = new JSONArray();
         Iterator iter = videos.iterator();
         while (iter.hasNext()) {
            MediaItem item = (MediaItem) iter.next();
            JSONObject jObject = new JSONObject();
            // hidden and status are not written, because loadHiddenVideos sets them on every
            // entry it reads.
            jObject.put("_id", item.id);
            jObject.put("title", item.title);
            jObject.put("path", item.path);
            jObject.put("size", item.size);
            jObject.put("duration", item.duration);
            jObject.put("lrcPath", item.lrc);
            jObject.put("recentPlayTime", item.playTime);
            jObject.put("rememberTime", item.startTime);
            jObject.put("dateTaken", item.date);
            jObject.put("width", item.width);
            jObject.put("height", item.height);
            jArray.put(jObject);
         }

         File musicJsonFile = new File(HIDE_DIR, ".hide_video");
         ViewUtils.createFile(musicJsonFile.getAbsolutePath(), false);
         // The file is overwritten with the full list each time. Any failure while building or
         // writing is swallowed by the catch below.
         ViewUtils.writeStringToFile(jArray.toString(), musicJsonFile, false);
      } catch (Exception e) {
         boolean inCompany = AppLog.inCompany;
      }
   }
}
