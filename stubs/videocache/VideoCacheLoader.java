/*
 * Stand-in for the Pangle ad SDK's video preloader; only the members the program calls. No ad
 * video is cached here.
 */
package videocache;

import android.content.Context;

import com.bykv.vk.openvk.fm.fm.fm.lb.b_2;

public interface VideoCacheLoader {
    void registerCache(Context context, b_2 source, VideoCacheListener listener);
}
