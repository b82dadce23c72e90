/*
 * Main-thread coordinator for lyric requests. requestLyric answers from the cache when allowed;
 * otherwise it registers a listener under the song and starts a disk or network task. The tasks
 * call back onDiskLoaded or onNetLoaded, which repost to the main looper, cache states 0 and 5,
 * notify listeners and may chain a disk miss into a network load.
 */
package app.lyric2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.lyric.LyricLoadCallback;
import app.lyric.LyricRequest;
import app.lyric.LyricUtils;
import app.lyric.model.LyricText;

import app.task.ThreadPools;

import app.util4.BitUtil;

import com.lb.library.AppActivityTracker;
import com.lb.library.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 歌词加载器，缓存结果并分发给回调。
 */
public class LyricLoader implements AppActivityTracker.LifecycleCallback {
    private final androidx.collection.LruCache lyricCache;
    private final Handler handler;
    /**
     * Maps each song to its waiting LyricListener list. requestLyric adds entries, and
     * onDiskLoaded or onNetLoaded removes them.
     */
    private final Map listeners;
    private static volatile LyricLoader instance;
    /**
     * Two-thread pool for LyricNetLoadTask; disk loads go to the shared IO executor instead.
     */
    private final ThreadPoolExecutor executor;
    public final static Uri FILES_URI = MediaStore.Files.getContentUri("external");


    private LyricLoader() {
        lyricCache = new androidx.collection.LruCache(20);
        handler = new Handler(Looper.getMainLooper());
        listeners = new HashMap<>();
        executor = ThreadPools.newPool("LyricNetLoader", 2);
    }

    /**
     * Double-checked locking: the volatile field makes the built instance visible to other
     * threads.
     */
    public static LyricLoader getInstance() {
        if (instance == null) {
            synchronized (LyricLoader.class) {
                if (instance == null) {
                    instance = new LyricLoader();
                }
            }
        }
        return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLifecycleChanged(AppActivityTracker.LifecycleState lifecycleState) {
        // On lifecycle state 6, drops every waiting listener whose callback's canLoad returns true
        // for the event's context. Emptied lists stay in the map.
        if (lifecycleState.getState() == 6) {
            for (Map.Entry<LyricRequest, List<LyricListener>> entry : ((Map<LyricRequest, List<LyricListener>>) listeners).entrySet()) {
                List<LyricListener> items = entry.getValue();
                CollectionUtils.removeIf(items, item -> item.getCallback().canLoad(lifecycleState.getContext()));
            }
        }
    }


    /**
     * 获取歌曲的歌词
     * <p>
     * 在主线程中执行
     *
     * @param flags    flag
     * @param callback 回调
     */
    @SuppressWarnings("unchecked")
    public void requestLyric(final LyricRequest song, int flags, final LyricLoadCallback callback) {
        // Calls made off the main thread are reposted to the main looper, so listener and cache
        // access happens there.
        if (!ThreadPools.isMainThread()) {
            handler.post(() -> requestLyric(song, flags, callback));
            return;
        }
        if (!callback.isRequestValid(song)) {
            // Ignore invalid request.
            return;
        }
        if (TextUtils.isEmpty(song.musicPath)) {
            // 获取不到数据，返回空歌词
            callback.onLyricLoaded(song, LyricUtils.createEmptyLyric(1));
            return;
        }

        // 允许时先从缓存中取歌词返回
        if (BitUtil.hasFlag(flags, 1)) {
            LyricText result = (LyricText) lyricCache.get(song);
            if (result != null) {
                callback.onLyricLoaded(song, result);
                return;
            }
        }
        // Without flag 2 or 4 nothing can be loaded, so the caller gets createEmptyLyric(3) at
        // once. The value 7 used by requestLyricAll sets flags 1, 2 and 4.
        if (!BitUtil.hasFlag(flags, 2) &&
                !BitUtil.hasFlag(flags, 4)) {
            callback.onLyricLoaded(song, LyricUtils.createEmptyLyric(3));
            return;
        }

        // 缓存中没歌词了，才开始等待并加载
        List<LyricListener> entries = (List<LyricListener>) listeners.get(song);
        if (entries == null) {
            entries = new ArrayList<>();
            listeners.put(song, entries);
        }
        LyricListener request = new LyricListener(flags, callback);
        // A repeat with the same flags and callback starts no second task and gets no onLoadStart.
        // A different listener for the same song does start another task.
        if (!entries.contains(request)) {
            entries.add(request);
            callback.onLoadStart(song);
            // Flag 2 starts at the disk and leaves the network decision to onDiskLoaded; flag 4
            // alone goes straight to the network pool.
            if (BitUtil.hasFlag(flags, 2)) {
                ThreadPools.getIoExecutor().execute(new LyricDiskLoadTask(song));
            } else {
                executor.execute(new LyricNetLoadTask(song));
            }
        }
    }

    public void requestLyricAll(LyricRequest song, LyricLoadCallback callback) {
        requestLyric(song, 7, callback);
    }

    @SuppressWarnings("unchecked")
    void onDiskLoaded(LyricRequest song, LyricText result) {
        if (!ThreadPools.isMainThread()) {
            handler.post(() -> onDiskLoaded(song, result));
            return;
        }
        boolean cache = result.getState() == 0 || result.getState() == 5;
        if (cache) {
            lyricCache.put(song, result);
        }
        List<LyricListener> list = (List<LyricListener>) listeners.get(song);
        if (list == null) {
            return;
        }
        final boolean expired = LyricRequest.isStale(song.lyricPath);
        if (!list.isEmpty()) {
            List<LyricListener> appended = new ArrayList<>();
            // A listener gets the disk result when that result was cacheable, the song's lyric is
            // not expired, or the listener lacks flag 4. For example, flags 2 always receive it,
            // while flags 6 on an expired song with state 3 wait for the network.
            CollectionUtils.moveIf(list, appended, item ->
                    cache || !expired || !BitUtil.hasFlag(item.getFlags(), 4)
            );
            for (LyricListener entry : appended) {
                entry.getCallback().onLyricLoaded(song, result);
            }
            // Those waiting listeners stay mapped under the song until onNetLoaded removes and
            // serves them.
            if (!list.isEmpty()) {
                // 剩下的请求继续从网络加载
                executor.execute(new LyricNetLoadTask(song));
                return;
            }
        }
        listeners.remove(song);
    }

    @SuppressWarnings("unchecked")
    void onNetLoaded(LyricRequest song, LyricText result) {
        if (!ThreadPools.isMainThread()) {
            handler.post(() -> onNetLoaded(song, result));
            return;
        }
        if (result.getState() == 0 || result.getState() == 5) {
            lyricCache.put(song, result);
        }
        // Removing the list hands this result to every waiting listener, whatever its flags.
        List<LyricListener> entries = (List<LyricListener>) listeners.remove(song);
        if (entries != null) {
            for (LyricListener entry : entries) {
                entry.getCallback().onLyricLoaded(song, result);
            }
        }
    }

    /**
     * Forgets the cached lyric so the next flag-1 request loads it again.
     */
    public void removeCache(final LyricRequest song) {
        if (!ThreadPools.isMainThread()) {
            handler.post(() -> removeCache(song));
            return;
        }
        lyricCache.remove(song);
    }
}
