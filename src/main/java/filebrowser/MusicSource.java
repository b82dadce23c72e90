/*
 * Adapts a Music entry to a task source, using the audio media store URI built from the track id
 * and the genres string as the name.
 */
package filebrowser;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.music.entity.Music;

import task.dialog.TaskSource;

public class MusicSource implements TaskSource {
    private final Music music;

    public MusicSource(Music music) {
        this.music = music;
    }

    @Override
    public Uri getTaskUri(int i) {
        // The index argument is not used, so every call returns the same URI.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music.getId());
    }

    @Override
    public String getName() {
        return music.getGenres();
    }

    public Music getMusic() {
        return music;
    }
}
