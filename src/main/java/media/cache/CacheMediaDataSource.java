/*
 * Serves media bytes to the platform player through a DataLoader built from the item, and keeps
 * every live source in a static map keyed by item.qhl(). create builds and registers a source,
 * reads go straight to the loader, and close releases the loader and drops the map entry.
 */
package media.cache;

import android.content.Context;
import android.media.MediaDataSource;
import android.text.TextUtils;

import com.bykv.vk.openvk.fm.fm.fm.lb.b_2;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import media.loader.CacheDataLoader;
import media.loader.DataLoader;

public class CacheMediaDataSource extends MediaDataSource {
    private final b_2 item;
    private final Context context;
    private final DataLoader loader;
    // Integer.MIN_VALUE means the size has not been read yet
    private long size = Integer.MIN_VALUE;

    public CacheMediaDataSource(Context context, b_2 item) {
        this.context = context;
        this.item = item;
        loader = new CacheDataLoader(item);
    }

    /**
     * Raw map shared by all sources; ConcurrentHashMap rejects null keys, so item.qhl() must be
     * non-null for create to succeed. A repeat key replaces the earlier entry.
     */
    public final static ConcurrentHashMap instances = new ConcurrentHashMap();

    public static CacheMediaDataSource create(Context context, b_2 item) {
        CacheMediaDataSource dataSource = new CacheMediaDataSource(context, item);
        instances.put(item.qhl(), dataSource);
        return dataSource;
    }

    public b_2 getItem() {
        return item;
    }

    @Override
    public void close() {
        item.irt();

        if (loader != null) {
            loader.release();
        }

        instances.remove(item.qhl());
    }

    @Override
    public long getSize() throws IOException {
        // The loader's length is read once and cached; the -1 early return is not cached, so a
        // later call tries again.
        if (size == Integer.MIN_VALUE) {
            if (context == null || TextUtils.isEmpty(item.irt())) {
                return -1;
            }

            size = loader.length();
        }

        return size;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        int bytesRead = loader.readAt(position, buffer, offset, size);
        int length = buffer.length;
        return bytesRead;
    }
}
