/*
 * Creates and describes MusicSet values. Factory methods build the built-in sets, each marked by a
 * fixed id and given a localized name from string resources. Count text is built from plural
 * resources, with the word placed before the number when the app layout direction is
 * right-to-left. Sets can be turned into JSON strings and parsed back, and set kinds are
 * recognised by their id. A nested ResourceHelper looks up the application Resources on first use
 * and caches them for every later format call.
 */
package app.color;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.backup.PlaylistSummary;
import audio.mp3.music.player.R;

import com.prisario.music.entity.MusicSet;
import com.lb.library.AppActivityTracker;

import util.Logger;
import util.MusicUtil;

import music.folder.FolderNode;

import java.io.File;

import org.json.JSONObject;

public abstract class MusicSetUtil {
    private static final ResourceHelper helper = new ResourceHelper();

    /**
     * For id -6 the name holds a path, and only its last segment is shown: for example
     * "/storage/Music/Rock" gives "Rock". Other ids show the name unchanged.
     */
    public static String getSetDisplayPath(MusicSet musicSet) {
        String filePath;
        if (musicSet.getId() == -6) {
            File file = new File(musicSet.getName());
            filePath = file.getName();
        } else {
            filePath = musicSet.getName();
        }
        return filePath;
    }

    public static MusicSet createFavoriteSet(Context context) {
        return new MusicSet(1, context.getString(R.string.favorite), 0);
    }

    public static MusicSet createAllSongsSet(Context context) {
        return new MusicSet(-1, context.getString(R.string.songs), 0);
    }

    public static MusicSet createMostPlaySet(Context context) {
        return new MusicSet(-11, context.getString(R.string.most_play), 0);
    }

    public static MusicSet createPlayingQueueSet(Context context) {
        return new MusicSet(-9, context.getString(R.string.playing_queue), 0);
    }

    public static MusicSet createRecentAddSet(Context context) {
        return new MusicSet(-3, context.getString(R.string.recent_add), 0);
    }

    public static MusicSet createRecentPlaySet(Context context) {
        return new MusicSet(-2, context.getString(R.string.recent_play), 0);
    }

    public static MusicSet createMusicDirectorySet(Context context) {
        return new MusicSet(-16, context.getString(R.string.music_directory), 0);
    }

    public static String formatSongCount(int count) {
        // Left-to-right gives "5 songs"; right-to-left gives the plural word, a space, then 5. The
        // plural form is chosen from count.
        return helper.isRtl() ? helper.getQuantityText(R.plurals.plurals_song, count) + " " + count : count + " " + helper.getQuantityText(R.plurals.plurals_song, count);
    }

    public static String formatAlbumCount(int count) {

        return helper.isRtl() ? helper.getQuantityText(R.plurals.plurals_album, count) + " " + count : count + " " + helper.getQuantityText(R.plurals.plurals_album, count);
    }

    public static String formatFolderInfo(FolderNode folder) {
        int musicCount = folder.getMusicCount();
        if (musicCount > 0) {
            return formatSongCount(musicCount);
        }
        // Reached only when the folder holds no songs, including zero. The text then counts
        // subfolders using the folder-item plural, with the same right-to-left ordering as
        // formatSongCount.
        int itemCount = folder.countFolders();
        return helper.isRtl() ? helper.getQuantityText(R.plurals.plurals_folder_item, itemCount) + " " + itemCount : itemCount + " " + helper.getQuantityText(R.plurals.plurals_folder_item, itemCount);
    }

    public static String formatSongs(int count) {
        return formatSongCount(count);
    }

    public static String formatSetTitle(MusicSet musicSet) {
        int musicCount = musicSet.getMusicCount();
        String musicText = formatSongs(musicCount);
        // Id -4 shows "albums | songs". Id -5 with a non-null artist shows "artist | songs",
        // reversed in right-to-left layouts. Every other set, or -5 without an artist, shows only
        // the song text.
        if (musicSet.getId() == -4) {
            int albumCount = musicSet.getAlbumCount();
            return formatAlbumCount(albumCount) + " | " + musicText;
        }
        return musicSet.getId() == -5 && musicSet.getArtist() != null ? helper.isRtl() ? musicText + " | " + musicSet.getArtist() : musicSet.getArtist() + " | " + musicText : musicText;
    }

    public static String formatPlaylistSummary(PlaylistSummary summary) {
        int playlistCount = summary.getPlaylistCount();
        int songCount = summary.getSongCount();
        // The order here is fixed: playlists first, then songs, with the number always leading its
        // word, even in right-to-left layouts.
        return playlistCount + " " + helper.getQuantityText(R.plurals.plurals_playlist, summary.getPlaylistCount()) + ", " + songCount + " " + helper.getQuantityText(R.plurals.plurals_song, summary.getSongCount());
    }

    public static boolean isAlbumLike(MusicSet set) {
        return set.getId() == -5 || set.getId() == -4 || set.getId() == -8;
    }

    public static boolean isNormalSet(MusicSet musicSet) {
        return musicSet.getId() != -2 && musicSet.getId() != -11;
    }

    public static MusicSet parseMusicSet(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing id becomes 0 and a missing name becomes "". Malformed JSON is logged and
            // the method returns null.
            MusicSet musicSet = new MusicSet(jsonObject.optInt("id"));
            musicSet.setName(jsonObject.optString("name", ""));
            musicSet.setArtist(jsonObject.optString("artist", null));
            musicSet.setDescription(jsonObject.optString("des", null));
            musicSet.setAlbumId(jsonObject.optLong("album_id", 0));
            musicSet.setAlbumNetPath(jsonObject.optString("album_net_path", null));
            musicSet.setMusicCount(jsonObject.optInt("music_count", 0));
            musicSet.setAlbumCount(jsonObject.optInt("album_count", 0));
            return musicSet;
        } catch (Exception e) {
            Logger.e("MusicSetUtil", e);
        }
        return null;
    }

    public static String toJson(MusicSet musicSet) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", musicSet.getId());
            jsonObject.put("name", musicSet.getName());
            // JSONObject.put with a null value removes the key rather than storing null, so
            // parseMusicSet then reads a null artist, description or album path back through its
            // null defaults.
            jsonObject.put("artist", musicSet.getArtist());
            jsonObject.put("des", musicSet.getDescription());
            jsonObject.put("album_id", musicSet.getAlbumId());
            jsonObject.put("album_net_path", musicSet.getAlbumNetPath());
            jsonObject.put("music_count", musicSet.getMusicCount());
            jsonObject.put("album_count", musicSet.getAlbumCount());
            return jsonObject.toString();
        } catch (Exception e) {
            Logger.e("MusicSetUtil", e);
        }
        return null;
    }

    /**
     * When str1 parses to kind 0, the strings count as different only if str2 parses to a non-zero
     * kind, so two kind-0 strings compare equal whatever their text. Otherwise the method compares
     * the text exactly, and str1 must be non-null.
     */
    public static boolean isDifferentString(String str1, String str2) {
        int styleValue1 = MusicUtil.parseKind(str1);
        int styleValue2 = MusicUtil.parseKind(str2);
        if (styleValue1 == 0) {
            return styleValue2 != 0;
        }
        return !str1.equals(str2);
    }

    private static class ResourceHelper {
        private Resources resources;

        private Resources getResources2() {
            // Fetched from the tracked application on first use and kept for every later call.
            if (resources == null) {
                resources = AppActivityTracker.getInstance().getApplication().getResources();
            }
            return resources;
        }

        public String getQuantityText(int id, int quantity) {
            return getResources2().getQuantityString(id, quantity);
        }

        public boolean isRtl() {
            Configuration config = getResources2().getConfiguration();
            // A value of 1 is the right-to-left layout direction in Android's Configuration and
            // View constants.
            return config.getLayoutDirection() == 1;
        }

    }
}
