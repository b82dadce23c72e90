/*
 * Runs keyed tasks on the main thread after a delay. Scheduling under a key first drops the task
 * still pending under that key, so a burst of calls runs only the last one. Each key gets its own
 * message id from messageIds; the handler runs the Runnable a message carries.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

public abstract class DelayedTaskRunner {
    public static final MessageIds messageIds = new MessageIds();

    public static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof Runnable) {
                ((Runnable) msg.obj).run();
            }
        }
    };

    public static void schedule(String key, Runnable task, long delayMillis) {
        int what = messageIds.idOf(key);
        handler.removeMessages(what);
        handler.sendMessageDelayed(handler.obtainMessage(what, task), delayMillis);
    }

    /**
     * Drops a pending TAG_PLAY_NEXT task, before a new song starts or playback stops.
     */
    public static void clearPending() {
        handler.removeMessages(messageIds.idOf("TAG_PLAY_NEXT"));
    }

    /**
     * Gives each key a fixed message id, counting up from 1 in order of first use.
     */
    public static final class MessageIds {
        private final HashMap<String, Integer> ids = new HashMap<>();

        public synchronized int idOf(String key) {
            Integer id = ids.get(key);
            if (id == null) {
                id = ids.size() + 1;
                ids.put(key, id);
            }
            return id;
        }
    }
}
