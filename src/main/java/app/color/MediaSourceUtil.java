/*
 * Points a MediaExtractor, MediaMetadataRetriever or MediaPlayer at a track. On Android R and
 * later, when the track is valid but its path cannot be read directly, each method first tries the
 * MediaStore audio content URI built from the track id. A failure there is logged and the methods
 * fall back to the raw path, which may then throw to the caller. The player variant also treats
 * strings starting with http as URIs before any file handling.
 */
package app.color;

import android.content.ContentUris;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.music.entity.Music;
import com.lb.library.AppActivityTracker;

import util.Logger;
import app.util4.VersionUtils;

import java.io.File;
import java.io.IOException;

import player.TimeFormatter;

public abstract class MediaSourceUtil {

    public static void setExtractorSource(MediaExtractor extractor, Music music) throws IOException {
        if (VersionUtils.isROrLater() && music.isValid() && !new File(music.getGenres()).canRead()) {
            try {
                extractor.setDataSource(AppActivityTracker.getInstance().getApplication(),
                        ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music.getId()), null);
                return;
            } catch (Exception e) {
                Logger.error("SoundPlayer", e);
            }
        }
        // Reached when the content URI is not tried or failed; an unreadable path then throws
        // IOException to the caller.
        extractor.setDataSource(music.getGenres());
    }

    public static void setRetrieverSource(MediaMetadataRetriever retriever, Music music) {
        if (VersionUtils.isROrLater() && music.isValid() && !new File(music.getGenres()).canRead()) {
            try {
                retriever.setDataSource(AppActivityTracker.getInstance().getApplication(),
                        ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music.getId()));
                return;
            } catch (Exception e) {
                Logger.error("SoundPlayer", e);
            }
        }
        // Unlike the other two methods, this one declares no IOException; retriever failures here
        // surface as runtime exceptions.
        retriever.setDataSource(music.getGenres());
    }

    public static void setPlayerSource(MediaPlayer player, Music music) throws IOException {
        // Stream URLs skip both the readability check and the MediaStore lookup.
        if (music.getGenres() != null && music.getGenres().startsWith("http")) {
            player.setDataSource(AppActivityTracker.getInstance().getApplication(), Uri.parse(music.getGenres()));
            return;
        }
        if (VersionUtils.isROrLater() && music.isValid() && !new File(music.getGenres()).canRead()) {
            try {
                player.setDataSource(AppActivityTracker.getInstance().getApplication(),
                        ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music.getId()));
                return;
            } catch (Exception e) {
                Logger.error("SoundPlayer", e);
            }
        }
        player.setDataSource(music.getGenres());
    }
}
