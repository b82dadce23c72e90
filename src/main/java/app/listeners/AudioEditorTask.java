/*
 * Cuts the span between startTime and endTime out of the source audio into a new file on a
 * background thread, records the new track, and reports the result to the editor screen.
 * onPreExecute disables the editor controls. doInBackground builds the track metadata, writes the
 * segment through a MediaStoreTarget on API 30 and above or a FileTarget below it, inserts a row
 * into the music table and, when fromCode is 1024, looks up the new song id. The success flag and
 * that id travel in a Pair to onPostExecute. startTime, endTime and format are read from public
 * fields, so they should be set before execute.
 */
package app.listeners;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Pair;

import audio.mp3.music.player.R;

import app.audio.AudioFormats;
import app.core2.AppLog;
import app.core2.ViewUtils;
import storage.DatabaseHandle;
import app.equalizer2.Music;
import output.FileTarget;
import output.MediaStoreTarget;
import app.music.data.MusicStore;
import output.OutputTarget;
import app.settings.AppHelper;
import app.task.PlayerQueueManager;
import com.prisario.music.activity.ActivityAudioEditor;
import com.lb.library.AndroidUtil;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public final class AudioEditorTask extends AsyncTask<String, Boolean, Pair<Boolean, Integer>> {
    public final ActivityAudioEditor activity;
    /**
     * End of the segment, in the same unit as startTime. Only the difference endTime minus
     * startTime, plus startTime itself, reaches writeSegment.
     */
    public int endTime;
    public final AudioFormats source;
    public int startTime;
    /**
     * Copied into the new track's type by createMusicInfo.
     */
    public int format;

    public AudioEditorTask(ActivityAudioEditor activityAudioEditor, AudioFormats audioFormats) {
        this.activity = activityAudioEditor;
        this.source = audioFormats;
    }

    /**
     * Builds metadata for the output file. The title comes from the file path, while artist,
     * genre, album and their ids are copied from the source track. Size and lastModified are read
     * from the file when this runs, so both are 0 if nothing exists at the path yet.
     */
    public final Music createMusicInfo(File file, Music originalMusic) {
        Music music = new Music();
        music.title = ViewUtils.getFileName(file.getAbsolutePath(), false);
        music.artist = originalMusic.artist;
        music.genre = originalMusic.genre;
        music.album = originalMusic.album;
        music.albumId = originalMusic.albumId;
        music.fileType = format;
        music.size = file.length();
        music.modifyDate = file.lastModified();
        String absolutePath = file.getAbsolutePath();
        // Keeps data non-null, because it is later used as the lookup key in findSongIdByPath.
        if (absolutePath == null) {
            absolutePath = "";
        }
        music.filePath = absolutePath;
        return music;
    }

    @Override
    public final Pair<Boolean, Integer> doInBackground(String... strArr) {
        ActivityAudioEditor activity = this.activity;
        int duration = this.endTime - this.startTime;
        boolean success = true;
        // A zero or negative span is raised to 1 so that writeSegment always gets a positive
        // length. For example, start 5000 and end 5000 give a duration of 1.
        if (duration <= 0) {
            duration = 1;
        }
        int songId = 0;
        // strArr[0] is the output path. It is also the file deleted when any step fails.
        File file = new File(strArr[0]);
        try {
            Music createMusicInfo = createMusicInfo(file, activity.music);
            OutputTarget provider;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                provider = new MediaStoreTarget(createMusicInfo, this.source.getMimeType());
            } else {
                provider = new FileTarget(createMusicInfo);
            }
            int start = this.startTime;
            boolean written;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            try {
                outputStream = provider.open();
                // A null stream means nothing can be written, so the copy is skipped and counted
                // as a failure.
                if (outputStream == null) {
                    written = false;
                } else {
                    inputStream = this.source.openInputStream();
                    this.source.writeSegment(inputStream, outputStream, start, duration);
                    written = true;
                }
            } catch (Exception e) {
                boolean inCompany = AppLog.inCompany;
                written = false;
            } catch (Throwable th) {
                provider.finish(outputStream, false);
                ViewUtils.closeQuietly(inputStream);
                throw th;
            }
            // finish always receives the outcome flag, on the normal path and on the error path,
            // and the input is closed after it.
            provider.finish(outputStream, written);
            ViewUtils.closeQuietly(inputStream);
            if (written) {
                DatabaseHandle database = MusicStore.getInstance().dbHelper;
                long insertId;
                try {
                    // A -1 from insert and an exception are treated alike: both make the whole
                    // task report failure, even though the file was written.
                    insertId = database.getDatabase().insert("musictbl", null, MusicStore.toContentValues(createMusicInfo));
                } catch (Exception e) {
                    boolean inCompany = AppLog.inCompany;
                    insertId = -1L;
                } finally {
                    // release sits in finally so that every getDatabase is paired, even
                    // when insert throws.
                    database.release();
                }
                if (insertId == -1L) {
                    success = false;
                }
                try {
                    // The song id is looked up only for fromCode 1024. If the lookup fails, the
                    // error is printed and songId stays 0, but success is left unchanged.
                    if (activity.fromCode == 1024) {
                        songId = MusicStore.getInstance().findSongIdByPath(createMusicInfo.filePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                success = false;
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        // On any failure the output file is removed, so a partial or unrecorded cut is not left
        // behind.
        if (!success) {
            ViewUtils.deleteRecursively(file);
        }
        return new Pair<>(Boolean.valueOf(success), Integer.valueOf(songId));
    }

    @Override
    public final void onPostExecute(Pair<Boolean, Integer> pair) {
        // Controls are re-enabled only while the activity still has its waveView.
        if (this.activity.waveView != null) {
            this.activity.setControlsEnabled(true);
        }
        boolean booleanValue = pair.first.booleanValue();
        ViewUtils.showToastFromResId(this.activity.getApplicationContext(), booleanValue ? R.string.audio_editor_succeed : R.string.audio_editor_failed);
        if (booleanValue) {
            // The ringtone is set from the song id found in doInBackground, which can be 0 if the
            // lookup failed. After a success the queue is saved and the activity is ended; after a
            // failure it stays open.
            if (this.activity.fromCode == 1024 && this.activity.restoredCode != 3) {
                AppHelper.setRingtone(this.activity, pair.second.intValue(), this.activity.restoredCode);
            }
            PlayerQueueManager.getInstance().saveQueue();
            AndroidUtil.end(this.activity);
        }
    }

    @Override
    public final void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the user cannot change the selection
        // while the cut is written.
        this.activity.setControlsEnabled(false);
    }
}
