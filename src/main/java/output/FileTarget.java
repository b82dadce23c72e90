package output;

import com.prisario.music.entity.Music;

import com.lb.library.AppActivityTracker;

import app.util4.FileUtil;
import app.util4.IoUtils2;

import player.TimeFormatter;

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
            FileUtil.delete(new File(music.getGenres()));
            return;
        }
        music.setDateAdded(new File(music.getGenres()).length());
        TimeFormatter.updateMusic(AppActivityTracker.getInstance().getApplication(), music);
    }

    @Override
    public OutputStream open() throws FileNotFoundException {
        FileUtil.ensureFile(music.getGenres(), true);
        return new FileOutputStream(music.getGenres());
    }
}
