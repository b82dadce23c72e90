/*
 * Loads folder listings off the main thread and hands the results to a listener on the main
 * thread. loadFolder cancels any pending load; a LoadTask then either reuses a music-only folder's
 * preset items or lists the directory on disk, sorting directories first. The result is applied on
 * the main looper only if the task was not cancelled and the current folder still matches the one
 * seen when the load began. Storage changes reload the root, and scroll offsets are saved and
 * restored per folder.
 */
package filebrowser;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.task.ThreadPools;

import com.lb.library.AppActivityTracker;
import com.lb.library.storage.StorageHelper;

import app.util4.CancelSignal;
import util.Logger;
import util.MusicUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executor;

import storage.StorageListener;

public class FileLoader implements StorageListener {
    /**
     * Folder whose contents are shown; LoadTask captures it when created so stale results can be
     * detected.
     */
    private FolderItem currentFolder;
    private FolderChangeListener listener;
    private LoadTask loadTask;
    /**
     * Optional veto: when it accepts a change, the current folder stays as it is and the listener
     * is not called.
     */
    private FolderChangeFilter filter;
    private final ItemFactory provider;
    private Comparator comparator;
    private Executor executor;
    private final Handler handler;

    public FileLoader(ItemFactory itemFactory) {
        provider = itemFactory;
        comparator = new ItemComparator();
        executor = ThreadPools.getIoExecutor();
        handler = new Handler(Looper.getMainLooper());
    }

    // Applies a loaded folder only if the current folder has not changed since the load started.
    private void dispatchFolderChange(FolderItem folderItem, FolderItem item, boolean forceReload) {
        // The snapshot taken at load start must still match the current folder; otherwise the
        // result belongs to an outdated navigation and is dropped.
        if (MusicUtil.isEqual(folderItem, currentFolder)) {
            FolderChangeFilter folderChangeFilter = filter;
            // A filter that returns true blocks the change, so with no filter set every matching
            // result is applied.
            if (folderChangeFilter == null || !folderChangeFilter.accept(folderItem, item)) {
                currentFolder = item;
                if (listener != null) {
                    listener.onFolderChanged(item, forceReload);
                }
            }
        }
    }

    @Override
    public void onStorageChanged() {
        // Without an application instance, the storage change is ignored.
        Application application = AppActivityTracker.getInstance().getApplication();
        if (application != null) {
            loadRoot(application);
        }
    }

    public boolean loadParent() {
        // At a root folder nothing is loaded and false is returned, so the caller can tell that no
        // navigation happened.
        if (currentFolder.getParent() == null) {
            return false;
        }
        loadFolder(currentFolder.getParent(), true);
        return true;
    }

    public FolderItem getCurrentFolder() {
        return currentFolder;
    }

    public void registerStorageListener() {
        StorageHelper.addListener(this);
    }

    public void restoreScrollPosition(LinearLayoutManager linearLayoutManager) {
        linearLayoutManager.scrollToPositionWithOffset(currentFolder.getScrollPosition(), currentFolder.getScrollTop());
    }

    public void saveScrollPosition(LinearLayoutManager linearLayoutManager) {
        View firstChild = linearLayoutManager.getChildAt(0);
        // The first attached child is the topmost visible row; its adapter position and pixel
        // offset let restoreScrollPosition reproduce the same view. An empty list stores 0 and 0.
        int scrollPosition = firstChild != null ? linearLayoutManager.getPosition(firstChild) : 0;
        int scrollTop = firstChild != null ? firstChild.getTop() : 0;
        if (Logger.enabled) {
            Log.e("FileLoader", "saveCurrentScrollPosition scrollTop:" + scrollTop + " scrollPosition:" + scrollPosition);
        }
        currentFolder.setScrollPosition(scrollPosition);
        currentFolder.setScrollTop(scrollTop);
    }

    public void loadFolder(FolderItem folderItem, boolean forceReload) {
        LoadTask task = loadTask;
        if (task != null) {
            // Only the latest request may deliver results; a cancelled task either skips its work
            // or drops its main-thread post.
            task.cancel();
        }
        // The current folder is captured now, before any result arrives, so dispatchFolderChange
        // can tell whether navigation has moved on.
        loadTask = new LoadTask(currentFolder, folderItem, forceReload);
        executor.execute(loadTask);
    }

    public void setFilter(FolderChangeFilter folderChangeFilter) {
        filter = folderChangeFilter;
    }

    public void setListener(FolderChangeListener folderChangeListener) {
        listener = folderChangeListener;
    }

    public void loadRoot(Context context) {
        // The root is assigned directly, so the following load's snapshot equals the root and its
        // result is accepted unless another navigation comes first.
        currentFolder = provider.getStorageRoot(context);
        loadFolder(currentFolder, false);
    }

    public void unregisterStorageListener() {
        StorageHelper.removeListener(this);
    }

    // Directories first, then case-insensitive by name.
    private static final class ItemComparator implements Comparator {
        public int compare(BrowseItem browseItem, BrowseItem item) {
            // Example: a folder against a file returns -1, a file against a folder returns 1, and
            // two folders or two files compare by name ignoring case.
            if (browseItem.isDirectory() && !item.isDirectory()) {
                return -1;
            }
            if (browseItem.isDirectory() || !item.isDirectory()) {
                return browseItem.getName().compareToIgnoreCase(item.getName());
            }
            return 1;
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return compare((BrowseItem) obj, (BrowseItem) obj2);
        }
    }

    private final class LoadTask implements Runnable {
        private final FolderItem target;
        private final FolderItem folder;
        private final CancelSignal cancellation;
        private final boolean forceReload;

        public void cancel() {
            cancellation.cancel();
        }

        @Override
        public void run() {
            if (!cancellation.isCancelled()) {
                List items;
                // Music-only folders, such as the storage root, carry a prebuilt item list and are
                // not read from disk.
                if (folder.isMusicOnly()) {
                    items = folder.getItems();
                } else {
                    File file = new File(folder.getPath());
                    // A path that is missing or is not a directory ends the task without notifying
                    // anyone.
                    if (!file.isDirectory()) {
                        return;
                    }
                    List arrayList = new ArrayList();
                    String[] list = file.list();
                    // File.list returns null on an I/O error, and that case is treated as an empty
                    // listing.
                    if (list != null) {
                        for (String str : list) {
                            File file2 = new File(file, str);
                            BrowseItem createItem = provider.createItem(folder, file2);
                            // The factory may return null to leave an entry out.
                            if (createItem != null) {
                                arrayList.add(createItem);
                            }
                        }
                    }
                    Collections.sort(arrayList, comparator);
                    items = arrayList;
                }
                // Folder state and the listener are touched only on the main thread. The
                // cancellation check is repeated there because a newer load may have started after
                // this listing finished.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancellation.isCancelled()) {
                            folder.setItems(items);
                            // Every completed load marks the folder as showing hidden entries.
                            folder.setShowHidden(true);
                            dispatchFolderChange(target, folder, forceReload);
                        }
                    }
                });
            }
        }

        private LoadTask(FolderItem folderItem, FolderItem folderItem2, boolean z) {
            target = folderItem;
            folder = folderItem2;
            forceReload = z;
            cancellation = new CancelSignal();
        }
    }
}
