/*
 * Output of a cut song below API 30: a plain file at the song's path. A failed write deletes the
 * file; a finished one records its size and is handed to the media scanner.
 */
package output;

import android.media.MediaScannerConnection;

import app.equalizer2.Music;

import com.lb.library.AppActivityTracker;

import app.util4.FileUtil;
import app.util4.IoUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FileTarget implements OutputTarget {

    private Music music;

    public FileTarget(Music music) {
        this.music = music;
    }

    @Override
    public void finish(OutputStream os, boolean success) {
        IoUtils2.closeQuietly(os);
        if (!success) {
            FileUtil.delete(new File(music.filePath));
            return;
        }
        music.size = new File(music.filePath).length();
        MediaScannerConnection.scanFile(AppActivityTracker.getInstance().getApplication(), new String[]{music.filePath}, null, null);
    }

    @Override
    public OutputStream open() throws FileNotFoundException {
        FileUtil.ensureFile(music.filePath, true);
        return new FileOutputStream(music.filePath);
    }
}
