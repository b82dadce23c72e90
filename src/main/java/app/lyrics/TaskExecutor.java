/*
 * Main-thread coordinator for lyric requests. requestLyric answers from the cache when flag 1
 * allows it; otherwise it registers the callback under the song and starts a LyricsLoader, local
 * (flag 2) or web (flag 4). The loaders report to onLocalLyrics or onWebLyrics, which move to the
 * main looper, cache found lyrics (mode 0) and missing ones (mode 5), answer the waiting
 * callbacks and may follow a local miss with a web load. dispatcher drops a song's cached lyric
 * once its lyric path has changed.
 */
package app.lyrics;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

import app.equalizer2.LyricText;
import app.lyric.LyricCallback;
import app.lyric.LyricRequest;
import app.support.AppHelper;

public final class TaskExecutor {
    public static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");

    private static volatile TaskExecutor instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Dispatcher dispatcher = new Dispatcher();

    private final LruCache<LyricRequest, LyricText> cache = new LruCache<>(20);
    /**
     * The callbacks waiting for each song, each with the flags it asked with.
     */
    private final HashMap<LyricRequest, ArrayList<Waiting>> waiting = new HashMap<>();
    private final ThreadPoolExecutor webExecutor = AppHelper.newFixedExecutor(2, "LyricNetLoader");

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * flags: 1 may answer from the cache, 2 searches locally, 4 searches the web. Without 2 or 4
     * an uncached request is answered at once with an empty lyric of mode 3.
     */
    public void requestLyric(LyricRequest request, int flags, LyricCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> requestLyric(request, flags, callback));
            return;
        }
        if (!callback.isLyricPending(request)) {
            return;
        }
        if (TextUtils.isEmpty(request.musicPath)) {
            callback.onLyricLoaded(request, AppHelper.errorResult(1));
            return;
        }
        if ((flags & 1) != 0) {
            LyricText cached = cache.get(request);
            if (cached != null) {
                callback.onLyricLoaded(request, cached);
                return;
            }
        }
        if ((flags & 6) == 0) {
            callback.onLyricLoaded(request, AppHelper.errorResult(3));
            return;
        }
        ArrayList<Waiting> list = waiting.get(request);
        if (list == null) {
            list = new ArrayList<>();
            waiting.put(request, list);
        }
        for (Waiting entry : list) {
            if (entry.flags == flags && entry.callback == callback) {
                return;
            }
        }
        list.add(new Waiting(flags, callback));
        callback.onLyricRequested(request);
        if ((flags & 2) != 0) {
            AppHelper.getIoExecutor().execute(new LyricsLoader(request, 0));
        } else {
            webExecutor.execute(new LyricsLoader(request, 1));
        }
    }

    /**
     * A local result goes to every callback that takes it: when it is a lyric to keep, when the
     * song's stored lyric is still fresh, or when the callback did not ask for the web. The others
     * wait for a web load.
     */
    public void onLocalLyrics(LyricRequest request, LyricText result) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new LyricsCallbackTask(this, request, result, 0));
            return;
        }
        boolean keep = result.mode == 0 || result.mode == 5;
        if (keep) {
            cache.put(request, result);
        }
        ArrayList<Waiting> list = waiting.get(request);
        if (list == null) {
            return;
        }
        boolean stale = LyricRequest.isStale(request.lyricPath);
        ArrayList<Waiting> answered = new ArrayList<>();
        for (Waiting entry : list) {
            if (keep || !stale || (entry.flags & 4) == 0) {
                answered.add(entry);
            }
        }
        list.removeAll(answered);
        for (Waiting entry : answered) {
            entry.callback.onLyricLoaded(request, result);
        }
        if (list.isEmpty()) {
            waiting.remove(request);
        } else {
            webExecutor.execute(new LyricsLoader(request, 1));
        }
    }

    public void onWebLyrics(LyricRequest request, LyricText result) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new LyricsCallbackTask(this, request, result, 1));
            return;
        }
        if (result.mode == 0 || result.mode == 5) {
            cache.put(request, result);
        }
        ArrayList<Waiting> list = waiting.remove(request);
        if (list != null) {
            for (Waiting entry : list) {
                entry.callback.onLyricLoaded(request, result);
            }
        }
    }

    public final class Dispatcher {
        /**
         * Called on the main thread after the song's lyric path changed: the next request loads
         * the lyric again instead of answering from the cache.
         */
        public void dispatch(LyricRequest request) {
            cache.remove(request);
        }
    }

    private static final class Waiting {
        final int flags;
        final LyricCallback callback;

        Waiting(int flags, LyricCallback callback) {
            this.flags = flags;
            this.callback = callback;
        }
    }
}
