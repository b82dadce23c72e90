/*
 * Stand-in for the Pangle ad SDK's reader of an ad video from its video cache; only the members
 * the program calls. No ad video is cached: the length is unknown and every read is at the end.
 */
package media.loader;

import com.bykv.vk.openvk.fm.fm.fm.lb.b_2;

public final class CacheDataLoader implements DataLoader {

    public CacheDataLoader(b_2 item) {
    }

    @Override
    public long length() {
        return -1;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        return -1;
    }

    @Override
    public void release() {
    }
}
