/*
 * Records playback history for media items by queuing database operations on the IO executor and
 * posting refresh events on the main-thread bus once they finish. recordRecentPlay writes play
 * time, duration, dimensions and title through RecentPlayTask. recordPlayCount stores a start time
 * in the item's rotation field, writes it to the database through StartTimeTask, and copies it
 * into the hidden-file JSON list through updateHiddenRememberTime. Both methods leave the item in
 * pendingItem, and onPlayProgress, called with each position update, turns that into a single
 * PlayCountTask once the threshold is reached.
 */
package app.player;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.mediaplayer.entity.MediaItem;

import app.events.MainThreadBus;
import app.media.DbOperation;
import app.media.MediaItemStore;
import app.task.ThreadPools;
import playback.PlayModeFilter;

import app.util4.FileUtil;
import app.util4.IoUtils2;
import util.Logger;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles play count and "most played" / "recently played" bookkeeping.
 * Remembers the last recorded item so its play count can be raised once
 * three quarters of it have been played.
 */
public class PlayRecordHelper {

    /**
     * Set on the calling thread by recordRecentPlay and recordPlayCount and cleared by
     * onPlayProgress, so each record call arms at most one count increment.
     */
    private MediaItem pendingItem;

    /**
     * Computed once when the class loads, and used as the folder holding the ".hide_video" JSON
     * list.
     */
    public static final String hideDirectory = Environment.getExternalStorageDirectory() + "/VideoPlayer/Hide_File/";

    /**
     * Reads the whole JSON array, rewrites the "rememberTime" of the first entry whose "path"
     * matches the item, and writes the array back; malformed or missing data ends in the catch
     * below.
     */
    public static void updateHiddenRememberTime(MediaItem item) {
        String jsonData = IoUtils2.readFileToString(new File(hideDirectory, ".hide_video"));
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            int idx = -1;
            JSONObject targetObj = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // Entries without a "path" fall back to "unknown", so they never match a real item
                // path.
                String filePath = obj.optString("path", "unknown");
                if (TextUtils.equals(filePath, item.getPath())) {
                    targetObj = jsonArray.getJSONObject(i);
                    // The rotation value here is the start time that recordPlayCount stores on the
                    // item just before it calls this method.
                    targetObj.put("rememberTime", item.getRotation());
                    idx = i;
                    break;
                }
            }
            // With no matching entry the file is left untouched.
            if (targetObj != null) {
                jsonArray.put(idx, targetObj);
                File file = new File(hideDirectory, ".hide_video");
                // The file is deleted and then written with append set to false, so it ends up
                // holding exactly the updated array rather than old content followed by new.
                FileUtil.delete(file.getAbsolutePath(), true);
                IoUtils2.writeStringToFileAppend(jsonArray.toString(), file, false);
            }
        } catch (Exception e) {
            Logger.error("MediaSafe", e);
        }
    }

    public void onPlayProgress(int position) {
        // The multiplication comes before the division to keep integer precision: a size value of
        // 10 gives 30 / 4 = 7, so position 7 or more triggers the count.
        if (pendingItem != null && pendingItem.isPlayable() && position >= (pendingItem.getSize() * 3) / 4) {
            final MediaItem item = pendingItem;
            // Cleared before dispatch, so later progress calls skip the increment until a record
            // call arms the item again.
            pendingItem = null;
            // The status value is used as the row _id; an item with no positive id is disarmed
            // here but never counted.
            if (item.getStatus() > 0) {
                final MediaItem itemRef = item;
                ThreadPools.getIoExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        MediaItemStore.execute(new PlayCountTask(itemRef.getStatus()));
                        MainThreadBus.getInstance().post(PlayModeFilter.of(-1, -11));
                    }
                });
            }
        }
    }

    /**
     * Stores play time, duration, size and file-name title of a played item.
     */
    private static class RecentPlayTask implements DbOperation {

        private MediaItem mediaItem;

        RecentPlayTask(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
        }

        @Override
        public boolean isTransactional() {
            return false;
        }

        @Override
        public Boolean execute(SQLiteDatabase db) {
            ContentValues values = new ContentValues();
            // The play time comes from the item's date-modified value, which VideoController
            // stamps with the current time before recording.
            values.put("play_time", Long.valueOf(mediaItem.getDateModified()));
            // Zero or negative sizes and dimensions are left out, so they never overwrite values
            // already stored in the row.
            if (mediaItem.getSize() > 0) {
                values.put("duration", Integer.valueOf(mediaItem.getSize()));
            }
            if (mediaItem.getWidth() > 0) {
                values.put("width", Integer.valueOf(mediaItem.getWidth()));
            }
            if (mediaItem.getHeight() > 0) {
                values.put("height", Integer.valueOf(mediaItem.getHeight()));
            }
            // When the item's title differs from its file name, the stored title is replaced by
            // the file name.
            if (!mediaItem.getTitle().equals(FileUtil.getFileName(mediaItem.getPath()))) {
                values.put("title", FileUtil.getFileName(mediaItem.getPath()));
            }
            db.update("mediatbl", values, "_id = ?",
                    new String[]{String.valueOf(mediaItem.getStatus())});
            return true;
        }
    }

    /**
     * Single-column update for start time.
     */
    private static class StartTimeTask implements DbOperation {

        private MediaItem mediaItem;

        private StartTimeTask(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
        }

        @Override
        public boolean isTransactional() {
            return false;
        }

        @Override
        public Boolean execute(SQLiteDatabase db) {
            String[] args = new String[]{
                    String.valueOf(mediaItem.getRotation()),
                    String.valueOf(mediaItem.getStatus())
            };
            // Bound arguments carry the rotation value (the start time set by recordPlayCount) and
            // the row id given by the status value.
            db.execSQL("update mediatbl set start_time = ? where _id = ?", args);
            return true;
        }
    }

    /**
     * Increments the play count.
     */
    private static class PlayCountTask implements DbOperation {

        private int mediaId;

        PlayCountTask(int mediaId) {
            this.mediaId = mediaId;
        }

        @Override
        public boolean isTransactional() {
            return false;
        }

        @Override
        public Boolean execute(SQLiteDatabase db) {
            // The increment is done in SQL, so no read of the old count is needed; the id is an
            // int, so the concatenated text holds only digits.
            String sql = "update mediatbl set count = count + 1 where _id = " + mediaId;
            db.execSQL(sql);
            return true;
        }
    }

    public void recordRecentPlay(MediaItem item) {
        if (item == null) {
            return;
        }
        // Items that are not playable are ignored entirely and do not change pendingItem.
        if (item.isPlayable()) {
            final MediaItem itemRef = item;
            ThreadPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (Logger.debug) {
                        Log.e("MostPlayHelper", "updateRecentPlay:" + item.getTitle() + " " + item.getDateModified());
                    }
                    MediaItemStore.execute(new RecentPlayTask(itemRef));
                    MainThreadBus.getInstance().post(PlayModeFilter.of(item.getMediaType(), -2));
                }
            });
            // Assigned right after the task is queued, not when it finishes, so onPlayProgress can
            // arm the count before the database write completes.
            pendingItem = itemRef;
        }
    }

    public void recordPlayCount(MediaItem item, int startTime) {
        if (item == null) {
            return;
        }
        if (item.isPlayable()) {
            // The start time is stored on the item itself before the background task runs, because
            // StartTimeTask and updateHiddenRememberTime both read it back from the rotation
            // field.
            item.setRotation(startTime);
            final MediaItem itemRef = item;
            ThreadPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    MediaItemStore.execute(new StartTimeTask(item));
                    updateHiddenRememberTime(item);
                    MainThreadBus.getInstance().post(PlayModeFilter.of(1, -2));
                }
            });
            // Saving a position also re-arms the play count for this item.
            this.pendingItem = itemRef;
        }
    }
}
