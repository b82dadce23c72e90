/*
 * Selects the media items of a MediaSet and chooses the SQL by the set's id. User playlists read
 * playlist_map in sort order, while built-in sets filter mediatbl to visible items above the
 * getMinSize threshold. The query text and arguments are fixed in the constructor from the current
 * AppSettings and VideoSettings values, then handed to BaseMultipleDbQuery.execute through
 * getQuery and getColumns.
 */
package app.media.query;

import com.prisario.mediaplayer.entity.MediaSet;

import app.player2.AppSettings;
import app.video.ui.VideoSettings;

public class PlaylistMediaQuery extends BaseMediaListQuery {
    /**
     * Stays null for every built-in set except the folder one, whose query has a placeholder.
     */
    private String[] args;
    /**
     * Only read for id -2, where 0 lets the list limit apply.
     */
    private final int mode;
    private final MediaSet mediaSet;
    private String query;

    public PlaylistMediaQuery(int mode, MediaSet mediaSet) {
        this.mode = mode;
        this.mediaSet = mediaSet;
        buildQuery();
    }

    private void buildQuery() {
        int id = this.mediaSet.getId();
        String sizeFilter = " mediatbl.size > " + getMinSize();
        // non-positive ids (except -9) are built-in sets, positive ids are user playlists
        if (id <= 0 && id != -9) {
            StringBuilder queryBuilder = new StringBuilder();
            // The left join keeps every visible item and adds t.p_id, which is 1 when the item is
            // in playlist 1 and null otherwise.
            queryBuilder.append("select mediatbl.*, t.p_id from mediatbl left join");
            queryBuilder.append(" (select m_id, p_id from playlist_map where playlist_map.p_id = 1) ");
            queryBuilder.append("as t on mediatbl.[_id] = t.[m_id] where ");
            queryBuilder.append(sizeFilter);
            // The trailing space lets each branch append its "and ..." clause directly.
            queryBuilder.append(" and mediatbl.[show] = 1 ");
            String baseQuery = queryBuilder.toString();
            int setId = this.mediaSet.getId();
            if (setId != -11) {
                if (setId != -6) {
                    if (setId != -2) {
                        // Any other built-in id, such as 0, gets every visible item above the size
                        // threshold, with no ordering.
                        this.query = baseQuery;
                        return;
                    }
                    // recently played
                    int limit = AppSettings.getInstance().getListLimit();
                    StringBuilder recentBuilder = new StringBuilder();
                    recentBuilder.append(baseQuery);
                    recentBuilder.append("and play_time >0 order by play_time desc, title");
                    this.query = recentBuilder.toString();
                    // Unlike the most-played branch, the limit applies only when mode is 0. For
                    // example, limit 50 with mode 0 appends " limit 50" after "title".
                    if (limit > 0 && this.mode == 0) {
                        StringBuilder limitBuilder = new StringBuilder();
                        limitBuilder.append(this.query);
                        limitBuilder.append(" limit ");
                        limitBuilder.append(limit);
                        this.query = limitBuilder.toString();
                        return;
                    }
                    return;
                }
                // folder
                StringBuilder folderBuilder = new StringBuilder();
                folderBuilder.append(baseQuery);
                folderBuilder.append("and folder_path = ?");
                this.query = folderBuilder.toString();
                this.args = new String[]{this.mediaSet.getName()};
                return;
            }
            // most played
            int limit = AppSettings.getInstance().getListLimit();
            StringBuilder mostPlayedBuilder = new StringBuilder();
            mostPlayedBuilder.append(baseQuery);
            mostPlayedBuilder.append("and count > 0 order by count desc, play_time desc");
            this.query = mostPlayedBuilder.toString();
            // A limit of 0 or less means no limit, whatever the mode.
            if (limit > 0) {
                StringBuilder limitBuilder = new StringBuilder();
                limitBuilder.append(this.query);
                limitBuilder.append(" limit ");
                limitBuilder.append(limit);
                this.query = limitBuilder.toString();
                return;
            }
            return;
        }
        StringBuilder playlistBuilder = new StringBuilder();
        // The size filter in the where clause also drops map rows that have no matching media row,
        // since a null size fails the comparison.
        playlistBuilder.append("select mediatbl.* from playlist_map list left join mediatbl on mediatbl.[_id] = list.[m_id] where");
        playlistBuilder.append(sizeFilter);
        playlistBuilder.append(" and list.[p_id] = ? order by list.sort asc");
        this.query = playlistBuilder.toString();
        // For playlist id 5 this binds {"5"} to list.[p_id].
        this.args = new String[]{String.valueOf(this.mediaSet.getId())};
    }

    /**
     * Turns the video size setting into the threshold used as "size > threshold". Setting 1 gives
     * 5242879, 2 gives 10485759, 3 gives 20971519 and 4 gives 31457279. Any other value gives -1,
     * which admits every row whose size exceeds -1.
     */
    public static int getMinSize() {
        int videoSize = VideoSettings.getInstance().getVideoSize();
        if (videoSize != 1) {
            if (videoSize != 2) {
                if (videoSize != 3) {
                    if (videoSize != 4) {
                        return -1;
                    }
                    return 31457279;
                }
                return 20971519;
            }
            return 10485759;
        }
        return 5242879;
    }

    @Override
    public String[] getColumns() {
        return args;
    }

    @Override
    public String getQuery() {
        return query;
    }
}
