/*
 * Imports MediaStore playlists whose date_added is newer than a stored watermark. It creates an
 * app playlist for each name not already in the database, then fills it with the members found in
 * the app's music list. The watermark moves to the newest date seen. Errors are swallowed, and the
 * method always returns null.
 */
package music.sync;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import app.util4.IoUtils;
import util.Logger;

import app.color.MusicPreferences;
import app.executor.MusicDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlaylistSyncTask implements SyncTask {

    /**
     * Compares by name, ignoring null names, so two MediaStore playlists with the same name are
     * imported once.
     */
    private static boolean containsSameSet(ArrayList list, MusicSet set) {
        Iterator it = list.iterator();

        while (it.hasNext()) {
            MusicSet item = (MusicSet) it.next();
            if (item.getName() != null && item.getName().equals(set.getName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public ScanResult sync(Context context, boolean isForceScan) {
        ArrayList<MusicSet> newMusicSets = new ArrayList();
        // Only playlists with a date_added strictly greater than this value are read.
        long lastSyncTime = MusicPreferences.getInstance().getMaxPlaylistTime();
        String[] projection = new String[]{"_id", "name", "date_added"};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection, "date_added>" + lastSyncTime, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MusicSet set = new MusicSet();
                    set.setId(cursor.getInt(0));
                    set.setName(cursor.getString(1));
                    // The watermark advances over every row read, including skipped duplicates, so
                    // they are not read again.
                    lastSyncTime = Math.max(cursor.getLong(2), lastSyncTime);
                    if (!MusicDatabase.getInstance().hasPlaylistName(set.getName()) && !containsSameSet(newMusicSets, set)) {
                        newMusicSets.add(set);
                    }
                }
                cursor.close();
            }

            // Saved before members are imported. If member import throws, the playlists not yet
            // done are not retried on the next sync.
            MusicPreferences.getInstance().setMaxPlaylistTime(lastSyncTime);
            if (!newMusicSets.isEmpty()) {
                List<Music> playlistMusic = new ArrayList();
                List<Music> allMusic = MusicDatabase.getInstance().getMusicList(-1);
                String[] audioIdProjection = new String[]{"audio_id"};

                Iterator itrSet = newMusicSets.iterator();
                while (itrSet.hasNext()) {
                    MusicSet set = (MusicSet) itrSet.next();
                    MusicSet dbSet = MusicDatabase.getInstance().createPlaylist(set.getName());
                    // The list is reused for each playlist, so it is cleared before the members
                    // are read.
                    playlistMusic.clear();

                    Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", set.getId());
                    cursor = context.getContentResolver().query(uri, audioIdProjection, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            Music music = new Music();
                            music.setId(cursor.getInt(0));
                            // The probe carries only the MediaStore audio id, so a member is kept
                            // only when allMusic holds a Music equal to it.
                            if (allMusic.contains(music)) {
                                playlistMusic.add(music);
                            }
                        }
                        cursor.close();
                        // Runs whenever the member cursor opened, even when no member matched.
                        MusicDatabase.getInstance().addMusicsToPlaylistId(playlistMusic, dbSet.getId());
                    }
                }
            }
        } catch (Exception e) {
            if (Logger.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return null;
    }
}
