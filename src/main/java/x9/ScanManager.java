/*
 * Runs the library scan that the scan screen starts and keeps its state for the screens that show
 * it. A scan reads the chosen folders (all storage volumes when none are chosen) for audio files
 * (state 1, with the folder being read), hands them to the system media scanner (state 2, with
 * the percentage done), syncs the MediaStore's songs under those folders into the library (state
 * 3) and ends in state 4 with the sync's ScanResult, telling the play queue's listeners that the
 * library changed. stopScan drops the running scan and goes back to state 0. Listeners hear the
 * state changes on the main thread; a change made on the scan thread that a later one (a stop)
 * overtook before it got there is not told.
 */
package x9;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lb.library.AppActivityTracker;
import com.lb.library.storage.StorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.executor.MusicDatabase;
import app.task.PlayerQueueManager;
import app.task.ThreadPools;

import event.LibraryChangeEvent;

import media.MimeTypes;

import music.sync.MediaStoreSyncTask;
import music.sync.ScanResult;

public class ScanManager {
    private static volatile ScanManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Listeners listeners = new Listeners();
    /** The folders the next scan covers, as the folder picker gives them; empty means all storage. */
    private final ArrayList<String> scanPaths = new ArrayList<>();
    private int state;
    private Object stateData;
    /** The running scan; a scan that is no longer this one neither reports nor writes. */
    private ScanTask task;

    public static ScanManager getInstance() {
        if (instance == null) {
            synchronized (ScanManager.class) {
                if (instance == null) {
                    instance = new ScanManager();
                }
            }
        }
        return instance;
    }

    /**
     * True when the file lies in one of the folders or below it; "/sdcard/Music" and
     * "/sdcard/Music/" both hold "/sdcard/Music/a.mp3" but not "/sdcard/Music2/a.mp3".
     */
    public static boolean isPathInFolders(String path, List folders) {
        if (path == null || folders == null) {
            return false;
        }
        for (Object item : folders) {
            String folder = (String) item;
            if (folder != null && !folder.isEmpty() && path.startsWith(folder.endsWith("/") ? folder : folder + "/")) {
                return true;
            }
        }
        return false;
    }

    public Listeners getListeners() {
        return listeners;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized Object getStateData() {
        return stateData;
    }

    public boolean isScanning() {
        int current = getState();
        return current != 0 && current != 4;
    }

    public synchronized ArrayList getScanPaths() {
        return new ArrayList<>(scanPaths);
    }

    /**
     * Called before the scan screen opens: unless a scan is running, the screen starts over, with
     * no result shown and all storage to scan.
     */
    public void prepare() {
        if (!isScanning()) {
            synchronized (this) {
                scanPaths.clear();
            }
            setState(0, null);
        }
    }

    /**
     * Starts a scan; folders, when given, replace the folders to scan. A scan already running is
     * dropped first.
     */
    public void startScan(List folders) {
        ScanTask newTask;
        synchronized (this) {
            if (folders != null) {
                scanPaths.clear();
                for (Object folder : folders) {
                    scanPaths.add((String) folder);
                }
            }
            newTask = new ScanTask(new ArrayList<>(scanPaths));
            task = newTask;
        }
        setState(1, null);
        ThreadPools.getIoExecutor().execute(newTask);
    }

    public void stopScan() {
        synchronized (this) {
            task = null;
        }
        setState(0, null);
    }

    /** Sets the state and tells the listeners on the main thread, unless it changed again meanwhile. */
    public void setState(int newState, Object data) {
        synchronized (this) {
            state = newState;
            stateData = data;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listeners.dispatch(newState, data);
        } else {
            mainHandler.post(() -> {
                if (getState() == newState) {
                    listeners.dispatch(newState, data);
                }
            });
        }
    }

    /** Counts what the scan screen shows under a result; read off the main thread. */
    public ScanStatus loadReport(List scanPaths) {
        ScanStatus status = new ScanStatus();
        MusicDatabase database = MusicDatabase.getInstance();
        status.deletedCount = database.countMusics(-15);
        status.hiddenCount = database.countMusics(-14) + database.countMusics(-18);
        return status;
    }

    private synchronized boolean isCurrent(ScanTask scanTask) {
        return task == scanTask;
    }

    /** Sets the state only while the scan is still the running one. */
    private void report(ScanTask scanTask, int newState, Object data) {
        synchronized (this) {
            if (task != scanTask) {
                return;
            }
            if (newState == 4) {
                task = null;
            }
        }
        setState(newState, data);
    }

    public static final class Listeners {
        private final ArrayList<ThemeSkinListener> list = new ArrayList<>();

        public void addListener(ThemeSkinListener listener) {
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }

        public void removeListener(ThemeSkinListener listener) {
            list.remove(listener);
        }

        void dispatch(int state, Object data) {
            for (ThemeSkinListener listener : new ArrayList<>(list)) {
                listener.onScanStateChanged(state, data);
            }
        }
    }

    private final class ScanTask implements Runnable {
        private final ArrayList<String> folders;
        private long lastReport;

        ScanTask(ArrayList<String> folders) {
            this.folders = folders;
        }

        @Override
        public void run() {
            Context context = AppActivityTracker.getInstance().getApplication();
            if (context == null) {
                report(this, 4, new ScanResult());
                return;
            }
            List roots = folders.isEmpty() ? StorageHelper.getMountedVolumePaths(context) : folders;
            ArrayList<String> files = new ArrayList<>();
            for (Object root : roots) {
                collectAudioFiles(new File((String) root), files);
                if (!isCurrent(this)) {
                    return;
                }
            }
            if (!scanFiles(context, files)) {
                return;
            }
            report(this, 3, null);
            ScanResult result = new MediaStoreSyncTask(folders).sync(context, false);
            if (isCurrent(this)) {
                PlayerQueueManager.getInstance().notifyListeners(new LibraryChangeEvent());
            }
            report(this, 4, result);
        }

        /** Walks the folder for audio files, leaving hidden files and folders out. */
        private void collectAudioFiles(File dir, ArrayList<String> files) {
            if (!isCurrent(this) || dir.isHidden()) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            if (now - lastReport > 100) {
                lastReport = now;
                report(this, 1, dir.getAbsolutePath());
            }
            File[] children = dir.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    collectAudioFiles(child, files);
                } else if (!child.isHidden() && MimeTypes.forFileName(child.getName()).category == 1) {
                    files.add(child.getAbsolutePath());
                }
            }
        }

        /**
         * Hands the files to the media scanner and waits until it has read them all; false when
         * the scan was stopped meanwhile.
         */
        private boolean scanFiles(Context context, ArrayList<String> files) {
            int total = files.size();
            report(this, 2, 0);
            if (total == 0) {
                return isCurrent(this);
            }
            CountDownLatch latch = new CountDownLatch(total);
            AtomicInteger done = new AtomicInteger();
            AtomicInteger lastPercent = new AtomicInteger();
            MediaScannerConnection.scanFile(context, files.toArray(new String[0]), null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    // Only a new percentage is reported, not every file.
                    int percent = done.incrementAndGet() * 100 / total;
                    if (lastPercent.getAndSet(percent) != percent) {
                        report(ScanTask.this, 2, percent);
                    }
                    latch.countDown();
                }
            });
            try {
                while (!latch.await(500, TimeUnit.MILLISECONDS)) {
                    if (!isCurrent(this)) {
                        return false;
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            return isCurrent(this);
        }
    }
}
