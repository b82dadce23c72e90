package app.menu;

import com.prisario.music.activity.ActivityPlaylistEdit;
import com.prisario.music.entity.MusicSet;

import util.MainThreadExecutor;

import app.color.MusicSetUtil;
import app.executor.MusicDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the built-in sets with their song counts plus the playlists and opens ActivityPlaylistEdit
 */
class PlaylistEditOpener implements Runnable {

	final PlaylistListMenu menu;

	PlaylistEditOpener(PlaylistListMenu menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
	    List<MusicSet> musicSets = new ArrayList<>();
	    int favoriteCount = MusicDatabase.getInstance().countMusics(1);
	    int recentAdd = MusicDatabase.getInstance().countMusics(-3);
	    int recentPlay = MusicDatabase.getInstance().countMusics(-2);
	    int mostPlay = MusicDatabase.getInstance().countMusics(-11);
	    MusicSet favorite = MusicSetUtil.createFavoriteSet(menu.activity);
	    favorite.setMusicCount(favoriteCount);
	    MusicSet recent = MusicSetUtil.createRecentAddSet(menu.activity);
	    recent.setMusicCount(recentAdd);
	    MusicSet recentPlayed = MusicSetUtil.createRecentPlaySet(menu.activity);
	    recentPlayed.setMusicCount(recentPlay);
	    MusicSet mostPlayed = MusicSetUtil.createMostPlaySet(menu.activity);
	    mostPlayed.setMusicCount(mostPlay);
	    musicSets.add(favorite);
	    musicSets.add(recent);
	    musicSets.add(recentPlayed);
	    musicSets.add(mostPlayed);
	    musicSets.addAll(MusicDatabase.getInstance().getPlaylists(false));
	    MainThreadExecutor.getInstance().post(() -> ActivityPlaylistEdit.open(menu.activity, musicSets));
	}
}
