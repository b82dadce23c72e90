/*
 * Finds songs whose files have the same MD5 content hash and tracks which copies the user has
 * selected. startScan cancels any running scan, posts a loading state and runs DuplicateScanTask
 * on the IO executor. That task hashes every song in the music database, posts progress for each
 * one, and finally posts a non-loading ScanState whose groups all hold at least two songs.
 * setMusicSelected, selectDuplicates and refineGroups share the selection set and the allSelected
 * flag, and each reads the latest ScanState, so selection has no effect until a finished,
 * non-empty scan has been posted. These three call setValue, so they must run on the main thread.
 */
package app.music.ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.executor.MusicDatabase;
import app.playlist.MusicGroup;
import app.task.ThreadPools;

import com.prisario.music.entity.Music;
import com.lb.library.AppActivityTracker;

import app.util4.CancelSignal;
import app.core2.ViewUtils;
import app.util4.IoUtils2;
import util.Logger;
import app.util4.VersionUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DuplicateViewModel extends ViewModel {

    /**
     * Snapshot handed to observers. While loading, currentMusic is the song being hashed and
     * progress is its zero-based index out of total. Once loading is false, groups holds the
     * result; the initial and restart states carry null groups.
     */
    public static final class ScanState {
        public final boolean loading;
        public final Music currentMusic;
        public final int progress;
        public final int total;
        public final List<MusicGroup> groups;

        ScanState(boolean loading, Music music, int progress, int total, List<MusicGroup> groups) {
            this.loading = loading;
            this.currentMusic = music;
            this.progress = progress;
            this.total = total;
            this.groups = groups;
        }
    }

    private final MutableLiveData<ScanState> scanState;
    /**
     * Cached result of the last selection change. selectDuplicates sets it to true, and a clear or
     * refineGroups resets it to false.
     */
    private boolean allSelected;
    /**
     * The same LinkedHashSet is mutated and set again, so observers usually receive the same
     * object with changed contents.
     */
    private final MutableLiveData<Set<Music>> selectedMusic;

    // Everything counts as selected when each group has all items but its first one selected.
    private boolean checkAllSelected(Set<Music> selected) {
        ScanState pair = this.scanState.getValue();
        // No verdict is possible while a scan is still loading or when it found no groups.
        if (pair == null || pair.loading || pair.groups == null || pair.groups.isEmpty()) {
            return false;
        }

        if (selected.isEmpty()) {
            return false;
        }
        List<MusicGroup> groups = pair.groups;
        boolean all = true;
        // Example: with groups [A,B,C] and [D,E], the selection {B,C,E} gives true, while adding A
        // or removing E gives false. A failing group breaks only its own inner loop, but all is
        // never set back to true.
        for (MusicGroup group : groups) {
            int size = group.size();
            if (size <= 0) {
                continue;
            }

            for (int i = 0; i < size; i++) {
                Music musicItem = group.get(i);
                if (i == 0) {
                    if (selected.contains(musicItem)) {
                        all = false;
                        break;
                    }
                } else {
                    if (!selected.contains(musicItem)) {
                        all = false;
                        break;
                    }
                }
            }
        }
        return all;
    }

    /**
     * Cancel handle of the latest scan; startScan replaces it and onCleared cancels it.
     */
    private CancelSignal task;

    public DuplicateViewModel() {
        // Starts in the loading state, so observers show progress before any scan result exists.
        scanState = new MutableLiveData<>(new ScanState(true, null, 0, 0, null));
        selectedMusic = new MutableLiveData<>(new LinkedHashSet<>());
    }

    @Override
    protected void onCleared() {
        // Cancelling stops a scan still running on the IO thread, so it posts no final result
        // after the ViewModel is gone.
        if (task != null) {
            task.cancel();
        }
        super.onCleared();
    }

    public LiveData<ScanState> getScanState() {
        return scanState;
    }

    public LiveData<Set<Music>> getSelectedMusic() {
        return selectedMusic;
    }

    public boolean isScanning() {
        return task != null;
    }

    public boolean isMusicSelected(Music music) {
        Set<Music> selected = selectedMusic.getValue();
        if (selected == null) {
            return false;
        }
        return selected.contains(music);
    }

    public boolean getAllSelected() {
        return allSelected;
    }

    public void refineGroups() {
        // The selection is emptied right away, before the background rebuild starts.
        Set<Music> selection = selectedMusic.getValue();
        if (selection == null) {
            selection = new LinkedHashSet<>();
        }
        selection.clear();
        allSelected = false;
        selectedMusic.setValue(selection);
        ScanState pair = this.scanState.getValue();
        if (pair == null || pair.loading || pair.groups == null || pair.groups.isEmpty()) {
            return;
        }
        List<MusicGroup> groupList = pair.groups;

        // Drops songs that are no longer in the library and groups left with a single song.
        ThreadPools.getIoExecutor().execute(() -> {
            // Membership uses Music.equals, so a song removed from the library since the scan is
            // no longer matched.
            List<Music> list = MusicDatabase.getInstance().getMusicList(-1);
            List<MusicGroup> groupBuildList = new ArrayList<>();
            for (MusicGroup musicGroup : groupList) {
                List<Music> items = new ArrayList<>();
                for (int i = 0; i < musicGroup.size(); i++) {
                    Music music = musicGroup.get(i);
                    if (list.contains(music)) {
                        items.add(music);
                    }
                }
                // Example: a group [A,B,C] whose B was removed becomes [A,C], while a group [A,B]
                // whose B was removed is dropped.
                if (items.size() > 1) {
                    MusicGroup musicGroup2 = new MusicGroup(items.get(0));
                    musicGroup2.setEnabled(musicGroup.isEnabled());
                    musicGroup2.setItems(items);
                    groupBuildList.add(musicGroup2);
                }
            }
            // postValue is used because this runs on the executor thread. Here total is 0, unlike
            // the result of a fresh scan.
            scanState.postValue(new ScanState(false, null, 0, 0, groupBuildList));
        });
    }

    public void setMusicSelected(Music music, boolean selected) {
        Set<Music> set = selectedMusic.getValue();
        if (set == null) {
            set = new LinkedHashSet<>();
        }
        if (selected) {
            set.add(music);
        } else {
            set.remove(music);
        }
        // Recomputed on every toggle, so the select-all state follows manual picks.
        allSelected = this.checkAllSelected(set);
        selectedMusic.setValue(set);
    }

    public void startScan() {
        // Cancelling the old signal makes its task skip its final post, so only the newest scan's
        // result lands.
        if (task != null) {
            task.cancel();
        }
        scanState.postValue(new ScanState(true, null, 0, 0, null));
        this.task = new CancelSignal();
        ThreadPools.getIoExecutor().execute(new DuplicateScanTask(this.task));
    }

    public void selectDuplicates() {
        Set selected = selectedMusic.getValue();
        if (selected == null) {
            selected = new LinkedHashSet<>();
        }
        // Acts as a toggle: when everything is already selected, the call clears the selection
        // instead.
        if (getAllSelected()) {
            selected.clear();
            allSelected = false;
            selectedMusic.setValue(selected);
            return;
        }

        ScanState state = scanState.getValue();
        if (state == null || state.loading || state.groups == null || state.groups.isEmpty()) {
            return;
        }
        selected.clear();
        // The first song of each group is kept, the others are selected.
        Iterator<MusicGroup> iterator = state.groups.iterator();
        while (iterator.hasNext()) {
            MusicGroup next = iterator.next();
            int size = next.size();
            if (size > 1) {
                int i = 1;
                while (i < size) {
                    selected.add(next.get(i));
                    i++;
                }
            }
        }

        allSelected = true;
        selectedMusic.setValue(selected);
    }

    /**
     * The task holds its own signal rather than reading the field, so a scan that startScan has
     * replaced still sees its own cancellation.
     */
    private final class DuplicateScanTask implements Runnable {
        private final CancelSignal signal;

        private DuplicateScanTask(CancelSignal signal) {
            this.signal = signal;
        }

        /**
         * Returns the hex string of the MD5 digest of the whole file, read in 8 KB chunks. Returns
         * null if opening or reading fails; the error is logged, and the stream is closed in every
         * case.
         */
        public String computeFileMd5(ContentResolver contentResolver, Music music) {
            InputStream inputStream = null;
            try {
                // From API level 30 the file is opened through the media store by the song's id;
                // below that, a FileInputStream is opened on music.getGenres().
                if (VersionUtils.isSdkAtLeast(30)) {
                    Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music.getId());
                    inputStream = contentResolver.openInputStream(uri);
                } else {
                    inputStream = new FileInputStream(music.getGenres());
                }

                int length;
                byte[] buffer = new byte[1024 * 8];
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                while ((length = inputStream.read(buffer)) != -1) {
                    messageDigest.update(buffer, 0, length);
                }

                return ViewUtils.bytesToHex(messageDigest.digest());
            } catch (Exception e) {
                Logger.error("MD5Util", e);
            } finally {
                IoUtils2.closeQuietly(inputStream);
            }
            return null;
        }

        @Override
        public void run() {
            // The whole library is loaded once, and its size becomes the fixed progress total.
            List list = MusicDatabase.getInstance().getMusicList(-1);
            List<MusicGroup> groupBuildList = new ArrayList<>();
            int size = list.size();
            ContentResolver contentResolver = AppActivityTracker.getInstance().getApplication().getContentResolver();
            if (size > 0) {
                // Songs with the same content hash end up in the same group.
                Map<String, MusicGroup> map = new HashMap<>();
                int i = 0;
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Music musicItem = (Music) iterator.next();
                    // Cancellation is checked before each song, so at most one more hash finishes
                    // after cancel.
                    if (signal.isCancelled()) {
                        break;
                    }
                    MutableLiveData<ScanState> stateLiveData = scanState;
                    int nextIndex = i + 1;
                    // Example: with 10 songs, hashing the third one posts progress 2 of 10.
                    stateLiveData.postValue(new ScanState(true, musicItem, i, size, null));
                    String fileMD5 = this.computeFileMd5(contentResolver, musicItem);
                    if (Logger.DEBUG) {
                        Log.e("TAG", "process fileMD5:" + fileMD5);
                    }
                    // Songs whose hash failed are skipped and never grouped.
                    if (fileMD5 != null) {
                        MusicGroup group = map.get(fileMD5);
                        // The first song with a given hash only opens a group in the map. That
                        // group joins the result when a second song matches, so single songs never
                        // appear. Example: hashes h1, h2, h1 give one group of songs 1 and 3.
                        if (group == null) {
                            group = new MusicGroup(musicItem);
                            map.put(fileMD5, group);
                        } else {
                            if (Logger.DEBUG) {
                                Log.e("TAG", "process :" + group.getMusic().getTitle());
                            }
                            // The contains check keeps a group from being added again when a third
                            // or later match arrives.
                            if (!groupBuildList.contains(group)) {
                                groupBuildList.add(group);
                            }
                            group.add2(musicItem);
                        }
                    }

                    i = nextIndex;
                }
            }
            // Each group is sorted before posting. The song that ends up first is the one
            // selectDuplicates leaves unselected.
            for (MusicGroup musicGroup : groupBuildList) {
                musicGroup.sort();
            }

            // A cancelled scan posts no final state, which leaves the newer scan's loading state
            // in place.
            if (!signal.isCancelled()) {
                scanState.postValue(new ScanState(false, null, 0, size, groupBuildList));
            }
        }
    }
}
