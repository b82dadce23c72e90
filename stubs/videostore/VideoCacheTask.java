/*
 * Stand-in for the Pangle ad SDK's task that caches one ad video; only the members the program
 * calls. It downloads nothing: listeners are kept and never called.
 */
package videostore;

import android.content.Context;

import com.bykv.vk.openvk.fm.fm.fm.lb.b_2;

import java.util.ArrayList;

import videocache.VideoCacheListener;

public final class VideoCacheTask {
    public final ArrayList listeners = new ArrayList();

    public VideoCacheTask(Context context, b_2 source) {
    }

    public void addListener(VideoCacheListener listener) {
        listeners.add(listener);
    }
}
