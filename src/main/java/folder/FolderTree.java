/*
 * Walks the folders of the device storage for a file picker. open reads a folder's entries off the
 * main thread, keeping the folders and files the filter accepts (folders first, each group by
 * name), and then, on the main thread, makes it the current folder and tells the listener; back to
 * a folder already read does so at once. start opens a root that lists the mounted volumes.
 */
package folder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.shortcut.ResourceLoader;
import audio.mp3.music.player.R;
import com.lb.library.storage.StorageHelper;
import app.task.ThreadPools;
import files.FileItem;
import files.RootFileItem;

public final class FolderTree {
    public final ResourceLoader filter;
    public FolderListener listener;
    public FileItem current;
    // The folder asked for last; a read that lands after a later open is dropped.
    private FileItem requested;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FolderTree(ResourceLoader filter) {
        this.filter = filter;
    }

    // The root "/" lists the mounted volumes: the internal storage first, then each memory card.
    public void start(Context context) {
        FileItem root = new FileItem(null);
        root.path = "/";
        root.children = new ArrayList<>();
        List paths = StorageHelper.getMountedVolumePaths(context);
        for (int i = 0; i < paths.size(); i++) {
            FileItem volume = new FileItem(root);
            volume.path = (String) paths.get(i);
            volume.name = i == 0 ? context.getString(R.string.internal_storage) : context.getString(R.string.sd_card) + (i > 1 ? String.valueOf(i - 1) : "");
            volume.iconRes = i == 0 ? R.drawable.vector_internal_storage : R.drawable.vector_sd_card;
            root.children.add(volume);
        }
        open(root, true);
    }

    // Remembers where the current folder's list is scrolled, before a child folder is opened.
    public void saveState(LinearLayoutManager layoutManager) {
        if (current == null) {
            return;
        }
        int position = layoutManager.findFirstVisibleItemPosition();
        View first = layoutManager.findViewByPosition(position);
        current.scrollPosition = Math.max(position, 0);
        current.scrollOffset = first != null ? first.getTop() : 0;
    }

    public void open(final FileItem folder, final boolean back) {
        requested = folder;
        // Back goes to a folder already read: it is current at once, as the back press reads it next.
        if (back && folder.children != null) {
            current = folder;
            if (listener != null) {
                listener.onLyricLoaded(folder, true);
            }
            return;
        }
        ThreadPools.getIoExecutor().execute(() -> {
            final List<FileItem> entries = readEntries(folder);
            mainHandler.post(() -> {
                if (folder != requested) {
                    return;
                }
                folder.children = entries;
                current = folder;
                if (listener != null) {
                    listener.onLyricLoaded(folder, back);
                }
            });
        });
    }

    private List<FileItem> readEntries(FileItem folder) {
        List<FileItem> folders = new ArrayList<>();
        List<FileItem> files = new ArrayList<>();
        File[] list = new File(folder.path).listFiles();
        if (list != null) {
            for (File file : list) {
                FileItem entry = filter.applyEffect(folder, file);
                if (entry != null) {
                    (entry instanceof RootFileItem ? files : folders).add(entry);
                }
            }
        }
        Collections.sort(folders, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name));
        Collections.sort(files, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name));
        folders.addAll(files);
        return folders;
    }
}
