package filebrowser;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.music.entity.LyricFile;

import task.dialog.TaskInfo;

public class LyricFileSource implements TaskInfo {
    private final LyricFile lyricFile;
    private final String name;

    public LyricFileSource(LyricFile lyricFile, String str) {
        this.lyricFile = lyricFile;
        this.name = str;
    }

    @Override
    public Uri getTaskUri(int i) {
        if (lyricFile.getId() != 0L) {
            return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), lyricFile.getId());
        }
        return null;
    }

    @Override
    public String getSummary() {
        return name;
    }

    @Override
    public String getName() {
        return lyricFile.getName();
    }
}
