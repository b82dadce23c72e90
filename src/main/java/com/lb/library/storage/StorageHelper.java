/*
 * Tracks which storage volumes are mounted and tells registered listeners when media is mounted,
 * unmounted or shared. getMountedVolumePaths asks StorageManager through reflection and caches the
 * answer in a shared static list. A broadcast receiver is registered with the first listener and
 * unregistered after the last one is removed. On each media broadcast it clears that cache before
 * notifying each listener, so the next query rebuilds it. The cache is used only while the
 * receiver is registered, because otherwise nothing would clear it when volumes change.
 */
package com.lb.library.storage;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.lb.library.AppActivityTracker;

import app.util4.LayoutUtils;
import util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import storage.StorageListener;

public abstract class StorageHelper {
    private static StorageBroadcastReceiver receiver;

    public static class StorageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing before notifying means a listener that asks for paths inside its callback
            // gets fresh values, not the stale cache.
            volumePaths.clear();
            for (StorageListener listener : (List<StorageListener>) listeners) {
                listener.onStorageChanged();
            }
        }
    }

    /**
     * Cache of the last getMountedVolumePaths result, with the external storage path first; an
     * empty list means it must be rebuilt.
     */
    private final static List volumePaths = new ArrayList<>(2);

    /**
     * Raw list of StorageListener objects, kept free of duplicates by addListener.
     */
    private static List listeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public static void addListener(StorageListener listener) {
        // A listener already present is ignored, so one removal undoes any number of adds. If the
        // application is not yet available, the listener is still kept, and the next addListener
        // call with a new listener retries registration while receiver is null.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            if (receiver == null) {
                Application application = AppActivityTracker.getInstance().getApplication();
                if (application != null) {
                    receiver = new StorageBroadcastReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
                    intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
                    intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
                    // The media broadcasts carry file URIs, so without the file scheme the filter
                    // would match none of them.
                    intentFilter.addDataScheme("file");
                    LayoutUtils.registerReceiverCompat(application, receiver, intentFilter, true);
                }
            }
        }
    }

    public static List getMountedVolumePaths(Context context) {
        // For example, after a first call caches two paths, later calls return a copy of those two
        // until a media broadcast clears the list.
        if (!volumePaths.isEmpty() && receiver != null) {
            return new ArrayList<>(volumePaths);
        }
        List mountedVolume = new ArrayList<>();
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // The volume methods of StorageManager are hidden, so they are called via reflection.
            Method getVolumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
            String[] paths = (String[]) getVolumePathsMethod.invoke(storageManager);
            if (paths != null) {
                Method getVolumeStateMethod = storageManager.getClass().getMethod("getVolumeState", String.class);
                for (String volumePath : paths) {
                    String volumeState = (String) getVolumeStateMethod.invoke(storageManager, volumePath);
                    if (Environment.MEDIA_MOUNTED.equals(volumeState)) {
                        mountedVolume.add(volumePath);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("FileUtil", e);
        }
        // The primary external storage path always ends up first. It is added alone when nothing
        // mounted was found or reflection threw. Otherwise it is removed from wherever it was and
        // inserted at index 0.
        String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (mountedVolume.isEmpty()) {
            mountedVolume.add(externalPath);
        } else {
            mountedVolume.remove(externalPath);
            mountedVolume.add(0, externalPath);
        }
        // The caller gets its own list, while the cache holds a separate copy of the same
        // elements.
        volumePaths.clear();
        volumePaths.addAll(mountedVolume);
        return mountedVolume;
    }

    public static void removeListener(StorageListener listener) {
        // Unregistering happens only when the removed listener was present, no listeners remain,
        // and the application is reachable; otherwise the receiver stays registered.
        if (listeners.remove(listener) && listeners.size() == 0 && receiver != null) {
            Context context = AppActivityTracker.getInstance().getApplication();
            if (context != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }
}
