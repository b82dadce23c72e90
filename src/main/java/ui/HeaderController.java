/*
 * Header of the playlist tab (fragment_playlist_header): the four built-in lists (favourites,
 * recently added, recently played, most played) with their song counts and menus, and the count
 * of the user's playlists with the buttons to add a playlist and to open the list menu. A tap on a
 * built-in list opens its songs, a tap on its menu icon the list's menu. The counts given before
 * the view exists are kept and shown once createView builds it.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.ActivityPlaylistMusic;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.MusicSet;

import app.color.AdHelper;
import app.color.MusicSetUtil;
import app.dialog.NewPlaylistDialog;
import app.dialog2.PlaylistMenuDialog;
import app.image.transform.ThemeManager;
import app.menu.PlaylistListMenu;
import app.util4.FeatureUtil;
import audio.mp3.music.player.R;

public final class HeaderController implements View.OnClickListener {
    private final BaseActivity activity;
    private View view;
    private TextView favoriteCount;
    private TextView recentAddCount;
    private TextView recentPlayCount;
    private TextView mostPlayCount;
    private TextView playlistCount;
    private int allCount;
    private int favoriteSetCount;
    private int recentCount;
    private int historyCount;
    private int listCount;

    public HeaderController(BaseActivity activity) {
        this.activity = activity;
    }

    public View createView(ViewGroup parent) {
        view = LayoutInflater.from(activity).inflate(R.layout.fragment_playlist_header, parent, false);
        ThemeManager.getInstance().applyTheme(view);
        favoriteCount = view.findViewById(R.id.playlist_favorite_count);
        recentAddCount = view.findViewById(R.id.playlist_recent_add_count);
        recentPlayCount = view.findViewById(R.id.playlist_recent_play_count);
        mostPlayCount = view.findViewById(R.id.playlist_most_play_count);
        playlistCount = view.findViewById(R.id.playlist_list_count);
        int[] clickable = {R.id.playlist_favorite, R.id.playlist_favorite_menu, R.id.playlist_recent_add,
                R.id.playlist_recent_add_menu, R.id.playlist_recent_play, R.id.playlist_recent_play_menu,
                R.id.playlist_most_play, R.id.playlist_most_play_menu, R.id.playlist_list_add,
                R.id.playlist_list_more};
        for (int id : clickable) {
            view.findViewById(id).setOnClickListener(this);
        }
        refresh();
        return view;
    }

    public boolean isCreated() {
        return view != null;
    }

    /**
     * Shows the counts last given.
     */
    public void refresh() {
        if (view == null) {
            return;
        }
        favoriteCount.setText(MusicSetUtil.formatSongCount(allCount));
        recentAddCount.setText(MusicSetUtil.formatSongCount(favoriteSetCount));
        recentPlayCount.setText(MusicSetUtil.formatSongCount(recentCount));
        mostPlayCount.setText(MusicSetUtil.formatSongCount(historyCount));
        playlistCount.setText(String.valueOf(listCount));
    }

    /**
     * Songs in the favourites list (set 1).
     */
    public void setAllCount(int count) {
        allCount = count;
        refresh();
    }

    /**
     * Songs in the recently added list (set -3).
     */
    public void setFavoriteCount(int count) {
        favoriteSetCount = count;
        refresh();
    }

    /**
     * Songs in the recently played list (set -2).
     */
    public void setRecentCount(int count) {
        recentCount = count;
        refresh();
    }

    /**
     * Songs in the most played list (set -11).
     */
    public void setHistoryCount(int count) {
        historyCount = count;
        refresh();
    }

    public void setPlaylistCount(int count) {
        listCount = count;
        refresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.playlist_list_add) {
            if (FeatureUtil.isClickAllowed()) {
                NewPlaylistDialog.newInstance(0).show(activity.getSupportFragmentManager(), null);
            }
            return;
        }
        if (id == R.id.playlist_list_more) {
            new PlaylistListMenu(activity).show(v);
            return;
        }
        MusicSet set;
        if (id == R.id.playlist_favorite || id == R.id.playlist_favorite_menu) {
            set = MusicSetUtil.createFavoriteSet(activity);
            set.setMusicCount(allCount);
        } else if (id == R.id.playlist_recent_add || id == R.id.playlist_recent_add_menu) {
            set = MusicSetUtil.createRecentAddSet(activity);
            set.setMusicCount(favoriteSetCount);
        } else if (id == R.id.playlist_recent_play || id == R.id.playlist_recent_play_menu) {
            set = MusicSetUtil.createRecentPlaySet(activity);
            set.setMusicCount(recentCount);
        } else {
            set = MusicSetUtil.createMostPlaySet(activity);
            set.setMusicCount(historyCount);
        }
        if (id == R.id.playlist_favorite_menu || id == R.id.playlist_recent_add_menu
                || id == R.id.playlist_recent_play_menu || id == R.id.playlist_most_play_menu) {
            if (FeatureUtil.isClickAllowed()) {
                PlaylistMenuDialog.newInstance(set).show(activity.getSupportFragmentManager(), null);
            }
        } else {
            AdHelper.showFeatureAdWithCallback(activity, true, () -> ActivityPlaylistMusic.start(activity, set));
        }
    }
}
