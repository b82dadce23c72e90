/*
 * Runs the file operations behind the music and video lists: hide, unhide, delete, rename and
 * subtitle changes. Most run as a FileOperationTask handed to ImageLoader, and their per-item
 * success callbacks update the hidden lists on disk, MediaItemStore and the PlayerManager queue.
 * State listeners are notified when a removal leaves the queue unchanged. Hidden items are stored
 * as one JSON array in .hide_music or .hide_video under hideDirPath. Media type 0 selects music;
 * any other value selects video.
 */
package app.video.files;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.lyric.entity.VideoSubtitleFile;
import com.prisario.video.activity.HideVideoActivity;
import com.prisario.video.activity.VideoPlayActivity;
import com.app.library.AESUtil;
import com.lb.library.CollectionUtils;

import app.events.MainThreadBus;
import app.fileop.CopyFileOperation;
import app.fileop.FileOperationItem;
import app.fileop.FileOperationTask;
import app.fileop.DocumentRenameFileOperation;
import app.fileop.RenameFileOperation;
import app.fileop.TreeFileOperation;
import media.ImageLoader;
import media.MediaStoreHelper;
import app.media.MediaItemStore;
import app.playback.QueueResult;
import app.player.PlayIndexHelper;
import app.playback.PlayerManager;
import app.playback.PairCallback;
import app.sort3.VideoSorter;
import app.storage.FilePathUtils;
import app.subtitle.SubtitleUtils;
import app.task.ThreadPools;
import app.video.dialog.LyricFileDialog;
import app.video.dialog.ProgressTask;
import ui.NameReplacer;

import app.util4.FileUtil;
import app.util4.IoUtils2;
import util.Logger;
import util.MainThreadExecutor;
import app.util4.ToastUtil;
import app.util4.VersionUtils;

import callback.OperationCallback;

import data.FileOperationData;

import task.dialog.DefaultTaskLauncher;
import task.dialog.TaskInfo;
import task.dialog.TaskSource;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class VideoFileManager {

    /**
     * Restores hidden items of mediaType by renaming each file to the path
     * FilePathUtils.getUniqueDecryptedPath returns. Each success then updates the hidden list, the
     * item, MediaItemStore and the player queue, in that order.
     */
    public static void unhideFiles(final Context context, List<MediaItem> list, final int mediaType) {
        // Loaded once before the task runs; each success removes from and re-saves this same list,
        // so the file reflects every restore finished so far even if later items fail.
        final List<MediaItem> hiddenMedia = mediaType == 0 ? loadHiddenMusic() : loadHiddenVideos();
        FileOperationTask fileOperationTask = new FileOperationTask(context, CollectionUtils.transformAll(list, new CollectionUtils.Transformer<MediaItem, FileOperationItem>() {
            @Override
            public FileOperationItem transform(MediaItem mediaItem) {
                String uniquePlainPath = FilePathUtils.getUniqueDecryptedPath(mediaItem.getPath());
                return new RenameFileOperation(new FileOperationData(mediaItem, uniquePlainPath));
            }
        }));
        fileOperationTask.setProgressListener(new ProgressTask(context.getString(R.string.video_unhide_message))).setOperationCallback(new OperationCallback() {
            @Override
            public void onStart(Context context, FileOperationItem fileOperationItem) {

            }

            @Override
            public void onResult(Context context, FileOperationItem fileOperationItem, boolean result) {
                if (result) {
                    FileOperationData operationData = (FileOperationData) fileOperationItem.getData();
                    MediaItem item = operationData.getMediaItem();
                    // List.remove matches by equals, because the item comes from the caller's list
                    // rather than from this loaded copy.
                    hiddenMedia.remove(item);
                    saveHiddenItems(hiddenMedia, mediaType);
                    // The operation summary is taken as the file's new path, the same way every
                    // callback in this class reads it.
                    item.setPath(operationData.getSummary());
                    List<MediaItem> changedIndexes = PlayIndexHelper.toQueueItems(item);
                    MediaItemStore.containsItems(changedIndexes);
                    QueueResult queueResult = PlayerManager.getInstance().removeItems(changedIndexes);
                    // When removal returns null or leaves the queue unchanged, state listeners are
                    // notified here instead.
                    if (queueResult == null || !queueResult.queueChanged) {
                        PlayerManager.notifyStateChanged(); // 通知用户数据刷新
                    }
                }
            }
        }).setListener(new FileOperationTask.TaskListener() {
            @Override
            public void onFinished(List list, int count) {
                // One success is enough for the success toast, even if other items in the batch
                // failed.
                if (list != null && count > 0) {
                    ToastUtil.showToast(context, R.string.video_cancel_hide);
                } else
                    ToastUtil.showToast(context, R.string.video_cancel_hide_error);

                PlayerManager.notifyStateChanged(); // 不管成功失败通知用户下数据刷新
            }
        });
        // The task starts only after its progress view and both callbacks are attached.
        ImageLoader.getInstance().execute(fileOperationTask);
    }

    /**
     * With showDialog, items are deleted as tree operations in a FileOperationTask, cleaned up one
     * by one on success, and DeleteCallback runs at the end. Without it, no FileOperationTask runs
     * and deleteFilesNow is called directly on the IO pool.
     */
    public static void deleteFiles(final Context context, final List<MediaItem> list, int itemType, final boolean isEncrypted, final boolean showDialog) {
        if (showDialog) {
            List<FileOperationItem> itemList = CollectionUtils.transformAll(list, new CollectionUtils.Transformer<MediaItem, FileOperationItem>() {
                @Override
                public FileOperationItem transform(MediaItem mediaItem) {
                    return new TreeFileOperation(new FileOperationData(mediaItem));
                }
            });
            // DeleteCallback receives the full requested list, so its later deleteFilesNow pass
            // covers every requested item, not only those this callback saw succeed.
            FileOperationTask fileOperationTask = new FileOperationTask(context, itemList).setOperationCallback(new OperationCallback() {
                @Override
                public void onStart(Context context, FileOperationItem fileOperationItem) {

                }

                @Override
                public void onResult(Context context, FileOperationItem fileOperationItem, boolean result) {
                    if (result) {
                        FileOperationData operationData = (FileOperationData) fileOperationItem.getData();
                        MediaItem item = operationData.getMediaItem();
                        List<MediaItem> changedIndexes = PlayIndexHelper.toQueueItems(item);
                        if (item != null) {
                            // Encrypted items are taken out of the hidden list for itemType, which
                            // is re-read from disk and rewritten for each success. Other items go
                            // to MediaItemStore.saveItems with true.
                            if (isEncrypted) {
                                List<MediaItem> mediaList = itemType == 0 ? VideoFileManager.loadHiddenMusic() : VideoFileManager.loadHiddenVideos();// 加载隐藏列表
                                mediaList.remove(item);
                                VideoFileManager.saveHiddenItems(mediaList, itemType);
                            } else {
                                MediaItemStore.saveItems(changedIndexes, true);
                            }
                            // Both branches then drop the item's queue entries, with the same
                            // fallback notice as unhideFiles.
                            QueueResult queueResult = PlayerManager.getInstance().removeItems(changedIndexes);
                            if (queueResult == null || !queueResult.queueChanged) {
                                PlayerManager.notifyStateChanged(); // 通知用户数据刷新
                            }
                        }
                    }
                }
            }).setListener(new DeleteCallback(context, list));
            ImageLoader.getInstance().execute(fileOperationTask);
        } else {
            ThreadPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    VideoFileManager.deleteFilesNow(context, list);
                    // Finishing the play screen is posted to the main thread and follows the store
                    // update.
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (context instanceof VideoPlayActivity) ((VideoPlayActivity) context).finish();
                        }
                    });
                    ToastUtil.showToast(context, R.string.video_delete_succeed);
                }
            });
        }
    }

    /**
     * Saves the list to MediaItemStore with false on the calling thread, then posts the queue
     * removal to the main thread. DeleteTask and the no-dialog delete path call it from the IO
     * pool.
     */
    public static void deleteFilesNow(Context context, final List<MediaItem> list) {
        MediaItemStore.saveItems(list, false);
        MainThreadExecutor.getInstance().post(() -> {
            QueueResult queueResult = PlayerManager.getInstance().removeItems(list);
            if (queueResult == null || !queueResult.queueChanged) {
                PlayerManager.notifyStateChanged();

            }
        });
    }

    /**
     * Deletes one subtitle file known only by its path: the TaskSource gives the path as its name
     * and no URI, and the default launcher shows progress.
     */
    public static void deleteSubtitle(Context context, final VideoSubtitleFile lyricFile) {
        List<FileOperationItem> fileOperationItems = new ArrayList<>();
        fileOperationItems.add(new TreeFileOperation(new TaskSource() {
            @Override
            public Uri getTaskUri(int type) {
                return null;
            }

            @Override
            public java.lang.String getName() {
                return lyricFile.getPath();
            }
        }));
        FileOperationTask fileOperationTask = new FileOperationTask(context, fileOperationItems);
        fileOperationTask.setProgressListener(new DefaultTaskLauncher()).setOperationCallback(new OperationCallback() {
            @Override
            public void onStart(Context context, FileOperationItem fileOperationItem) {

            }

            @Override
            public void onResult(Context context, FileOperationItem fileOperationItem, boolean result) {
                // On success, renameAll is called with a null new name, and its completion toasts
                // and posts a LyricFileInfo with both paths null.
                if (result)
                    SubtitleUtils.renameAll(lyricFile.getPath(), null, new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(context, R.string.video_equize_edit_delete_success);
                            MainThreadBus.getInstance().post(new LyricFileDialog.LyricFileInfo(null, null));
                        }
                    });
                else ToastUtil.showToast(context, R.string.video_delete_error);
            }
        });
        ImageLoader.getInstance().execute(fileOperationTask);
    }

    /**
     * Rebuilds MediaItems from the hidden list file for mediaType. Each key feeds the setter
     * matching the getter saveHiddenItems wrote it from, so a save and load round-trip the fields.
     * Duplicates by equality collapse in the LinkedHashSet, which keeps first-seen order.
     */
    private static ArrayList<MediaItem> loadHiddenItems(int mediaType) {
        LinkedHashSet<MediaItem> mediaSet = new LinkedHashSet<>();
        String szName = mediaType == 0 ? ".hide_music" : ".hide_video";
        File file = new File(hideDirPath, szName);
        String decrypted = IoUtils2.readFileToString(file);
        try {
            // Any read or parse error is logged and ends the loop, and the items collected before
            // it are still returned; a file that fails to parse at once yields an empty list.
            JSONArray jsonArray = new JSONArray(decrypted);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                MediaItem mediaItem = new MediaItem();
                mediaItem.setStatus(jsonObject.optInt("_id", 0));
                mediaItem.setTitle(jsonObject.optString("title", "unknown"));
                mediaItem.setPath(jsonObject.optString("path", "unknown"));
                mediaItem.setDuration(jsonObject.optLong("size", 0));
                mediaItem.setSize(jsonObject.optInt("duration", 0));
                mediaItem.setAlbum(jsonObject.optString("lrcPath"));
                mediaItem.setDateAdded(jsonObject.optLong("dateTaken", 0));
                mediaItem.setWidth(jsonObject.optInt("width", 0));
                mediaItem.setHeight(jsonObject.optInt("height", 0));
                mediaItem.setDateModified(jsonObject.optLong("recentPlayTime", 0));
                mediaItem.setRotation(jsonObject.optInt("rememberTime", 0));
                // Every loaded item is marked favorite and given the requested media type; neither
                // is stored in the file.
                mediaItem.setFavorite(true);
                mediaItem.setMediaType(mediaType);
                // Records are kept only if FileUtil.exists2 accepts their path. The rest are
                // dropped silently and vanish from the file at the next save.
                if (FileUtil.exists2(mediaItem.getPath())) {
                    // A record with a real path but the placeholder title gets its title from
                    // AESUtil.decryptHex of the file name and its added date from the file's
                    // last-modified time.
                    if (!mediaItem.getPath().equals("unknown") && mediaItem.getTitle().equals("unknown")) {
                        File decryptedFile = new File(mediaItem.getPath());
                        mediaItem.setTitle(AESUtil.decryptHex(decryptedFile.getName()));
                        mediaItem.setDateAdded(decryptedFile.lastModified());
                    }
                    mediaSet.add(mediaItem);
                }
            }
        } catch (Exception e) {
            Logger.error("MediaSafe", e);
        }
        return new ArrayList<>(mediaSet);
    }

    public static ArrayList<MediaItem> loadHiddenMusic() {
        return loadHiddenItems(0);
    }

    public static ArrayList<MediaItem> loadHiddenVideos() {
        // Hidden videos are ordered by VideoSorter.create(-14) before being returned; hidden music
        // keeps the file's order.
        VideoSorter mediaSorter = VideoSorter.create(-14);
        ArrayList<MediaItem> videos = loadHiddenItems(1);
        mediaSorter.sort(videos);
        return videos;
    }

    public static void hideFiles(final Activity context, final List<MediaItem> list, final int mediaType, boolean needLock) {
        // Hiding needs a lock (pattern or number) and a security question with its answer; without
        // them the lock is reset and the private-video screen sets it up with these items.
        VideoPreferences prefs = VideoPreferences.getInstance();
        // Needs at least one lock plus both question and answer, so a number lock with an empty
        // answer still counts as unset.
        if ((TextUtils.isEmpty(prefs.getSafePatternPassword()) && TextUtils.isEmpty(prefs.getSafeNumberPassword()))
                || TextUtils.isEmpty(prefs.getSecurityQuestion()) || TextUtils.isEmpty(prefs.getSecurityAnswer())) {
            VideoPreferences.getInstance().setSafePatternPassword("");
            VideoPreferences.getInstance().setSafeNumberPassword("");
            // The cast requires the caller to pass an ArrayList; any other List throws
            // ClassCastException here.
            HideVideoActivity.start(context, (ArrayList<MediaItem>) list);
            return;
        }
        // Same scheme as unhideFiles: loaded once, then appended to and saved after each success.
        final List<MediaItem> hiddenMedia = mediaType == 0 ? loadHiddenMusic() : loadHiddenVideos();
        FileOperationTask fileOperationTask = new FileOperationTask(context, CollectionUtils.transformAll(list, new CollectionUtils.Transformer<MediaItem, FileOperationItem>() {
            @Override
            public FileOperationItem transform(MediaItem mediaItem) {
                // Each file is renamed to the path FilePathUtils.getUniqueEncryptedPath returns.
                String uniquePlainPath = FilePathUtils.getUniqueEncryptedPath(mediaItem.getPath());
                return new RenameFileOperation(new FileOperationData(mediaItem, uniquePlainPath));
            }
        }));
        fileOperationTask.setProgressListener(new ProgressTask(context.getString(R.string.video_hide_message))).setOperationCallback(new OperationCallback() {
            @Override
            public void onStart(Context context, FileOperationItem fileOperationItem) {

            }

            @Override
            public void onResult(Context context, FileOperationItem fileOperationItem, boolean result) {
                if (result) {
                    FileOperationData operationData = (FileOperationData) fileOperationItem.getData();
                    MediaItem savedItem = operationData.getMediaItem();
                    // A copy carries the encrypted path into the hidden list, while savedItem
                    // keeps its original path for the queue lookup and store update below.
                    MediaItem mediaItem = new MediaItem(savedItem);
                    mediaItem.setPath(operationData.getSummary());
                    hiddenMedia.add(mediaItem);
                    saveHiddenItems(hiddenMedia, mediaType);

                    List<MediaItem> changedItems = PlayIndexHelper.toQueueItems(savedItem);
                    MediaItemStore.saveItems(changedItems, true);
                    QueueResult queueResult = PlayerManager.getInstance().removeItems(changedItems);
                    if (queueResult == null || !queueResult.queueChanged) {
                        PlayerManager.notifyStateChanged(); // 通知用户数据刷新
                    }

                    // The media index entry at the old path is deleted, and the one at the
                    // encrypted path has its media type reset.
                    MediaStoreHelper.getInstance().deleteByPath(operationData.getPath());
                    MediaStoreHelper.getInstance().resetMediaType(operationData.getSummary());
                }
            }
        }).setListener(new FileOperationTask.TaskListener() {
            @Override
            public void onFinished(List list, int count) {
                if (list != null && count > 0) {
                    ToastUtil.showToast(context, R.string.video_hide_success);
                } else {
                    ToastUtil.showToast(context, R.string.video_hide_error);
                }
            }
        });
        ImageLoader.getInstance().execute(fileOperationTask);
    }

    public static void renameFile(final Context context, final MediaItem mediaItem, final String newName) {
        List<FileOperationItem> operationItems = new ArrayList<>();
        // On API 30 and above the rename runs as a CopyFileOperation, below that as a
        // DocumentRenameFileOperation; both take the item and the new name.
        if (VersionUtils.isSdkAtLeast(30)) {
            operationItems.add(new CopyFileOperation(new FileOperationData(mediaItem, newName)));
        } else {
            operationItems.add(new DocumentRenameFileOperation(new FileOperationData(mediaItem, newName)));
        }
        FileOperationTask fileOperationTask = new FileOperationTask(context, operationItems);
        fileOperationTask.setProgressListener(new DefaultTaskLauncher()).setOperationCallback(new OperationCallback() {
            @Override
            public void onStart(Context context, FileOperationItem fileOperationItem) {

            }

            @Override
            public void onResult(Context context, FileOperationItem fileOperationItem, boolean result) {
                if (result) {
                    FileOperationData operationData = (FileOperationData) fileOperationItem.getData();
                    // A copy gets the new path and a title from the new file name without
                    // extension. The caller's mediaItem stays on the old path, so it still matches
                    // existing queue entries.
                    MediaItem newItem = new MediaItem(mediaItem);
                    newItem.setPath(operationData.getSummary());
                    newItem.setTitle(FileUtil.getFileNameNoExt(operationData.getSummary()));
                    MediaItemStore.updateItems(PlayIndexHelper.toQueueItems(newItem));
                    // The old location is read as the task's name through the TaskInfo view of the
                    // same data object.
                    MediaStoreHelper.getInstance().syncPath(((TaskInfo) fileOperationItem.getData()).getName(), operationData.getSummary());
                    // Each queue entry matching the old item, delivered as o1, has newItem's
                    // fields copied into it.
                    PlayerManager.getInstance().removeAllOccurrences(mediaItem, new PairCallback() {
                        @Override
                        public void onPairResult(Object o1, Object o2) {
                            ((media.MediaItem) o1).copyFrom(newItem);
                        }
                    });
                    // Listeners are notified every time here, unlike the removal-based paths
                    // above.
                    PlayerManager.notifyStateChanged(); // 通知用户数据刷新
                    ToastUtil.showToast(context, R.string.rename_success);
                } else {
                    ToastUtil.showToast(context, R.string.video_rename_error);
                }
            }
        });
        ImageLoader.getInstance().execute(fileOperationTask);
    }

    public static void replaceNameInFiles(final Context context, final String fromString, final String toString) {
        // Takes the items MediaItemStore returns for fromString and builds each new path with
        // NameReplacer, replacing fromString with toString.
        List<MediaItem> items = MediaItemStore.getItemsByFolder(fromString);
        List<FileOperationItem> operationItemList = CollectionUtils.transformAll(items, new CollectionUtils.Transformer<MediaItem, FileOperationItem>() {
            @Override
            public FileOperationItem transform(MediaItem mediaItem) {
                String newPath = NameReplacer.replace(mediaItem.getPath(), fromString, toString);
                FileOperationData operationData = new FileOperationData(mediaItem, newPath);
                return new CopyFileOperation(operationData);
            }
        });
        FileOperationTask fileOperationTask = new FileOperationTask(context, operationItemList).setOperationCallback(new OperationCallback() {
            @Override
            public void onStart(Context context, FileOperationItem fileOperationItem) {

            }

            @Override
            public void onResult(Context context, FileOperationItem fileOperationItem, boolean result) {
                if (result) {
                    FileOperationData operationData = (FileOperationData) fileOperationItem.getData();
                    MediaItem srcItem = operationData.getMediaItem();
                    String path = operationData.getSummary();
                    // The new path is parked in the source item's artist field; onFinished reads
                    // it back from there to repoint queue entries.
                    srcItem.setArtist(path);
                    // syncPath gets the old path from the operation data before updateItemPath
                    // moves the item in the store.
                    MediaStoreHelper.getInstance().syncPath(operationData.getPath(), path);
                    MediaItemStore.updateItemPath(srcItem, path);
                }
            }
        }).setListener(new FileOperationTask.TaskListener() {
            @Override
            public void onFinished(List list, int count) {
                // The finished list holds FileOperationItems; their media items are pulled out so
                // that each matching queue entry, o1, takes the path parked in o2's artist field.
                if (list != null && count > 0) {
                    ToastUtil.showToast(context, R.string.rename_success);
                    List<MediaItem> mediaItemList = CollectionUtils.transformAll(list, new CollectionUtils.Transformer<FileOperationItem, MediaItem>() {
                        @Override
                        public MediaItem transform(FileOperationItem fileOperationItem) {
                            FileOperationData data = (FileOperationData) fileOperationItem.getData();
                            return data.getMediaItem();
                        }
                    });
                    for (MediaItem renamed : mediaItemList) {
                        PlayerManager.getInstance().removeAllOccurrences(renamed, new PairCallback() {
                            @Override
                            public void onPairResult(Object o1, Object o2) {
                                ((media.MediaItem) o1).path = ((MediaItem) o2).getArtist();
                            }
                        });
                    }
                    PlayerManager.notifyStateChanged(); // 通知用户数据刷新
                } else ToastUtil.showToast(context, R.string.video_rename_error);
            }
        });
        ImageLoader.getInstance().execute(fileOperationTask);
    }

    /**
     * The TaskInfo gives the current subtitle path as name, the new name as summary, and no URI;
     * SubtitleRenameListener handles the result.
     */
    public static void renameSubtitle(final Context context, final VideoSubtitleFile lyricFile, final String name) {
        List<FileOperationItem> operationItems = new ArrayList<>();
        operationItems.add(new DocumentRenameFileOperation(new TaskInfo() {
            @Override
            public Uri getTaskUri(int type) {
                return null;
            }

            @Override
            public java.lang.String getSummary() {
                return name;
            }

            @Override
            public java.lang.String getName() {
                return lyricFile.getPath();
            }
        }));
        FileOperationTask fileOperationTask = new FileOperationTask(context, operationItems);
        fileOperationTask.setProgressListener(new DefaultTaskLauncher()).setOperationCallback(new SubtitleRenameListener(lyricFile, name));
        ImageLoader.getInstance().execute(fileOperationTask);
    }

    /**
     * Serialises the whole list as one JSON array into .hide_music for type 0 or .hide_video
     * otherwise; an empty list writes an empty array. Any failure is only logged, so callers
     * cannot tell whether the save happened.
     */
    public static void saveHiddenItems(List<MediaItem> list, int type) {
        try {
            JSONArray saveArray = new JSONArray();
            // Keys and getters mirror the setters in loadHiddenItems, so a reload restores each
            // value to the same property.
            for (MediaItem mediaItem : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("_id", mediaItem.getStatus());
                jsonObject.put("title", mediaItem.getTitle());
                jsonObject.put("path", mediaItem.getPath());
                jsonObject.put("size", mediaItem.getDuration());
                jsonObject.put("duration", mediaItem.getSize());
                jsonObject.put("lrcPath", mediaItem.getAlbum());
                jsonObject.put("recentPlayTime", mediaItem.getDateModified());
                jsonObject.put("rememberTime", mediaItem.getRotation());
                jsonObject.put("dateTaken", mediaItem.getDateAdded());
                jsonObject.put("width", mediaItem.getWidth());
                jsonObject.put("height", mediaItem.getHeight());
                saveArray.put(jsonObject);
            }
            String listName = type == 0 ? ".hide_music" : ".hide_video";
            File listFile =  new File(hideDirPath, listName);
            FileUtil.ensureFile(listFile.getAbsolutePath(), true); // always clean, and the folder made on the first hide
            // loadHiddenItems parses the whole file as one array, so the file must hold nothing
            // beside this array.
            IoUtils2.writeStringToFileAppend(saveArray.toString(), listFile, false);
        } catch (Exception e) {
            Logger.error("MediaSafe", e);
        }
    }

    /**
     * Folder holding both hidden list files, built from the external storage root when the class
     * loads.
     */
    public static final String hideDirPath = Environment.getExternalStorageDirectory() + "/VideoPlayer/Hide_File/";

}
