/*
 * Runnable that performs one background job for a MediaItem, chosen by type. Types 0 to 2 each run
 * a database action through TaskHolder's transaction and then post an IntPair event through
 * EventDispatcher. Type 2 also rewrites the item's rememberTime in the hidden-video JSON list.
 * Type 3 sets the play queue title and stores the item as shown. Any other type hands this task to
 * the I/O executor wrapped in a TaskRunner.
 */
package app.playback;

import android.text.TextUtils;

import app.support.AppHelper;
import media.MediaItem;
import app.rate.AppUtils;
import data.model.IntPair;
import app.events.MainThreadBus;
import app.compat.CompatCallbacks;
import app.dispatch.ObjectHolder;
import o2.AppLogger;
import app.task4.TaskRunner;
import app.database.TaskHolder;
import app.core2.AppLog;
import app.core2.ViewUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HideVideoTask implements Runnable {
    public final int type;
    public final MediaItem item;

    public HideVideoTask(MediaItem item, int type) {
        this.type = type;
        this.item = item;
    }

    @Override
    public final void run() {
        MediaItem item = this.item;

        switch (this.type) {
            case 0:
                int itemId = item.id;
                AppLogger logger = new AppLogger(11);
                logger.itemId = itemId;
                TaskHolder.getInstance().runInTransaction(logger);
                MainThreadBus.getInstance().post(IntPair.of(-1, -11));
                break;
            case 1:
                boolean debug = AppLog.inCompany;
                CompatCallbacks callbacks = new CompatCallbacks(10, false);
                callbacks.target = item;
                TaskHolder.getInstance().runInTransaction(callbacks);
                MainThreadBus.getInstance().post(IntPair.of(item.mediaType, -2));
                break;
            case 2:
                ObjectHolder holder = new ObjectHolder(8);
                holder.target = item;
                TaskHolder.getInstance().runInTransaction(holder);
                String hideDir = HideFileConfig.HIDE_FILE_DIR;
                // The file under HIDE_FILE_DIR holds a JSON array of objects carrying a path and a
                // rememberTime.
                String content = ViewUtils.readFileToString(new File(hideDir, ".hide_video"));

                try {
                    JSONArray jsonArray = new JSONArray(content);
                    int index = -1;
                    JSONObject jsonObject = null;

                    // Only the first entry whose path equals the item's is changed, and an entry
                    // without a path compares as "unknown". If no entry matches, the file is not
                    // rewritten.
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        if (TextUtils.equals(jsonArray.getJSONObject(i).optString("path", "unknown"), item.path)) {
                            jsonObject = jsonArray.getJSONObject(i);
                            jsonObject.put("rememberTime", item.startTime);
                            index = i;
                            break;
                        }
                    }

                    if (jsonObject != null) {
                        // The object was edited in place, so this puts it back at its own index
                        // before the whole array overwrites the file's old content.
                        jsonArray.put(index, jsonObject);
                        File file = new File(hideDir, ".hide_video");
                        ViewUtils.createFile(file.getAbsolutePath(), true);
                        ViewUtils.writeStringToFile(jsonArray.toString(), file, false);
                    }
                } catch (Exception e) {
                    // Unparsable content or a failed write is swallowed, and the event below is
                    // still posted.
                    boolean debugEnabled = AppLog.inCompany;
                }

                MainThreadBus.getInstance().post(IntPair.of(1, -2));
                break;
            case 3:
                PlayerManager.getInstance().queryText = AppUtils.getPlaylistTitle(null, item);
                ArrayList list = ViewUtils.singletonList(item);
                // An item already shown (show 1) causes no write and no state-change notice.
                if (item.show != 1) {
                    item.show = 1;
                    if (!list.isEmpty()) {
                        TaskHolder taskHolder = TaskHolder.getInstance();
                        android.support.v4.media.a_2 task = new android.support.v4.media.a_2();
                        task.a = list;
                        taskHolder.runInTransaction(task);
                    }

                    PlayerManager.getInstance();
                    PlayerManager.notifyStateChanged();
                }
                break;
            default:
                AppHelper.getIoExecutor().execute(new TaskRunner(15, this));
        }

    }
}
